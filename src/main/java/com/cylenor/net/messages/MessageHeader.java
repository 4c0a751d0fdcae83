/*
 * Reads and writes the fixed header on message packets: a format byte, a four-byte ID, then a
 * two-byte sender. The stream constructor reads in the same order that writeToStream writes, so
 * fields round-trip.
 */
package com.cylenor.net.messages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The MessageHeader contains information for all message packets.
 */

public class MessageHeader {
    protected final short m_Sender; 
    protected final int m_ID;
    protected final byte m_Format;
    
    /**
     * 1 format byte + 4 ID bytes + 2 sender bytes = 7.
     */
    public static final int kHeaderByteSize = 7;
    public static final byte kStandardFormat = 1;
    public static final byte kPolicyFileRequest = 2;
    
    // MessageHeader(DataInputStream dis) assumes the create function has access to 7 bytes

    /**
     * Simplest method
     * @param sender
     * @param id
     */
    public MessageHeader(short sender, int id) {
        // Headers built from values always get the standard format; only a header read from a
        // stream can carry another.
        m_Format = kStandardFormat;
        m_ID = id;
        m_Sender = sender;
    }
 
    public MessageHeader(DataInputStream dis) throws IOException {
    	m_Format = dis.readByte();
        m_ID = dis.readInt();
        m_Sender = dis.readShort();
	}

	public short getSender() {
    	return m_Sender;
    }
    
    public int getID() {
    	return m_ID;
    }
    
	public void writeToStream(DataOutputStream dos) throws IOException {
		dos.writeByte(m_Format);
		dos.writeInt(m_ID);
		dos.writeShort(m_Sender);
    }

	@Override
	public String toString() {
		return "Sender " + m_Sender + " ID " + m_ID + " Format " + m_Format;
	}
}

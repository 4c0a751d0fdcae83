package com.cylenor.net.messages;

import com.cylenor.net.network.BaseConnection;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * 
 * <br>Description: Implements the {@link NetworkMessage} class for packets sent using unreliable, connectionless protocols like UDP.
 */
public class NotGuaranteedMessage extends NetworkMessage {
    /**
     * Upper bound in bytes for a whole datagram, header included. The packet-size constructor
     * asserts it and received packets longer than this are rejected.
     */
    public static final int kMaxPacketSize = 512;

    /**
     * Header and body share this one array: the first 7 bytes are the header and the rest is the
     * body. The two DataBuffers below are views into it, not copies.
     */
    protected final byte[] m_AllData;
	protected final int m_AllDataLength;
    protected final boolean m_IsCloseMessage;
	protected final DataBuffer m_RawHeader;
	protected final DataBuffer m_RawBody;
    protected BaseConnection m_Connection;

    /** Valid only if this is an incoming message. */
    protected final DatagramPacket m_DatagramPacket;

	public NotGuaranteedMessage(int packetSize) {
        // The header is a fixed 7 bytes, so a packet needs at least one body byte.
        assert(packetSize > MessageHeader.kHeaderByteSize);
        assert(packetSize <= kMaxPacketSize);

        m_AllData = new byte[packetSize];
		m_AllDataLength = m_AllData.length;
        m_IsCloseMessage = false;
		
		m_RawHeader = new DataBuffer(m_AllData, 0, MessageHeader.kHeaderByteSize);
		m_RawBody = new DataBuffer(m_AllData, MessageHeader.kHeaderByteSize, packetSize - MessageHeader.kHeaderByteSize);

        m_Connection = null;
        m_DatagramPacket = null;
	}

    /**
     * Build a message with the given content.
     * @param msg a Message object that contains the message content
     */
    public NotGuaranteedMessage(Message msg) {
		m_Connection = null;

		DataBuffer header = msg.getHeaderInBinary();
        DataBuffer body = msg.getBodyInBinary();

        assert(header.getLength() == MessageHeader.kHeaderByteSize);
        assert(body.getLength() > 0);

        int packetSize = header.getLength() + body.getLength();

        m_AllData = new byte[packetSize];
		m_AllDataLength = m_AllData.length;
        m_IsCloseMessage = msg.getBody().childHasTag(MsgTag.kTagMessageClose);

        m_RawHeader = new DataBuffer(m_AllData, 0, MessageHeader.kHeaderByteSize);
		m_RawBody = new DataBuffer(m_AllData, MessageHeader.kHeaderByteSize, packetSize - MessageHeader.kHeaderByteSize);
						
		// Copy header and body into the shared array so getDatagramPacketForSending can send them
		// as a single datagram.
		System.arraycopy(header.getReadOnlyBuffer(), header.getOffset(), m_RawHeader.getWritableBuffer(), m_RawHeader.getOffset(), header.getLength());
		System.arraycopy(body.getReadOnlyBuffer(), body.getOffset(), m_RawBody.getWritableBuffer(), m_RawBody.getOffset(), body.getLength());

        m_DatagramPacket = null;
	}

    /**
     * Build a new message from a datagram packet received on the given socket.
     * @param socket the socket that received the datagram on the server
     * @throws java.io.IOException
     */
    public NotGuaranteedMessage(DatagramSocket socket) throws IOException {
        m_AllData = new byte[kMaxPacketSize + 1]; // Make buffer one more byte than max so we know if the packet is too long
        DatagramPacket packet = new DatagramPacket(m_AllData, m_AllData.length);
        m_DatagramPacket = packet;

        socket.receive(m_DatagramPacket); // This is a blocking call

        // This is the number of bytes actually received. A datagram longer than the 513-byte
        // buffer is truncated to 513, so it reads as 513 and fails the check below.
        m_AllDataLength = m_DatagramPacket.getLength();
        // Fewer than 7 bytes cannot hold the header. Exactly 7 bytes gives an empty body.
        if (m_AllDataLength < MessageHeader.kHeaderByteSize || m_AllDataLength > kMaxPacketSize) {
            throw new IOException("Invalid packet length: " + m_AllDataLength);
        }
        m_IsCloseMessage = false; // for now no close message for UDP packets

        m_RawHeader = new DataBuffer(m_AllData, 0, MessageHeader.kHeaderByteSize);
        m_RawBody = new DataBuffer(m_AllData, MessageHeader.kHeaderByteSize, m_AllDataLength - MessageHeader.kHeaderByteSize);
        m_Connection = null; // Set later, once the right connection is found

        // Received bytes are exposed read-only.
        m_RawHeader.makeImmutable();
        m_RawBody.makeImmutable();
    }

    @Override
    public BaseConnection getConnection() {
        return m_Connection;
    }

    public void setConnection(BaseConnection connection) {
        m_Connection = connection;
    }

    @Override
    public boolean isGuaranteed() {
        return false;
    }

    @Override
    public boolean isCloseMessage() {
        return m_IsCloseMessage;
    }

    public DatagramPacket getDatagramPacket() {
        return m_DatagramPacket;
    }

    /**
     * Sends only m_AllDataLength bytes. For a received message the array is 513 bytes, but only
     * the received length is sent.
     */
    public DatagramPacket getDatagramPacketForSending(InetAddress address, int port) {
        return new DatagramPacket(m_AllData, m_AllDataLength, address, port);
    }

	@Override
	public DataBuffer getHeaderInBinary() {
		return m_RawHeader;
	}
	
	@Override
	public DataBuffer getBodyInBinary() {
		return m_RawBody;
	}

    /**
     * Convert the header bytes to a string.
     * @return the converted string
     */
    @Override
    public String getPacketData() {
        byte[] data = m_RawHeader.getReadOnlyBuffer();
        int len = m_RawHeader.getLength();
        StringBuffer res = new StringBuffer();
        for (int i = 0; i < len; i++) {
            res.append((char) data[i]);
        }
        return res.toString();
    }
}

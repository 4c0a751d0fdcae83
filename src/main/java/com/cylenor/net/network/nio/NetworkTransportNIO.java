package com.cylenor.net.network.nio;

import com.cylenor.net.network.AbstractSocketNetworkTransport;
import com.cylenor.net.network.BaseConnection;

import java.io.IOException;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.slf4j.Logger;

/**
 * Socket transport whose reading and writing is driven by an IOThread instead of dedicated threads.
 */
public class NetworkTransportNIO extends AbstractSocketNetworkTransport {
    protected final IOThread m_IOThread;
    protected final ReceiverNIO m_ReceiverNIO;
    protected final SenderNIO m_SenderNIO;

    public NetworkTransportNIO( BaseConnection connection, Socket socket, long originalReconnectionToken, IOThread ioThread, Logger logger ) {
        super( connection, socket, logger );
        m_IOThread = ioThread;

        // Create the receiver and sender -- the IOThread drives them
        m_ReceiverNIO = new ReceiverNIO( m_Connection, socket, getLogger() );
        m_SenderNIO = new SenderNIO( m_Connection, socket, this, getLogger() );
    }

    public void start() {
        m_IOThread.addConnection( m_Connection, this );
    }

    public IOThread getIOThread() {
        return m_IOThread;
    }

    public void readSomeBytes() {
        m_ReceiverNIO.readSomeBytes();
    }

    public void writeSomeBytes() {
        m_SenderNIO.writeSomeBytes();
    }

    public void sendRawString( String error ) throws IOException {
        // Send a raw string directly through the socket, using its own buffer rather than the sender's.

        // Just allocate twice the size to avoid overflowing the buffer.
        ByteBuffer outputBuffer = ByteBuffer.allocate( error.length() * 2 );

        for( int i=0; i<error.length(); i++ ) {
            outputBuffer.put( (byte)error.charAt( i ) );
        }
        ((Buffer) outputBuffer).flip( );

        getLogger().debug( "Sending raw string through socket "+error );
        m_Socket.getChannel( ).write( outputBuffer );

        // We are completely done sending on this socket.
        m_Socket.shutdownOutput( );
    }

    public boolean isClosed() {
        return m_Socket.isClosed();
    }

    public void stop() {
        try {
            m_Socket.close();
        }
        catch( IOException ex ) {
            getLogger().error( "Tcp socket close ", ex );
        }

        m_IOThread.removeConnection( m_Connection, this );
    }

    public void signalReadyToWriteToSocket() {
        m_IOThread.signalReadyToWriteToSocket( m_Connection, this );
    }
}

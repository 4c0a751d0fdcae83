/*
 * Runs one selector loop that serves many socket channels. addConnection maps a channel to its
 * connection and transport, then queues a register request. changeSelectorOperation queues
 * ChangeSelectorOp requests and wakes the selector, and run applies every queued request on its
 * own thread before it blocks in select. Ready keys are routed through the channel map to the
 * transport's readSomeBytes or writeSomeBytes. The two signal methods switch a channel between
 * read-only and read-and-write interest based on the connection's outbox. setThread must supply
 * the Thread before start is called.
 */
package com.cylenor.net.network.nio;

import com.cylenor.net.network.BaseConnection;

import java.io.IOException;
import java.nio.channels.Channel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.channels.spi.SelectorProvider;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.slf4j.Logger;

/**
 * A single NIO thread that reads and writes to connections
 */
public class IOThread implements Runnable {
    private Thread m_Thread;

    /**
     * Links a registered channel back to the connection and transport that own it, so selector
     * keys, which only expose the channel, can be routed.
     */
    private static class ConnectionSocketPair {
        private final BaseConnection m_connection;
        private final NetworkTransportNIO m_transportNIO;

        private ConnectionSocketPair( BaseConnection connection, NetworkTransportNIO transportNIO ) {
            m_connection = connection;
            m_transportNIO = transportNIO;
        }

        public BaseConnection getConnection() {
            return m_connection;
        }

        public NetworkTransportNIO getNetworkTransport() {
            return m_transportNIO;
        }
    };

    /**
     * Keyed by channel; its size is the load figure IOThreadPool compares, and read and write skip
     * keys whose channel has no entry.
     */
    private final ConcurrentHashMap<Channel,ConnectionSocketPair> m_Connections = new ConcurrentHashMap<Channel, ConnectionSocketPair>();
    /**
     * Filled from any thread through changeSelectorOperation and drained only by run, which
     * applies each request on the selector thread.
     */
    private final ConcurrentLinkedQueue<ChangeSelectorOp> m_Changes = new ConcurrentLinkedQueue<ChangeSelectorOp>();

    private final Logger m_Logger;
    private final String m_Name;
    private final Selector m_Selector;

    public IOThread( String name, Logger logger ) throws IOException {
        m_Logger = logger;
        m_Name = name;
        m_Selector = SelectorProvider.provider().openSelector();
    }

    public String toString() {
        return m_Name;
    }

    public void setThread( Thread thread ) {
        m_Thread = thread;
    }

    public void start() {
        m_Thread.start();
    }

    public void addConnection( BaseConnection c, NetworkTransportNIO networkTransport ) {
        Channel channel = networkTransport.getSocket().getChannel();
        if ( channel == null ) {
            m_Logger.error( "Tried to add connection "+c+" to iothread "+this+" but it has no channel" );
            return;
        }

        // A transport bound to another IOThread is refused, so this thread's map only holds
        // transports bound to it.
        if ( networkTransport.getIOThread() != this ) {
            m_Logger.error( "Tried to add connection "+c+" to iothread "+this+" but it's associated with "+networkTransport.getIOThread() );
            return;
        }

        // Look up whether this channel is already in a connection
        ConnectionSocketPair pair = m_Connections.get( channel );
        // A second add for the same channel is logged and dropped, leaving the first pair and its
        // registration in place.
        if ( pair != null ) {
            m_Logger.error( "Tried to add connection "+c+" to iothread "+this+" but its channel is already registered" );
            return;
        }

        pair = new ConnectionSocketPair( c, networkTransport );
        m_Connections.put( channel, pair );

        // The kReadAndWrite change is carried along, but run registers for read and write whatever
        // change a kRegister request holds.
        changeSelectorOperation( pair.getConnection(), pair.getNetworkTransport(), ChangeSelectorOp.Action.kRegister, ChangeSelectorOp.Change.kReadAndWrite );
    }

    /**
     * Only drops the map entry; later ready events for the channel find no pair and are skipped.
     * NetworkTransportNIO.stop closes the socket before calling this, and closing a channel
     * cancels its selection keys.
     */
    public void removeConnection( BaseConnection c, NetworkTransportNIO networkTransportNIO ) {
        Channel channel = networkTransportNIO.getSocket().getChannel();
        m_Connections.remove( channel );
    }

    public int getNumberConnections() {
        return m_Connections.size();
    }

    /**
     * Requests for a closed connection or closed socket are logged and dropped before queuing;
     * others are queued in call order and applied by run in that order.
     */
    public void changeSelectorOperation( BaseConnection c, NetworkTransportNIO networkTransportNIO, ChangeSelectorOp.Action action, ChangeSelectorOp.Change op ) {
        if ( c.isClosed() || networkTransportNIO.getSocket().isClosed() ) {
            m_Logger.error( "Tried to change selector operation to "+op+" but connection already closed "+c );
            return;
        }

        // Queue first, then wake: waking first could let the loop poll an empty queue and block in
        // select again before this request is added.
        m_Changes.add( new ChangeSelectorOp( networkTransportNIO, action, op ) );

        // Kick the thread out of selecting
        m_Selector.wakeup();
    }

    // Look up the receiverNIO for that connection and tell it to read some more bytes
    private void read( SelectionKey key ) {
        Channel channel = key.channel( );

        // No map entry or a closed connection means the event is logged at info level and skipped,
        // with the key left registered.
        ConnectionSocketPair pair = m_Connections.get( channel );
        BaseConnection connection = pair == null ? null : pair.getConnection();

        if ( connection == null || connection.isClosed() ) {
            m_Logger.info( "Went to read from connection "+connection+" but it's already closed (or gone)" );
            return;
        }

        pair.getNetworkTransport().readSomeBytes();
    }

    // Look up the senderNIO for that connection and tell it to write some more bytes
    private void write( SelectionKey key ) {
        Channel channel = key.channel( );

        // Same lookup and skip rule as read, ending in the transport's writeSomeBytes.
        ConnectionSocketPair pair = m_Connections.get( channel );
        BaseConnection connection = pair == null ? null : pair.getConnection();

        if ( connection == null || connection.isClosed() ) {
            m_Logger.info( "Went to write through connection "+connection+" but it's already closed (or gone)" );
            return;
        }

        pair.getNetworkTransport().writeSomeBytes();
    }

    /**
     * Never returns. Each pass either applies one queued change or, when the queue is empty,
     * blocks in select and handles the ready keys. All queued changes are therefore applied before
     * the next select.
     */
    public void run() {
        while( true ) {
            // Do any pending changes
            ChangeSelectorOp change = m_Changes.poll();
            if ( change != null ) {
                try {
                    SocketChannel channel = change.getNetworkTransport().getSocket().getChannel();
                    // Fetched before the switch; only kSwitchMode uses it, and a missing or
                    // cancelled key makes the switch a silent no-op.
                    SelectionKey key = channel.keyFor(m_Selector);

                    ChangeSelectorOp.Action action = change.getAction();
                    switch( action ) {
                        case kRegister:
                            // Always register for both reading and writing
                            channel.register( m_Selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE );
                            break;

                        case kSwitchMode:
                            if (key != null && key.isValid()) {
                                // Replaces the whole interest set: kRead leaves OP_READ only, so
                                // write events stop until a kReadAndWrite switch restores both
                                // bits.
                                key.interestOps( change.getChange().getOp());
                            }
                            break;
                    }
                }
                catch( Exception ex ) {
                    m_Logger.error( "Exception in changing selector "+change, ex );
                }
            } else {
                try {
                    // Now actually do the select
                    m_Selector.select();

                    // Work out what happened
                    Iterator<SelectionKey> iter = m_Selector.selectedKeys().iterator();
                    while( iter.hasNext() ) {
                        SelectionKey key = iter.next();
                        try {
                            // remove the current key
                            iter.remove();

                            // The key was already taken out of the selected set, which the
                            // selector never empties itself; a key cancelled since selection fails
                            // isValid and is skipped.
                            if ( key.isValid() ) {
                                // Read wins when a key is both readable and writable; the write
                                // waits for a later pass, where the key is selected again while
                                // its interest set still includes write.
                                if ( key.isReadable() ) {
                                    read( key );
                                }
                                else if ( key.isWritable() ) {
                                    write( key );
                                }
                            }
                        }
                        catch( Exception e ) {
                            // A failure on one key is logged and the remaining selected keys are
                            // still processed.
                            m_Logger.error( "Exception while processing selection key "+key, e );
                        }
                    }
                }
                catch( Exception ex ) {
                    m_Logger.error( "Exception in selector loop", ex );
                }
            }
        }
    }

    /**
     * The outbox check and its queued switch happen under this IOThread's lock, as does
     * signalReadyToWriteToSocket's switch. Requests from the two methods enter the queue in the
     * order the lock was taken, and the last one applied sets the interest.
     */
    public void signalReadyToReadFromSocketIfMessageQueueEmpty( BaseConnection c, NetworkTransportNIO networkTransportNIO ) {
        synchronized( this ) {
            // Switch to read mode if there's really nothing more to send
            if ( c.getOutboxSize() == 0 ) {
                changeSelectorOperation( c, networkTransportNIO, ChangeSelectorOp.Action.kSwitchMode, ChangeSelectorOp.Change.kRead );
            }
        }
    }

    public void signalReadyToWriteToSocket( BaseConnection c, NetworkTransportNIO networkTransportNIO ) {
        synchronized( this ) {
            changeSelectorOperation( c, networkTransportNIO, ChangeSelectorOp.Action.kSwitchMode, ChangeSelectorOp.Change.kReadAndWrite );
        }
    }

}

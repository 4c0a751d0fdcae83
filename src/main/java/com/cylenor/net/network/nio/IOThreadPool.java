/*
 * Builds a fixed set of IOThreads, each paired with its own named but unstarted Thread. It starts
 * them all once and hands out the thread holding the fewest connections. Before start,
 * findEmptiestThread returns the first thread when NIO is off and throws when it is on.
 */
package com.cylenor.net.network.nio;

import com.cylenor.net.network.BaseConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

public class IOThreadPool {
    private AtomicBoolean m_Started = new AtomicBoolean(false);
    private final List<IOThread> m_ThreadPool;
    private final Logger m_Logger;

    public IOThreadPool( int size, Logger logger ) {
        // Zero or negative sizes are rejected, so the list always has at least one thread and
        // findEmptiestThread always finds a candidate.
        if ( size <= 0 ) {
            throw new IllegalArgumentException( "Must pass +ve thread pool size" );
        }

        m_ThreadPool = new ArrayList<IOThread>();
        m_Logger = logger;

        for( int i=0; i<size; i++ ) {
            try {
                // Names count from 1; size 3 gives IOThread 1, IOThread 2 and IOThread 3, used for
                // both the IOThread and its Thread.
                String name = "IOThread "+(i+1);
                IOThread ioThread = new IOThread( name, logger );

                Thread thread = new Thread( ioThread );
                thread.setName( name );
                ioThread.setThread( thread );

                m_ThreadPool.add( ioThread );
            }
            catch( IOException ex ) {
                // A failure to open a selector aborts construction; threads created before it were
                // never started.
                logger.error( "Exception creating io thread pool", ex );
                throw new IllegalStateException( "Exception creating io thread pool " + ex );
            }
        }
    }

    public void start() {
        // Later calls return here; the flag is set only after every thread has been started.
        if ( m_Started.get() ) {
            return;
        }

        // With NIO off the pool still starts; only a warning is logged.
        if ( !BaseConnection.isUseNIO() ) {
            m_Logger.warn( "Starting io thread pool when using StdIO - this isn't really necessary since these threads won't do any work" );
        }

        for( IOThread thread : m_ThreadPool ) {
            thread.start();
        }

        m_Started.set( true );

        m_Logger.info( "Starting ioThreadPool with "+m_ThreadPool.size()+" threads" );
    }

    /**
     * Returns the thread connected to the fewest number of connections.
     * @return the emptiest iothread
     */
    public IOThread findEmptiestThread() {
        // If we're not NIO and not started then just return the first (by default) thread
        if ( !m_Started.get() ) {
            // Not started while NIO is on is an error, since a connection placed on an unstarted
            // thread has no running selector loop until start.
            if ( BaseConnection.isUseNIO() ) {
                throw new IllegalStateException( "Finding emptiest iothread in iothreadpool - but threads are not started" );
            }

            // Return the first thread
            return m_ThreadPool.get( 0 );
        }

        int smallest = Integer.MAX_VALUE;
        IOThread iomt = null;

        for( IOThread thread : m_ThreadPool ) {
            int n = thread.getNumberConnections();
            // Strict less-than keeps the earliest of tied threads: counts 2, 0, 0 pick the second
            // thread.
            if ( n < smallest ) {
                smallest = n;
                iomt = thread;
            }
        }

        return iomt;
    }
}

/*
 * Immutable request that IOThread queues and later applies on its selector thread. Action chooses
 * between registering a channel and switching its interest set. Change maps to SelectionKey
 * interest bits. The transport says which socket's channel is affected, and toString feeds the
 * error log when applying a request fails.
 */
package com.cylenor.net.network.nio;

import java.nio.channels.SelectionKey;

public class ChangeSelectorOp {

    public enum  Action {
        kRegister,
        kSwitchMode
    };

    public enum  Change {
        kRead(SelectionKey.OP_READ),
        kWrite(SelectionKey.OP_WRITE),
        /**
         * OP_WRITE | OP_READ is 4 | 1 = 5, so the key reports both kinds of readiness.
         */
        kReadAndWrite(SelectionKey.OP_WRITE | SelectionKey.OP_READ);

        private final int m_Op;

        Change( int op ) {
            m_Op = op;
        }

        public int getOp() {
            return m_Op;
        }
    };

    private final NetworkTransportNIO m_networkTransportNIO;
    private final Change m_Change;
    private final Action m_Action;

    public ChangeSelectorOp( NetworkTransportNIO networkTransportNIO, Action action, Change change ) {
        m_networkTransportNIO = networkTransportNIO;
        m_Change = change;
        m_Action = action;
    }

    public NetworkTransportNIO getNetworkTransport() {
        return m_networkTransportNIO;
    }

    public Change getChange() {
        return m_Change;
    }

    public Action getAction() {
        return m_Action;
    }

    public String toString() {
        return "ChangeSelectorOp ("+m_networkTransportNIO+", "+m_Action+", "+m_Change+")";
    }
}

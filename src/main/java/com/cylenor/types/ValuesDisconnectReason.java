/*
 * Lists the reasons a connection can end, each carrying a fixed int code, a readable description
 * and a flag for whether the server side closed it. The codes run from 0 to 50 without gaps, in
 * declaration order. valueOf(int) turns a stored code back into a constant through EnumHelper's
 * scan, while v() and getAsString() read the code and text back out. A code with no matching
 * constant makes valueOf(int) throw IllegalArgumentException.
 */
package com.cylenor.types;

import com.cylenor.util.EnumHelper;

public enum ValuesDisconnectReason implements DataIntValue
{
    /**
     * The code is what gets stored and matched, so a new constant needs an unused number; if two
     * constants shared one, valueOf(int) would return the one declared first. The last argument is
     * false only for socket closes, timeouts and interrupts, the failed server connect and the
     * player closing the connection.
     */
    kNoReason(0, "No reason", true),
    kUnableToSetTimeoutAlreadyClosed(1, "Unable to set socket timeout as socket already closed", true),
    kUnableToSetTimeout(2, "Unable to set socket timeout", true),
    kExceedInboxCapacity(3, "Exceeded inbox capacity", true),
    kRemovingDeadConnection(4, "Removing a dead connection", true),
    kSenderSocketHasClosed(5, "Sender socket has closed", false),
    kSenderException(6, "Sender exception", true),
    kSenderThrowable(7, "Sender throwable", true),
    kSenderThreadNoReason(8, "Sender thread -- no reason", true),
    kReceiverNoReason(9, "Receiver thread -- no reason", true),
    kReceiverClosedByOtherSide(10, "Receiver socket closed by player disconnecting", false),
    kReceiverSocketTimedOut(11, "Receiver socket timed out", false),
    kReceiverSocketClosed(12, "Receiver socket closed via player disconnecting", false),
    kReceiverSocketInterrupted(13, "Receiver socket interrupted", false),
    kReceiverException(14, "Receiver exception", true),
    kReceiverThrowable(15, "Receiver throwable", true),
    kConnectionRejected(16, "Connection could not be accepted", true),
    kSenderSocketInterrupted(17, "Sender socket interrupted", false),
    kFailedToConnectToServer(18, "Failed to connect to server", false),
    kPlayerClosingConnection(19, "Player is closing connection", false),
    kRepeaterClose(20, "Call to close() on player connection within repeater", true),
    kRepeaterCannotConnect(21, "Error reaching game server from repeater", true),
    kRemovingDuplicateInfoConnection(22, "Already have an existing info connection, so removing the old one", true),
    kRemovingDuplicateTownConnection(23, "Already have an existing town connection, so removing the old one", true),
    kNoInfoConnection(24, "Player had town connection and no info connection for more than max ms so we are disconnecting them", true),
    kNoTownConnection(25, "Player had info connection and no town connection for more than max ms so we are disconnecting them", true),
    kCheatDisconnect(26, "cheat-disconnect", true),
    kExceptionAddingPlayerToTownRoom(27, "Exception adding playing to town", true),
    kDisconnectedDueToInactivity(28, "Disconnected due to inactivity", true),
    kInvalidAuthentication(29, "Invalid authentication", true),
    kNoOpenTownRoom(30, "No open town room", true),
    kNoOpenInfoRoom(31, "No open info room", true),
    kNoMatchingGameServerID(32, "Server connection but no matching gameserver in database", true),
    kInvalidGameName(33, "Invalid game name", true),
    kInvalidPlaceName(34, "Invalid place information", true),
    kInvalidInitializationInfo(35, "Invalid initialization information", true),
    kInvalidRole(36, "Invalid initialization role", true),
    kInvalidCondoID(37, "Invalid condo id.", true),
    kSimulatedClientDisconnecting(38, "Simulated client disconnecting", true),
    kTestDisconnecting(39, "Test disconnecting", true),
    kUsingAnotherBrowser(40, "Using a second browser", true),
    kExceptionOpeningConnection(41, "Exception opening connection", true),
    kExceptionTryingToJoinRoom(42, "Exception trying to join a room", true),
    kInvalidAdminID(43, "Invalid id to admin connection", true),
    kInvalidServerID(44, "Invalid special for server connection", true),
    kNotLocalConnection(45, "Server connection from non-local ip", true),
    kNoOpenUtilityRoom(46, "No open utility room", true),
    kBlockedByMachineID(47, "Machine id blocked", true),
    kMobileClose(48, "Call to close() on player connection within mobile client", true),
    kBlackjackGameError(49, "Blackjack forcing player to disconnect", true),
    kPokerGameError(50, "Poker forcing player to disconnect", true);
    
    
    /**
     * Overloads the built-in valueOf(String), which looks up by constant name; this one looks up
     * by code. For example, valueOf(11) gives kReceiverSocketTimedOut, and valueOf(51) throws
     * IllegalArgumentException with "Unknown value 51". Each call walks the constants in order, so
     * its cost grows with their count.
     */
    public static ValuesDisconnectReason valueOf(int _val) {
    	return EnumHelper.getDataIntValueEnum(_val, ValuesDisconnectReason.class);
    }
    
    /**
     * Returns the descriptive text passed as the second constructor argument, not the constant
     * name that name() and toString() give.
     */
    public String getAsString() {
    	return m_Reason;
    }

    /**
     * The int is what v() reports and what valueOf(int) matches against.
     */
    private ValuesDisconnectReason(int DBvalue,String reason, boolean closedByServer) {
        m_DBValue = DBvalue;
        m_Reason = reason;
        m_ClosedByServer = closedByServer;
    }

    @Override
    public int v() {
        return m_DBValue;
    }

    /**
     * All three are set once in the constructor and never reassigned, so each constant's code,
     * text and flag stay fixed for the life of the program.
     */
    private final int m_DBValue;
    private final String m_Reason;
    private final boolean m_ClosedByServer;
    
    
}

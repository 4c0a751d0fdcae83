package com.cylenor.net.network;

import com.cylenor.net.messages.Message;

import java.net.SocketException;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;

/**
 * Protocol handler for messages coming in on a connection manager from its connections.
 */
public abstract class MessageHandler implements IMessageReceiver {

  /**
   * Fixed at construction. Every send and filter helper below delegates to this manager.
   */
  protected final BaseConnectionManager m_BaseConnectionManager;

  public MessageHandler(BaseConnectionManager manager) {
    this.m_BaseConnectionManager = manager;
  }

  @Override
  public Logger getLogger() {
    return this.m_BaseConnectionManager.getLogger();
  }

  public BaseConnectionManager getBaseConnectionManager() {
    return this.m_BaseConnectionManager;
  }

  /**
   * sendAll makes incoming immutable, so the caller cannot change it afterwards.
   */
  protected void sendToAll(Message incoming) {
    m_BaseConnectionManager.sendAll(incoming);
  }

  /**
   * The given connection is skipped by reference, and closed connections are skipped too.
   */
  protected void sendToAllExceptSelf(Message incoming, BaseConnection connection) {
    m_BaseConnectionManager.sendAllButSource(incoming, connection);
  }

  /**
   * Connections not owned by this manager are sent to as well, because the list is not checked
   * against the manager.
   */
  protected void sendToSpecificConnections(Message msg, List<BaseConnection> connections) {
    m_BaseConnectionManager.sendToSpecificConnections(msg, connections);
  }

  /** @return Results which divide the active connections into include and exclude lists. */
  protected FilteredConnections getFilteredConnections(BaseConnectionFilter filter) {
    return m_BaseConnectionManager.getFilteredConnections(filter);
  }

  /**
   * Filters the given connections rather than the manager's own list.
   */
  protected FilteredConnections getFilteredConnections(
      Iterable<BaseConnection> connections, BaseConnectionFilter filter) {
    return m_BaseConnectionManager.getFilteredConnections(connections, filter);
  }

  // If you return false, then pump messages will forward your message to the log as not handled.
  // Note that we return true if we did handle it.
  public abstract boolean handleMessage(Message incoming)
      throws HackerException, SQLException, SocketException, InvalidConnectionException;
}

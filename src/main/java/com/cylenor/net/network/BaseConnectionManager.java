/*
 * Keeps the live connections of one role in a copy-on-write list and sends messages out to them,
 * while received messages go into a MessageQueue inbox that a consumer drains. A connection joins
 * through addConnection, which binds it to this manager; the removal paths check that binding and
 * fire notifier events. Every loop over the list works on a snapshot, so sends, pruning and
 * cleanup can run while other threads add or remove connections. The broadcast methods make the
 * message immutable once and wrap it in a single GuaranteedMessage that every recipient shares.
 */
package com.cylenor.net.network;

import com.cylenor.net.events.ConnectionChangedNotifier;
import com.cylenor.net.messages.GuaranteedMessage;
import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.messages.NetworkMessage;
import com.cylenor.net.messages.NotGuaranteedMessage;
import com.cylenor.types.ValuesDisconnectReason;

import java.net.InetAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;

public class BaseConnectionManager implements Iterable<BaseConnection> {

  public static final boolean kLogMessages = false;

  /**
   * Copy-on-write, so each for-each loop below sees a fixed snapshot; removing inside such a loop
   * does not throw and does not change the pass in progress.
   */
  protected final CopyOnWriteArrayList<BaseConnection> m_Connections = new CopyOnWriteArrayList<>();

  protected Object m_AddingLock = new Object();
  /**
   * Guards only the contains-then-remove pair in removeConnection, so two threads removing the
   * same connection get a single true result and a single removed event.
   */
  protected Object m_RemovingLock = new Object();

  protected final Logger m_Logger;

  protected final ConnectionChangedNotifier m_ConnectionChangedNotifier;
  protected final MessageQueue m_Inbox;
  private final int m_SocketTimeoutMilliseconds;
  protected final Role m_Role;
  protected final NetworkEnvironment m_NetworkEnvironment;

  public BaseConnectionManager(Logger logger) {
    // Defaults are a 60000 ms socket timeout, an environment with no simulated delay, and
    // Role.kNone.
    this(logger, 60000, new NetworkEnvironment(), Role.kNone);
  }

  public BaseConnectionManager(
      Logger logger, int socketTimeoutMS, NetworkEnvironment netEnv, Role role) {
    m_Logger = logger;

    m_ConnectionChangedNotifier = new ConnectionChangedNotifier(logger);
    m_Inbox = new MessageQueue(logger);
    m_SocketTimeoutMilliseconds = socketTimeoutMS;
    m_Role = role;
    m_NetworkEnvironment = netEnv;
  }

  public ConnectionChangedNotifier getNotifier() {
    return m_ConnectionChangedNotifier;
  }

  public Logger getLogger() {
    return m_Logger;
  }

  public int getSocketTimeout() {
    return m_SocketTimeoutMilliseconds;
  }

  public Role getRole() {
    return m_Role;
  }

  public MessageQueue getInbox() {
    return m_Inbox;
  }

  public NetworkEnvironment getNetworkEnvironment() {
    return m_NetworkEnvironment;
  }

  public boolean addConnection(BaseConnection c, boolean fireEvent) throws SocketException {

    // The binding must come before the add because connectionClosed and removeConnection compare
    // the connection's manager with this one and throw if they differ. The list accepts
    // duplicates, so adding the same connection twice stores it twice.
    c.setBaseConnectionManager(this);
    m_Connections.add(c);

    if (fireEvent) {
      getNotifier().fireConnectionAddedEvent(c);
    }

    if (getLogger().isDebugEnabled()) {
      getLogger()
          .debug(
              "Connection "
                  + c
                  + " from "
                  + c.getIPAddress()
                  + " has been added to role "
                  + m_Role
                  + " leaving "
                  + m_Connections.size()
                  + " open connections.");
    }

    // Always true here; a failure shows up only as an exception.
    return true;
  }

  public void connectionClosed(BaseConnection c, boolean fireEvent) {
    // The closed event fires before any removed event that removeConnection raises, so listeners
    // see close and then remove for the same connection. The assert runs only when assertions are
    // enabled.
    assert (c.isClosed());
    if (c.getConnectionManager() != this) {
      throw new IllegalStateException("Removing a connection that we do not own.");
    }

    if (fireEvent) {
      getNotifier().fireConnectionClosedEvent(c);
    }

    removeConnection(c, fireEvent);
  }

  public boolean removeConnection(BaseConnection c, boolean fireEvent) {
    BaseConnectionManager man = c.getConnectionManager();
    if (man != this) {
      throw new IllegalStateException("Removing a connection that we do not own.");
    }

    // A connection that is already gone gives false and fires nothing, so removing it again does
    // no harm.
    synchronized (m_RemovingLock) {
      if (!m_Connections.contains(c)) {
        return false;
      }
      m_Connections.remove(c);
    }

    if (fireEvent) {
      getNotifier().fireConnectionRemovedEvent(c);
    }

    return true;
  }

  /**
   * timeoutAge uses the same units as getAge, which the log divides by 1000 to show seconds. For
   * example, an age of 90000 against a timeout of 60000 logs 90 and closes the connection with a
   * delayed close.
   */
  public void pruneOldConnections(long timeoutAge) {

    for (BaseConnection c : m_Connections) {
      if (c.getAge() > timeoutAge) {
        getLogger().warn("Removing old connection -- age (secs) " + (c.getAge() / 1000L));
        c.getConnectionCloser().close(ValuesDisconnectReason.kRemovingDeadConnection, true);
        // This removal takes no m_RemovingLock and fires no removed event; the snapshot iterator
        // keeps the loop valid after the remove.
        m_Connections.remove(c);
      }
    }
  }

  /**
   * Only asks each connection's closer to send a close message; the connections stay in the list
   * until their own close path removes them.
   */
  public void closeAll() {
    for (BaseConnection c : m_Connections) {
      c.m_connectionCloser.sendCloseMessage(ValuesDisconnectReason.kSenderSocketHasClosed);
    }
  }

  public boolean contains(BaseConnection connection) {
    return m_Connections.contains(connection);
  }

  /**
   * A null address gives false; otherwise the search stops at the first connection whose address
   * equals ip.
   */
  public boolean containsIP(InetAddress ip) {
    boolean result = false;
    if (ip != null) {
      result = false;
      for (BaseConnection c : m_Connections) {
        if (ip.equals(c.getIPAddress())) {
          result = true;
          break;
        }
      }
    }
    return result;
  }

  public void sendAll(Message msg) {
    if (getLogger().isTraceEnabled()) {
      getLogger().trace("SendAll " + msg);
    }

    // Freezing the message before it is wrapped lets all recipients share one GuaranteedMessage
    // without any of them changing it.
    msg.makeImmutable();

    NetworkMessage netMsg = new GuaranteedMessage(msg);

    for (BaseConnection c : m_Connections) {
      // The try is per connection, so an exception from one send is logged and the loop goes on to
      // the rest.
      try {
        if (!c.isClosed()) {
          int outboxSize = c.sendNetworkMessage(netMsg);
          // More than 5 queued messages after this send are logged at debug level as a sign of a
          // slow receiver.
          if (outboxSize > 5) {
            getLogger()
                .debug(
                    "Outbox size "
                        + outboxSize
                        + " for connection "
                        + c.getDescription()
                        + " for user "
                        + c.getDescription()
                        + " after adding msg "
                        + (msg).getBody().getTag());
          }
        } else {
          // A closed connection is skipped with a warning and nothing is sent to it.
          getLogger()
              .warn(
                  "** Sending message "
                      + (msg).getBody().getTag()
                      + " over connection "
                      + c.toString()
                      + " that has been closed to "
                      + c.getDescription());
        }
      } catch (Exception ex) {
        getLogger()
            .error("Send all trying to send message " + msg.getBody().getTag() + " got exception", ex);
      }
    }
  }

  /**
   * Sends to the caller's list, whose connections need not belong to this manager. There is no
   * per-connection catch, unlike sendAll, so an exception from one send ends the loop and reaches
   * the caller.
   */
  public void sendToSpecificConnections(Message msg, List<BaseConnection> connections) {
    if (getLogger().isTraceEnabled()) {
      getLogger().trace("SendAllFiltered " + msg);
    }

    msg.makeImmutable();

    NetworkMessage netMsg = new GuaranteedMessage(msg);

    for (BaseConnection c : connections) {
      if (c.isClosed()) {

        getLogger()
            .warn(
                "** Sending message "
                    + (msg).getBody().getTag()
                    + " over connection "
                    + c.toString()
                    + " that has been closed to "
                    + c.getDescription());
        continue;
      }

      int outboxSize = c.sendNetworkMessage(netMsg);
      if (outboxSize > 5) {
        getLogger()
            .debug(
                "Outbox size "
                    + outboxSize
                    + " for connection "
                    + c.getDescription()
                    + " for user "
                    + c.getDescription()
                    + " after adding msg "
                    + (msg).getBody().getTag());
      }
    }
  }

  /** @return Results which divide the active connections into include and exclude lists. */
  protected FilteredConnections getFilteredConnections(BaseConnectionFilter filter) {
    return getFilteredConnections(m_Connections, filter);
  }

  protected FilteredConnections getFilteredConnections(
      Iterable<BaseConnection> connections, BaseConnectionFilter filter) {
    // Each connection lands in exactly one of the two lists, in iteration order; an empty input
    // gives two empty lists.
    List<BaseConnection> include = new ArrayList<>();
    List<BaseConnection> exclude = new ArrayList<>();

    for (BaseConnection c : connections) {
      if (filter.include(c)) {
        include.add(c);
      } else {
        exclude.add(c);
      }
    }

    return new FilteredConnections(include, exclude);
  }

  public void sendAllButSource(Message msg, BaseConnection source) {
    if (getLogger().isTraceEnabled()) {
      getLogger().trace("SendAllButSource " + msg);
    }

    msg.makeImmutable();

    NetworkMessage netMsg = null;
    // Because guaranteed is fixed at true, every call builds a GuaranteedMessage, the same
    // wrapping that sendAll uses.
    boolean guaranteed = true;
    if (guaranteed) {
      netMsg = new GuaranteedMessage(msg);
    } else {
      netMsg = new NotGuaranteedMessage(msg);
    }

    for (BaseConnection c : m_Connections) {
      // The source is skipped by reference, along with any closed connection; a null source leaves
      // out nobody.
      if (c != source && !c.isClosed()) {
        c.sendNetworkMessage(netMsg);
      }
    }
  }

  public void checkAlive(String roomName) {
    // With no connections, nothing is sent and no cleanup runs.
    if (!m_Connections.isEmpty()) {

      if (getLogger().isInfoEnabled()) {
        getLogger()
            .debug(
                "Sending check alive for "
                    + m_Role
                    + " in "
                    + roomName
                    + " to "
                    + m_Connections.size()
                    + " connections");
      }

      // Check-alive message tag.
      Message msg = new Message(MsgTag.kTagMessageCheckAlive);
      this.sendAll(msg);

      // Do a little cleanup:
      for (BaseConnection c : m_Connections) {
        // Drops connections that are closed and already notified but still listed; the contains
        // check avoids acting on an entry that another thread removed after the snapshot was
        // taken.
        if (c.isClosedAndNotified() && m_Connections.contains(c)) {

          getLogger()
              .error(
                  "We have a closed connection "
                      + c
                      + " that is still in our list of active connections, so cleaning it up");

          m_Connections.remove(c);
        }
      }
    }
  }

  /**
   * Blocks while the inbox holds its maximum of 100000 messages, because MessageQueue.addMessage
   * uses put.
   */
  public void postMessage(Message msg) throws InterruptedException {
    m_Inbox.addMessage(msg);
  }

  public boolean isClosed() {
    return false;
  }

  public boolean isEmpty() {
    return m_Connections.isEmpty();
  }

  public int getNumberConnections() {
    return m_Connections.size();
  }

  protected void receivedMessage(Message msg) throws InterruptedException {
    m_Inbox.addMessage(msg);
  }

  /**
   * Blocks until a message arrives; the caller owns the wait and any interrupt.
   */
  protected Message getReceivedMessageByWaiting() throws InterruptedException {
    return m_Inbox.getReceivedMessageByWaiting();
  }

  public Iterator<BaseConnection> getIterator() {
    return m_Connections.iterator();
  }

  @Override
  public Iterator<BaseConnection> iterator() {
    // Returns a snapshot iterator, which sees no later changes and does not support remove.
    return m_Connections.iterator();
  }
}

/*
 * Base for tasks tied to one connection. It holds the connection and a logger, plus two
 * AtomicBoolean flags: one marks a requested stop and one marks the stopped state, so other
 * threads can set and read them without locks.
 */
package com.cylenor.net.network;

import com.cylenor.net.messages.NetworkMessage;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;

public abstract class BaseRunnable implements Runnable {

  private AtomicBoolean m_StopRequest = new AtomicBoolean(false);
  private AtomicBoolean m_IsStopped = new AtomicBoolean(false);
  protected final BaseConnection m_Connection;
  protected final Logger m_Logger;

  public BaseRunnable(BaseConnection connection, Logger logger) {
    this.m_Connection = connection;
    this.m_Logger = logger;
  }

  public BaseConnection getConnection() {
    return this.m_Connection;
  }

  public void requestStop() {
    this.m_StopRequest.set(true);
  }

  public boolean isStopRequested() {
    return this.m_StopRequest.get();
  }

  public boolean isStopped() {
    return this.m_IsStopped.get();
  }

  protected void setStopped(boolean state) {
    this.m_IsStopped.set(state);
  }

  protected Logger getLogger() {
    return this.m_Logger;
  }

  /**
   * Gives the subclass the connection's own outbox queue directly, so anything taken here leaves
   * the connection's outbox.
   */
  protected BlockingQueue<NetworkMessage> getOutbox() {
    return this.m_Connection.m_Outbox;
  }
}

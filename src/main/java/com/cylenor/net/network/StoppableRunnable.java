/*
 * Holds the stop-request and stopped flags as plain booleans. Every accessor is synchronized on
 * the instance, which makes changes visible across threads, as BaseRunnable gets from
 * AtomicBoolean.
 */
package com.cylenor.net.network;

public abstract class StoppableRunnable implements Runnable {

  private boolean m_StopRequest = false;
  private boolean m_IsStopped = false;

  public synchronized void requestStop() {
    this.m_StopRequest = true;
  }

  public synchronized boolean isStopRequested() {
    return this.m_StopRequest;
  }

  public synchronized boolean isStopped() {
    return this.m_IsStopped;
  }

  protected synchronized void setStopped(boolean state) {
    this.m_IsStopped = state;
  }
}

package com.cylenor.net.network;

import java.net.InetAddress;

import org.slf4j.Logger;

/**
 * A pool of connection managers. Each contained connection manager has an inbox that can
 * process messages.
 */
public class BaseConnectionManagerPool {

  /**
   * This is the caller's array, stored as passed and returned as-is by getConnectionManagers.
   */
  private final BaseConnectionManager[] m_ConnectionManagers;

  private final Logger m_logger;

  public BaseConnectionManagerPool(BaseConnectionManager[] connectionManagers, Logger logger) {
    this.m_ConnectionManagers = connectionManagers;
    this.m_logger = logger;
  }

  public Logger getLogger() {
    return m_logger;
  }

  public int size() {
    return m_ConnectionManagers.length;
  }

  /**
   * Returns null for a null address or when no manager holds that IP. The first manager in array
   * order wins.
   */
  private BaseConnectionManager findMatchingIP(InetAddress address) {
    BaseConnectionManager result = null;

    if (address != null) {
      for (BaseConnectionManager manager : m_ConnectionManagers) {
        if (manager.containsIP(address)) {
          result = manager;
          break;
        }
      }
    }

    return result;
  }

  /**
   * A connection whose IP is already present in some manager goes to that manager. Otherwise the
   * counter picks one: for example, counter 7 with 3 managers gives index 1.
   */
  public BaseConnectionManager selectPendingConnectionManager(
      InetAddress address, long counter) {

    // If we have a connection from the same IP, then put this guy in the same pool.
    BaseConnectionManager manager = findMatchingIP(address);

    if (manager != null) {
      getLogger()
          .info(
              "Selecting manager "
                  + manager
                  + " because found matching IP in it for IP "
                  + address);

    } else {
      // Grab the connection manager using a modulus
      int m = (int) (counter % m_ConnectionManagers.length);
      manager = m_ConnectionManagers[m];
    }
    return manager;
  }

  public BaseConnectionManager[] getConnectionManagers() {
    return m_ConnectionManagers;
  }
}

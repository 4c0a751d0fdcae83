package com.cylenor.net.network;

import java.util.Random;

/** Network environment settings, such as simulated delays. */
public class NetworkEnvironment {

  private final int m_MinDelayMs;
  private final int m_MaxDelayMs;
  private final Random m_Random;

  /**
   * With no delays, m_Random stays null and getRandomDelayMs always returns 0.
   */
  public NetworkEnvironment() {
    m_MinDelayMs = 0;
    m_MaxDelayMs = 0;
    m_Random = null;
  }

  public NetworkEnvironment(int minDelayMs, int maxDelayMs) {
    m_MinDelayMs = minDelayMs;
    m_MaxDelayMs = maxDelayMs;
    // Random is created under the same both-nonzero test that guards its use in getRandomDelayMs.
    m_Random =
        (minDelayMs != 0 && maxDelayMs != 0) ? new Random() : null;
  }

  public boolean isDelayEnabled() {
    return m_MinDelayMs != 0 && m_MaxDelayMs != 0;
  }

  public boolean logDelays() {
    return false;
  }

  public String getDelayText() {
    return "[" + m_MinDelayMs + " to " + m_MaxDelayMs + "]";
  }

  /** @return A random delay between the minimum and maximum, or 0 if delays are disabled. */
  public int getRandomDelayMs() {
    int result = 0;
    if (m_MinDelayMs != 0
        && m_MaxDelayMs != 0) {
      // The result is in [min, max). For example, min 50 and max 200 give 50 to 199. Equal min
      // and max give that fixed delay.
      result = m_MaxDelayMs == m_MinDelayMs ? m_MinDelayMs : m_Random.nextInt(m_MaxDelayMs - m_MinDelayMs) + m_MinDelayMs;
    }

    return result;
  }
}

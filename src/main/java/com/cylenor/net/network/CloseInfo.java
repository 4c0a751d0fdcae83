/*
 * Immutable record of a close: the disconnect reason, whether this side started it, and whether
 * the close is delayed, as passed to IBaseConnectionCloser.setIfNotClosed.
 */
package com.cylenor.net.network;

import com.cylenor.types.ValuesDisconnectReason;

public class CloseInfo {

  protected final boolean m_DelayedClose;
  protected final ValuesDisconnectReason m_Reason;
  protected final boolean m_WeTriggeredClose;

  /**
   * The boolean arguments come as weTriggeredClose then delayedClose, which differs from the field
   * order.
   */
  public CloseInfo(
      ValuesDisconnectReason reason,
      boolean weTriggeredClose,
      boolean delayedClose) {
    m_DelayedClose = delayedClose;
    m_Reason = reason;
    m_WeTriggeredClose = weTriggeredClose;
  }

  public ValuesDisconnectReason getReason() {
    return m_Reason;
  }

  public boolean getWeTriggeredClose() {
    return m_WeTriggeredClose;
  }

  public boolean isDelayedClose() {
    return m_DelayedClose;
  }

  @Override
  public String toString() {
    return "CloseInfo{"
        + "m_Reason="
        + m_Reason
        + ", m_WeTriggeredClose="
        + m_WeTriggeredClose
        + ", m_DelayedClose="
        + m_DelayedClose
        + '}';
  }
}

package com.cylenor.net.network;

public class HandlerResult {

  /**
   * These shared instances are never changed after construction, since the class has no setters.
   * Only kHandledAndUserTookAction has tookAction set.
   */
  public static HandlerResult kNotHandled = new HandlerResult(false, false);
  public static HandlerResult kHandled = new HandlerResult(true, false);

  public static HandlerResult kHandledAndUserTookAction = new HandlerResult(true, true);

  /** True if we handled it. */
  private boolean m_Handled;
  /** If we handled it, then we might take a specific action. */
  private boolean m_TookAction;

  public HandlerResult(boolean handled, boolean tookAction) {
    this.m_Handled = handled;
    this.m_TookAction = tookAction;
  }

  public boolean isHandled() {
    return m_Handled;
  }

  public boolean tookAction() {
    return m_TookAction;
  }
}

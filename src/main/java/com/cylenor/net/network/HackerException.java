/*
 * Checked exception that PumpMessages logs as a hacker alert, message only, and then keeps
 * running.
 */
package com.cylenor.net.network;

public class HackerException extends Exception {
  private static final long serialVersionUID = 1L;

  public HackerException(String msg) {
    super(msg);
  }
}

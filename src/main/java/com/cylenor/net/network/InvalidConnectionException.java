/*
 * Checked exception that carries a reason string; handleMessage may throw it, and PumpMessages
 * logs it and carries on.
 */
package com.cylenor.net.network;

public class InvalidConnectionException extends Exception {

  private static final long serialVersionUID = 1L;

  public InvalidConnectionException(String reason) {
    super(reason);
  }
}

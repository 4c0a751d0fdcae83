/*
 * Close operations for one connection. BaseConnectionManager calls close with a delayed close when
 * it prunes old connections, and calls sendCloseMessage in closeAll.
 */
package com.cylenor.net.network;

import com.cylenor.types.ValuesDisconnectReason;

public interface IBaseConnectionCloser {
  void close(ValuesDisconnectReason reason, boolean delayClose);

  void close(ValuesDisconnectReason reason);

  boolean setIfNotClosed(CloseInfo closeInfo);

  void sendCloseMessage(ValuesDisconnectReason reason);

  boolean doClose(ValuesDisconnectReason reason, boolean weTriggeredClose);

  void doDelayedCloseNow();

  void notifyConnectionManager();
}

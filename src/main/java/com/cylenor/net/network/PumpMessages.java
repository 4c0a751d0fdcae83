/*
 * Runs one consumer thread that takes messages from a MessageQueue one at a time and passes each
 * to a MessageHandler. A message from a connection that is delayed-closing is logged and dropped
 * instead of handled. A false result from the handler is logged as unhandled, with the tag name
 * and number. The loop runs while the queue reports itself open, and every exception or error is
 * logged before the next message is taken, so one failing message does not stop the pump.
 */
package com.cylenor.net.network;

import com.cylenor.net.messages.Message;
import com.cylenor.net.messages.MsgTag;
import com.cylenor.net.network.nio.IOThreadPool;

import org.slf4j.Logger;

public class PumpMessages implements Runnable {

  protected final MessageQueue m_MessageQueue;
  protected final MessageHandler m_MessageHandler;
  protected final Thread m_PumpThread;
  protected final IOThreadPool m_IOThreadPool;
  protected final NetworkEnvironment m_NetworkEnvironment;

  public PumpMessages(
      MessageQueue messageQueue,
      MessageHandler handler,
      String name,
      IOThreadPool ioThreadPool) {
    this(messageQueue, handler, name, ioThreadPool, new NetworkEnvironment());
  }

  public PumpMessages(
      MessageQueue messageQueue,
      MessageHandler handler,
      String name,
      IOThreadPool ioThreadPool,
      NetworkEnvironment netEnv) {

    m_MessageQueue = messageQueue;
    m_MessageHandler = handler;
    // The thread is created here but not started, so nothing runs until start is called. Its name
    // gets the suffix Thread: the name Town gives TownThread.
    m_PumpThread = new Thread(this);
    m_PumpThread.setName(name + "Thread");
    m_IOThreadPool = ioThreadPool;
    m_NetworkEnvironment = netEnv;
  }

  public Logger getLogger() {
    return m_MessageQueue.getLogger();
  }

  public MessageHandler getMessageHandler() {
    return m_MessageHandler;
  }

  public MessageQueue getMessageQueue() {
    return m_MessageQueue;
  }

  public IOThreadPool getIOThreadPool() {
    return m_IOThreadPool;
  }

  /**
   * Starts the pump thread before the IO pool; a second call throws IllegalThreadStateException
   * from Thread.start.
   */
  public void start() {
    m_PumpThread.start();
    m_IOThreadPool.start();
  }

  @Override
  public void run() {
    while (!m_MessageQueue.isClosed()) {
      try {
        // Blocks with no timeout until a message arrives.
        Message incoming = m_MessageQueue.getReceivedMessageByWaiting();

        // Both conditions must hold; enabling delays alone does not turn on this logging.
        if ((m_NetworkEnvironment.isDelayEnabled()) && m_NetworkEnvironment.logDelays()) {
          Short msgTag = incoming.getBody().getTag();
          // Alive messages are not logged here.
          if (msgTag.shortValue() != MsgTag.kTagMessageAlive) {
            getLogger()
                .info(
                    "May sleep for message "
                        + MsgTag.getTagName(incoming.getBody().getTag().shortValue()));
          }
        }

        // Deal with leftover messages from a closed connection.
        if (incoming.getConnection() != null && incoming.getConnection().isDelayedClosing()) {
          getLogger()
              .debug(
                  "This connection scheduled for closing, so ignoring new incoming message "
                      + incoming.getBody().getTag()
                      + " from "
                      + incoming.getConnection().getDescription());
        } else {
          boolean handled = m_MessageHandler.handleMessage(incoming);

          if (!handled) {
            short tag = incoming.getBody().getTag();
            getLogger()
                .warn(
                    "Nobody handled message "
                        + MsgTag.getTagName(tag)
                        + "("
                        + tag
                        + ") from "
                        + incoming.getConnectionDescription());
          }
        }
      } catch (HackerException hackerEx) {
        // Logs only the message text, with no stack trace.
        getLogger().error("HACKER ALERT: " + hackerEx.getMessage());
      } catch (Exception ex) { // Catch the exception and then keep going.
        getLogger().error("Caught an exception in PumpMessages -- continuing execution", ex);
      } catch (Throwable t) { // Catch the error and then keep going.
        // Errors are caught as well, so the thread keeps running even after an Error from a
        // handler.
        getLogger().error("Caught a throwable error in PumpMessages -- continuing execution", t);
      }
    }
  }
}

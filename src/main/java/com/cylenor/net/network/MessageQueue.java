package com.cylenor.net.network;

import com.cylenor.net.messages.Message;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * Holds the received messages for the connections in a manager. Connections produce messages into
 * the queue, and a {@link MessageHandler} consumes them.
 */
public class MessageQueue {

  /**
   * Bounded capacity. Once it holds 100000 messages, addMessage blocks and addMessageIfSpace
   * throws.
   */
  private static final int kMaxInboxSize = 100000;

  protected final Logger m_Logger;

  protected final BlockingQueue<Message> m_Inbox;

  public MessageQueue(Logger logger) {

    m_Logger = logger;
    m_Inbox = new ArrayBlockingQueue<>(kMaxInboxSize);
  }

  // Waits for space if the inbox is full.
  public void addMessage(Message msg) throws InterruptedException {
    m_Inbox.put(msg);
  }

  /**
   * When the inbox is full, ArrayBlockingQueue.add throws IllegalStateException instead of waiting
   * or dropping the message.
   */
  public void addMessageIfSpace(Message msg) {
    m_Inbox.add(msg);
  }

  public Message getReceivedMessageByWaiting() throws InterruptedException {
    return m_Inbox.take();
  }

  /**
   * Returns null if nothing arrives within timeoutMs.
   */
  public Message getReceivedMessageByWaitingWithTimeout(long timeoutMs)
      throws InterruptedException {
    return m_Inbox.poll(timeoutMs, TimeUnit.MILLISECONDS);
  }

  public Logger getLogger() {
    return m_Logger;
  }

  /**
   * Always returns false, so the PumpMessages loop never ends on its own.
   */
  public boolean isClosed() {
    return false;
  }
}

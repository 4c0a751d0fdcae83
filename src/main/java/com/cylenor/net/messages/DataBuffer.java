package com.cylenor.net.messages;

/**
 * This is a convenience class that keeps track of what sections of a
 * byte[] buffer actually contain data. This helps avoid unneeded copies
 * of the data.
 */

public class DataBuffer {
  protected boolean m_IsImmutable = false;

  protected final byte[] m_Buffer;
  protected final int m_Offset; //This is the first byte in the message.
  protected final int m_Length;

  /**
   * Mutability is an invariant of this class if makeImmutable is not used
   * then the byte[] isn't changed outside of the constructor.
   */
  public DataBuffer(byte[] buffer) {
    this.m_Buffer = buffer;
    this.m_Offset = 0;
    this.m_Length = buffer.length;
  }

  public DataBuffer(byte[] buffer, int start, int length) {
    assert (start >= 0 && start < length);
    assert (length >= 0 && length <= buffer.length);
    this.m_Buffer = buffer;
    this.m_Offset = start;
    this.m_Length = length;
  }

  public void makeImmutable() {
    m_IsImmutable = true;
  }

  public byte[] getReadOnlyBuffer() {
    return m_Buffer;
  }

  public byte[] getWritableBuffer() {
    assert !m_IsImmutable; //DANGER! Seems like we're trying to write something immutable!
    return m_Buffer;
  }

  public int getOffset() {
    return m_Offset;
  }

  public int getLength() {
    return m_Length;
  }
}

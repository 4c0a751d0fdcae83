package com.cylenor.net.messages;

import com.cylenor.net.network.BaseConnection;

public class GuaranteedMessage extends NetworkMessage {
  protected static final int kIntegerLength = 4;
  protected static final byte[] m_OpenTag = new byte[]{'<', 'm', '>'};

  protected static final byte[] m_CloseTag = new byte[]{'<', '/', 'm', '>', '\0'};


  protected BaseConnection m_Connection;

  protected final DataBuffer m_RawBody;
  protected final DataBuffer m_RawHeader;

  protected final boolean m_IsCloseMessage;

  /**
   * This is the number of bytes generated after Base64 encoding a message of a given size.
   * May contain values greater than the number exact function by a byte or two.
   */
  public static final int getBase64EncodingSize(int rawSize) {
    return ((rawSize + 2 - ((rawSize + 2) % 3)) * 4) / 3;
  }


  protected GuaranteedMessage(BaseConnection connection, DataBuffer rawHeader, DataBuffer rawBody, boolean isCloseMessage) {
    m_Connection = connection;

    m_RawBody = rawBody;
    m_RawHeader = rawHeader;
    m_IsCloseMessage = isCloseMessage;

    //Header and body are not checked for null.
    assert (m_RawHeader.getLength() == MessageHeader.kHeaderByteSize);
    assert (m_RawBody.getLength() > 0);
  }

  public GuaranteedMessage(Message msg) {
    this(null /*connection used for logging*/, msg.getHeaderInBinary(), msg.getBodyInBinary(), msg.getBody().isTag(MsgTag.kTagMessageClose));
  }

  @Override
  public boolean isCloseMessage() {
    return m_IsCloseMessage;
  }

  @Override
  public DataBuffer getHeaderInBinary() {
    return m_RawHeader;
  }

  @Override
  public DataBuffer getBodyInBinary() {
    return m_RawBody;
  }

  @Override
  public BaseConnection getConnection() {
    return m_Connection;
  }

  @Override
  public boolean isGuaranteed() {
    return true;
  }

  @Override
  public String getPacketData() {
    StringBuffer res = new StringBuffer();
    for (int i = 0; i < m_RawHeader.getLength(); i++) {
      res.append((char) m_RawHeader.getReadOnlyBuffer()[m_RawHeader.getOffset() + i]);
    }
    for (int i = 0; i < m_RawBody.getLength(); i++) {
      res.append((char) m_RawBody.getReadOnlyBuffer()[m_RawBody.getOffset() + i]);
    }
    return res.toString();
  }
}

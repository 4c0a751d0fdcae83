package com.cylenor.net.messages;

import com.cylenor.net.network.BaseConnection;
import com.cylenor.types.Coins;
import com.cylenor.types.DataIntValue;
import com.cylenor.types.DataLongValue;
import com.cylenor.types.FixedPoint;
import com.cylenor.types.Gems;
import com.cylenor.types.ItemID;
import com.cylenor.types.ItemRank;
import com.cylenor.types.LargeCoins;
import com.cylenor.types.UserID;
import com.cylenor.util.LoggerUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import org.slf4j.Logger;

//
// Message represents the communication between the client-server, and 
// server-server. It contains a header and body; the former is used for routing
// the latter allows for most any data to be sent.
//
// A message may decompose itself into a self describing message. That class
// MessageBody represents the data of the message, and allows for flexible
// data to be used.
//
// The Message class can decompose itself into a message without knowing what
// the message means. This is used when a message needs to be routed.
public class Message
//=========
{
  public static final int kServerID = 0;
  public static final short kServerSender = 0;
  private static final Logger LOG = LoggerUtils.getLogger(Message.class);

  private static Logger getLogger()
  //-------------------------------
  {
    return LOG;
  }

  public static Message mk(short messageType)
  //-------------------------------------------
  {
    return new Message(messageType);
  }

  /**
   * This is a server-originated message that keeps the connection, so replies can be sent back
   * over it. Its incoming timestamp and tag are 0.
   */
  public static Message mkDefinedConnection(short messageType, BaseConnection connection)
  //--------------------------------------------------------------------------------------
  {
    return new Message(kServerSender, kServerID, connection, 0, (short) 0, new MessageBody(messageType));
  }

  /**
   * This message has no connection, so it can only be routed by sender and correspondence ID.
   */
  public static Message mkRelayingMessage(short tag, short sender, int correspondenceID)
  //-------------------------------------------------------------------------------------
  {
    return new Message(sender, correspondenceID, null, 0, (short) 0, new MessageBody(tag));
  }

  /**
   * The reply keeps the original sender and header ID so it routes back to the requester. It
   * records the original's creation time and body tag as its incoming values, and it has no
   * connection.
   */
  public static Message mkResponseFromExistingMessage(MessageBody newContent, Message message)
  //------------------------------------------------------------------------------------------
  {
    return new Message(message.getHeader().getSender(), message.getHeader().getID(), null, message.getTimestamp(), message.getBody().getTag(), newContent);
  }

  protected final long m_Timestamp;
  protected final long m_IncomingTimestamp;
  protected final short m_IncomingMessageTag;

  /**
   * This creates a server-originated message with sender and ID both 0, no connection, and an
   * incoming timestamp and tag of 0.
   */
  public Message(short messageType)
  //------------------------------
  {
    this(kServerSender, kServerID, null, 0, (short) 0, new MessageBody(messageType));
  }

  /**
   * Like mkResponseFromExistingMessage, but with an empty body of the given type instead of
   * prepared content.
   */
  public Message(short messageType, Message message)
  //------------------------------
  {
    this(message.getHeader().getSender(), message.getHeader().getID(), null, message.getTimestamp(), message.getBody().getTag(), new MessageBody(messageType));
  }

  /**
   * The timestamp argument never becomes m_Timestamp. It is kept as the incoming timestamp, and
   * m_Timestamp is always this message's own creation time from System.nanoTime(). Such values can
   * only be compared with other nanoTime readings in the same JVM.
   */
  private Message(short sender, int sessionNumber, BaseConnection connection, long timestamp, short tag, MessageBody body)
  //----------------------------------------------------------------------------------------------------------------------
  {
    // The session or correspondence number becomes the header ID. Replies built from this message
    // copy it back, so it must identify the exchange.
    m_Header = new MessageHeader(sender, sessionNumber /* sequenceNumber */);
    m_Body = body;
    m_Connection = connection;
    m_Timestamp = System.nanoTime();
    m_IncomingTimestamp = timestamp;
    m_IncomingMessageTag = tag;
  }

  /**
   * This keeps the received binary buffers, so convertToBinaryForm() will not re-encode this
   * message. If decoding fails, the header or body is null and only an error is logged. The
   * asserts catch this only when assertions are enabled.
   */
  public Message(NetworkMessage networkMessage)
  //===========================================
  {
    m_HeaderInBinary = networkMessage.getHeaderInBinary();
    m_BodyInBinary = networkMessage.getBodyInBinary();

    m_Header = createHeaderFromByteArray(m_HeaderInBinary.getReadOnlyBuffer(), m_HeaderInBinary.getOffset(), m_HeaderInBinary.getLength());
    m_Body = createBodyFromByteArray(m_BodyInBinary.getReadOnlyBuffer(), m_BodyInBinary.getOffset(), m_BodyInBinary.getLength());
    m_Connection = networkMessage.getConnection();
    m_Timestamp = System.nanoTime();
    // A received message is its own origin: the incoming timestamp equals the creation time, and
    // the incoming tag is 0.
    m_IncomingTimestamp = m_Timestamp;
    m_IncomingMessageTag = 0;

    assert (m_Header != null);
    assert (m_Body != null);
  }

  /**
   * The copy gets a new creation time and a copied body. It keeps the connection and incoming
   * values, but not the cached binary buffers, so it is encoded again on demand.
   */
  public Message makeCopy()
  //---------------------------
  {
    return new Message(getHeader().getSender(), getHeader().getID(), getConnection(),
            getIncomingTimestamp(), getIncomingMessageTag(), getBody().makeCopy());
  }

  /**
   * Same as makeCopy(), except that the copied body takes newTag as its tag.
   */
  public Message makeCopyNewTag(short newTag)
  //-------------------------------------
  {
    return new Message(getHeader().getSender(), getHeader().getID(), getConnection(),
            getIncomingTimestamp(), getIncomingMessageTag(), getBody().makeCopy(newTag));
  }

  //// Data members

  // The message is typically a create in binary form so that it can be sent 
  // over a socket. The Message body is kept in binary form, but exploded for
  // operations.
  protected DataBuffer m_HeaderInBinary;
  protected DataBuffer m_BodyInBinary;
  // The header of the message contains information about the sender, and other attributes
  // used by the network layer.
  protected final MessageHeader m_Header;
  // The body of the message holds the encoding of the message.
  protected MessageBody m_Body;
  // Messages from a client hold a connection to send replies back
  protected final BaseConnection m_Connection;

  public MessageHeader getHeader()
  //-----------------------------------------------------
  {
    return m_Header;
  }

  public MessageBody getBody()
  //---------------------------------------------------
  {
    return m_Body;
  }
  
  /**
   * The replacement is not re-encoded if a binary form already exists. Set the body before
   * getBodyInBinary() or getHeaderInBinary() is called.
   */
  public void setBody(MessageBody newBody)
  //--------------------------------------
  {
    m_Body = newBody;
  }

  // Accessors to the top level fields

  public long getIncomingTimestamp()
  //---------------------------------
  {
    return m_IncomingTimestamp;
  }

  public short getIncomingMessageTag()
  //---------------------------------------
  {
    return m_IncomingMessageTag;
  }

  public short getSender()
  //-----------------------------------------------------
  {
    return m_Header.getSender();
  }

  public int getMessageID()
  //-----------------------------------------------------
  {
    return m_Header.getID();
  }

  public BaseConnection getConnection()
  //-----------------------------------------------------
  {
    return m_Connection;
  }

  public long getTimestamp()
  //---------------------------------------------------
  {
    return m_Timestamp;
  }

  // Returns a description of the connection source.
  public String getConnectionDescription()
  //--------------------------------------
  {
    BaseConnection connection = getConnection();
    return (connection == null)
            ? "No connection"
            : connection.getDescription();
  }

  // Mutators to add to the contents of the message body. These should not be called once 
  // the message body is set and calls to convert the message to 
  // binary created.

  public void addFixedPoint(Short tag, FixedPoint fp)
  //-------------------------------------------
  {
    m_Body.addFixedPoint(tag, fp);
  }

  public void addInt(Short tag, int theInt)
  //-------------------------------------------
  {
    m_Body.addInt(tag, theInt);
  }

  /**
   * Only the raw int from v() is stored. Read it back with getInt().
   */
  public void addInt(Short tag, DataIntValue dataIntValue)
  //-------------------------------------------
  {
    m_Body.addInt(tag, dataIntValue.v());
  }

  // Same as addInt(Short, int).
  public void addInteger(Short tag, int theInt)
  //-------------------------------------------
  {
    m_Body.addInt(tag, theInt);
  }

  public void addShort(Short tag, short s)
  //--------------------------------------
  {
    m_Body.addShort(tag, s);
  }

  public void addString(Short tag, String theString)
  //--------------------------------------------
  {
    m_Body.addString(tag, theString);
  }

  public void addBoolean(Short tag, boolean val)
  //---------------------------------------
  {
    m_Body.addBoolean(tag, val);
  }

  public void addLong(Short tag, long theLong)
  //------------------------------------------
  {
    m_Body.addLong(tag, theLong);
  }

  /**
   * Only the raw long from v() is stored. Read it back with getLong().
   */
  public void addLong(Short tag, DataLongValue dataLongValue)
  //-------------------------------------------
  {
    m_Body.addLong(tag, dataLongValue.v());
  }

  public void addObject(Short tag, Object object)
  //---------------------------------------------------------
  {
    m_Body.addObject(tag, object);
  }

  public MessageBody createChild(Short tag)
  //-------------------------------------
  {
    return m_Body.createChild(tag);
  }

  public void addChild(MessageBody messageBody)
  //-------------------------------------------
  {
    m_Body.addChild(messageBody);
  }

  public boolean childHasTag(Short tag)
  //---------------------------------
  {
    return m_Body.childHasTag(tag);
  }

  public Integer getInt(Short tag)
  //------------------------------
  {
    return m_Body.getInt(tag);
  }

  /**
   * The default is used only when the tag is absent. A stored value of 0 is returned as 0.
   */
  public int getOptionalInt(Short tag, int defaultValue)
  //----------------------------------------------------
  {
    Integer value = getInt(tag);
    return (value != null) ? value.intValue() : defaultValue;
  }

  public Short getShort(Short tag)
  //------------------------------
  {
    return m_Body.getShort(tag);
  }

  public Boolean getBoolean(Short tag)
  //-----------------------------------
  {
    return m_Body.getBoolean(tag);
  }

  public Float getFloat(Short tag)
  //------------------------------
  {
    return m_Body.getFloat(tag);
  }

  public FixedPoint getFixedPoint(Short tag)
  //-----------------------------------------
  {
    return m_Body.getFixedPoint(tag);
  }

  public String getString(Short tag)
  //--------------------------------
  {
    return m_Body.getString(tag);
  }

  public byte[] getByteArray(Short tag)
  //------------------------------------
  {
    return m_Body.getByteArray(tag);
  }

  public Integer getInteger(Short tag)
  //-----------------------------------
  {
    return m_Body.getInteger(tag);
  }

  public Long getLong(Short tag)
  //----------------------------
  {
    return m_Body.getLong(tag);
  }

  /**
   * getInt() returns null for an absent tag, and that null is passed straight to UserID.mk. Use
   * getUserIDCanBeNull() when the tag may be missing.
   */
  public UserID getUserID(Short tag)
  //----------------------------------------------------------------------------
  {
    return UserID.mk(getInt(tag));
  }

  /**
   * This returns null instead of a UserID when the tag is absent.
   */
  public UserID getUserIDCanBeNull(Short tag)
  //---------------------------------------
  {
    Integer id = getInteger(tag);
    return (id == null) ? null : UserID.mk(id.intValue());
  }

  /**
   * This throws NullPointerException when the tag is absent. Use getGemsOptional() when the value
   * may be missing.
   */
  public Gems getGems(Short tag)
  //----------------------------------------------------------------------------
  {
    return Gems.mk(getInt(tag).intValue());
  }

  // Return a default value if the tag is not present 
  public Gems getGemsOptional(Short tag, Gems defaultVal)
  //--------------------------------------------------------------------------------------
  {
    // As with getOptionalInt(), only a missing tag gives defaultVal.
    Integer value = getInt(tag);
    return (value != null) ? Gems.mk(value.intValue()) : defaultVal;
  }

  /**
   * This throws NullPointerException when the tag is absent.
   */
  public Coins getCoins(Short tag)
  //----------------------------------------------------------------------------
  {
    return Coins.mk(getInt(tag).intValue());
  }

  /**
   * getLong() may return null, and that value is passed to LargeCoins.mk unchanged.
   */
  public LargeCoins getLargeCoins(Short tag)
  //----------------------------------------------------------------------------
  {
    return LargeCoins.mk(getLong(tag));
  }

  public ItemID getItemID(Short tag)
  //----------------------------------------------------------------------------
  {
    return ItemID.mk(getInt(tag));
  }

  public ItemRank getItemRank(Short tag)
  //----------------------------------------------------------------------------
  {
    return ItemRank.mk(getInt(tag));
  }

  public int getNumberChildren()
  //-----------------------------
  {
    return m_Body.getNumberChildren();
  }

  public MessageBody getChildByIndex(int index)
  //-------------------------------------------------------
  {
    return m_Body.getChildByIndex(index);
  }

  public MessageBody getChildByTag(Short tag)
  //-----------------------------------------
  {
    return m_Body.getChildByTag(tag);
  }

  public MessageBody getChildByTagIfExists(Short tag)
  //-----------------------------------------
  {
    return m_Body.getChildByTagIfExists(tag);
  }

  public List<MessageBody> getAllChildren()
  //---------------------------------------
  {
    return m_Body.getAllChildren();
  }

  public Object getObject(Short tag)
  //--------------------------------------------------------------------------
  {
    return m_Body.getObject(tag);
  }
  ///////////////////////////////

  // Must be called once the contents are completed.
  public void makeImmutable()
  //-------------------------
  {
    m_Body.makeImmutable();
  }

  // ///////////////////////////// 
  // If the message is created from binary data or is immutable the conversion
  // to binary must have already been done.

  // Construct the binary from the components. This calls the conversion to 
  // byte arrays which generate and internal binary representation.
  // To avoid thread synchronization locking it is protected by assumption that
  // it is only called by one thread.
  protected void convertToBinaryForm()
  //----------------------------------
  {
    // The body must be frozen before encoding, because the binary form is cached and never
    // rebuilt. Calling setBody() or adding to the body after this leaves m_BodyInBinary holding
    // the old contents.
    assert m_Body.isImmutable();

    // Each part is encoded at most once. Buffers taken from a received message are reused as they
    // are.
    if (m_HeaderInBinary == null) {
      m_HeaderInBinary = new DataBuffer(convertHeaderToByteArray());
      m_HeaderInBinary.makeImmutable();
    }


    if (m_BodyInBinary == null) {
      m_BodyInBinary = new DataBuffer(convertBodyToByteArray());
      m_BodyInBinary.makeImmutable();
    }

  }

  /**
   * This encodes lazily on first use, so the body must already be immutable at that point.
   */
  public DataBuffer getHeaderInBinary()
  //-------------------------------
  {
    if (m_HeaderInBinary == null) {
      convertToBinaryForm();
    }
    return m_HeaderInBinary;
  }

  /**
   * This shares one-time encoding with getHeaderInBinary(). Whichever is called first builds both
   * buffers.
   */
  public DataBuffer getBodyInBinary()
  //-------------------------------
  {
    if (m_BodyInBinary == null) {
      convertToBinaryForm();
    }

    return m_BodyInBinary;
  }

  /**
   * This returns null instead of throwing when the bytes cannot be decoded.
   */
  protected MessageHeader createHeaderFromByteArray(byte[] binaryArray, int offset, int length)
  //-----------------------------------------------------------
  {
    ByteArrayInputStream byteArrayStream = new ByteArrayInputStream(binaryArray, offset, length);
    DataInputStream dataInputStream = new DataInputStream(byteArrayStream);
    MessageHeader result = null;
    try {
      result = new MessageHeader(dataInputStream);
    } catch (IOException ex) {
      getLogger().error("Error decoding header from byte array ", ex);
    }
    return result;
  }

  protected MessageBody createBodyFromByteArray(byte[] binaryArray, int offset, int length)
  //-----------------------------------------------------------
  {
    ByteArrayInputStream byteArrayStream = new ByteArrayInputStream(binaryArray, offset, length);
    DataInputStream dataInputStream = new DataInputStream(byteArrayStream);
    MessageBody result = null;
    try {
      result = new MessageBody(dataInputStream);
      // A decoded body already matches its binary form, so it is frozen at once. This also
      // satisfies the assertion in convertToBinaryForm().
      result.makeImmutable();
    } catch (IOException ex) {
      getLogger().error("Error decoding body from byte array ", ex);
    }

    return result;
  }

  // Returns a byte array version of the message
  // To avoid locking it is protected by assumption
  //   it is only called by one thread.
  // @param header boolean true if the header should be included
  // @param body boolean true if the body of the message should be included
  // @return a byte[] that contains the given information
  protected byte[] convertToByteArray(boolean header, boolean body)
  //-----------------------------------------------------------
  {
    // The streams wrap an in-memory array, so they need no closing.
    ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayStream);
    byte[] result;

    try {
      if (header) {
        m_Header.writeToStream(dataOutputStream);
      }
      if (body) {
        m_Body.writeToStream(dataOutputStream);
      }
      // When both flags are set, the header bytes come first, followed by the body bytes.
      result = byteArrayStream.toByteArray();
    } catch (IOException ex) {
      System.err.println("Error encoding message as byte array " + ex);
      ex.printStackTrace();
      // On an encoding error, the caller gets a zero-length array instead of an exception. A
      // header or body buffer built from it is empty.
      result = new byte[0];
    }

    return result;
  }

  // Convert both header and body to a single byte array
  protected byte[] convertAllToByteArray()
  //--------------------------------------
  {
    return convertToByteArray(true, true);
  }

  // Return a byte array of the header
  protected byte[] convertHeaderToByteArray()
  //----------------------------------------------------------
  {
    return convertToByteArray(true, false);
  }

  // Return a byte array of the body
  protected byte[] convertBodyToByteArray()
  //------------------------------------------------------
  {
    return convertToByteArray(false, true);
  }

  /**
   * Only the body summary is shown. Use getFullString() for every field.
   */
  @Override
  public String toString()
  //----------------------
  {
    return "Header " + m_Header.toString()
            + "\nBody " + m_Body.getSummary();
  }

  public String getFullString()
  //---------------------
  {
    return "Header " + m_Header.toString()
            + "\nBody " + m_Body.toString();
  }

  public String getFullStringWithTypes()
  //------------------
  {
    return "Header " + m_Header.toString()
            + "\nBody " + m_Body.getFullString(true, false, 10);
  }

  public String getFullString(boolean withTypes, boolean multiline)
  //----------------------------------------------------------------------------
  {
    return "Header " + m_Header.toString()
            + "\nBody " + m_Body.getFullString(withTypes, multiline, 10);

  }

  public String getSummary()
  //------------------------
  {
    return "Header " + m_Header.toString()
            + " Summary " + m_Body.getSummary();
  }
}

/*
 * Reads and writes guaranteed messages over byte streams, with a send that returns the whole
 * encoded frame as a flipped ByteBuffer. A frame is either '<m>', then Base64 of a 4-byte length,
 * the header and the body, then '</m>' and a zero byte, or it is 'B' followed by the same length,
 * header and body without encoding. send only produces the XML form. makeGuaranteedMessage picks
 * the form from the first byte, records it on the connection with setFormat, and answers a
 * policy-file request with a fixed synthetic message. Every message it builds has immutable header
 * and body buffers and is marked as not a close message.
 */
package com.cylenor.net.messages;

import com.cylenor.net.network.BaseConnection;
import net.iharder.Base64;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.slf4j.Logger;

/**
 * NIO implementation.
 */

public class GuaranteedMessageNIO {
  //This function is required since some packet data could be invalid
  private static byte readByte(InputStream is) throws IOException {
    // read returns -1 only at end of stream, and casting that to byte would look like the data
    // byte 0xFF, so it is turned into an EOFException instead.
    int value = is.read();
    if (value < 0) throw new EOFException("End of stream during a read, presumably the socket has been closed.");
    return (byte) value;
  }

  //Grows the buffer as data arrives instead of allocating the announced length up front
  private static byte[] readBody(DataInputStream in, int length) throws IOException {
    // Capping the first allocation at 8192 bytes means a large announced length only costs memory
    // as bytes actually arrive. Example: length 20000 starts at 8192, doubles to 16384 when full,
    // then is capped at 20000. A length of 0 returns an empty array without reading.
    byte[] buffer = new byte[Math.min(length, 8192)];
    int filled = 0;
    while (filled < length) {
      // The long arithmetic keeps the doubling from overflowing int before the cap to length is
      // applied.
      if (filled == buffer.length) buffer = Arrays.copyOf(buffer, (int) Math.min((long) length, 2L * buffer.length));
      int read = in.read(buffer, filled, buffer.length - filled);
      // read may return fewer bytes than asked, so the loop resumes at filled until all length
      // bytes are in.
      if (read < 0) throw new EOFException();
      filled += read;
    }
    return buffer;
  }

  /**
   * The two bytes the caller already consumed are put back at the front so the whole tag text can
   * be compared. Reading stops at the first '>', and on a match one more byte is consumed without
   * being checked.
   */
  protected static void readPolicyFileRequest(InputStream rawInput, int firstChar, int closeChar, Logger logger) throws IOException {
    StringBuilder requestBuilder = new StringBuilder();
    requestBuilder.append((char) firstChar);
    requestBuilder.append((char) closeChar);
    int c = 0;
    while (c != '>') {
      c = readByte(rawInput);
      requestBuilder.append((char) c);
    }

    String request = requestBuilder.toString();
    logger.debug("Policy request message was: " + request);

    if (!request.equals("policy-file-request/>")) {
      throw new IOException("Received an unknown packet over our connection." + request);
    } else {
      readByte(rawInput);
      return;
    }
  }

  public static ByteBuffer send(GuaranteedMessage msg, boolean useXML) {
    int length = msg.m_RawHeader.getLength() + msg.m_RawBody.getLength();
    assert (length > MessageHeader.kHeaderByteSize);

    // Example: header plus body of 30 bytes gives getBase64EncodingSize(30) = 40, plus 4 and 20
    // makes 64, while the frame needs 3 bytes of open tag, 48 of Base64 for the 34 length-prefixed
    // bytes and 5 of close tag, 56 in all.
    int bufferSize = GuaranteedMessage.getBase64EncodingSize(length) + GuaranteedMessage.kIntegerLength + 4 * 5;
    //This is a bit more space than needed to write the string

    ByteBuffer outputBuffer = ByteBuffer.allocate(bufferSize);
    if (!useXML) {
      throw new IllegalStateException("Only support XML for now.");
    }

    outputBuffer.put(GuaranteedMessage.m_OpenTag);

    ByteBuffer output = ByteBuffer.allocate(length + 4);
    // The length prefix counts the header and body but not its own 4 bytes.
    output.putInt(length);
    output.put(msg.m_RawHeader.getReadOnlyBuffer(), msg.m_RawHeader.getOffset(), msg.m_RawHeader.getLength());
    output.put(msg.m_RawBody.getReadOnlyBuffer(), msg.m_RawBody.getOffset(), msg.m_RawBody.getLength());

    ((Buffer) output).flip();
    if (msg.m_Connection != null)
      msg.m_Connection.getLogger().info("Wrote " + output.limit() + " bytes ");

    byte[] out = null;

    // The whole backing array is encoded; it is exactly full because it was allocated at length +
    // 4.
    out = Base64.encodeBytes(output.array()).getBytes();
    outputBuffer.put(out);

    if (useXML) {
      outputBuffer.put(GuaranteedMessage.m_CloseTag);
    }

    ((Buffer) outputBuffer).flip();
    return outputBuffer;
  }

  /**
   * This function has to deal with both XML and binary formatted messages,
   * checking the first character and, for XML, the footer.
   */
  public static GuaranteedMessage makeGuaranteedMessage(BaseConnection connection, InputStream rawInput) throws IOException {
    DataInputStream inStream;

    DataBuffer rawHeader = null;
    DataBuffer rawBody = null;
    boolean isCloseMessage = false;

    // format is a signed byte, so the -1 branch below matches the data byte 0xFF; end of stream
    // has already thrown inside readByte.
    byte format = readByte(rawInput); //This will throw an EOF Exception if appropriate.

    if (format == '<') {
      if (connection.getLogger().isTraceEnabled()) connection.getLogger().trace("Decoding XML formatted message");
      connection.setFormat(true);
      int firstChar = readByte(rawInput);
      int secondChar = readByte(rawInput);
      // A leading 'p' is taken as a policy-file request and answered with a header whose first
      // byte is 2 and a 6-byte body whose second byte is 2, without reading any message body.
      if (firstChar == 'p') {
        readPolicyFileRequest(rawInput, firstChar, secondChar, connection.getLogger());
        rawHeader = new DataBuffer(new byte[MessageHeader.kHeaderByteSize]);
        rawHeader.getWritableBuffer()[0] = 2;
        rawBody = new DataBuffer(new byte[6]);
        rawBody.getWritableBuffer()[1] = 2;
        rawHeader.makeImmutable();
        rawBody.makeImmutable();
        return new GuaranteedMessage(connection, rawHeader, rawBody, isCloseMessage);
      }

      // On a bad opening tag the rest of the stream is drained into the error text; the loop ends
      // only when readByte throws, and that is rethrown as an IOException.
      if (firstChar != 'm' || secondChar != '>') {
        StringBuilder sb = new StringBuilder(1024);
        sb.append((char) firstChar).append((char) secondChar);
        try {
          while (true) sb.append((char) readByte(rawInput));
        } catch (Exception e) {
          throw new IOException("Invalid XML opening tag: expected '<m>', but got '<" + sb.toString() + "'");
        }
      }

      Base64.InputStream base64input = new Base64.InputStream(rawInput, 8);
      inStream = new DataInputStream(base64input);

      int msgLength = inStream.readInt();
      if (connection.getLogger().isTraceEnabled()) connection.getLogger().trace("Message length is " + msgLength);
      // A length below 8 is rejected before any buffer is allocated; the body size is the
      // announced length minus the header size.
      if (msgLength < 8) {
        inStream.close();
        throw new IOException("Invalid length " + msgLength);
      }

      rawHeader = new DataBuffer(new byte[MessageHeader.kHeaderByteSize]);
      inStream.readFully(rawHeader.getWritableBuffer());

      rawBody = new DataBuffer(readBody(inStream, msgLength - MessageHeader.kHeaderByteSize));

      // The closing tag is read from rawInput itself, not through the Base64 stream, after the
      // decoded body; its fifth byte must be zero.
      int closeStart = readByte(rawInput);
      int closeSlash = readByte(rawInput);
      int closem = readByte(rawInput);
      int closeEnd = readByte(rawInput);
      int trailingNull = readByte(rawInput);//This is needed because get HTML messages end in null characters.

      inStream.close();

      if (closeStart != '<' || closeSlash != '/' || closem != 'm' || closeEnd != '>' || trailingNull != 0) {
        throw new IOException("Invalid XML closing tag, expected '</m>', but got '" + (char) closeStart + (char) closeSlash + (char) closem + (char) closeEnd + "'");
      }

    } else if (format == 'B') {
      if (connection.getLogger().isTraceEnabled()) connection.getLogger().trace("Decoding binary formatted message");
      connection.setFormat(false);

      inStream = new DataInputStream(rawInput);

      int msgLength = inStream.readInt();
      if (msgLength < 8) {
        throw new IOException("Invalid length " + msgLength);
      }


      rawHeader = new DataBuffer(new byte[MessageHeader.kHeaderByteSize]);
      inStream.readFully(rawHeader.getWritableBuffer());

      rawBody = new DataBuffer(readBody(inStream, msgLength - MessageHeader.kHeaderByteSize));

    } else if (format == -1) {
      throw new EOFException("End of file reached");
    } else {
      throw new IOException("Invalid format " + format);
    }

    rawHeader.makeImmutable();
    rawBody.makeImmutable();
    return new GuaranteedMessage(connection, rawHeader, rawBody, isCloseMessage);
  }
}

/*
 * Reads and writes guaranteed messages over blocking streams in an XML form ('<m>', then Base64 of
 * a 4-byte length, header and body, then '</m>' and a zero byte) or a binary form ('B' followed by
 * the same fields without encoding). send writes straight to an OutputStream and picks the form
 * from useXML. makeGuaranteedMessage picks the form from the first byte read, hands a policy-file
 * request and a bad opening tag to helpers, and logs through the logger it is given instead of the
 * connection's. Every message it returns has immutable buffers and is marked as not a close
 * message.
 */
package com.cylenor.net.messages;

import com.cylenor.net.network.BaseConnection;
import net.iharder.Base64;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.slf4j.Logger;

/**
 * Stdio implementation.
 */

public class GuaranteedMessageStdIO {
  //This function is required since some packet data could be invalid
  private static byte readByte(InputStream is) throws IOException {
    // End of stream becomes an EOFException so that -1 is never cast into what would look like the
    // data byte 0xFF.
    int value = is.read();
    if (value < 0) throw new EOFException("End of stream during a read, presumably the socket has been closed.");
    return (byte) value;
  }

  //Grows the buffer as data arrives instead of allocating the announced length up front
  private static byte[] readBody(DataInputStream in, int length) throws IOException {
    // The buffer starts at no more than 8192 bytes and doubles only when full, so memory follows
    // the bytes received. Example: length 10000 starts at 8192, then grows to 10000 once those are
    // filled.
    byte[] buffer = new byte[Math.min(length, 8192)];
    int filled = 0;
    while (filled < length) {
      if (filled == buffer.length) buffer = Arrays.copyOf(buffer, (int) Math.min((long) length, 2L * buffer.length));
      // A short read is normal here, so reading resumes at filled until all length bytes have
      // arrived.
      int read = in.read(buffer, filled, buffer.length - filled);
      if (read < 0) throw new EOFException();
      filled += read;
    }
    return buffer;
  }

  /**
   * The caller's two consumed bytes are prepended so the full text up to the first '>' can be
   * compared, and on a match one further byte is read and discarded.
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

  public static void send(GuaranteedMessage msg, OutputStream rawOutput, boolean useXML) throws IOException {
    DataOutputStream output;
    Base64.OutputStream base64output = null;

    if (useXML) {
      // The open tag goes to rawOutput unencoded; only what passes through output is
      // Base64-encoded.
      rawOutput.write(GuaranteedMessage.m_OpenTag);
      base64output = new Base64.OutputStream(rawOutput, Base64.ENCODE);
      output = new DataOutputStream(base64output);
    } else {
      output = new DataOutputStream(rawOutput);
      // In binary form the 'B' marker is written through output, so output.size() below includes
      // it.
      output.writeByte('B');
    }

    int length = msg.m_RawHeader.getLength() + msg.m_RawBody.getLength();
    assert (length > MessageHeader.kHeaderByteSize);
    // The prefix holds header plus body only, which the reader later splits into kHeaderByteSize
    // header bytes and the rest as body.
    output.writeInt(length);
    output.write(msg.m_RawHeader.getReadOnlyBuffer(), msg.m_RawHeader.getOffset(), msg.m_RawHeader.getLength());
    output.write(msg.m_RawBody.getReadOnlyBuffer(), msg.m_RawBody.getOffset(), msg.m_RawBody.getLength());

    // output.size() counts bytes given to the DataOutputStream before encoding: 4 + length in XML
    // form, 5 + length in binary form.
    if (msg.m_Connection != null)
      msg.m_Connection.getLogger().trace("Wrote " + output.size() + " bytes ");

    if (useXML) {
      // flushBase64 emits the last partial 3-byte group with its padding; without it those bytes
      // would reach rawOutput after the close tag.
      base64output.flushBase64();
      rawOutput.write(GuaranteedMessage.m_CloseTag);
    }
  }

  /**
   * Drains the stream into the error text until readByte throws, so this method never returns
   * normally and always ends in an IOException.
   */
  private static void readEntireMessageAndThrowError(int firstChar, int secondChar, InputStream rawInput) throws IOException {
    StringBuilder sb = new StringBuilder(1024);
    sb.append((char) firstChar).append((char) secondChar);
    try {
      while (true) sb.append((char) readByte(rawInput));
    } catch (Exception e) {
      throw new IOException("Invalid XML opening tag: expected '<m>', but got '<" + sb.toString() + "'");
    }
  }

  /**
   * Builds a fixed reply: a header of zeros except a first byte of 2, and a 6-byte body of zeros
   * except a second byte of 2, both made immutable.
   */
  private static GuaranteedMessage buildMessageFromPolicyFileRequest(int firstChar, int secondChar, BaseConnection connection, InputStream rawInput, Logger logger) throws IOException {
    boolean isCloseMessage = false;
    readPolicyFileRequest(rawInput, firstChar, secondChar, logger);
    DataBuffer rawHeader = new DataBuffer(new byte[MessageHeader.kHeaderByteSize]);
    rawHeader.getWritableBuffer()[0] = 2;
    DataBuffer rawBody = new DataBuffer(new byte[6]);
    rawBody.getWritableBuffer()[1] = 2;
    rawHeader.makeImmutable();
    rawBody.makeImmutable();
    return new GuaranteedMessage(connection, rawHeader, rawBody, isCloseMessage);
  }

  /**
   * This function has to deal with both XML and binary formatted messages,
   * checking the first character and, for XML, the footer.
   */
  public static GuaranteedMessage makeGuaranteedMessage(BaseConnection connection, InputStream rawInput, Logger logger) throws IOException {
    DataInputStream inStream;

    DataBuffer rawHeader = null;
    DataBuffer rawBody = null;
    boolean isCloseMessage = false;

    // format is a signed byte, so the -1 branch below matches the data byte 0xFF; end of stream
    // has already thrown inside readByte.
    byte format = readByte(rawInput); //This will throw an EOF Exception if appropriate.

    if (format == '<') {
      if (logger.isTraceEnabled()) logger.trace("Decoding XML formatted message");
      int firstChar = readByte(rawInput);
      int secondChar = readByte(rawInput);

      if (firstChar == 'p') {
        // Returning here skips both the Base64 decoding and the closing-tag check.
        return buildMessageFromPolicyFileRequest(firstChar, secondChar, connection, rawInput, logger);
      }

      if (firstChar != 'm' || secondChar != '>') {
        readEntireMessageAndThrowError(firstChar, secondChar, rawInput);
      }

      Base64.InputStream base64input = new Base64.InputStream(rawInput, 8);
      inStream = new DataInputStream(base64input);

      int msgLength = inStream.readInt();
      if (logger.isTraceEnabled()) logger.trace("Message length is " + msgLength);
      // Lengths below 8 are rejected before allocating; the body gets the announced length minus
      // the header size.
      if (msgLength < 8) {
        inStream.close();
        throw new IOException("Invalid length " + msgLength);
      }

      rawHeader = new DataBuffer(new byte[MessageHeader.kHeaderByteSize]);
      inStream.readFully(rawHeader.getWritableBuffer());

      rawBody = new DataBuffer(readBody(inStream, msgLength - MessageHeader.kHeaderByteSize));

      // These five bytes come from rawInput directly, not the Base64 stream, and must spell the
      // close tag followed by a zero byte.
      int closeStart = readByte(rawInput);
      int closeSlash = readByte(rawInput);
      int closem = readByte(rawInput);
      int closeEnd = readByte(rawInput);
      int trailingNull = readByte(rawInput);//This is needed because get HTML messages end in null characters.

      if (closeStart != '<' || closeSlash != '/' || closem != 'm' || closeEnd != '>' || trailingNull != 0) {
        throw new IOException("Invalid XML closing tag, expected '</m>', but got '" + (char) closeStart + (char) closeSlash + (char) closem + (char) closeEnd + "'");
      }

    } else if (format == 'B') {
      if (logger.isTraceEnabled()) logger.trace("Decoding binary formatted message");

      inStream = new DataInputStream(rawInput);

      // The binary form reads the length unencoded from rawInput and has no closing tag to check.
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

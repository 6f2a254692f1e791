/*
 * Frames packets with a two-byte big-endian length before each body. write sends header and body
 * under the object's lock so two writers cannot interleave. read blocks until one whole packet
 * arrives and rejects bodies over 512 bytes.
 */
package com.swarmconnect;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts byte streams into packets
 * The packet format: [packet size WORD] + [packet body]
 * Packet body can be any byte sequence.
 */
class PacketStream {

  private InputStream input = null;
  private OutputStream output = null;
  private byte[] header = new byte[2]; // pre-alloc for reading headers

  /**
   * Creates a new packet stream over the specified byte streams.
   *
   * @param input  can be null if you only want to write
   * @param output can be null if you only want to read
   */
  protected PacketStream(InputStream input, OutputStream output) {
    this.input = input;
    this.output = output;
  }

  /**
   * Writes a packet to the stream. This is synchronized because we do more than
   * one stream write, and we don't want to be interrupted.
   */
  protected synchronized void write(byte[] body)
          throws IOException {
    if (output == null || body == null)
      return;
    int size = body.length;
    // OutputStream.write(int) keeps only the low 8 bits, so a 300-byte body gives header bytes
    // 0x01 then 0x2C.
    output.write(size >> 8);
    output.write(size);
    output.write(body);
  }

  /**
   * Reads a packet from the stream. Throws an IOException at the end of the
   * stream or if the packet is too large.
   */
  protected byte[] read()
          throws IOException {
    // A read may return fewer bytes than asked, so this loops until both header bytes are in.
    for (int n = 0, r = 0; n < 2; n += r) {
      r = input.read(header, n, 2 - n);
      if (r == -1)
        throw new IOException("End of Stream (in header)");
    }
    // Masking with 0xFF stops sign extension; header 0x01 0x2C gives 256 + 44 = 300.
    int size = (header[0] & 0xFF) << 8 | (header[1] & 0xFF);
    if (size > 512)
      throw new IOException("Packet too large: " + size);

    byte[] body = new byte[size];
    // i counts bytes still missing, so each read fills from offset length minus i.
    for (int i = size, r = 0; i > 0; i -= r) {
      r = input.read(body, body.length - i, i);
      if (r == -1)
        throw new IOException("End of Stream (in packet)");
    }
    return body;
  }
}

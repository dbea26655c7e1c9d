/*
 * Reads a stream as a sequence of bit fields, most significant bit first, refilling a 16 KiB byte
 * buffer from the wrapped stream as needed. readBit and readBits take bits from the current byte
 * through readBitsFromCurrentByte, which pulls a new byte through readByteFromBuffer once bitsLeft
 * reaches zero. flush drops all buffered bytes and any partial-byte bits, so the next read starts
 * at whatever byte the wrapped stream yields next.
 */
package org.app.io.cache;

import java.io.Closeable;
import java.io.EOFException;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;

public class BitInputStream implements Closeable, Flushable {
   private InputStream in;
   private byte[] buffer;
   private int bytesAvailable;
   private int bufferPos;
   private int currentByte;
   /**
    * Bits of currentByte not yet consumed; zero means the next bit read fetches a fresh byte.
    */
   private int bitsLeft;

   public BitInputStream(InputStream in) {
      this.in = in;
      this.buffer = new byte[16384];
   }

   private int readByteFromBuffer() throws IOException {
      if(this.bytesAvailable == 0) {
         this.bytesAvailable = this.in.read(this.buffer);
         if(this.bytesAvailable == -1) {
            this.bytesAvailable = 0;
            throw new EOFException();
         }

         this.bufferPos = 0;
      }

      // bytesAvailable counts buffered bytes not yet returned, so reaching zero triggers the
      // refill above.
      --this.bytesAvailable;
      return this.buffer[this.bufferPos++] & 255;
   }

   private int readBitsFromCurrentByte(int numBits) throws IOException {
      if(numBits == 0) {
         return 0;
      } else {
         if(this.bitsLeft == 0) {
            this.currentByte = this.readByteFromBuffer();
            this.bitsLeft = 8;
         }

         // The caller must keep numBits at most bitsLeft. For example, with currentByte 0b10110000
         // and bitsLeft 8, reading 3 bits leaves bitsLeft at 5 and returns 0b101.
         this.bitsLeft -= numBits;
         return this.currentByte >>> this.bitsLeft & (1 << numBits) - 1;
      }
   }

   public int readBit() throws IOException {
      return this.readBitsFromCurrentByte(1);
   }

   public int readBits(int numBits) throws IOException {
      // A field wider than the remaining bits is split into the rest of the current byte, then
      // whole bytes, then a tail. For example, 13 bits with 3 left takes those 3, then one whole
      // byte, then 2 more bits.
      if(numBits > this.bitsLeft) {
         numBits -= this.bitsLeft;
         int value = this.readBitsFromCurrentByte(this.bitsLeft);

         // whole bytes are appended directly from the buffer
         for(int numBytes = numBits >> 3; numBytes-- != 0; value = value << 8 | this.readByteFromBuffer()) {
            ;
         }

         int tailBits = numBits & 7;
         return value << tailBits | this.readBitsFromCurrentByte(tailBits);
      } else {
         return this.readBitsFromCurrentByte(numBits);
      }
   }

   @Override
   public void close() throws IOException {
      this.in.close();
      this.in = null;
      this.buffer = null;
   }

   @Override
   public void flush() {
      this.bytesAvailable = 0;
      this.bufferPos = 0;
      this.bitsLeft = 0;
   }
}

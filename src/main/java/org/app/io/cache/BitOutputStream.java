/*
 * Packs bit fields into bytes, most significant bit first, and collects finished bytes in a 16 KiB
 * buffer that goes to the wrapped stream when full or on flush. Every write ends in emitBits,
 * which ORs bits into pendingBits and passes a completed byte to emitByte. writeBits splits a wide
 * value into a leading part that fills the current byte, whole bytes staged in scratch, and
 * trailing bits. flush pads an unfinished byte with zero bits, so writing after a flush starts on
 * a byte boundary.
 */
package org.app.io.cache;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;
import java.io.OutputStream;

import org.app.io.res.Messages;

public class BitOutputStream implements Closeable, Flushable {
   private OutputStream out;
   private byte[] buffer;
   private int bufferRemaining;
   private int bufferPos;
   private int pendingBits;
   /**
    * Bit positions still open in pendingBits; 8 means no partial byte is pending.
    */
   private int freeBits;
   /**
    * Stages the whole bytes and the trailing bits of a single writeBits call before they are
    * emitted in order.
    */
   private byte[] scratch;

   public BitOutputStream(OutputStream out) {
      this.scratch = new byte[128];
      this.out = out;
      this.buffer = new byte[16384];
      this.bufferRemaining = this.buffer.length;
      this.freeBits = 8;
   }

   private int flushPartialByte() {
      int bitsWritten = 0;
      if(this.freeBits != 8) {
         bitsWritten = this.emitBits(0, this.freeBits);
      }

      return bitsWritten;
   }

   private int emitBits(int value, int numBits) {
      // Masks value to numBits and shifts it into the highest free positions. For example, with
      // freeBits 8, writing the 3 bits 0b101 gives pendingBits 0b10100000 and leaves freeBits at
      // 5.
      this.pendingBits |= (value & (1 << numBits) - 1) << (this.freeBits -= numBits);
      if(this.freeBits == 0) {
         this.emitByte(this.pendingBits);
         this.freeBits = 8;
         this.pendingBits = 0;
      }

      return numBits;
   }

   private void emitByte(int value) {
      try {
         // bufferRemaining counts free slots. When it hits zero, the full buffer is written out
         // and the new byte goes into slot zero, which is why it restarts at length - 1.
         if(this.bufferRemaining-- == 0) {
            if(this.out == null) {
               this.bufferRemaining = 0;
               throw new IOException(Messages.STREAM_CLOSED);
            }

            if(this.buffer == null) {
               this.out.write(value);
               this.bufferRemaining = 0;
               return;
            }

            this.out.write(this.buffer);
            this.bufferRemaining = this.buffer.length - 1;
            this.bufferPos = 0;
         }

         this.buffer[this.bufferPos++] = (byte)value;
      } catch (Throwable thrown) {
         // emitByte declares no checked exceptions, so an IOException from the wrapped stream
         // propagates unchecked through writeBit and writeBits.
         throw sneakyThrow(thrown);
      }
   }

   public int writeBit(int value) {
      return this.emitBits(value, 1);
   }

   public int writeBits(int value, int numBits) {
      int bitsWritten;
      int index;
      if(numBits > this.freeBits) {
         // For example, numBits 13 with freeBits 3 leaves 10 bits. That gives one whole byte and
         // rem 2 trailing bits, both taken from the low end of value.
         int rem = numBits - this.freeBits & 7;
         bitsWritten = numBits - this.freeBits >> 3;
         index = bitsWritten;
         if(rem != 0) {
            this.scratch[bitsWritten] = (byte)value;
            value >>= rem;
         }

         while(index-- != 0) {
            this.scratch[index] = (byte)value;
            value >>>= 8;
         }

         // After the lower parts are shifted off, value holds the leading freeBits bits that
         // complete the current byte.
         this.emitBits(value, this.freeBits);

         for(int i = 0; i < bitsWritten; ++i) {
            this.emitByte(this.scratch[i]);
         }

         if(rem != 0) {
            // emitBits masks to rem bits, so only the low bits of the stored byte are written.
            this.emitBits(this.scratch[bitsWritten], rem);
         }

         return numBits;
      } else {
         bitsWritten = this.emitBits(value, numBits);
         return bitsWritten;
      }
   }

   @Override
   public void close() throws IOException {
      this.flush();
      this.out.close();
      this.out = null;
      this.buffer = null;
      this.scratch = null;
   }

   @Override
   public void flush() throws IOException {
      this.flushPartialByte();
      // The padding step above runs first so that the partial byte reaches the buffer before the
      // buffer is written.
      this.out.write(this.buffer, 0, this.bufferPos);
      this.bufferPos = 0;
      this.bufferRemaining = this.buffer.length;
      this.out.flush();
   }

   // rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable exp) throws T {
      throw (T)exp;
   }
}

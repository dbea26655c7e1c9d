/*
 * Wraps a stream as a DataInput that decodes big-endian values and counts every byte consumed in
 * position. The single-byte and two-byte readers call the wrapped stream directly and add to
 * position themselves. read, skip and readFully go through overrides that add the count actually
 * returned, so each byte is counted once. seek works only when the wrapped stream is a
 * PagedFileInputStream or a BufferedRandomAccessInputStream, and it sets position to the target.
 * mark, reset and readLine always throw.
 */
package org.app.io.cache;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.app.io.res.Messages;

public class PositionTrackingDataInput extends FilterInputStream implements DataInput {
   /**
    * Holds the bytes of one readInt or readLong before decoding.
    */
   private final byte[] scratch = new byte[32];
   private long position = 0L;

   public PositionTrackingDataInput(InputStream in) {
      super(in);
   }

   private static final int toInt(byte[] bytes, int offset) throws EOFException {
      int b1 = bytes[offset] & 255;
      int b2 = bytes[offset + 1] & 255;
      int b3 = bytes[offset + 2] & 255;
      int b4 = bytes[offset + 3] & 255;
      if((b1 | b2 | b3 | b4) < 0) {
         throw new EOFException();
      } else {
         return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0);
      }
   }

   private static final long toLong(byte[] bytes, int offset) {
      // Only the first byte keeps its sign, so the result is negative exactly when that byte's top
      // bit is set.
      return ((long)bytes[offset] << 56) + ((long)(bytes[offset + 1] & 255) << 48) + ((long)(bytes[offset + 2] & 255) << 40) + ((long)(bytes[offset + 3] & 255) << 32) + ((long)(bytes[offset + 4] & 255) << 24) + (long)((bytes[offset + 5] & 255) << 16) + (long)((bytes[offset + 6] & 255) << 8) + (long)((bytes[offset + 7] & 255) << 0);
   }

   /**
    * Works like skipBytes but takes a long count. It stops early when skip makes no progress, for
    * example at end of stream, and returns the amount skipped so far.
    */
   public final int skipFully(long amount) throws IOException {
      int skipped;
      int n;
      for(skipped = 0; (long)skipped < amount; skipped += n) {
         n = (int)this.skip(amount - (long)skipped);
         if(n <= 0) {
            break;
         }
      }

      return skipped;
   }

   public long getPosition() {
      return this.position;
   }

   public void seek(long pos) throws IOException {
      // After seeking, position equals pos, so later reads count on from the new offset.
      if(this.in instanceof PagedFileInputStream) {
         this.position = pos;
         ((PagedFileInputStream)this.in).seek(pos);
      } else {
         if(!(this.in instanceof BufferedRandomAccessInputStream)) {
            throw new UnsupportedOperationException(Messages.SEEK_UNSUPPORTED);
         }

         this.position = pos;
         ((BufferedRandomAccessInputStream)this.in).seek(pos);
      }

   }

   @Override
   public void mark(int readlimit) {
      throw new UnsupportedOperationException(Messages.MARK_UNSUPPORTED);
   }

   @Override
   public boolean markSupported() {
      return false;
   }

   @Override
   public int read() throws IOException {
      // FilterInputStream forwards the call to the wrapped stream; -1 means end of stream and adds
      // nothing.
      int result = super.read();
      if(result != -1) {
         ++this.position;
      }

      return result;
   }

   @Override
   public int read(byte[] bytes, int offset, int length) throws IOException {
      // Adds the actual count, which may be less than length.
      int result = super.read(bytes, offset, length);
      if(result != -1) {
         this.position += (long)result;
      }

      return result;
   }

   @Override
   public boolean readBoolean() throws IOException {
      int b = this.in.read();
      if(b < 0) {
         throw new EOFException();
      } else {
         ++this.position;
         return b != 0;
      }
   }

   @Override
   public byte readByte() throws IOException {
      int b = this.in.read();
      if(b < 0) {
         throw new EOFException();
      } else {
         ++this.position;
         return (byte)b;
      }
   }

   @Override
   public char readChar() throws IOException {
      int b1 = this.in.read();
      int b2 = this.in.read();
      // Both bytes are read before this check. A -1 from either read keeps the OR negative, which
      // signals end of stream.
      if((b1 | b2) < 0) {
         throw new EOFException();
      } else {
         this.position += 2L;
         // b1 is the high byte; for example, 0x00 0x41 gives 'A'.
         return (char)((b1 << 8) + (b2 << 0));
      }
   }

   @Override
   public double readDouble() throws IOException {
      return Double.longBitsToDouble(this.readLong());
   }

   @Override
   public float readFloat() throws IOException {
      return Float.intBitsToFloat(this.readInt());
   }

   @Override
   public final void readFully(byte[] bytes) throws IOException {
      this.readFully(bytes, 0, bytes.length);
   }

   @Override
   public final void readFully(byte[] bytes, int offset, int length) throws IOException {
      int n;
      // Loops because read may return fewer bytes than asked. End of stream before length bytes
      // are read throws EOFException, and position grows through read.
      for(int readTotal = 0; readTotal < length; readTotal += n) {
         n = this.read(bytes, offset + readTotal, length - readTotal);
         if(n < 0) {
            throw new EOFException();
         }
      }

   }

   @Override
   public final int readInt() throws IOException {
      this.readFully(this.scratch, 0, 4);
      // readFully throws before returning if fewer than four bytes remain, so toInt always gets
      // four real bytes.
      return toInt(this.scratch, 0);
   }

   @Override
   public String readLine() {
      throw new UnsupportedOperationException();
   }

   @Override
   public final long readLong() throws IOException {
      this.readFully(this.scratch, 0, 8);
      return toLong(this.scratch, 0);
   }

   @Override
   public short readShort() throws IOException {
      int b1 = this.in.read();
      int b2 = this.in.read();
      if((b1 | b2) < 0) {
         throw new EOFException();
      } else {
         this.position += 2L;
         return (short)((b1 << 8) + (b2 << 0));
      }
   }

   @Override
   public String readUTF() throws IOException {
      // Passing this routes the length prefix and the body through this class's readUnsignedShort
      // and readFully, so the UTF bytes are counted in position.
      return DataInputStream.readUTF(this);
   }

   @Override
   public final int readUnsignedByte() throws IOException {
      int b = this.in.read();
      if(b < 0) {
         throw new EOFException();
      } else {
         ++this.position;
         return b;
      }
   }

   @Override
   public int readUnsignedShort() throws IOException {
      int b1 = this.in.read();
      int b2 = this.in.read();
      if((b1 | b2) < 0) {
         throw new EOFException();
      } else {
         this.position += 2L;
         // For example, 0xFF 0xFE gives 65534, while readShort on the same bytes gives -2.
         return (b1 << 8) + (b2 << 0);
      }
   }

   @Override
   public void reset() {
      throw new UnsupportedOperationException(Messages.RESET_UNSUPPORTED);
   }

   @Override
   public long skip(long n) throws IOException {
      // FilterInputStream.skip forwards to the wrapped stream, which may skip fewer than n bytes.
      long skipped = super.skip(n);
      this.position += skipped;
      return skipped;
   }

   @Override
   public final int skipBytes(int n) throws IOException {
      int skipped;
      int i;
      // Repeats skip until n bytes are passed or a call skips nothing.
      for(skipped = 0; skipped < n; skipped += i) {
         i = (int)this.skip((long)(n - skipped));
         if(i <= 0) {
            break;
         }
      }

      return skipped;
   }
}

/*
 * Reads a RandomAccessFile through a private byte buffer, adding big-endian int and long decoding
 * and a seek that reuses buffered data. filePos tracks the file offset just past the buffered
 * bytes, so the logical position is filePos - (bufferLimit - bufferPos). fillBuffer advances
 * filePos, and resetBuffer resynchronises it from the file pointer. Typed reads decode straight
 * from the buffer when enough bytes are present, and otherwise gather bytes through read(byte[],
 * int, int) into scratch or a temporary array. seek either moves bufferPos within the buffered
 * data or seeks the file and discards the buffer.
 */
package org.app.io.cache;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class BufferedRandomAccessInputStream extends InputStream {
    private RandomAccessFile file;
    private byte[] buffer;
    private byte[] scratch;
    private int bufferPos;
    private int bufferLimit;
    private long filePos;

    public BufferedRandomAccessInputStream(RandomAccessFile file) throws IOException {
        this(file, 8192);
    }

    public BufferedRandomAccessInputStream(RandomAccessFile file, int bufferSize) throws IOException {
        this.scratch = new byte[32];
        this.file = file;
        // resetBuffer only reads the file pointer, so it can run before the buffer array exists.
        this.resetBuffer();
        this.buffer = new byte[bufferSize];
    }

    private static final int toInt(byte[] scratch, int offset) throws EOFException {
        int b1 = scratch[offset] & 255;
        int b2 = scratch[offset + 1] & 255;
        int b3 = scratch[offset + 2] & 255;
        int b4 = scratch[offset + 3] & 255;
        if ((b1 | b2 | b3 | b4) < 0) {
            throw new EOFException();
        } else {
            // Big-endian, with the first byte most significant; for example, 00 00 01 02 gives
            // 258.
            return (b1 << 24) + (b2 << 16) + (b3 << 8) + (b4 << 0);
        }
    }

    private static final long toLong(byte[] scratch, int offset) {
        // Only the top byte keeps its sign, so the result's sign comes from the first byte. All
        // other bytes are masked to 0..255.
        return ((long) scratch[offset] << 56) + ((long) (scratch[offset + 1] & 255) << 48) + ((long) (scratch[offset + 2] & 255) << 40) + ((long) (scratch[offset + 3] & 255) << 32) + ((long) (scratch[offset + 4] & 255) << 24) + (long) ((scratch[offset + 5] & 255) << 16) + (long) ((scratch[offset + 6] & 255) << 8) + (long) ((scratch[offset + 7] & 255) << 0);
    }

    private void resetBuffer() throws IOException {
        this.bufferPos = this.bufferLimit = 0;
        this.filePos = this.file.getFilePointer();
    }

    private int fillBuffer() throws IOException {
        // Reads at the file's current pointer, which resetBuffer and seek keep in step with
        // filePos.
        int read = this.file.read(this.buffer);
        if (read >= 0) {
            this.filePos += (long) read;
            this.bufferLimit = read;
            this.bufferPos = 0;
        }

        return read;
    }

    public final int readInt() throws IOException {
        int ret;
        // Without enough buffered bytes, going through read lets the bytes span a refill at the
        // end of the buffer.
        if (this.bufferPos + 4 >= this.bufferLimit) {
            if (this.read(this.scratch, 0, 4) != 4) {
                throw new IOException();
            }

            ret = toInt(this.scratch, 0);
        } else {
            ret = toInt(this.buffer, this.bufferPos);
            this.bufferPos += 4;
        }

        return ret;
    }

    public int readLongs(long[] array) throws IOException {
        int size = array.length * 8;
        byte[] tempBuf;
        int tempBufStart;
        if (this.bufferPos + size >= this.bufferLimit) {
            // Larger requests get a fresh array, because scratch holds only 32 bytes, which is
            // four longs.
            if (size > this.scratch.length) {
                tempBuf = new byte[size];
            } else {
                tempBuf = this.scratch;
            }

            // read may refill the buffer several times, so a short count here means the file
            // ended.
            if (this.read(tempBuf, 0, size) != size) {
                throw new IOException();
            }

            tempBufStart = 0;
        } else {
            tempBuf = this.buffer;
            tempBufStart = this.bufferPos;
            this.bufferPos += size;
        }

        for (int tempBufIndex = 0; tempBufIndex < array.length; ++tempBufIndex) {
            long val = toLong(tempBuf, tempBufIndex * 8 + tempBufStart);
            array[tempBufIndex] = val;
        }

        return array.length;
    }

    public void seek(long pos) throws IOException {
        // reuse the buffered data when the target lies inside it
        long skip = this.filePos - pos;
        if (skip >= 0 && skip <= this.bufferLimit) {
            this.bufferPos = this.bufferLimit - (int) skip;
        } else {
            this.file.seek(pos);
            this.resetBuffer();
        }

    }

    @Override
    public void close() throws IOException {
        this.file.close();
        this.buffer = null;
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public final int read() throws IOException {
        // If fillBuffer reads zero bytes, bufferLimit stays 0 and the call reports end of data.
        if (this.bufferPos < this.bufferLimit || this.fillBuffer() >= 0) {
            return this.bufferLimit != 0 ? this.buffer[this.bufferPos++] & 255 : -1;
        } else {
            return -1;
        }
    }

    @Override
    public int read(byte[] bytes, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        } else if (this.bufferPos >= this.bufferLimit && this.fillBuffer() < 0) {
            return -1;
        } else if (this.bufferLimit == 0) {
            return -1;
        } else {
            int readTotal;
            int n;
            // Copies the buffered part, then refills, until len bytes are copied or the file ends;
            // in the second case it returns the partial count.
            for (readTotal = 0; readTotal < len && (this.bufferPos < this.bufferLimit || this.fillBuffer() >= 0); readTotal += n) {
                n = Math.min(len - readTotal, this.bufferLimit - this.bufferPos);
                System.arraycopy(this.buffer, this.bufferPos, bytes, off + readTotal, n);
                this.bufferPos += n;
            }

            return readTotal;
        }
    }
}

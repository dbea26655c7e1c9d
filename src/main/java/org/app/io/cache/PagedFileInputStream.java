/*
 * Serves bytes of a RandomAccessFile from fixed-size pages held through soft references, so the
 * garbage collector may reclaim pages and they are reread on demand. position is the logical read
 * offset, and currentPage caches the page that serves it. Both read methods fetch a new page
 * through getPage whenever position passes the end of currentPage. filePointer mirrors the file's
 * pointer so that sequential page loads skip the seek. length is captured once at construction and
 * marks where reads stop.
 */
package org.app.io.cache;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.SoftReference;

import org.app.util.PrefsUtil;

public class PagedFileInputStream extends InputStream {
   /**
    * Keyed by page number, which getPage computes as position / pageSize.
    */
   PrefsUtil<SoftReference<PagedFileInputStream.Page>> pages = new PrefsUtil<>();
   RandomAccessFile file;
   int pageSize;
   long position;
   long filePointer;
   long length;
   PagedFileInputStream.Page currentPage;

   public PagedFileInputStream(RandomAccessFile file, int pageSize) throws IOException {
      this.pageSize = pageSize;
      this.file = file;
      this.length = file.length();
   }

   private PagedFileInputStream.Page getPage(long position) throws IOException {
      // For example, pageSize 4096 and position 10000 give page 2, which starts at offset 8192.
      long pageId = position / (long)this.pageSize;
      SoftReference<PagedFileInputStream.Page> pageRef = this.pages.get(pageId);
      PagedFileInputStream.Page page = pageRef == null?null:pageRef.get();
      if(page == null) {
         long offset = (long)this.pageSize * pageId;
         if(offset != this.filePointer) {
            this.file.seek(offset);
            this.filePointer = offset;
         }

         page = new PagedFileInputStream.Page();
         // Near the end of the file this may fill fewer than pageSize bytes; size records how many
         // were actually read.
         int count = this.file.read(page.data);
         if(count >= 0) {
            page.start = this.filePointer;
            page.size = count;
            this.filePointer += (long)count;
         }

         this.pages.put(pageId, new SoftReference<>(page));
      }

      return page;
   }

   /**
    * Only records the position; the page is loaded lazily on the next read, so seeking does no
    * I/O.
    */
   public void seek(long position) {
      this.position = position;
      this.currentPage = null;
   }

   @Override
   public void close() throws IOException {
      this.file.close();
   }

   @Override
   public boolean markSupported() {
      return false;
   }

   @Override
   public final int read() throws IOException {
      // End of data is judged against the length recorded at construction.
      if(this.position == this.length) {
         return -1;
      } else {
         if(this.currentPage == null || this.position - this.currentPage.start >= (long)this.currentPage.size) {
            this.currentPage = this.getPage(this.position);
         }

         return this.currentPage.data[(int)(this.position++ - this.currentPage.start)] & 255;
      }
   }

   @Override
   public int read(byte[] bytes, int offset, int length) throws IOException {
      if(bytes == null) {
         throw new NullPointerException();
      } else if(offset < 0 || offset > bytes.length || length < 0 || offset + length > bytes.length || offset + length < 0) {
         throw new IndexOutOfBoundsException();
      } else if(length == 0) {
         return 0;
      } else if(this.position == this.length) {
         return -1;
      } else {
         int copied;
         int n;
         // Each pass copies whichever is smaller, the rest of the current page or the rest of the
         // request, so copies cross page boundaries as needed.
         for(copied = 0; copied < length && this.position != this.length; this.position += (long)n) {
            if(this.currentPage == null || this.position - this.currentPage.start >= (long)this.currentPage.size) {
               this.currentPage = this.getPage(this.position);
            }

            n = Math.min(length - copied, (int)(this.currentPage.size - (this.position - this.currentPage.start)));
            System.arraycopy(this.currentPage.data, (int)(this.position - this.currentPage.start), bytes, offset + copied, n);
            copied += n;
         }

         return copied;
      }
   }

   private class Page {
      long start;
      int size;
      byte[] data;

      public Page() {
         // Every page gets a full pageSize array, however many bytes are later read into it.
         this.data = new byte[PagedFileInputStream.this.pageSize];
      }
   }
}

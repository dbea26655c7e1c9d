package org.app.io.res;

/** Messages of the stream classes in org.app.io.cache. */
public final class Messages {
   public static final String STREAM_CLOSED = "Stream closed";
   public static final String SEEK_UNSUPPORTED = "Seek is not supported";
   public static final String MARK_UNSUPPORTED = "Mark is not supported";
   public static final String RESET_UNSUPPORTED = "Reset is not supported";

   private Messages() {
   }
}

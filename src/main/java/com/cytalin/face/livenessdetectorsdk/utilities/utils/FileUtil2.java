package com.cytalin.face.livenessdetectorsdk.utilities.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil2 {
  public final static File externalStorageDir = Environment.getExternalStorageDirectory();
  private static String playCameraPath = "";

  /**
   * Copy file in InputStream to OutputStream
   *
   * @param input  source of file
   * @param output destination of file
   * @return return bytes of file
   * @throws IOException
   */
  public static long copyStream(InputStream input, OutputStream output) throws IOException {
    final int DEFAULT_BUFFER_SIZE = 1024 * 4;
    byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
    long count = 0;
    int n = 0;
    while (-1 != (n = input.read(buffer))) {
      output.write(buffer, 0, n);
      count += n;
    }
    return count;
  }

  public static String getPlayCameraDir() {
    if (playCameraPath.equals("")) {
      playCameraPath = externalStorageDir.getAbsolutePath() + "/PlayCamera";
      File file = new File(playCameraPath);
      if (!file.exists()) {
        file.mkdir();
      }
    }
    return playCameraPath;
  }

  public static String saveBitmap(final Bitmap src) {
    String jpegName = getPlayCameraDir() + "/" + System.currentTimeMillis() + ".jpg";
    LogUtil.i("FileUtil", "saveBitmap:jpegName = " + jpegName);
    try {
      FileOutputStream fileOutputStream = new FileOutputStream(jpegName);
      BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
      try {
        src.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        bos.flush();
      } finally {
        bos.close();
      }
      LogUtil.i("FileUtil", "saveBitmap成功");
    } catch (IOException e) {
      LogUtil.i("FileUtil", "saveBitmap:失败");
      e.printStackTrace();
      jpegName = null;
    }
    return jpegName;
  }

  /**
   * Clean a directory without deleting it.
   *
   * @param directory directory to clean
   * @throws IOException in case cleaning is unsuccessful
   */
  public static void clearDirectory(File directory) throws IOException {
    if (!directory.exists()) {
      String message = directory + " does not exist";
      throw new IllegalArgumentException(message);
    }

    if (!directory.isDirectory()) {
      String message = directory + " is not a directory";
      throw new IllegalArgumentException(message);
    }

    File[] files = directory.listFiles();
    if (files == null) {
      throw new IOException("Failed to list contents of " + directory);
    }

    for (File file : files) {
      deleteFile(file);
    }
  }

  /**
   * Delete a file. If file is a directory, delete it and all sub-directories.
   * <p>
   * The difference between File.delete() and this method are:
   * <ul>
   * <li>A directory to be deleted does not have to be empty.</li>
   * <li>You get an exception when a file or directory cannot be deleted.
   * (java.io.File methods returns a boolean)</li>
   * </ul>
   *
   * @param fileOrDirectory file or directory to delete, must not be {@code null}
   * @throws NullPointerException  if directory is {@code null}
   * @throws FileNotFoundException if the file was not found any more
   * @throws IOException           in case deletion is unsuccessful
   */
  public static void deleteFile(File fileOrDirectory) throws IOException {
    if (fileOrDirectory.isDirectory()) {
      clearDirectory(fileOrDirectory);
      if (!fileOrDirectory.delete()) {
        throw new IOException("Unable to delete directory: " + fileOrDirectory);
      }
    } else {
      boolean filePresent = fileOrDirectory.exists();
      if (!fileOrDirectory.delete()) {
        if (!filePresent) {
          throw new FileNotFoundException("File does not exist: " + fileOrDirectory);
        }
        String message = "Unable to delete file: " + fileOrDirectory;
        throw new IOException(message);
      }
    }
  }

}

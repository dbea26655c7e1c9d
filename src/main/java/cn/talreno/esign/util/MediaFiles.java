/*
 * Resolves the app's picture, PDF and video folders under the external storage root, creating them
 * if needed. Each is returned with a trailing slash, or null when it cannot be made. Also creates
 * new picture and video files named by the current millisecond inside those folders.
 * saveBitmapAsJpeg flattens a bitmap onto white before JPEG encoding.
 */
package cn.talreno.esign.util;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaFiles {
	public static File createImageFile() {
		String path = getPicDir();
		new File(path).mkdirs();
		// The name is only the millisecond clock, so two calls in the same millisecond share a
		// name; createNewFile then returns false and the existing file is returned.
		String fileName = path + System.currentTimeMillis() + ".png";
		File imageFile = new File(fileName);
		try {
			imageFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
 
		return imageFile;
	}

	/**
	 * Returns a subfolder of the shared Pictures directory, creating it when absent, or null when
	 * it is absent and mkdirs fails.
	 */
	public static File getPublicPicturesDir(String subDir) {
		// Get the directory for the user's public pictures directory.
		File file = new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES), subDir);
		if (!file.exists() && !file.mkdirs()) {
			// fail to create directory for images
			return null;
		}
		return file;
	}

	public static void saveBitmapAsJpeg(Bitmap bitmap, File toFile)
			throws IOException {
		// JPEG keeps no alpha, so the source is drawn over an opaque white ARGB_8888 bitmap of the
		// same size and transparent pixels come out white; quality 100 is the highest setting.
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		OutputStream outputStream = new FileOutputStream(toFile);
		bitmap2.compress(CompressFormat.JPEG, 100, outputStream);
		outputStream.close();
	}

	public static  String getPicDir()
	{
		// The trailing slash lets callers such as createImageFile append a file name by plain
		// concatenation.
		String path = Environment.getExternalStorageDirectory()+"/tsign/pic/";
		File home = new File(path, "");
		if(!home.exists() && !home.mkdirs())
			return null;
		return path;
			
	}
	public static String getPdfDir()
	{
		String path = Environment.getExternalStorageDirectory()+"/tsign/pdf/";
		File home = new File(path, "");
		if(!home.exists() && !home.mkdirs())
			return null;
		return path;
			
	}

	public static File createVideoFile() {
		String path = getVideoDir();
		new File(path).mkdirs();
		String fileName = path + System.currentTimeMillis() + ".mp4";
		File videoFile = new File(fileName);
		try {
			videoFile.createNewFile();
		} catch (IOException e) {
		}
 
		return videoFile;
	}

	public static String getVideoDir() {
		String path = Environment.getExternalStorageDirectory()+"/tsign/video/";
		File home = new File(path, "");
		if(!home.exists() && !home.mkdirs())
			return null;
		return path;
	}


}

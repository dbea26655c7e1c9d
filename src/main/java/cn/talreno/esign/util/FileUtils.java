/*
 * Static file helpers that never throw: createTempImageUri reserves an empty file in the picture
 * directory from MediaFiles.getPicDir and returns its file Uri, or null on failure, and copyFile
 * copies one file's bytes into another.
 */
package cn.talreno.esign.util;

import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtils {
	/**
	 * Names start with JPEG_ plus a second-resolution timestamp but end in .png; createTempFile
	 * inserts generated characters between them, so calls within the same second still get
	 * distinct files.
	 */
	public static Uri createTempImageUri() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = df.format(new Date());
		fileName = "JPEG_" + fileName + "_";
		File storageDir = new File(MediaFiles.getPicDir());
		File image = null;
		try {
			image = File.createTempFile(fileName, /* prefix */
					".png", /* suffix */
					storageDir /* directory */
					);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (image == null)
			return null;
		return Uri.fromFile(image);
	}

	public static void copyFile(File src, File dst) {
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(src).getChannel();
			outChannel = new FileOutputStream(dst).getChannel();
			// Copies the whole source in one transferFrom call at destination offset 0 after dst
			// was truncated on opening; errors are only printed, so callers cannot tell a failed
			// copy.
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// a channel stays null if opening its file failed
				if (inChannel != null)
					inChannel.close();
				if (outChannel != null)
					outChannel.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}
}

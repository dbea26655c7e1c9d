/*
 * Static file helpers built on java.io: reading a whole file into memory, writing a byte array to
 * a file, renaming, copying single files either byte for byte or with a charset change, copying
 * directory trees, recursive deletion, and finding mounted external storage. Most methods report
 * failure by returning null or false, or by swallowing the exception, while byteArrayToFile passes
 * IOException on. copyDirectiory uses copyFile(File, File) for each regular file.
 */
package cn.talreno.esign.util.jun_yu.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
	public static final String APP_NAME = "DrivingFatigue";
	
	/**
	 * 从本地文件读取字节数组
	 * 
	 * @param filePath 文件路径
	 * @return 字节数组
	 */
	public static byte[] GetBytes(String filePath) {
		byte[] buffer = null;
		InputStream l_in = null;
		try {
			// A null filePath throws NullPointerException here, and that is not an IOException, so
			// it escapes this method.
			l_in = new FileInputStream(filePath);
			int length = 0;
			length = l_in.available();
			buffer = new byte[length];
			l_in.read(buffer);
			l_in.close();
			return buffer;
		} catch (IOException l_ex) {
			l_ex.printStackTrace();
			return null;
		} finally {
			// Closes the stream when reading fails before the close above; on success this repeats
			// a close that FileInputStream ignores.
			if (l_in != null) {
				try {
					l_in.close();
				} catch (IOException l_ex) {
					l_ex.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 移动文件
	 * 
	 * @param filePathName
	 *            旧文件路径和文件名
	 * @param moveFilePathName
	 *            新文件路径和文件名
	 * @return 操作成功结果
	 */
	public static final boolean Move(String filePathName,
			String moveFilePathName) {
		// Failure shows only as false from renameTo; no copy-and-delete is tried instead.
		return new File(filePathName).renameTo(new File(moveFilePathName));
	}
	
	/**
	 * 将字节数组写入文件
	 * 
	 * @param b
	 *            需要写入文件的字节数组
	 * @param outputFile
	 *            文件路径和文件名
	 * @throws IOException
	 */
	public static void byteArrayToFile(byte[] b, String outputFile) throws IOException {
		// Null inputs return without creating anything.
		if (b == null || outputFile == null)
			return;
		InputStream ins = null;
		OutputStream os = null;
		try {
			ins = new ByteArrayInputStream(b);
			File l_file = new File(outputFile);
			if (!l_file.getParentFile().exists())
				l_file.getParentFile().mkdirs();
			// createNewFile does nothing for an existing file, and the FileOutputStream then
			// truncates it, so old content is replaced.
			l_file.createNewFile();
			os = new FileOutputStream(l_file);

			int bytesRead = 0;
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks: a 2500-byte array is written as 1024, 1024 and 452
			// bytes.
			while ((bytesRead = ins.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
				os.flush();
			}
		} finally {
			if (os != null)
				os.close();
			if (ins != null)
				ins.close();
		}
	}
	
	/**
	 * 复制文件夹及其包含的内容
	 * 
	 * @param sourceDir
	 *            旧文件路径
	 * @param targetDir
	 *            新文件路径
	 * @return 操作成功结果
	 */
	public static final boolean copyDirectiory(String sourceDir,
			String targetDir) {

		boolean l_result = false;
		// The target directory is created first, even when the source cannot be listed.
		new File(targetDir).mkdirs();
		File[] file = (new File(sourceDir)).listFiles();
		// listFiles returns null when sourceDir is missing or is not a directory, and that gives
		// false.
		if (file == null)
			return l_result;
		int l_length = file.length;
		for (int i = 0; i < l_length; i++) {
			if (file[i].isFile()) {
				File sourceFile = file[i];
				File targetFile = new File(new File(targetDir).getAbsolutePath()
						+ File.separator + file[i].getName());
				try {
					copyFile(sourceFile, targetFile);
					// copyFile swallows its own errors, so success is checked here by comparing
					// the target's existence and length with the source. Any mismatch returns
					// false and leaves the files already copied in place.
					if (!targetFile.isFile()
							|| targetFile.length() != sourceFile.length())
						return l_result;
				} catch (Exception ex) {
					return l_result;
				}
			}
			if (file[i].isDirectory()) {
				String dir1 = sourceDir + "/" + file[i].getName();
				String dir2 = targetDir + "/" + file[i].getName();
				// Recurses into each subdirectory, joining names with "/"; the nested call's
				// boolean result is not used here.
				copyDirectiory(dir1, dir2);
			}
		}
		// Reached only when every regular file at this level was copied with a matching length.
		l_result = true;
		return l_result;
	}
	
	/**
	 * 拷贝文件
	 * 
	 * @param s
	 *            数据源文件
	 * @param t
	 *            新文件
	 */
	public static final void copyFile(File s, File t) {
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		try {
			in = new BufferedInputStream(new FileInputStream(s));
			// Opening the target creates it or truncates it.
			out = new BufferedOutputStream(new FileOutputStream(t));
			byte[] filebyte = new byte[5120];

			int read = 0;
			while ((read = in.read(filebyte)) != -1) {
				out.write(filebyte, 0, read);
			}
			out.flush();
		} catch (Exception ex) {
		} finally {
			// The nested finally blocks close the output even if closing the input throws. All
			// exceptions are discarded, including open and read errors, so callers must check the
			// result themselves, as copyDirectiory does.
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {

			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (Exception e) {

				}
			}
		}
	}
	/**
	 * 拷贝文件
	 * 
	 * @param s
	 *            数据源文件路径和文件名
	 * @param t
	 *            新文件路径和文件名
	 */
	public static final void copyFile(String s, String t) {
		File srcfile = new File(s);
		File desFile = new File(t);
		// Delegates to the File overload and keeps its silent error handling.
		copyFile(srcfile, desFile);
	}

	/**
	 * 拷贝文件
	 * 
	 * @param oldFile
	 *            旧文件路径和文件名
	 * @param newFile
	 *            新文件路径和文件名
	 * @param charSrc
	 *            旧文件采用的编码类型
	 * @param charDest
	 *            新文件采用的编码类型
	 * @return 操作成功结果
	 */
	public static final boolean copyFile(File oldFile, File newFile,
			String charSrc, String charDest) {
		boolean l_result = false;
		BufferedReader in = null;
		BufferedWriter out = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(
					oldFile), charSrc));
			// Decodes with charSrc and encodes again with charDest, so the copy converts the text
			// encoding. An unsupported charset name throws, which gives false.
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					newFile), charDest));

			char[] filebyte = new char[5120];
			int charRead = 0;
			while ((charRead = in.read(filebyte)) > 0) {
				out.write(filebyte, 0, charRead);
			}

			out.flush();
			// Set only after all characters are written and flushed; errors while closing below do
			// not change it.
			l_result = true;
		} catch (Exception ex) {
			l_result = false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}

			} catch (Exception e) {
			} finally {
				try {
					if (out != null) {
						out.close();
					}

				} catch (Exception e) {
				}
			}
		}
		return l_result;
	}

	/**
	 * 删除文件或文件夹
	 * 
	 * @param filePath
	 *            文件路径和文件名
	 */
	public static final void del(String filePath) {
		File delFile = new File(filePath);
		try {
			if (delFile.exists()) {
				if (delFile.isDirectory()) {
					// An empty directory is deleted at once. Otherwise each child directory is
					// emptied recursively and each child is deleted.
					int l_length = delFile.listFiles().length;
					if (l_length == 0) {
						delFile.delete();
					} else {
						File[] file = delFile.listFiles();
						for (int i = 0; i < l_length; i++) {
							if (file[i].isDirectory()) {
								del(file[i].getAbsolutePath());
							}
							file[i].delete();
						}
					}
				}
			}
			// For a plain file this is the only deletion; for a directory it removes the directory
			// once it is empty, and its false return is ignored.
			delFile.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * 获取SD卡根目录路径
	 * 
	 * @return 路径字符串
	 */
	public static final String getSDCardRootPath() {
		String l_sdCardDir = null;
		// Any state other than MEDIA_MOUNTED, including MEDIA_MOUNTED_READ_ONLY, gives null.
		boolean l_sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (l_sdCardExist) {
			l_sdCardDir = Environment.getExternalStorageDirectory().getPath();
		}
		return l_sdCardDir;
	}
}

/*
 * Converts image bytes or files to Base64 strings with Android's Base64 and decodes them back;
 * encoding uses NO_WRAP, so output has no line breaks, and every method returns null for null
 * input.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.util.Base64;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片转化成base64字符串
 */

public class Base64ImgUtil {

	/**
	 * 使base64编码的字符转换为图片字节
	 * 
	 * @param imgStr
	 * @return
	 */
	public static byte[] GenerateImageByte(String imgStr) {
		// A malformed Base64 string makes decode throw, which is caught and returned as null.
		if (imgStr == null)
			return null;
		try {
			// 将base64编码的图片转换成byte
			byte[] b = Base64.decode(imgStr, Base64.DEFAULT);

			for (int i = 0; i < b.length; ++i) {
				if (b[i] < 0) {// 调整异常数据
					b[i] += 256;
				}
			}
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将图片文件转化成base64字符
	 * 
	 * @param imgFilePath
	 * @return
	 */
	public static String GetImageStr(String imgFilePath) {
		// A null or empty path, an unreadable file, or a file with zero available bytes returns
		// null.
		if (imgFilePath != null && !"".equals(imgFilePath)) {
			byte[] data = null;

			// 读取图片字节数组
			InputStream in = null;
			try {
				in = new FileInputStream(imgFilePath);
				// The buffer is sized from available() and filled with a single read.
				int len = in.available();
				if (len > 0) {
					data = new byte[len];
					in.read(data);
				} else {
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// 返回Base64编码过的字节数组字符串	
			return Base64.encodeToString(data, Base64.NO_WRAP);
		}
		return null;
	}
	
	/**
	 * 将图片字节转化成base64字符
	 * 
	 * @param byteArray
	 * @return
	 */	
	public static String GetImageStr(byte[] byteArray)
	{

		// Encodes the bytes as given, with no check that they form an image.
		if(byteArray != null)
		{
			// 返回Base64编码过的字节数组字符串	
			return Base64.encodeToString(byteArray, Base64.NO_WRAP);	
		}
		return null;
		
    }
}

/*
 * Writes app logs in two ways: it appends timestamped entries to one text file per day under
 * logDir, and it passes tagged messages to Android's Log only while the static
 * AbstractHttpRequest.debug flag is on. cleanOldLogs trims the log directory to the files for
 * today and the two days before.
 */
package cn.talreno.util;

import android.os.Environment;
import android.util.Log;

import cn.talreno.sdk.util.common.DateFormats;
import cn.talreno.sdk.util.common.FileUtils;
import cn.talreno.sdk.util.common.StringHelper;
import cn.talreno.http.request.AbstractHttpRequest;

import java.io.File;
import java.util.Date;

public class AppLogger {

	/**
	 * 日志写入路径
	 */
	public static String logDir = Environment.getExternalStorageDirectory()+"/tsign/log/";

	/**
	 * 清除老的日志。
	 */
	public static void cleanOldLogs(){
		// A file is kept only if its absolute path contains one of these three full paths; every
		// other entry in logDir, log or not, is deleted.
		String today = logDir+"log"+DateUtils.formatDate(new Date())+".txt";
		Date yesterday = DateUtils.addDays(new Date(), -1);
		String bfyesterday = logDir+"log"+DateUtils.formatDate(yesterday)+".txt";
		Date bfybfyesterday = DateUtils.addDays(new Date(), -2);
		String bfbfyesterday = logDir+"log"+DateUtils.formatDate(bfybfyesterday)+".txt";
		File file = new File(logDir);
		if(file.isDirectory()){
			File[] files = file.listFiles();
			for(int i=0;files != null && i<files.length;i++){
				//如果文件名不是今天、昨天或前天的，剔除
				if(!StringHelper.contains(files[i].getAbsolutePath(), today)&&!StringHelper.contains(files[i].getAbsolutePath(), bfyesterday)
						&&!StringHelper.contains(files[i].getAbsolutePath(), bfbfyesterday)){
					// The result of delete is ignored, so the debug line below is written even
					// when deletion fails.
					files[i].delete();
					debug("delete", files[i].getAbsolutePath());
				}
			}
		}
	}

	/**
	 * 记录日志
	 */
	public static void writeLog(String msg){
		// Opens the file in append mode (third argument true); each entry is a bracketed
		// timestamp, a run of '=' signs, the message and a blank line.
		FileUtils.writeFile(AppLogger.logDir+"log"+DateFormats.formatDate(DateFormats.DAY_FORMAT)+".txt", "【"+DateFormats.now()+"】=================================" +msg+"\r\n\r\n",true);
	}

	/**
	 * 调试信息
	 */
	public static void debug(String logger,String message)
	{
		if (AbstractHttpRequest.debug)
			Log.d(logger, message);
	}
	
	/**
	 * 错误信息
	 */
	public static void errorWithThrowable(String logger,String message, Throwable e)
	{
		if (AbstractHttpRequest.debug)
			Log.e(logger, message, e);
	}

	/**
	 * 错误信息
	 */
	public static void error(String logger,String message)
	{
		if (AbstractHttpRequest.debug)
			Log.e(logger, message);
	}

	/**
	 * 信息
	 */
	public static void info(String logger,String message)
	{
		if (AbstractHttpRequest.debug)
			Log.i(logger, message);
	}

}

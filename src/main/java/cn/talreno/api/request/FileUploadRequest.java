/*
 * Sends a single file string to fileSaveUrl in the file-upload mode, reporting through the
 * callback.
 */
package cn.talreno.api.request;

import cn.talreno.callback.AppConfig;
import cn.talreno.callback.ResultCallback;
import cn.talreno.net.task.HttpRequestTask;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片上传
 *
 */
public class FileUploadRequest extends BaseRequest {
	
	public FileUploadRequest(String file,ResultCallback callback) {
		super(callback);
		String url = AppConfig.getInstance().getUrls().fileSaveUrl;
		Map<String, String> maps = new HashMap<String, String>();
		// This is the only entry in the map; no token or md5 is added here.
		maps.put("file", file);
		
		task = new HttpRequestTask(this,
				url, maps, HttpRequestTask.HTTP_FORM_POST_FILE);
		postDelayed(task, 100);
	}
	
}

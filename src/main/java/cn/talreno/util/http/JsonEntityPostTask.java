/*
 * Sends a JSON object as a UTF-8 string entity through HttpPutRequest.executeAndLog and returns
 * its response text.
 */
package cn.talreno.util.http;

import android.os.Handler;

import cn.talreno.http.request.HttpPutRequest;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class JsonEntityPostTask extends HttpTask{
	private JSONObject body;

	public JsonEntityPostTask(Handler handler, String url, JSONObject body) {
		super(handler, url, null);
		this.body=body;
	}

	@Override
	public String execute() {
		HttpPutRequest request=new HttpPutRequest();
		StringEntity entity;
		try {
			entity=new StringEntity(body.toString(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Rethrown as unchecked; HttpTask.run catches it and reports an empty result with what
			// 101.
			throw new RuntimeException(e);
		}
		return request.executeAndLog(url, entity);
	}
}

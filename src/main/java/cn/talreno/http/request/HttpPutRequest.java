package cn.talreno.http.request;

import cn.talreno.util.AppLogger;
import cn.talreno.util.StringUtils;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpPutRequest extends AbstractHttpRequest {

	@Override
	public HttpRequestBase createRequest(String url, HttpEntity obj) {
		HttpPut req = new HttpPut(url);
		req.setEntity(obj);
		return req;
	}

	@Override
	public void addHeaders(HttpRequestBase req, HttpEntity obj) {
		super.addHeaders(req, obj);
		req.addHeader("Content-Type", "application/json;charset=utf-8");
	}

	@Override
	public String executeAndLog(String url, HttpEntity obj) {
		AppLogger.info(tag, "" + url + "   " + this.entityToString(obj));
        if(debug){
        	AppLogger.writeLog("" + url + "   " + this.entityToString(obj));
        }
		String response = super.executeAndLog(url, obj);
		AppLogger.info(tag, "" + url + "   "
				+ (!StringUtils.isEmpty(response) ? response.replace("\r\n", "") : response));
        if(debug){
        	AppLogger.writeLog("" + url + "   " + response);
        }
		return response;
	}

}

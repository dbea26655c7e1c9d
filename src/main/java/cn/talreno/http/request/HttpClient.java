/*
 * POST client of the request layer: sends an entity (or a JSONObject as a UTF-8 JSON body) and
 * returns the answer's body.
 */
package cn.talreno.http.request;

import cn.talreno.util.AppLogger;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

public class HttpClient extends AbstractHttpRequest {

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity obj) {
        HttpPost req = new HttpPost(url);
        req.setEntity(obj);
        return req;
    }

    @Override
    public void addHeaders(HttpRequestBase req, HttpEntity obj) {
        super.addHeaders(req, obj);
        req.addHeader("Content-Type", "application/json;charset=utf-8");
    }

    public String post(String url, HttpEntity obj) {
        AppLogger.info(tag, url + "   " + entityToString(obj));
        String response = executeAndLog(url, obj);
        AppLogger.info(tag, url + "   " + response);
        if (debug) {
            AppLogger.writeLog(url + "   " + response);
        }
        return response;
    }

    public String post(String url, JSONObject body) {
        try {
            return post(url, new StringEntity(body == null ? "{}" : body.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}

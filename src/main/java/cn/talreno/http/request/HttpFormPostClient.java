/*
 * Form POST client: the parameters go as application/x-www-form-urlencoded, UTF-8.
 */
package cn.talreno.http.request;

import cn.talreno.util.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

public class HttpFormPostClient extends AbstractHttpRequest {

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity obj) {
        HttpPost req = new HttpPost(url);
        req.setEntity(obj);
        return req;
    }

    public String post(String url, Map<String, ?> params) {
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    pairs.add(new BasicNameValuePair(entry.getKey(), String.valueOf(entry.getValue())));
                }
            }
        }
        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "UTF-8");
            AppLogger.info(tag, url + "   " + entityToString(entity));
            String response = executeAndLog(url, entity);
            AppLogger.info(tag, url + "   " + response);
            return response;
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}

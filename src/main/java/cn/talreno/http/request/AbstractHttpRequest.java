/*
 * Base of the request layer's HTTP clients, on the legacy Apache HttpClient. A subclass builds the
 * method (createRequest) and may add headers (addHeaders); executeAndLog sends it and returns the
 * answer's body as a string, or null when the server cannot be reached or answers with no body
 * (HttpTask then reports the connection failure).
 */
package cn.talreno.http.request;

import cn.talreno.util.AppLogger;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public abstract class AbstractHttpRequest {
    /** 为true时请求和返回写入日志文件 */
    public static boolean debug = false;

    protected String tag = getClass().getSimpleName();
    protected int timeout = 60 * 1000;

    public abstract HttpRequestBase createRequest(String url, HttpEntity obj);

    public void addHeaders(HttpRequestBase req, HttpEntity obj) {
        req.addHeader("Accept", "application/json");
    }

    public String executeAndLog(String url, HttpEntity obj) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, timeout);
        HttpConnectionParams.setSoTimeout(params, timeout);
        try {
            HttpRequestBase req = createRequest(url, obj);
            addHeaders(req, obj);
            HttpResponse response = client.execute(req);
            HttpEntity entity = response.getEntity();
            return entity == null ? null : EntityUtils.toString(entity, "UTF-8");
        } catch (IOException e) {
            AppLogger.errorWithThrowable(tag, url, e);
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    public String entityToString(HttpEntity obj) {
        if (obj == null || !obj.isRepeatable()) {
            return "";
        }
        try {
            return EntityUtils.toString(obj, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}

/*
 * GET client that asks for a JSON answer (business-admin and billing lists, whose token and
 * equipId ride in the query).
 */
package cn.talreno.http.request;

import cn.talreno.util.AppLogger;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpGetClient extends AbstractHttpRequest {

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity obj) {
        return new HttpGet(url);
    }

    public String get(String url) {
        AppLogger.info(tag, url);
        String response = executeAndLog(url, null);
        AppLogger.info(tag, url + "   " + response);
        return response;
    }
}

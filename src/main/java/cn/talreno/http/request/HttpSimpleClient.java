/*
 * Plain GET client: no headers beyond the defaults.
 */
package cn.talreno.http.request;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpSimpleClient extends AbstractHttpRequest {

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity obj) {
        return new HttpGet(url);
    }

    @Override
    public void addHeaders(HttpRequestBase req, HttpEntity obj) {
    }

    public String get(String url) {
        return executeAndLog(url, null);
    }
}

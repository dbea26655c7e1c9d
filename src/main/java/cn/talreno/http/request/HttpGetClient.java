/*
 * Client of the HTTP_GET task (GetRequestTask), whose only request is the billing system's order
 * removal (EquipDetailRequest, on the same address as the order's detail, which the plain GET of
 * HttpSimpleClient reads): it sends DELETE and asks for a JSON answer; token and equipId ride in
 * the query.
 */
package cn.talreno.http.request;

import cn.talreno.util.AppLogger;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpRequestBase;

public class HttpGetClient extends AbstractHttpRequest {

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity obj) {
        return new HttpDelete(url);
    }

    public String get(String url) {
        AppLogger.info(tag, url);
        String response = executeAndLog(url, null);
        AppLogger.info(tag, url + "   " + response);
        return response;
    }
}

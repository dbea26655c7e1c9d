/*
 * Form POST of the JunYu upload thread: set the URL, the name/value pairs and the entity, then
 * post and read the reply as text; breakOff aborts a post in progress.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util.http;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import java.util.ArrayList;
import java.util.List;

public class HttpConnection {
    private HttpPost mHttpPost;
    private List<NameValuePair> mNameValuePairs = new ArrayList<NameValuePair>();

    public void InitHttpUrl(String url) {
        mHttpPost = new HttpPost(url);
    }

    @SuppressWarnings("unchecked")
    public void setNameValuePairs(List nameValuePairs) {
        mNameValuePairs = nameValuePairs;
    }

    public boolean setHttpEntity() {
        if (mHttpPost == null) {
            return false;
        }
        try {
            mHttpPost.setEntity(new UrlEncodedFormEntity(mNameValuePairs, "UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String PostandResponse() {
        if (mHttpPost == null) {
            return null;
        }
        try {
            DefaultHttpClient client = new DefaultHttpClient();
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
            HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
            HttpResponse response = client.execute(mHttpPost);
            if (response.getStatusLine().getStatusCode() == 200) {
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (Exception e) {
            // no reply
        }
        return null;
    }

    public void breakOff() {
        if (mHttpPost != null) {
            mHttpPost.abort();
        }
    }
}

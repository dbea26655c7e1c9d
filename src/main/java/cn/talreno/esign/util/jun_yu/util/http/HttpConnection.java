/*
 * Sends one form-encoded POST through the shared pooled client and returns the response body as
 * text. A caller sets the parameters, then calls InitHttpUrl to build the request, then
 * setHttpEntity to attach the form, then PostandResponse. setHttpEntity needs InitHttpUrl to have
 * run first. The session cookie lives in a static field, so every instance sends whatever cookie
 * the latest successful response set.
 */
package cn.talreno.esign.util.jun_yu.util.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;

public class HttpConnection {
	/**
	 * Shared by all instances. It stays null until a 200 response carries set-cookie.
	 */
	private static String SESSIONID = null;
	private List mNameValuePairs = new ArrayList();
	private HttpPost mHttpPost = null;

	public void InitHttpUrl(String HTTP_URL) {
		mHttpPost = new HttpPost(HTTP_URL);
		if (SESSIONID != null) {
			mHttpPost.addHeader("Cookie", SESSIONID);
		}
	}

	public String PostandResponse() {
		String strRet = null;

		InputStream ins = null;
		try {
			HttpClient client = HttpConnectionManager.getHttpClient();
			HttpResponse response = client.execute(mHttpPost);

			if (response.getStatusLine().getStatusCode() == 200) {

				// Each header keeps only its name=value part, so "a=b; Path=/" becomes "a=b". When
				// there are several headers, the last one wins.
				Header[] headers = response.getHeaders("set-cookie");
				for (int i = 0; i < headers.length; i++) {
					String session = headers[i].getValue();
					int end = session.indexOf(";");
					SESSIONID = end >= 0 ? session.substring(0, end) : session;
				}

				HttpEntity entity = response.getEntity();

				ins = entity.getContent();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(ins));
					String line = "";
					String body = "";

					// Lines are joined without separators, so line breaks in the body are lost.
					while ((line = reader.readLine()) != null) {
						body += line;
					}
					strRet = body;
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// On a non-200 status the error stream is opened only so that finally closes it,
				// and the caller gets "".
				HttpEntity errorEntity = response.getEntity();
				if (errorEntity != null) {
					ins = errorEntity.getContent();
				}
				strRet = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The result is the body on 200, "" on another status, and null if the request threw.
		return strRet;
	}

	// Http请求包含的实体
	public boolean setHttpEntity() {
		if (mNameValuePairs != null && mNameValuePairs.size() > 0) {
			try {
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						mNameValuePairs, HTTP.UTF_8);
				mHttpPost.setEntity(entity);
				return true;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	// 设置Http请求的参数
	public void setNameValuePairs(List nameValuePairs) {
		this.mNameValuePairs = nameValuePairs;
	}
}

/*
 * Stand-in for the liveness SDK's HTTP helper (the SDK is not served): posts a JSON body to the
 * given URL with the access id in a header and parses the JSON reply.
 */
package com.cytalin.face.livenessdetectorsdk.utilities.backend;

import com.cytalin.face.livenessdetectorsdk.datatype.AccessInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpRequestUtil {
    public static JSONObject request(URL url, String method, AccessInfo accessInfo, String sessionId,
                                     JSONObject body, int connectTimeout, int readTimeout)
            throws IOException, JSONException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (accessInfo != null && accessInfo.getAccessId() != null) {
                conn.setRequestProperty("x-access-id", accessInfo.getAccessId());
            }
            if (sessionId != null && sessionId.length() > 0) {
                conn.setRequestProperty("x-session-id", sessionId);
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) buf.write(b, 0, n);
                in.close();
            }
            return new JSONObject(buf.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}

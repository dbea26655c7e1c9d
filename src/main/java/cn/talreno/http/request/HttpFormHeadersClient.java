/*
 * Multipart form POST client: the parameters go as form fields and each entry of files (field name
 * -> local path) as a file part.
 */
package cn.talreno.http.request;

import cn.talreno.util.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;

public class HttpFormHeadersClient extends AbstractHttpRequest {

    private final String boundary = "----" + UUID.randomUUID().toString().replace("-", "");

    @Override
    public HttpRequestBase createRequest(String url, HttpEntity obj) {
        HttpPost req = new HttpPost(url);
        req.setEntity(obj);
        return req;
    }

    @Override
    public void addHeaders(HttpRequestBase req, HttpEntity obj) {
        super.addHeaders(req, obj);
        req.addHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
    }

    public String post(String url, Map<String, ?> params, Map<String, String> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    if (entry.getValue() == null || (files != null && files.containsKey(entry.getKey()))) {
                        continue;
                    }
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes("UTF-8"));
                }
            }
            if (files != null) {
                for (Map.Entry<String, String> entry : files.entrySet()) {
                    File file = new File(entry.getValue());
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
            }
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            AppLogger.errorWithThrowable(tag, url, e);
            return null;
        }
        AppLogger.info(tag, url + "   " + params + "   " + files);
        String response = executeAndLog(url, new ByteArrayEntity(out.toByteArray()));
        AppLogger.info(tag, url + "   " + response);
        return response;
    }
}

/*
 * One call of the app to the stand-in server: reads the parameters the app's request classes send
 * (query string, form body, multipart fields or JSON body; token, equipId and md5 come among them) and writes the
 * answers in the form the app parses ({errCode:0, ...} on success, {errCode, msg, errShow} on failure).
 */
package cn.talreno.stub.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class Call {
    private final StandInServer server;
    private final HttpExchange ex;
    private byte[] body;
    private Map<String, String> params;
    private JSONObject json;

    Call(StandInServer server, HttpExchange ex) {
        this.server = server;
        this.ex = ex;
    }

    public StandInServer getServer() {
        return server;
    }

    public String getMethod() {
        return ex.getRequestMethod();
    }

    public String getPath() {
        return ex.getRequestURI().getPath();
    }

    public String getHeader(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    public byte[] getBody() throws IOException {
        if (body == null) {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            body = out.toByteArray();
        }
        return body;
    }

    /** The JSON body, or null when the app sent a form or nothing. */
    public JSONObject getJson() throws IOException {
        params();
        return json;
    }

    /** All parameters: the query string, then a form body, a multipart body's fields or a JSON body's top-level fields. */
    public Map<String, String> params() throws IOException {
        if (params != null) return params;
        params = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = getHeader("Content-Type");
        String text = new String(getBody(), "UTF-8").trim();
        if (text.startsWith("{")) {
            try {
                json = new JSONObject(text);
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String k = it.next();
                    params.put(k, json.isNull(k) ? null : String.valueOf(json.get(k)));
                }
            } catch (Exception e) {
                json = null;
            }
        } else if (type == null || type.contains("x-www-form-urlencoded")) {
            parseForm(text, params);
        } else if (type.contains("multipart/form-data")) {
            params.putAll(Multipart.read(this).fields);
        }
        server.received(getPath(), params);
        return params;
    }

    public String param(String name) throws IOException {
        return params().get(name);
    }

    public String param(String name, String def) throws IOException {
        String v = params().get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public int intParam(String name, int def) throws IOException {
        try {
            return Integer.parseInt(param(name, "" + def).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The login token the app adds to its calls (parameter "token", else the "token" header). */
    public String getToken() throws IOException {
        String t = param("token");
        return t != null && !t.isEmpty() ? t : getHeader("token");
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                String v = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8");
                into.put(k, v);
            } catch (Exception e) {
                // an undecodable pair is left out
            }
        }
    }

    /** Writes {errCode:0} plus the fields of data. */
    public void ok(JSONObject data) throws Exception {
        JSONObject answer = data == null ? new JSONObject() : data;
        answer.put("errCode", 0);
        if (!answer.has("msg")) answer.put("msg", "成功");
        writeJson(200, answer);
    }

    /** Writes {errCode, msg, errShow:true}. */
    public void fail(int errCode, String msg) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("errCode", errCode);
        answer.put("msg", msg);
        answer.put("errShow", true);
        writeJson(200, answer);
    }

    public void writeJson(int status, JSONObject answer) throws IOException {
        writeRaw(status, "application/json;charset=utf-8", answer.toString().getBytes("UTF-8"));
    }

    public void writeRaw(int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.flush();
        }
    }

    public void setHeader(String name, String value) {
        ex.getResponseHeaders().set(name, value);
    }
}

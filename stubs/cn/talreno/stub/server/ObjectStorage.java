/*
 * Object storage for the app's OSS client (path-style: /bucket/key): the STS token call that the
 * client's credential provider makes, then PUT and GET of objects kept in memory. Object calls must
 * carry a security token this server issued. The same objects are read by key from the server's file
 * address (file/get), which the app uses for its server:// pictures when OSS is off.
 */
package cn.talreno.stub.server;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONObject;

public class ObjectStorage {
    public static final String BUCKET = "esign-standin";
    static final String TOKEN_PATH = "/openapi/rest/oss/token";
    static final String TECH_TOKEN_PATH = "/openapi_tech/rest/v2/oss/securityToken";

    public static final String FILE_GET_PATH = "/openapi/rest/file/get";

    static void register(StandInServer server) {
        server.handle(FILE_GET_PATH, ObjectStorage::fileGet);
        server.handle(TOKEN_PATH, ObjectStorage::token);
        server.handle(TECH_TOKEN_PATH, ObjectStorage::token);
        server.handle("/" + BUCKET + "/", ObjectStorage::object);
    }

    static void token(Call call) throws Exception {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        JSONObject t = new JSONObject();
        t.put("keyId", "STS." + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        t.put("keySecret", UUID.randomUUID().toString().replace("-", ""));
        t.put("securityToken", UUID.randomUUID().toString());
        t.put("expiration", iso.format(new Date(System.currentTimeMillis() + 3600 * 1000L)));
        call.getServer().store.stsTokens.put(t.getString("securityToken"), t);
        call.ok(new JSONObject(t.toString()));
    }

    static void object(Call call) throws Exception {
        StandInServer.Store store = call.getServer().store;
        String key = call.getPath().substring(BUCKET.length() + 2);
        String sts = call.getHeader("x-oss-security-token");
        if (sts == null || !store.stsTokens.containsKey(sts)) {
            ossError(call, 403, "InvalidAccessKeyId", "unknown security token");
            return;
        }
        switch (call.getMethod()) {
            case "PUT": {
                byte[] data = call.getBody();
                store.objects.put(key, data);
                String type = call.getHeader("Content-Type");
                store.objectTypes.put(key, type == null ? "application/octet-stream" : type);
                call.setHeader("ETag", "\"" + md5(data) + "\"");
                call.setHeader("x-oss-request-id", UUID.randomUUID().toString());
                call.writeRaw(200, null, new byte[0]);
                break;
            }
            case "GET":
            case "HEAD": {
                byte[] data = store.objects.get(key);
                if (data == null) {
                    ossError(call, 404, "NoSuchKey", "The specified key does not exist.");
                    return;
                }
                call.setHeader("ETag", "\"" + md5(data) + "\"");
                call.setHeader("x-oss-request-id", UUID.randomUUID().toString());
                call.writeRaw(200, store.objectTypes.get(key), "HEAD".equals(call.getMethod()) ? new byte[0] : data);
                break;
            }
            case "DELETE":
                store.objects.remove(key);
                call.writeRaw(204, null, new byte[0]);
                break;
            default:
                ossError(call, 405, "MethodNotAllowed", call.getMethod());
        }
    }

    static void fileGet(Call call) throws Exception {
        String key = call.param("key", "");
        byte[] data = call.getServer().store.objects.get(key);
        if (data == null) {
            call.fail(404, "文件不存在");
            return;
        }
        call.writeRaw(200, call.getServer().store.objectTypes.get(key), data);
    }

    private static void ossError(Call call, int status, String code, String msg) throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
                + "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        call.setHeader("x-oss-request-id", UUID.randomUUID().toString());
        call.writeRaw(status, "application/xml", xml.getBytes("UTF-8"));
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}

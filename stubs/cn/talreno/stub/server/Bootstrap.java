/*
 * The monitor's bootstrap call (app!getAPIInfo) that AccountPresenter2.fetchServerConfig makes: it
 * records the asking device and answers this server's own addresses (host/port, the tech host, the
 * object storage host and bucket, the business-admin and billing roots), so that every later call of
 * the app comes back here. The business paths are left to the app's defaults.
 */
package cn.talreno.stub.server;

import java.util.UUID;

import org.json.JSONObject;

public class Bootstrap {
    public static final String PATH = "/tgmonitor/rest/app!getAPIInfo";

    static void register(StandInServer server) {
        server.handle(PATH, Bootstrap::apiInfo);
    }

    static void apiInfo(Call call) throws Exception {
        StandInServer s = call.getServer();
        String device = call.param("mac", "");
        JSONObject known = s.store.devices.get(device);
        String sessionId = known != null ? known.getString("sessionId") : UUID.randomUUID().toString();
        JSONObject record = new JSONObject();
        record.put("sessionId", sessionId);
        record.put("os", call.param("os", ""));
        record.put("version", call.param("version", ""));
        record.put("channel", call.param("channel", ""));
        record.put("projectId", call.param("project_id", ""));
        s.store.devices.put(device, record);

        String host = "127.0.0.1";
        String port = "" + s.getPort();
        JSONObject answer = new JSONObject();
        answer.put("host", host);
        answer.put("port", port);
        answer.put("host_tech", host);
        answer.put("port_tech", port);
        answer.put("OSS_HOST", host + ":" + port);
        answer.put("OSS_BUCKET_NAME", ObjectStorage.BUCKET);
        answer.put("businessAdminServerUrl", s.getRootUrl() + "/businessadmin");
        answer.put("billingsystemServerUrl", s.getRootUrl() + "/billingsystem");
        answer.put("sessionId", sessionId);
        answer.put("latest", call.param("version", "1"));
        answer.put("pdfToImageUrl", s.getRootUrl() + Documents.TO_IMAGE_PATH);
        answer.put("ConvertDocUrl", s.getRootUrl() + Documents.CONVERT_OSS_PATH);
        answer.put("ConvertDocNoOssUrl", s.getRootUrl() + Documents.CONVERT_FILE_PATH);
        call.ok(answer);
    }
}

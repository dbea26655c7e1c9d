/*
 * The SDK-side settings that SignApplication fills at start, after the server bootstrap and on login:
 * the client addresses (ApiUrls), host and port, project id and secret, the signing algorithm and its
 * HMAC key, the user id, device id and phone, and the session. Host, port, user id, client and
 * algorithm are handed on to callback.AppConfig, the settings singleton the request classes read.
 */
package cn.talreno.sdk;

import android.content.Context;

import cn.talreno.callback.AppConfig;
import cn.talreno.config.ApiUrls;
import cn.talreno.contract.option.SignAlgorithm;

public class SdkConfig {
    private static SdkConfig instance;

    private ApiUrls client;
    private String host;
    private int port;
    private String projectId;
    private String projectSecret;
    private String serverUrl;
    private String serverPath;
    private SignAlgorithm signAlgorithm = SignAlgorithm.hmacSha256;
    private String hmacKey;
    private String userId;
    private String deviceId;
    private String userPhone;
    private String sessionId;

    public static SdkConfig init(Context context) {
        AppConfig.initInstance(context);
        return getInstance();
    }

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    public void setClient(ApiUrls client) {
        this.client = client;
        AppConfig.getInstance().setSessionInfo(client);
    }

    public void setHost(String host) {
        this.host = host;
        AppConfig.getInstance().setHost(host);
    }

    public void setPort(int port) {
        this.port = port;
        AppConfig.getInstance().setPort(port);
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setProjectSecret(String projectSecret) {
        this.projectSecret = projectSecret;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public void setSignAlgorithm(SignAlgorithm signAlgorithm) {
        this.signAlgorithm = signAlgorithm;
        AppConfig.getInstance().setHmacAlgorithm(signAlgorithm);
    }

    public void setHmacKey(String hmacKey) {
        this.hmacKey = hmacKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        AppConfig.getInstance().setUserId(userId);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** Forgets the logged-in session (logout, account reset). */
    public void resetSession() {
        this.sessionId = null;
        AppConfig.getInstance().setUserId("");
    }
}

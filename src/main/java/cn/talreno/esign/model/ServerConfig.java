/*
 * The answer of the server bootstrap call (AccountPresenter2.fetchServerConfig), kept between runs:
 * the business host and port, the direct ("tech") address, the session id and latest version the
 * monitor names, and the client: the ApiUrls with every business address, the OSS host and bucket.
 * SignApplication.setAppInfo saves it and hands its client to the SDK settings.
 */
package cn.talreno.esign.model;

import cn.talreno.config.ApiUrls;

public class ServerConfig extends Persistable {
    private static final long serialVersionUID = 1L;

    private String host;
    private String port;
    private String ip;
    private String fallbackPort;
    // the bootstrap's "sessionId"
    private String appKey;
    // the bootstrap's "latest" version number
    private String appSecret;
    private String data;
    private ApiUrls client;

    public ApiUrls getClient() {
        if (client == null) {
            client = new ApiUrls();
        }
        return client;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getFallbackPort() {
        return fallbackPort;
    }

    public void setFallbackPort(String fallbackPort) {
        this.fallbackPort = fallbackPort;
    }

    public void setSessionId(String sessionId) {
        this.appKey = sessionId;
    }

    public void setLatestVersion(String latestVersion) {
        this.appSecret = latestVersion;
    }

    public String getLatestVersion() {
        return appSecret;
    }

    public String getAgreementUrl() {
        return getClient().agreementUrl;
    }

    public String getDownloadUrl() {
        return getClient().androidDownUrl;
    }

    /**
     * Keeps the bootstrap's "data" value. The SDK's app key and secret that the caller passes stay in
     * the SDK settings; the session id and version set above are kept as they are.
     */
    public void configure(String data, String appKey, String appSecret) {
        this.data = data;
    }
}

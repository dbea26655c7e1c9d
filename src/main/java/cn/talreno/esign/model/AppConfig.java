/*
 * A server profile, the one ChooseServerActivity offers and saves (SignApplication.setServerConfig):
 * the environment number, the monitor's bootstrap address (apiInfoUrl) and version address, the
 * project id and secret the requests send, the network type, a display name, and in remark the
 * protocol ("http"/"https") the bootstrap call names. createDefault() is the production profile.
 * The feature switches say what the chosen server offers.
 */
package cn.talreno.esign.model;

import cn.talreno.enums.Protocol;

public class AppConfig extends Persistable {
    private static final long serialVersionUID = 1L;

    public static final int ENV_ONLINE = 1;

    private Integer envType = ENV_ONLINE;
    private String apiInfoUrl;
    private String versionUrl;
    private String appId;
    private String appSecret;
    private String networkType = "Extranet";
    private String serverName;
    private String remark;
    private String serverUrl;
    private String serverPath;

    private Boolean ossEnabled = Boolean.TRUE;
    private boolean cloudEnabled = true;
    private boolean accountCheckEnabled = true;
    private boolean realNameVerified = true;
    // whether the server keeps a separate sign password
    private boolean client = true;

    public static AppConfig createDefault() {
        AppConfig config = new AppConfig();
        config.setEnvType(Integer.valueOf(ENV_ONLINE));
        config.setApiInfoUrl("http://itsm.example/tgmonitor/rest/app!getAPIInfo");
        config.setVersionUrl("http://itsm.example/tgmonitor/version/getInterfaceVersion");
        config.setAppId("");
        config.setAppSecret("");
        config.setNetworkType("Extranet");
        config.setServerName("正式环境");
        config.setRemark(Protocol.HTTPS_TYPE.getScheme());
        return config;
    }

    public Integer getEnvType() {
        return envType;
    }

    public void setEnvType(Integer envType) {
        this.envType = envType;
    }

    public String getApiInfoUrl() {
        return apiInfoUrl;
    }

    public void setApiInfoUrl(String apiInfoUrl) {
        this.apiInfoUrl = apiInfoUrl;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getProjectId() {
        return appId;
    }

    public String getProjectSecret() {
        return appSecret;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public boolean isExtranet() {
        return "Extranet".equals(networkType);
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getServerPath() {
        return serverPath;
    }

    public boolean isOnlineServer() {
        return envType != null && envType.intValue() == ENV_ONLINE;
    }

    public Boolean isOssEnabled() {
        return ossEnabled;
    }

    public boolean isCloudEnabled() {
        return cloudEnabled;
    }

    public boolean isAccountCheckEnabled() {
        return accountCheckEnabled;
    }

    public boolean isRealNameVerified() {
        return realNameVerified;
    }

    public boolean getClient() {
        return client;
    }

    @Override
    public String toString() {
        return (serverName == null || serverName.isEmpty() ? "环境" + envType : serverName) + "  " + apiInfoUrl;
    }
}

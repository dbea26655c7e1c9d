/*
 * Holds process-wide client settings: host, port and protocol, app and user credentials, the
 * signing algorithm and a device identifier. These live in one static AppConfig instance that
 * getInstance and initInstance create lazily and that onCreate replaces with the Application
 * object the platform builds. buildUrl joins protocol, host and port with a relative path.
 * getEquipId uses the id set by initDeviceId, or else a SHA-1 hash of the network interfaces'
 * hardware addresses. onCreate also applies a locale tag stored in the default shared preferences.
 * The token, device fingerprint, project id and secret, bootstrap address and the business URLs
 * that the requests read come from the app's own settings (SignApplication: the account info, the
 * saved server profile and the bootstrap answer's ApiUrls).
 */
package cn.talreno.callback;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import cn.talreno.config.ApiUrls;
import cn.talreno.contract.option.RequestOption;
import cn.talreno.contract.option.SignAlgorithm;
import cn.talreno.esign.SignApplication;
import cn.talreno.util.StringUtils;
import cn.talreno.util.AppLogger;
import cn.talreno.util.DeviceIdProvider;
import cn.talreno.util.Sha1Util;

import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * The class serves both as the Application and as a static singleton. Settings written to an
 * object that getInstance built before onCreate stay on that object once onCreate installs the
 * Application as the instance.
 */
public class AppConfig extends Application {
    protected static AppConfig instance;

    protected boolean testMode = false;
    protected boolean secureMode = false;

    protected String projectId;
    protected String host = "openapi3.example";
    protected int port = 80;
    protected String ossBucket = "example-oss-release";
    private String appId;
    private String appSecret;
    /**
     * cryptoPackage is private and has no setter, so getCryptoPackage always returns package1.
     */
    private RequestOption cryptoPackage = RequestOption.package1;
    private SignAlgorithm hmacAlgorithm = SignAlgorithm.hmacSha256;
    private ApiUrls sessionInfo;
    /**
     * Starts as "" so getCustomParam is non-null until setCustomParam is given null.
     */
    private String customParam = "";
    String apiInfoUrl = "http://itsm.example/tgmonitor/rest/app!getAPIInfo";
    String versionUrl = "http://itsm.example/tgmonitor/version/getInterfaceVersion";
    String userId = "";
    String userSecret = "";

    /**
     * Scheme for every URL that buildUrl assembles; no setter exists in this class.
     */
    String protocol  = "https";

    public String getProtocol(){
        return protocol;
    }

    public void setPort(int port) {
        this.port = port;
        AppLogger.error("TAG","设置连接端口:"+port);
    }

    public void setSessionInfo(ApiUrls sessionInfo) {
        this.sessionInfo = sessionInfo;
    }

    public void setHmacAlgorithm(SignAlgorithm hmacAlgorithm) {
        this.hmacAlgorithm = hmacAlgorithm;
    }

    public void setAppId(String appId) {
        // Null or empty ids are ignored and the previous value is kept; only clearCredentials sets
        // it back to null.
        if( appId != null && appId.length() > 0 )
            this.appId = appId;
    }

    public ApiUrls getSessionInfo() {
        return sessionInfo;
    }


    public void initDeviceId(Context context){
        try {
            // Any failure, including a null id whose toString throws, is logged and leaves
            // deviceId unchanged. getEquipId then falls back to the hardware-address hash.
            deviceId = new DeviceIdProvider(context).getDeviceId().toString();
        }catch (Exception e)  {
            AppLogger.errorWithThrowable(AppConfig.class.getSimpleName(), "初始化设备id", e);
        }
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getAppKey() {
        return appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public void setApiInfoUrl(String apiInfoUrl) {
        this.apiInfoUrl = apiInfoUrl;
    }


    // 登录返回的token, 登录后存于账户信息的accountId
    public String getToken() {
        return SignApplication.getInstance().getUserInfo().getAccountId();
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public String getApiInfoUrl() {
        return apiInfoUrl;
    }

    public void setHost(String host) {
        this.host = host;
        AppLogger.error("TAG","设置IP地址为:"+host);
    }

    public String getOssBucket() {
        return ossBucket;
    }

    private AppConfig() {

    }

    /**
     * Unlike getInstance, this reads the device id from the given context on every call,
     * overwriting any earlier value.
     */
    public static AppConfig initInstance(Context context) {
        //若instance为空，则新建一个AppConfig实例
        if (instance == null) {
            instance = new AppConfig();
        }
        instance.initDeviceId(context);
        return instance;
    }

    /**
     * 单例获得的实例
     */
    public static AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }


    private String deviceId = null;
    private String deviceHash = null;


    public String buildUrl(String path) {
        if (path.startsWith("http:") || path.startsWith("https:"))
            return path;
        return getProtocol() + "://" + getHost() + ":" + getPort() +  path;
    }

    public String getEquipId() {
        // An empty or null id is replaced by the hash once it exists. While hashing keeps failing,
        // this returns null and retries on each call.
        if (StringUtils.isEmpty(deviceId))
            this.deviceId = computeDeviceHash();

        return deviceId;
    }

    public void setCustomParam(String customParam) {
        this.customParam = customParam;
    }

    public String getHost() {
        return this.host;
    }

    public String getProjectId() {
        return SignApplication.getInstance().getServerConfig().getProjectId();
    }

    public String getProjectSecret() {
        return SignApplication.getInstance().getServerConfig().getProjectSecret();
    }

    /**
     * 启动配置接口(getAPIInfo)的地址, 取自所选的服务器配置
     */
    public String getDeviceInfoUrl() {
        return SignApplication.getInstance().getServerConfig().getApiInfoUrl();
    }

    /**
     * 所选服务器配置的协议类型(http/https), 存于其remark
     */
    public String getHttpType() {
        return SignApplication.getInstance().getServerConfig().getRemark();
    }

    /**
     * 启动配置接口返回的各业务地址(AccountPresenter2写入ServerConfig)
     */
    public ApiUrls getUrls() {
        return SignApplication.getInstance().getAppInfo().getClient();
    }

    public ApiUrls getConfig() {
        return getUrls();
    }

    // 设备指纹: MD5(ANDROID_ID + accountId)
    public String getMd5() {
        return SignApplication.getInstance().getDeviceFingerprint();
    }

    public int getPort() {
        return this.port;
    }

    public void clearCredentials() {
        // The OSS bucket is cleared along with the app credentials, so getOssBucket returns null
        // until setOssBucket is called again; user id and secret are kept.
        this.appId = null;
        this.appSecret = null;
        this.ossBucket = null;
    }

    public RequestOption getCryptoPackage() {
        return this.cryptoPackage;
    }

    String proxyHost= null;
    String proxyUser = null;
    private String proxyPassword = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Installs the platform-created Application as the singleton, replacing any object that
        // getInstance built earlier.
        instance = this;

        //修改语言设置
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppConfig.this);
        // Only a non-empty stored tag changes the locale. The tests run in order, so "zh-TW" must
        // be checked before the general "zh" prefix.
        String loc = prefs.getString("set_locale", "");
        if(loc != null && !loc.equals("")){

            Locale locale;
            if(loc.equals("zh-TW"))
                locale = Locale.TRADITIONAL_CHINESE;
            else if(loc.startsWith("zh")){
                locale = Locale.CHINA;
            }
            else if(loc.equals("pt-BR"))
                locale = new Locale("pt", "BR");
            else if (loc.equals("bn-IN") || loc.startsWith("bn")) {
                // Any tag starting with "bn" maps to Bengali in India, which already covers the
                // explicit "bn-IN" test.
                locale = new Locale("bn", "IN");
            }else{
                // Other tags keep only the language before the first hyphen: "fr-CA" becomes
                // Locale "fr" and the region is dropped.
                String s = loc;
                if(loc.contains("-")){
                    s = loc.substring(0, loc.indexOf('-'));
                }
                locale = new Locale(s);
            }

            // Both the JVM default and the base context's resource configuration are updated, so
            // later resource lookups through that context use the chosen locale.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

        }

    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private String bytesToHex(byte[] bytes) {
        // Each byte is made unsigned by adding 256 when negative and written without padding, so
        // 0x0A becomes "a" and 0xFF becomes "ff".
        String s = "";
        for (int i = 0; bytes != null && i < bytes.length; ++i) {
            int x = bytes[i];
            if (x < 0) x += 256;
            s += (Integer.toHexString(x));
        }
        return s;
    }

    // 由所有网卡的硬件地址计算设备标识
    private String computeDeviceHash() {
        // The hash is computed once and cached. After any caught exception deviceHash stays null,
        // so this returns null and a later call tries again.
        if (this.deviceHash == null) {
            try {
                Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();

                String deviceAddress = "";
                // Every interface that reports a hardware address adds its hex digits plus "-";
                // interfaces that return null add nothing.
                while (nets.hasMoreElements()) {
                    NetworkInterface net = nets.nextElement();
                    byte[] addressBytes = net.getHardwareAddress();
                    if (addressBytes != null) {
                        deviceAddress += bytesToHex(addressBytes);
                        deviceAddress += "-";
                    }
                }

                this.deviceHash = Sha1Util.sha1Hex(deviceAddress);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return deviceHash;
    }

    public SignAlgorithm getHmacAlgorithm() {
        return hmacAlgorithm;
    }

    public String getCustomParam() {
        return customParam;
    }
}

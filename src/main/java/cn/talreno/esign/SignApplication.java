package cn.talreno.esign;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.a.i;
import cn.talreno.esign.model.AccountInfo;
import cn.talreno.esign.model.AppConfig;
import cn.talreno.esign.model.Seal;
import cn.talreno.esign.model.ServerConfig;
import cn.talreno.esign.settings.CertListLoader;
import cn.talreno.esign.settings.ProviderSetting;
import cn.talreno.esign.receiver.AlarmScheduler;
import cn.talreno.esign.util.AlertUtils;
import cn.talreno.esign.util.CrashHandler;
import cn.talreno.esign.util.oss.OssClientHelper;
import cn.talreno.sdk.SdkConfig;
import cn.talreno.contract.option.SignAlgorithm;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.List;

public class SignApplication extends BaseApplication {
    private static SignApplication instance;
    public boolean verbose = false;

    private RefWatcher refWatcher;

    private ServerConfig appInfo = new ServerConfig();

    private AppConfig serverConfig = AppConfig.createDefault();

    private ProviderSetting dataStore = new ProviderSetting();

    private AccountInfo userInfo;

    private boolean updating = false;

	private Toast toast = null;

    private String salt;

    private String osInfo;

    private void logMemoryClass(){
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int memClass = activityManager.getMemoryClass();
        Log.d(getClass().getSimpleName(), new StringBuffer().append("APP最大能分配到").append
                (memClass).append("").toString());
    }

    public static void uploadObject(String url, OSSCompletedCallback<PutObjectRequest, PutObjectResult> OSSCompletedCallback){
        OssClientHelper.asyncUploadFile(url, null, OSSCompletedCallback);
    }

    public static InputStream openObjectStream(String objectKey) {
        return OssClientHelper.openObjectStream(objectKey);
    }

    public static void downloadObject(String objectKey, OSSCompletedCallback<GetObjectRequest, GetObjectResult> OSSCompletedCallback){
        OssClientHelper.asyncGetObject(objectKey, OSSCompletedCallback);
    }

    public static SignApplication getInstance(){
        if (instance == null){
            instance =new SignApplication();
        }
        return instance;
    }

    public boolean isSouponSet(){
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean( "isSoupon", false);
    }

    public boolean isWelcomeShown(){
        return PreferenceManager.getDefaultSharedPreferences (this)
                .getBoolean ("welcomeState", false);
    }

    public String getAccountId(){
        return userInfo.getAccountId();
    }

	public void setAppInfo(ServerConfig appInfo) {
        if (appInfo != null) {
            this.appInfo = appInfo;
            this.appInfo.save();
            SdkConfig.getInstance().setClient(this.appInfo.getClient());
            Log.i("", "mAppInfo.getHostIp()" + this.appInfo.getHost());
            Log.i("", "mAppInfo.getHostPort()" + this.appInfo.getPort());
            SdkConfig.getInstance().setPort(Integer.valueOf(this.appInfo.getPort()));
            SdkConfig.getInstance().setHost(this.appInfo.getHost());
            if (userInfo != null) {
                SdkConfig.getInstance().setUserId(getAccountId());
                SdkConfig.getInstance().setDeviceId(getDeviceFingerprint());
            }
            getInstance().setOssHost(getOssHost());
            getInstance().setOssBucketName(getOssBucketName());

            SdkConfig.getInstance().setUserPhone(getOssBucketName());

        }
	}

	public void setDataStore(ProviderSetting dataStore) {
        if (dataStore != null) {
            this.dataStore = dataStore;
        }
	}

    public void setServerConfig(AppConfig config) {
        if (config != null) {
            this.serverConfig = config;
            this.serverConfig.save();
        }

        SdkConfig.getInstance().setProjectId(this.serverConfig.getProjectId());
        SdkConfig.getInstance().setProjectSecret(this.serverConfig.getProjectSecret());
        SdkConfig.getInstance().setServerUrl(this.serverConfig.getServerUrl());
        SdkConfig.getInstance().setServerPath(this.serverConfig.getServerPath());
        SdkConfig.getInstance().setSignAlgorithm(SignAlgorithm.hmacSha256);

        SdkConfig.getInstance().setHmacKey(this.serverConfig.getProjectSecret());

    }

    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
        this.userInfo.save();

        SdkConfig.getInstance().setUserId(getInstance().getAccountId());
        SdkConfig.getInstance().setDeviceId(getInstance().getDeviceFingerprint());

        SdkConfig.getInstance().setUserPhone(getOssBucketName());

        AlarmScheduler.getInstance().scheduleDaily(AlertUtils.computeAlertTime(2,
                 this.userInfo.getAlertSetting().getHour()  , this.userInfo
                        .getAlertSetting().getMinute()));
    }

    public void setSouponShown(Boolean isSoupon){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean( "isSoupon", isSoupon);
        editor.commit();
    }

    public void setSalt(String salt){
        this.salt = salt;
    }

	public void displayImage(String imageUrl, View imageView) {
		displayImage(imageUrl, null, imageView, false, null);
	}

	public void displayImage(String imageUrl, View imageView,
			Boolean isSignatureImage) {
		displayImage(imageUrl, null, imageView, isSignatureImage, null);
	}

	public void displayImage(String imageUrl, View imageView,
			Boolean isSignatureImage, DisplayImageOptions options) {
		displayImage(imageUrl, null, imageView, isSignatureImage, options);
	}

	public void displayImage(String imageUrl, List<String> headers,
			View imageView, Boolean isSignatureImage, DisplayImageOptions options) {
		Log.d(getClass().getSimpleName(), "" + imageUrl + "    "
				+ imageView.toString());
		StringBuilder uri = new StringBuilder();
		// relative paths get the server prefix for the current network
		if (!isSignatureImage && !imageUrl.startsWith("") &&
                !imageUrl.startsWith("server://") && !imageUrl.startsWith("oss_large://")) {
			if (serverConfig.isExtranet()) {
				uri.append("");
			} else {
				uri.append("");
			}
		}
		uri.append(imageUrl);
		if (options != null) {
			ImageLoader.getInstance().displayImage(
					uri.toString(), (ImageView) imageView, options);
		} else {
			ImageLoader
					.getInstance()
					.displayImage(
							uri.toString(), (ImageView) imageView,
							displayOptions);
		}
	}

	public void setUpdating(boolean updating) {
		this.updating = updating;
	}

    public void setWelcomeShown(Boolean isWelcome){
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sp.putBoolean( "welcomeState", isWelcome);
        sp.commit();
    }

    public void setAlertUpdateDialogShown(boolean isAlertUpdateDialogShown){
        SharedPreferences.Editor sp = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sp.putBoolean( "AlertUpdateDialog_Flag", isAlertUpdateDialogShown);
        sp.commit();
    }

	public boolean isUpdating() {
		return this.updating;
	}

    public void setOssHost(String ossHost){
        if (!i.a(getAppInfo().getClient().ossHost, ossHost)) {
            getAppInfo().getClient().ossHost = ossHost;
            OssClientHelper.initOssClient(this);
        }
    }

    public boolean isAuthorized(){
        return getUserInfo().isAuthorized();
    }

    public ServerConfig getAppInfo() {
        return appInfo;
    }

    public void setOssBucketName(String bucketName){
        if (!i.a(getAppInfo().getClient().ossBucketName, bucketName)) {
            getAppInfo().getClient().ossBucketName = bucketName;
            OssClientHelper.initOssClient(this);
        }
    }

    public void showToast(String content){

		if (toast == null){
			toast = Toast.makeText(getInstance().getBaseContext(), content, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}else {
			toast.setText(content);
			toast.show();
		}
	}

    public boolean isTestMode() {
        return false;
    }

    public ProviderSetting getDataStore()
    {
        return this.dataStore;
    }

    public void saveLastUserName(String userName){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("LAST_USER_NAME", userName);
        editor.commit();
    }

    public String getDeviceFingerprint( ) {
        return cn.trinea.android.common.a.a_2.a(getAndroidId() + getAccountId());
    }

    //Device ID
    public String getAndroidId()
    {
        return Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        try {
            setAppInfo((ServerConfig) this.appInfo.load());
        } catch (Exception e) {
            setAppInfo(null);
        }

        try{
            setServerConfig((AppConfig) this.serverConfig.load());
        }catch (Exception e){
            setServerConfig(null);
        }

        try{
            setDataStore((ProviderSetting) this.dataStore.load());
        }catch(Exception e){}


        SdkConfig.init(getApplicationContext()).setClient(appInfo.getClient());

        try {
            userInfo = (AccountInfo) new AccountInfo().load();
        } catch (Exception e) {

        }
        if (userInfo == null) {
            userInfo = new AccountInfo();
        }

        SdkConfig.getInstance().setUserId(getAccountId());
        SdkConfig.getInstance().setDeviceId(getDeviceFingerprint());
        SdkConfig.getInstance().setUserPhone(getOssBucketName());

        OssClientHelper.initOssClient(this);

        MobclickAgent.setDebugMode( true );

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);

        CertListLoader.load();

        if (getInstance().isTestMode()) {
            Thread
                    .setDefaultUncaughtExceptionHandler( new CrashHandler( ) );

            //LeakCanary
            logMemoryClass();
            refWatcher = LeakCanary.install(this);
        }
    }

    public void resetUserInfo() {
        if (userInfo != null) {
            userInfo.clear();
        }
        setUserInfo(new AccountInfo());
        SdkConfig.getInstance().resetSession();

    }

	public String getOssHost()
	{
        return getAppInfo().getClient().ossHost;
	}

    public String getOssBucketName(){
        return getAppInfo().getClient().ossBucketName;
    }

	public String getUserToken()
	{
		return userInfo.getMobile();
	}

	public String getUserType()
	{
		if ("1".equals(userInfo.getType())) {
			return "person";
		} else if("2".equals(userInfo.getType())) {
			return "organize";
		} else {
			return "person";
		}
	}

	public String getUserKey()
	{
		return userInfo.getLoginName();
	}

    public String getCertName()
    {
        Seal seal = getUserInfo().getDefaultSeal();
        if (seal != null) {
            return seal.getImageUrl();
        } else {
            return "";
        }
    }


    public int getCertType()
    {
        List<Seal> seals = getUserInfo().getSeals();
        int certType = 0;
        if (seals != null && 0 < seals.size()) {
            certType = seals.get(0).getSealId();
        }
        return certType;
    }

	public AccountInfo getUserInfo()
	{
		return this.userInfo;
	}

    public AppConfig getServerConfig(){
        return this.serverConfig;
    }

    public int getVersionCode( ) {
        int version = 1;
        try {
            version = getPackageManager( ).getPackageInfo(
                                                       getPackageName(), 0 )
                    .versionCode;
        } catch ( Exception e ) {
            Log.e( "VersionInfo", "Exception", e );
        }
        return version;
    }

    public String getChannelName( ) {
        String result = "";
        try {
            ApplicationInfo appInfo = getPackageManager( )
                    .getApplicationInfo( getPackageName( ),
                                         PackageManager.GET_META_DATA );
            result = appInfo.metaData.getString( "UMENG_CHANNEL" );
        } catch ( Exception e ) {
            Log.e( "channel", "Exception", e );
        }

        return result;
    }
    /***
     * 返回扫描到的 WIFI 的 SSID 列表，以分号分隔
     */
    public String  getWifiSsids(){
        String wifiSsids = "";
        try{
            WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            List<ScanResult> scanResultList  = wifimanager.getScanResults();
            for(ScanResult scanResult :scanResultList){
                wifiSsids+=scanResult.SSID+";";
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return  wifiSsids;
    }
    public String getSessionId(){
        return SdkConfig.getInstance().getSessionId();
    }

    public String getOsInfo(){
        if (osInfo == null){
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("osType:").append("android").append(",phoneType:").append(Build.MODEL).append("").append(Build.VERSION.SDK).append("").append(Build.VERSION.RELEASE).append(Build.PRODUCT);
            osInfo = stringBuilder.toString();
        }
        return osInfo;
    }

    public String getLastUserName(){
        return PreferenceManager.getDefaultSharedPreferences(this).getString("LAST_USER_NAME", null);
    }

    public boolean isAlertUpdateDialogShown(){
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean( "AlertUpdateDialog_Flag", false);
    }
}

/*
 * Singleton wrapper over the app's default SharedPreferences that stores the login name and ID
 * number, a remember-login flag and a comma-joined history of up to five login names. It also
 * reads settings whose keys and defaults come from string resources: the server URL, the
 * best-photo count, the tick switch and the project license. getInstance(Context) must run first,
 * because the no-argument getInstance returns null before that. Every write uses commit(), so it
 * is written synchronously. Init and Release only toggle a flag.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.instance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.talreno.tsignlivenesssdkbase.R2;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.BaseModuleInterface;
import cn.talreno.tsignlivenesssdkbase.jun_yu.util.Check;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 存放程序共用参数
 */
public class SharedPrefCfgInstance implements BaseModuleInterface {

    /**
     * SharedPrefence存储记录的key
     */
    public static final String SP_KEY_LOGINHISTROY = "LOGINHISTROY";//记录登录历史
    public static final String SP_KEY_NAME = "NAME";//姓名
    public static final String SP_KEY_IDCARD = "IDCARD";//身份证号
    public static final String SP_KEY_RE_LOGININFO = "RE_LOGININFO";//是否记住登录信息


    private static SharedPrefCfgInstance mInstance = null;
    private boolean mInit = false;
    private Context mContext;
    private SharedPreferences mPreferences;

    private SharedPrefCfgInstance(Context applicationContext) {
        mContext = applicationContext;
        // The default preferences file is shared with any code or settings screen that reads the
        // default preferences of this app.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    public static BaseModuleInterface getInstance(Context applicationContext) {
        if(mInstance == null){
            mInstance = new SharedPrefCfgInstance(applicationContext);
        }
        return mInstance;
    }

    public static SharedPrefCfgInstance getInstance(){
        return mInstance;
    }

    @Override
    public boolean Init() {
        mInit = true;
        return mInit;
    }

    @Override
    public boolean IsInit() {
        return mInit;
    }

    @Override
    public boolean Release() {
        mInit = false;
        return true;
    }

    @Override
    public String getLastError() {
        return null;
    }

    /**
     * 设置登陆信息（姓名和身份证号）
     */
    public void setLoginInfo(String ca_npir_username, String ca_npir_password) {
        if(mPreferences != null){
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(SP_KEY_NAME, ca_npir_username);
            editor.putString(SP_KEY_IDCARD, ca_npir_password);
            // commit() writes synchronously, and its success result is ignored here.
            editor.commit();
        }
    }
    /**
     * 获取登录历史
     */
    public String getLoginHis() {
        final String key = SP_KEY_LOGINHISTROY;
        String retHis = null;

        if(mPreferences != null){
            // Yields null when no history has ever been saved, and setLoginHis relies on that to
            // start an empty list.
            retHis = mPreferences.getString(key, null);
        }

        return retHis;
    }
    /**
     * 获取用户名
     */
    public String getUserName() {
            // Returns an empty string when no name was ever stored.
            return mPreferences != null ? mPreferences.getString(SP_KEY_NAME, "") : null;
    }
    /**
     * 获取身份证号码
     */
    public String getUserIdcard() {
        return mPreferences != null ? mPreferences.getString(SP_KEY_IDCARD, "") : null;
    }
    /**
     * 存储登陆历史信息
     */
    @SuppressLint("CommitPrefEdits")
    public void setLoginHis(String userName) {
        final String key = SP_KEY_LOGINHISTROY;
        if(mPreferences != null){
            SharedPreferences.Editor editor = mPreferences.edit();
            String histroy = getLoginHis();
            ArrayList<String> strList;
            if(histroy == null){
                strList = new ArrayList<String>();
            }else{
                // The stored form is "a,b,c", so splitting on commas rebuilds the list in the
                // order the names were first added.
                strList = new ArrayList<String>(Arrays.asList(histroy.split(",")));//按逗号拆分历史记录
            }
            // The loop only records whether the name is already present. An existing name is
            // neither added again nor moved to the end.
            boolean isHave = false;
            for(int i = 0; i < strList.size(); i++){
                if(strList.get(i).equals(userName)){
                    isHave = true;
                }
            }
            if(!isHave){
                strList.add(userName);
            }
            // At most one entry has to go, since the list held at most five names before one was
            // added. For example, "a,b,c,d,e" plus "f" drops "a" and saves "b,c,d,e,f", while
            // adding "c" leaves the list unchanged.
            if(strList.size() > 5){//记录登录历史只保留5个
                strList.remove(0);
            }
            editor.putString(key, convertToString(strList));
            editor.commit();
        }
    }
    /**
     * Joins the entries with commas and no trailing separator, so an empty list gives "".
     */
    private String convertToString(ArrayList<String> strArray) {
        StringBuilder sb = new StringBuilder();
        String end = "";
        for (String temp : strArray) {
            sb.append(end).append(temp);
            end = ",";
        }
        return sb.toString();
    }
    /**
     * 获取活体检测http项目接口地址
     */
    public String getServHttpProjectUrl() {
        // Both the key and the fallback come from string resources, and the resource default is
        // returned when nothing is stored.
        return mPreferences != null ? mPreferences.getString(mContext.getString(R2.String.server_address_key), mContext.getString(R2.String.server_address_defvalue)) :
                                      mContext.getString(R2.String.server_address_defvalue);
    }
    /**
     * 抓拍图片张数
     */
    public int getBestPhotoCount() {
        // The count is stored as a string, and Check.IsNum turns the stored value, or the resource
        // default, into the int.
        return mPreferences != null ? Check.IsNum(mPreferences.getString(mContext.getString(R2.String.bestphoto_count_key), mContext.getString(R2.String.auto_bestphoto_count_defvalue))) :
                                      Check.IsNum(mContext.getString(R2.String.auto_bestphoto_count_defvalue));
    }
    /**
     * tick设置是否为开启
     */
    public boolean isOpenTick() {
        String temp = mPreferences != null ? mPreferences.getString(mContext.getString(R2.String.is_open_tick_key), mContext.getString(R2.String.is_open_tick_default_value)) : null;
        // Only the exact stored text "开启" ("enabled") counts as on, and any other value means off.
        return temp.equals("开启");
    }
    /**
     * 获取项目授权码
     */
    public String getProjectLicense() {
        return mPreferences != null ? mPreferences.getString(mContext.getString(R2.String.project_id_key), mContext.getString(R2.String.project_id_defvalue)) :
                                      mContext.getString(R2.String.project_id_defvalue);
    }
    /**
     * 是否记住登录信息
     */
    public Boolean isRemLogin() {
        // Returns false when the flag was never set.
        return mPreferences != null ? mPreferences.getBoolean(SP_KEY_RE_LOGININFO, false) : null;
    }
    /**
     * 设置是否记住登录信息
     */
    public void setRemLogin(Boolean value) {
        if(mPreferences != null) {
            SharedPreferences.Editor et = mPreferences.edit();
            // The Boolean is unboxed here, so passing null throws a NullPointerException.
            et.putBoolean(SP_KEY_RE_LOGININFO, value);
            et.commit();

        }
    }
}

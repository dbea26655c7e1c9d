/*
 * Reads app settings from the default SharedPreferences, with keys and fallback values taken from
 * string resources. The singleton is created through getInstance(Context); other classes, such as
 * SaveTestPhotoInstance, reach it through getInstance(), which returns null until then. When
 * mSettings is null, each getter returns the resource default, except the boolean flags, which
 * return false, and getSurfaceSizeRate, which returns true.
 */
package cn.talreno.esign.util.jun_yu.instance;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.talreno.esign.R;
import cn.talreno.esign.util.jun_yu.util.BaseModuleInterface;
import cn.talreno.esign.util.jun_yu.util.Check;

public class SharedPrefCfgInstance implements BaseModuleInterface{

    private Context mContext;
    private SharedPreferences mSettings;
    private boolean mInit = false;
    public static SharedPrefCfgInstance mInstance = null;

    private SharedPrefCfgInstance(Context ctx) {
        mContext = ctx;
        // Every getter queries these preferences on each call rather than caching values, so a
        // changed setting shows up at the next call.
        mSettings = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    /**
     * Only the first Context is kept.
     */
    public static BaseModuleInterface getInstance(Context ctx) {
        if (mInstance == null)
            mInstance = new SharedPrefCfgInstance(ctx);
        return mInstance;
    }

    public static SharedPrefCfgInstance getInstance(){
        return mInstance;
    }

    @Override
    public String getLastError() {
        return null;
    }

    @Override
    public boolean Init() {
        mInit = true;
        return true;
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

    public String getProjectLicense() {
        return (mSettings!=null?mSettings.getString(mContext.getString(R.string.username_key),mContext.getString(R.string.username_defvalue)): mContext.getString(R.string.username_defvalue));
    }

    public String getServHttpProjectUrl() {
        return (mSettings!=null?mSettings.getString(mContext.getString(R.string.server_address_key),mContext.getString(R.string.server_address_defvalue)): mContext.getString(R.string.server_address_defvalue));
    }

    /**
     * True when settings are absent or the stored string equals 1 ignoring case; any other value,
     * such as 0, gives false.
     */
    public boolean getSurfaceSizeRate(){
        return (mSettings==null
                ||(mSettings.getString(mContext.getString(R.string.surface_size_key),mContext.getString(R.string.surface_size_defvalue)).equalsIgnoreCase("1"))
                ?true:false);
    }

    public boolean IsFrameShow() {
        // Boolean defaults are stored as strings and parsed with Boolean.parseBoolean, so any
        // default other than true in any case gives false.
        return (mSettings!=null?mSettings.getBoolean(mContext.getString(R.string.frame_show_key),Boolean.parseBoolean(mContext.getString(R.string.frame_show_defvalue))):false);
    }

    public boolean IsPhotoSave() {
        return (mSettings!=null?mSettings.getBoolean(mContext.getString(R.string.save_photo_key),Boolean.parseBoolean(mContext.getString(R.string.save_photo_defvalue))):false);
    }

    public boolean IsAutoSelfPic() {
        return (mSettings!=null?mSettings.getBoolean(mContext.getString(R.string.auto_pic_key),Boolean.parseBoolean(mContext.getString(R.string.auto_pic_defvalue))):false);
    }

    /**
     * The count is stored as a string and converted by Check.IsNum, and the same conversion
     * applies to the resource default.
     */
    public int getBestPhotoCount() {
        return (mSettings!=null?Check.IsNum(mSettings.getString(mContext.getString(R.string.bestphoto_count_key),mContext.getString(R.string.auto_bestphoto_count_defvalue))): Check.IsNum(mContext.getString(R.string.auto_bestphoto_count_defvalue)));
    }
}

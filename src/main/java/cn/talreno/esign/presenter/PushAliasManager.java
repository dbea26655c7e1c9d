/*
 * Binds or clears a JPush alias for this device and only logs the outcome. Both methods pass null
 * tags and an inline callback. Result codes 0 and 6002 each log a line, and any other code falls
 * through the switch with no effect.
 */
package cn.talreno.esign.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.talreno.esign.presenter.view.MarkerView;

import java.util.Set;

public class PushAliasManager {

    private MarkerView view;

    public PushAliasManager(MarkerView view) {
        this.view = view;
    }

    public void clearAlias(Context context) {
        // This is the same call as setAlias, but with a fixed alias argument instead of a login
        // name.
        JPushInterface.setAliasAndTags(context, "", null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.d("jdoe", "clearAlias   alias=" + alias);
                        break;
                    case 6002:
                        Log.d("jdoe", "清除alias出错");
                        break;
                }
            }
        });
    }

    public void setAlias(Context context, String loginName) {
        // The login name is used directly as the alias.
        JPushInterface.setAliasAndTags(context, loginName, null, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        Log.d("jdoe", "setAlias    alias=" + alias);
                        break;
                    case 6002:
                        Log.d("jdoe", "设置alias出错");
                        break;
                }
            }
        });
    }

}

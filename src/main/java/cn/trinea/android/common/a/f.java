/*
 * Package helpers: the version code of the running app, read from the package manager.
 */
package cn.trinea.android.common.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The utils for package.
 *
 */
public class f {
    /**
     * get app version code
     *
     * @return the versionCode of this app, -1 if the context is null or the package is not found
     */
    public static int a(Context context) {
        if (context != null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (pi != null) {
                    return pi.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }
}

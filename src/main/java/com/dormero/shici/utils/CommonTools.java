/*
 * Small helpers that take a Context: a short toast, plus the app's version code and version name
 * read from PackageManager for the app's own package.
 */
package com.dormero.shici.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class CommonTools {

    public static void showTips(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 版本号
    public static int getVersionCode(Context context) {
        try {
            // Looks up the app's own package, so the lookup is not expected to fail; if it does, 0
            // is returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // 版本名
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // On a failed lookup the name is "", as the code is 0 in getVersionCode.
            return "";
        }
    }
}

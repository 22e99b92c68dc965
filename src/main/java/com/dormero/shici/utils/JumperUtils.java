/*
 * Starts activities from a Context, or from an Activity when a result is wanted, and can copy a
 * Bundle's entries into the Intent's extras.
 */
package com.dormero.shici.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转，Bundle 中的值放进 Intent 的 extras
 */
public class JumperUtils {

    public static void JumpTo(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void JumpTo(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The requestCode comes back to this activity's onActivityResult so it can tell replies apart.
     */
    public static void JumpToForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * Same as above, with the bundle's entries added to the extras first.
     */
    public static void JumpToForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }
}

// Plain stand-in for the ad SDK download library's DownloadPermissionChecker interface, written
// for this project from its one implementation (com.ss.android.downloadlib.permission.PermissionRequestHandler).
package com.ss.android.download.api.permission;

import android.app.Activity;
import android.content.Context;

public interface DownloadPermissionChecker {

    void requestPermission(Activity activity, String[] permissions, PermissionResultCallback callback);

    boolean hasPermission(Context context, String permission);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
}

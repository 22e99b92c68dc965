// Plain stand-in for the ad SDK download library's PermissionResultCallback, written for this
// project from its caller (com.ss.android.downloadlib.permission.PermissionRequestHandler).
package com.ss.android.download.api.permission;

public interface PermissionResultCallback {
    void onGranted();

    void onDenied(String permission);
}

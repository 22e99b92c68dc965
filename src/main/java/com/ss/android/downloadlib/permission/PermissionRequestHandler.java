/*
 * Asks for Android runtime permissions and reports the outcome through a stored callback. On API
 * 23 and later, requestPermission keeps the callback, and the hosting activity must forward its
 * result to onRequestPermissionsResult to reach it; older versions report success at once.
 */
package com.ss.android.downloadlib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.ss.android.download.api.permission.DownloadPermissionChecker;
import com.ss.android.download.api.permission.PermissionResultCallback;

public class PermissionRequestHandler implements DownloadPermissionChecker {
    /**
     * Only the latest request's callback is kept, so a new request replaces it before an earlier
     * result arrives.
     */
    private PermissionResultCallback callback;

    @Override
    public void requestPermission(@NonNull Activity activity, @NonNull String[] permissions, PermissionResultCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.callback = callback;
            // Request code 1 is sent, but the result handler ignores requestCode.
            activity.requestPermissions(permissions, 1);
        } else if (callback != null) {
            // Runtime permissions do not exist before API 23; treat as granted.
            callback.onGranted();
        }
    }

    @Override
    public boolean hasPermission(@Nullable Context context, @NonNull String permission) {
        // A null context returns false without checking the permission.
        return context != null
                &&
                (ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions,
                  @NonNull int[] grantResults) {
        // An empty result array, as from an interrupted request, calls neither onGranted nor
        // onDenied.
        if (grantResults.length > 0 && callback != null) {
            // Only the first permission decides the outcome; for example, results {GRANTED,
            // DENIED} call onGranted.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                callback.onDenied(permissions[0]);
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callback.onGranted();
            }
        }
    }
}

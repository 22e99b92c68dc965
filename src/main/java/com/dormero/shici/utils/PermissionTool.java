/*
 * Requests Android runtime permissions and reports the outcome to a PermissionQuestListener.
 * requestPermission drops permissions already held and calls onGranted at once if none remain.
 * Otherwise it adds a headless RequestFragment that carries the listener and the missing
 * permissions. The fragment asks in onCreate and removes itself when the answer arrives, then
 * sorts the answer into all granted, denied, or denied without further prompting, the last leading
 * to a settings dialog.
 */
package com.dormero.shici.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限：只申请还没有的权限。结果由一个加到页面上的无界面Fragment接收：
 * 全部允许 -> onGranted()；被拒绝 -> onDenied(被拒的权限)；
 * 被拒且不再询问 -> 弹框（onAlwaysDeniedData()的文字）去应用设置页，取消则 onDenied。
 */
public class PermissionTool {
    /**
     * Tag under which the headless fragment is added.
     */
    private static final String TAG = "PermissionTool";

    public interface PermissionQuestListener {
        void onGranted();

        void onDenied(List<String> deniedPermission);

        String onAlwaysDeniedData();
    }

    /**
     * The activity must be a FragmentActivity, because the fragment is added through its support
     * fragment manager.
     */
    public static void requestPermission(Activity activity, PermissionQuestListener listener, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the listener is called synchronously, before this method returns.
        if (missing.isEmpty()) {
            listener.onGranted();
            return;
        }
        // Both fields are set before the commit, so they are in place when onCreate runs.
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {
        PermissionQuestListener listener;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // 旋转屏幕时保留，结果仍能回调给 listener
            setRetainInstance(true);
            // Skipped when restored from saved state, so the system prompt is requested only once.
            if (savedInstanceState == null) {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // Taken before removal while the fragment is still attached; the dialog and the
            // settings intent use it later.
            final Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result means the request was interrupted, and no callback is made.
            if (grantResults.length == 0) {
                return;
            }
            final List<String> denied = new ArrayList<>();
            boolean alwaysDenied = false;
            // These are the permissions passed to this method, which hide the field of the same
            // name.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                    // Denied with no rationale to show means the user chose not to be asked again.
                    // One such permission is enough to take the dialog path.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        alwaysDenied = true;
                    }
                }
            }
            if (denied.isEmpty()) {
                listener.onGranted();
            } else if (!alwaysDenied) {
                listener.onDenied(denied);
            } else {
                // Example: camera granted, storage denied without further prompts. The dialog
                // shows onAlwaysDeniedData's text, and only its cancel button reports onDenied.
                new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setMessage(listener.onAlwaysDeniedData())
                        .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens this app's page in system settings; the listener gets no
                                // callback for this button.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                activity.startActivity(intent);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onDenied(denied);
                            }
                        })
                        .show();
            }
        }
    }
}

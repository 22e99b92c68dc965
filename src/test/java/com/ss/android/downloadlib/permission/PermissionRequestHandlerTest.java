/*
 * Robolectric tests of PermissionRequestHandler. hasPermission follows Robolectric's grant of
 * CAMERA and is false for a null activity. requestPermission passes the asked array to the
 * activity in its order. Each result given back afterwards is judged by its first code alone, and
 * a denial names the first permission.
 */
package com.ss.android.downloadlib.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.ss.android.download.api.permission.PermissionResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestHandlerTest {

    @Test
    public void hasPermissionFollowsTheGrant() {
        PermissionRequestHandler handler = new PermissionRequestHandler();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(handler.hasPermission(activity, CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(handler.hasPermission(activity, CAMERA));
        // A null activity gives false, not an exception.
        assertFalse(handler.hasPermission(null, CAMERA));
    }

    @Test
    public void theFirstResultDecides() {
        PermissionRequestHandler handler = new PermissionRequestHandler();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StringBuilder log = new StringBuilder();
        String[] asked = {CAMERA, READ_PHONE_STATE};
        handler.requestPermission(activity, asked, new PermissionResultCallback() {
            @Override
            public void onGranted() {
                log.append("granted ");
            }

            @Override
            public void onDenied(String permission) {
                log.append(permission).append(' ');
            }
        });
        // The array reaches Activity.requestPermissions unchanged, CAMERA first.
        assertArrayEquals(asked, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // First code denied: onDenied(CAMERA), though READ_PHONE_STATE is granted.
        handler.onRequestPermissionsResult(activity, 1, asked, new int[]{PERMISSION_DENIED, PERMISSION_GRANTED});
        // First code granted: onGranted, though READ_PHONE_STATE is denied; a second result still
        // reaches the same callback.
        handler.onRequestPermissionsResult(activity, 1, asked, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED});
        // With no codes at all, neither method is called, so the log ends with the two entries
        // above.
        handler.onRequestPermissionsResult(activity, 1, asked, new int[0]);
        assertEquals(CAMERA + " granted ", log.toString());
    }
}

/*
 * Robolectric tests of PermissionTool, the runtime-permission helper Main2Activity uses when it
 * starts. Robolectric's shadows play the system: a request appears as a started activity whose
 * intent lists the asked permissions under NAMES. answer returns a result for it with those names
 * and chosen grant codes. One test drives Main2Activity's own request for the four permissions in
 * ALL, whether a denial only warns or offers the settings. The other calls requestPermission
 * directly with a logging listener and checks which of onGranted and onDenied comes for each mix
 * of grant and rationale.
 */
package com.dormero.shici.utils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dormero.shici.Main2Activity;
import com.dormero.shici.TestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolTest {
    /**
     * The extra under which the platform's permission request intent carries the permission names;
     * answer puts the codes under REQUEST_PERMISSIONS_RESULTS beside them.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * The request must list the permissions in exactly this order, as assertArrayEquals compares
     * position by position.
     */
    private static final String[] ALL = {READ_PHONE_STATE, CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};

    @Test
    public void main2AsksForAllFourThenWarnsOrOffersTheSettings() {
        TestSupport.server();
        Main2Activity main = start();
        Intent asked = asked(main);
        assertArrayEquals(ALL, asked.getStringArrayExtra(NAMES));
        // With a rationale to show for CAMERA, its denial gives only the 无法获取权限 toast.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        answer(main, asked, PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals("无法获取权限", ShadowToast.getTextOfLatestToast());

        main = start(); // READ_EXTERNAL_STORAGE has no rationale: denied for good
        // Nothing is granted to the app, so a new activity asks again for all four permissions;
        // READ_EXTERNAL_STORAGE, the third, is denied here.
        answer(main, asked(main), PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要获得权限才能正常运行，是否设置权限？",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button opens the app's details page in system settings, addressed by the
        // package URI of com.dormero.shici.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.dormero.shici", settings.getDataString());
    }

    @Test
    public void grantedCallsOnGrantedAndDeniedGivesTheDenied() {
        TestSupport.server();
        // With all four granted beforehand, Main2Activity starts no request, as the null next
        // activity shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        Main2Activity main = start();
        assertNull(shadowOf(main).getNextStartedActivity());
        StringBuilder log = new StringBuilder();
        PermissionTool.PermissionQuestListener listener = new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
                log.append("granted ");
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                log.append(deniedPermission).append(' ');
            }

            @Override
            public String onAlwaysDeniedData() {
                return "";
            }
        };
        // Both already granted: onGranted comes at once and no request is started.
        PermissionTool.requestPermission(main, listener, READ_PHONE_STATE, CAMERA);
        assertEquals("granted ", log.toString());

        // From here CAMERA is denied while READ_PHONE_STATE stays granted, so each ask requests
        // CAMERA alone.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA);
        ask(main, listener, PERMISSION_GRANTED);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // Denied with a rationale to show: onDenied with [CAMERA].
        ask(main, listener, PERMISSION_DENIED);
        // An answer with no result codes adds nothing to the log.
        ask(main, listener);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Denied with no rationale: the settings dialog appears, and after its negative button the
        // log holds a second [CAMERA].
        ask(main, listener, PERMISSION_DENIED);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("granted granted [" + CAMERA + "] [" + CAMERA + "] ", log.toString());
    }

    /** Asks for READ_PHONE_STATE (granted) and CAMERA: only CAMERA is requested, and given this answer. */
    private static void ask(Main2Activity main, PermissionTool.PermissionQuestListener listener, int... results) {
        PermissionTool.requestPermission(main, listener, READ_PHONE_STATE, CAMERA);
        Intent asked = asked(main);
        assertArrayEquals(new String[]{CAMERA}, asked.getStringArrayExtra(NAMES));
        answer(main, asked, results);
    }

    private static Main2Activity start() {
        return Robolectric.buildActivity(Main2Activity.class).setup().get();
    }

    /** The system's permission screen, which PermissionTool's fragment opened through the activity. */
    private static Intent asked(Main2Activity main) {
        // The main looper is run first so the request has been started when it is read.
        // getNextStartedActivity also removes the intent it returns, so each call sees only newer
        // requests.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The answer, given back as the system does: to the activity, which hands it to the fragment. */
    private static void answer(Main2Activity main, Intent asked, int... results) {
        // The names are copied from the request so the codes line up with them by index; results
        // may be shorter, as in the empty answer.
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra(NAMES, asked.getStringArrayExtra(NAMES))
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(Looper.getMainLooper()).idle();
    }
}

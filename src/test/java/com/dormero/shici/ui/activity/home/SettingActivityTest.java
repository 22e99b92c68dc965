/*
 * Exercises the settings screen's rows. The cache row shows the cache size and clears it. The
 * version row reports up to date, offers an optional update or forces an update depending on what
 * the server reports. The privacy row opens a web screen with the server's statement. The account
 * rows and the logout button need a login, and logout clears the token, the user and the personal
 * centre.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.base.MyBaseWebView2Activity;
import com.dormero.shici.ui.activity.login.LoginActivity;
import com.dormero.shici.utils.MyPreferenceManager;
import com.dormero.shici.utils.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShiciServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private static SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Clicks the version row and returns the new update dialog. */
    private static AlertDialog check(SettingActivity a) {
        AlertDialog old = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.linear03).performClick();
        assertTrue(idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != old));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks the button, then lets the work that the click queued run.
     */
    private static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idleUntil(() -> true);
    }

    @Test
    public void cacheRowShowsTheSizeAndZeroAfterClearing() throws Exception {
        // The file is written before the screen opens, so the size read when the screen is created
        // includes it.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img"))) {
            out.write(new byte[2048]);
        }
        SettingActivity a = open();
        TextView cache = a.findViewById(R.id.txt_cache);
        // 2048 bytes divided by 1024 gives 2, shown with two decimals as 2.00KB.
        assertEquals("2.00KB", cache.getText().toString());
        a.findViewById(R.id.linear02).performClick();
        idleUntil(() -> true); // lets ButterKnife take clicks again
        // After clearing, zero is shown in the bytes unit, and the cache directory must be empty.
        assertEquals("0.00B", cache.getText().toString());
        assertEquals(0, a.getCacheDir().list().length);
    }

    @Test
    public void versionRowReportsUpToDateOrOffersTheUpdate() throws Exception {
        ShiciServer server = TestSupport.server();
        SettingActivity a = open();
        a.findViewById(R.id.linear03).performClick();
        assertTrue(idleUntil(() -> "当前已经是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        // The finally block sets the server back to version 1 whatever happens, so no later use of
        // the server sees version 2 or 3.
        try {
            // With the second argument "0", declining leaves the screen open. With "1", as below,
            // declining closes it.
            server.setVersion(2, "0");
            AlertDialog d = check(a);
            // Version 2 is shown as 2.0 in the dialog title.
            assertEquals("发现新版本2.0", shadowOf(d).getTitle().toString());
            assertEquals("优化诗词详情的显示，修复已知问题。", shadowOf(d).getMessage().toString());
            press(d, AlertDialog.BUTTON_NEGATIVE);
            assertEquals("取消下载", ShadowToast.getTextOfLatestToast());
            assertFalse(a.isFinishing());

            // Accepting downloads the package to shici.apk under UrlUtils.getBasePath(), and the
            // completion toast names that path.
            press(check(a), AlertDialog.BUTTON_POSITIVE);
            File apk = new File(UrlUtils.getBasePath(), "shici.apk");
            assertTrue(idleUntil(() -> ("下载完成：" + apk).equals(ShadowToast.getTextOfLatestToast())));
            // The file must hold exactly the bytes the server serves for version 2.
            assertEquals("stand-in update package, version 2", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

            server.setVersion(3, "1");
            // Declining the version-3 update ends the screen with the version-too-low toast.
            press(check(a), AlertDialog.BUTTON_NEGATIVE);
            assertEquals("版本过低无法继续使用", ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        } finally {
            server.setVersion(1, "0");
        }
    }

    @Test
    public void privacyRowShowsTheServersStatement() {
        ShiciServer server = TestSupport.server();
        SettingActivity a = open();
        a.findViewById(R.id.linear04).performClick();
        // A one-element array lets the lambda keep the intent it took, since a lambda cannot
        // assign a local variable.
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        // Building the web screen from the captured intent gives it the title and content the
        // settings screen passed.
        MyBaseWebView2Activity web = Robolectric.buildActivity(MyBaseWebView2Activity.class, next[0]).setup().get();
        assertEquals("隐私声明", ((TextView) web.findViewById(R.id.base_title)).getText().toString());
        // The web view must receive the server's privacy text unchanged.
        assertEquals(server.privacy(), shadowOf(web.<android.webkit.WebView>findViewById(R.id.webview))
                .getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void accountRowsNeedALoginAndLogoutClearsIt() {
        TestSupport.server();
        // rows and screens are aligned by index: the row at each position opens the screen at the
        // same position once logged in.
        int[] rows = {R.id.linear11, R.id.linear12, R.id.linear13};
        Class<?>[] screens = {ChangeNickActivity.class, ChangePswdActivity.class, ChangePhoneActivity.class};
        SettingActivity a = open();
        // While logged out, every account row starts the login screen instead.
        for (int row : rows) {
            a.findViewById(row).performClick();
            idleUntil(() -> true);
            assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.btn).performClick();
        // Logged out, the logout button shows no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        String mobile = TestSupport.login();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        TextView name = personal.findViewById(R.id.txt_username);
        // Waiting until the personal centre shows the default name ensures the user has loaded
        // before the rows are tapped.
        assertTrue(idleUntil(() -> ("用户" + mobile.substring(7)).equals(name.getText().toString())));
        for (int i = 0; i < 3; i++) {
            a.findViewById(rows[i]).performClick();
            idleUntil(() -> true);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        a.findViewById(R.id.btn).performClick();
        // The cast is to the support-library dialog, unlike the platform AlertDialog that check
        // returns.
        android.support.v7.app.AlertDialog d = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否退出登录？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        // The token is left as an empty string rather than removed; a missing key would give the
        // null default.
        assertEquals("", MyPreferenceManager.getString("token", null));
        assertNull(UserInfo.getUser());
        // The personal centre that is already open falls back to the login prompt without being
        // rebuilt.
        assertEquals("登录/注册", name.getText().toString());
        assertTrue(a.isFinishing());
    }
}

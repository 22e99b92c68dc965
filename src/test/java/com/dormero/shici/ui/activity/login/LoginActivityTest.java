/*
 * Covers the login screen opened for result from registration. The test checks the password
 * visibility toggle, the phone and password checks, and a wrong password that leaves the screen
 * open with no token stored. A correct login then stores the token and phone, posts two events on
 * the default EventBus and returns RESULT_OK, which finishes the registration screen. Other tests
 * use login to confirm that a password works.
 */
package com.dormero.shici.ui.activity.login;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.ui.activity.login.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.dormero.shici.TestSupport;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.utils.MyPreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Types of the events received while this test object is registered on the default bus, in
     * arrival order.
     */
    public final List<Integer> events = new ArrayList<>();

    @Subscribe
    public void onEvent(MyEvent event) {
        events.add(event.getType());
    }

    public static void login(String mobile, String pswd) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(a, mobile, pswd);
        assertTrue(idleUntil(a::isFinishing));
    }

    /**
     * Returns the latest toast right after the click, so checks that answer at once show up here.
     * Server answers must be waited for with idleUntil.
     */
    static String submit(LoginActivity a, String phone, String pswd) {
        a.editPhone.setText(phone);
        a.editPswd.setText(pswd);
        click(a.btn);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void logsInFromRegistrationAndClosesBoth() {
        TestSupport.server();
        String mobile = RegisterActivityTest.register();
        UserInfo.delectUserInfo();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register.txtLogin);
        IntentForResult started = shadowOf(register).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();

        click(a.btnPswd);
        // 145 and 129 are the platform's input types for a visible and a hidden text password, so
        // the two clicks show the password and then hide it again.
        assertEquals(145, a.editPswd.getInputType());
        click(a.btnPswd);
        assertEquals(129, a.editPswd.getInputType());
        assertEquals("请输入正确的手机号", submit(a, "12345678901", "123456"));
        assertEquals("请输入正确的密码", submit(a, mobile, "12345"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        submit(a, mobile, "654321");
        assertTrue(idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(a.isFinishing());
        assertEquals("", MyPreferenceManager.getString("token", ""));

        // The default bus is shared across the process, so the finally block removes this
        // subscriber even when the wait fails; this keeps later tests from adding to this list.
        EventBus.getDefault().register(this);
        try {
            submit(a, mobile, "123456");
            assertTrue(idleUntil(a::isFinishing));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotEquals("", MyPreferenceManager.getString("token", ""));
        assertEquals(mobile, MyPreferenceManager.getString("phone", ""));
        assertEquals(Arrays.asList(1, 3), events);
        assertFalse(UserInfo.getUser().getUsername().isEmpty());

        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // Delivers the login result to the registration screen, which finishes on it.
        shadowOf(register).receiveResult(started.intent, shadowOf(a).getResultCode(), null);
        assertTrue(register.isFinishing());
    }
}

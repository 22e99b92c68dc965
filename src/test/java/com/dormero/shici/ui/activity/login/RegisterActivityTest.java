/*
 * Tests registration: the form checks, the code button's sixty-second countdown, a successful
 * sign-up whose password is then used to log in, and a second sign-up with the same number that is
 * refused. Its helpers fresh, register, click and submit are shared by the other login tests.
 */
package com.dormero.shici.ui.activity.login;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.dormero.shici.TestSupport;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Builds an eleven-digit number starting with 137, where the random part runs from 10000000 to
     * 99999998. For example, a random value of 0.5 gives 10000000 + 44999999 and the number
     * 13754999999.
     */
    static String fresh() {
        return "137" + (10000000 + (int) (Math.random() * 89999999));
    }

    public static String register() {
        String mobile = fresh();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(a, mobile, "123456", "123456");
        assertTrue(idleUntil(a::isFinishing));
        return mobile;
    }

    /**
     * Idles the main looper after the click so that the toasts, dialogs and activity starts it
     * posted exist before the caller checks them.
     */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String submit(RegisterActivity a, String phone, String pswd, String again) {
        a.editPhone.setText(phone);
        a.editPswd.setText(pswd);
        a.editIvcode.setText(again);
        click(a.btn);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksTheFormCountsDownRegistersAndRefusesATakenNumber() {
        TestSupport.server();
        String mobile = fresh();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("请输入正确的手机号", submit(a, "1234567890", "123456", "123456"));
        assertEquals("请输入正确的密码", submit(a, mobile, "12345", "12345"));
        assertEquals("两次密码不一致", submit(a, mobile, "123456", "123457"));
        // None of the refused forms opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());

        click(a.btnCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59S", a.btnCode.getText().toString());
        RegisterActivity.CountdownThread timer = a.countdownThread;
        // A second tap while the countdown runs keeps the same thread rather than starting
        // another.
        click(a.btnCode);
        assertSame(timer, a.countdownThread);
        // Sixty more seconds run the countdown out and restore the button's label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", a.btnCode.getText().toString());

        // a password with form characters arrives as typed and logs in
        submit(a, mobile, "12&3=4+5%6", "12&3=4+5%6");
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        LoginActivityTest.login(mobile, "12&3=4+5%6");

        // A new screen that submits the number registered above.
        RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(again, mobile, "123456", "123456");
        assertTrue(idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(again.isFinishing());
    }
}

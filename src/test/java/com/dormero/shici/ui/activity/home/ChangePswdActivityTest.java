/*
 * Checks the password-change screen's local checks in order, then the server's old-password check,
 * then that the new password is stored exactly as typed. The login screen confirms the change
 * afterwards. It also holds submit, the fill-click-read helper that the other screen tests here
 * import.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePswdActivityTest {

    /** Fills the fields (in order) and clicks the button; returns the toast shown. */
    static String submit(Activity a, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        // Clearing the recorded toasts stops a toast from an earlier submit from being returned as
        // this one's.
        ShadowToast.reset();
        a.findViewById(R.id.btn).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void checksInOrderAndTheServerNeedsTheOldPassword() {
        TestSupport.server();
        String mobile = TestSupport.login();
        ChangePswdActivity a = Robolectric.buildActivity(ChangePswdActivity.class).setup().get();
        int[] f = {R.id.editpassword, R.id.editpassword2, R.id.editpassword22};
        // A five-character old password is refused as if it were missing, while the six-character
        // one on the next line gets past this check.
        assertEquals("请输入旧密码", submit(a, f, "12345", "", ""));
        // Five characters are likewise too few for the new password.
        assertEquals("请输入新密码", submit(a, f, "123456", "65432", "65432"));
        assertEquals("两次输入密码不一致", submit(a, f, "123456", "654321", "654320"));
        // A wrong old password is caught only by the server, and the screen stays open so the user
        // can retry.
        assertEquals("原密码错误", submit(a, f, "111111", "654321", "654321"));
        assertFalse(a.isFinishing());
        // a password with form characters arrives as typed
        assertEquals("修改成功", submit(a, f, "123456", "65&4=3+21%", "65&4=3+21%"));
        assertTrue(a.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // After the change, the old password no longer logs in.
        assertEquals("手机号或密码错误", submit(login, new int[]{R.id.edit_phone, R.id.edit_pswd}, mobile, "123456"));
        // Only the password field is refilled; the phone number is still in its field from the
        // previous submit.
        assertEquals("登录成功", submit(login, new int[]{R.id.edit_pswd}, "65&4=3+21%"));
    }
}

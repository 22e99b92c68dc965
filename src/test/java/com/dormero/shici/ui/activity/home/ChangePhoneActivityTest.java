/*
 * Drives the phone-change screen through its local checks in the order it applies them, then
 * through the server. The code must go only to the new number, and a wrong old number or a wrong
 * code is refused. A correct pair changes the number, after which the new number logs in with the
 * unchanged password. It reuses submit from the password test, which fills the three fields,
 * clicks the button and returns the toast.
 */
package com.dormero.shici.ui.activity.home;

import static com.dormero.shici.ui.activity.home.ChangePswdActivityTest.submit;
import static com.dormero.shici.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dormero.shici.R;
import com.dormero.shici.TestSupport;
import com.dormero.shici.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShiciServer;

@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest {

    @Test
    public void checksInOrderSendsTheCodeToTheNewNumberAndChangesIt() {
        ShiciServer server = TestSupport.server();
        String old = TestSupport.login();
        // The new number keeps the old one's last nine digits behind a leading 15, so it differs
        // from the old one whenever the old one does not start with 15.
        String mobile = "15" + old.substring(2);
        ChangePhoneActivity a = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        int[] f = {R.id.editphone, R.id.editphone2, R.id.edit_code};
        // A short old number is reported first even though the other two fields are filled, so the
        // old-number check comes before the others.
        assertEquals("请输入原手机号", submit(a, f, "1380000", mobile, "1234"));
        assertEquals("请输入新手机号", submit(a, f, old, "", "1234"));
        // A code of one space counts as empty, so the input is trimmed before this check.
        assertEquals("请输入验证码", submit(a, f, old, mobile, " "));

        TextView send = a.findViewById(R.id.txt_send);
        send.performClick();
        assertTrue(idleUntil(() -> server.smsCode(mobile, "3") != null));
        // Nothing is stored for the old number under the same second argument, which shows that
        // the code was sent only to the new number.
        assertNull(server.smsCode(old, "3"));
        // Wait for the send button's countdown label before reading the code, so the send has
        // fully finished.
        assertTrue(idleUntil(() -> send.getText().toString().startsWith("重新发送（")));
        String code = server.smsCode(mobile, "3");

        // Passing the new number as the old one passes the local checks and is refused by the
        // server even with a valid code.
        assertEquals("原手机号不正确", submit(a, f, mobile, mobile, code));
        assertEquals("验证码错误", submit(a, f, old, mobile, code + "0"));
        assertEquals("修改成功", submit(a, f, old, mobile, code));
        assertTrue(a.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("登录成功", submit(login, new int[]{R.id.edit_phone, R.id.edit_pswd}, mobile, "123456"));
    }
}

/*
 * Drives the three-step password reset by hand. Each step's started intent is read from its shadow
 * and used to build the next activity, and results are handed back with receiveResult because
 * nothing runs the result flow on its own. The test checks the phone check, the resend link during
 * the countdown, a short password, a wrong code and a correct reset. It then logs in with the new
 * password through LoginActivityTest.login.
 */
package com.dormero.shici.ui.activity.login;

import static com.dormero.shici.TestSupport.idleUntil;
import static com.dormero.shici.ui.activity.login.RegisterActivityTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dormero.shici.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShiciServer;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    /**
     * Types the code into the second child of step two's pass layout, which starts step three for
     * result with request code 1003. It builds step three from that intent, types the password and
     * submits it. Each call builds a new step-three activity, so the test can keep several of them
     * apart.
     */
    static ForgetPassword3Activity enter(ForgetPassword2Activity two, String code, String pswd) {
        ((EditText) two.passLayout.getChildAt(1)).setText(code);
        IntentForResult started = shadowOf(two).getNextStartedActivityForResult();
        assertEquals(1003, started.requestCode);
        ForgetPassword3Activity three = Robolectric.buildActivity(ForgetPassword3Activity.class, started.intent).setup().get();
        three.editPswd.setText(pswd);
        click(three.btn);
        return three;
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAndClosesAllSteps() {
        ShiciServer server = TestSupport.server();
        String mobile = RegisterActivityTest.register();
        ForgetPassword1Activity one = Robolectric.buildActivity(ForgetPassword1Activity.class).setup().get();
        // Ten digits, so the number is refused and nothing is started.
        one.editPhone.setText("1381234567");
        click(one.btn);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(one).getNextStartedActivity());
        one.editPhone.setText(mobile);
        click(one.btn);
        IntentForResult toTwo = shadowOf(one).getNextStartedActivityForResult();
        assertEquals(1002, toTwo.requestCode);

        ForgetPassword2Activity two = Robolectric.buildActivity(ForgetPassword2Activity.class, toTwo.intent).setup().get();
        assertEquals("已发送至手机" + mobile, two.txtPhone.getText().toString());
        assertTrue(idleUntil(() -> two.isRun));
        // The code the stub server issued for this number, used for both the correct and the wrong
        // attempts below.
        String code = server.smsCode(mobile, "2");
        assertTrue(two.txtSend.getText().toString().startsWith("重新发送（"));
        click(two.txtSend);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        enter(two, code, "12345");
        assertEquals("请输入正确的密码", ShadowToast.getTextOfLatestToast());
        // A code one greater than the right one, wrapped to four digits: "0427" becomes "0428" and
        // "9999" becomes "0000", so it differs from a four-digit code that was sent.
        ForgetPassword3Activity wrong = enter(two, String.format("%04d", (Integer.parseInt(code) + 1) % 10000), "654321");
        assertTrue(idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(wrong.isFinishing());

        ForgetPassword3Activity three = enter(two, code, "65&4=3+21%");
        assertTrue(idleUntil(three::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Hands step three's result to step two, then step two's result to step one; each one
        // finishing shows that the whole chain closes after a reset.
        shadowOf(two).receiveResult(three.getIntent(), shadowOf(three).getResultCode(), null);
        assertTrue(two.isFinishing());
        shadowOf(one).receiveResult(two.getIntent(), shadowOf(two).getResultCode(), null);
        assertTrue(one.isFinishing());

        LoginActivityTest.login(mobile, "65&4=3+21%");
    }
}

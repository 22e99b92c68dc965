/*
 * Second step of password recovery: shows the phone number passed from step one, requests an SMS
 * code for it at once, and collects the code in a PassWordLayout. Each successful SMS request
 * starts a 60-second countdown that blocks the resend link. When code entry is finished, the phone
 * and code go on to ForgetPassword3Activity for request 1003, and a RESULT_OK from that screen is
 * passed back to the caller before this screen closes.
 */
package com.dormero.shici.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.widget.PassWordLayout;

public class ForgetPassword2Activity extends BaseActivity {
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_send)
    TextView txtSend;
    @BindView(R.id.linear)
    LinearLayout linear;
    @BindView(R.id.passLayout)
    PassWordLayout passLayout;
    CountdownThread countdownThread;

    private String phone;

    /**
     * True while a countdown runs. It is set only after the server accepts a request and cleared
     * in onFinish, and it gates the resend in onClick.
     */
    boolean isRun = false;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("输入验证码");
        phone = getIntent().getStringExtra("phone");
        txtPhone.setText("已发送至手机" + phone);
        // The first request is sent from initView, so opening this screen already triggers one
        // SMS.
        getsms(phone);

    }

    @Override
    public void initData() {
        passLayout.setPwdChangeListener(new PassWordLayout.pwdChangeListener() {
            @Override
            public void onChange(String code) {

            }

            @Override
            public void onNull() {

            }

            @Override
            public void onFinished(String code) {
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("code", code);
                // Runs when the layout reports a completed entry. Phone and code are forwarded
                // unchanged, and the reset itself happens in step three.
                JumperUtils.JumpToForResult(ForgetPassword2Activity.this, ForgetPassword3Activity.class, bundle, 1003);
            }
        });
    }

    @OnClick(R.id.txt_send)
    public void onClick() {
        // Taps are ignored while the countdown runs, so a resend can only start after onFinish
        // clears isRun.
        if (isRun)
            return;
        getsms(phone);
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_forget_password2;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            // Passing RESULT_OK on lets step one finish as well, because it waits for 1002 with
            // RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }
    }

    public void getsms(String mobile) {
        showProgressBar();
        // On error only the progress bar is hidden, so isRun stays false and the user may tap
        // resend again right away.
        OkgoUtils.post("https://www.server.example/api/register/getSmsCode", "mobile=" + mobile + "&type=2", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String body) {
                hideProgressBar();
                countdownThread = new CountdownThread(60000, 1000);
                countdownThread.start();
                isRun = true;

            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    class CountdownThread extends CountDownTimer {

        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining time is shown in whole seconds, truncated; for example, 45,300 ms
            // shows 45.
            txtSend.setText("重新发送（" + (millisUntilFinished / 1000) + "）");
            txtSend.setTextColor(getResources().getColor(R.color.hint_color));
        }

        @Override
        public void onFinish() {
            txtSend.setText("重新发送");
            txtSend.setTextColor(getResources().getColor(R.color.colorPrimary));
            isRun = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled on destroy so its callbacks stop updating this activity's views.
        // The field is null if no request ever succeeded.
        if (countdownThread != null) {
            countdownThread.cancel();
        }
    }
}

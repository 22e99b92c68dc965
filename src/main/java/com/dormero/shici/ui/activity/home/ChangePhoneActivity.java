/*
 * Lets the user replace their phone number using an SMS code. The send link checks that both
 * numbers are valid, then requests a code for the new number. On success it starts a 60-second
 * countdown, and isRun blocks further sends until the countdown ends. The submit button checks
 * both numbers and a non-empty code, then posts old number, new number and code with the token. On
 * success it posts GETUSER and closes. The timer is shared with onDestroy, which cancels it.
 */
package com.dormero.shici.ui.activity.home;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.utils.Validation;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号
 */
public class ChangePhoneActivity extends BaseActivity {


    @BindView(R.id.editphone)
    EditText editphone;
    @BindView(R.id.editphone2)
    EditText editphone2;
    @BindView(R.id.edit_code)
    EditText edit_code;
    @BindView(R.id.txt_send)
    TextView txtSend;

    /**
     * Stays null until the first code request succeeds; a new timer is made for each successful
     * send.
     */
    CountdownThread countdownThread;
    /**
     * True from a successful code request until the countdown's onFinish; while true, further send
     * taps are ignored.
     */
    boolean isRun = false;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("修改手机号");
        setIvBack();
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_changephone;
    }


    @OnClick({R.id.btn, R.id.txt_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn:
                if (!Validation.isMobile(editphone.getText().toString().trim())) {
                    showMessage("请输入原手机号");
                } else if (!Validation.isMobile(editphone2.getText().toString().trim())) {
                    showMessage("请输入新手机号");
                } else if (edit_code.getText().toString().trim().equals("")) {
                    showMessage("请输入验证码");
                } else {
                    // Hidden again in both callbacks of updateMobile.
                    showProgressBar();
                    // The trimmed text that was validated is passed on.
                    updateMobile(editphone.getText().toString().trim(), editphone2.getText().toString().trim(), edit_code.getText().toString().trim());
                }
                break;
            case R.id.txt_send:
                if (!Validation.isMobile(editphone.getText().toString().trim())) {
                    showMessage("请输入原手机号");
                } else if (!Validation.isMobile(editphone2.getText().toString().trim())) {
                    showMessage("请输入新手机号");
                } else if (isRun) {
                    return;
                } else {
                    // The code is requested for the new number, not the original one.
                    getsms(editphone2.getText().toString().trim());
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    public void getsms(String phone) {
        // Hidden in both callbacks, so a failed request does not leave the progress bar up.
        showProgressBar();
        String param = "mobile=" + phone + "&type=3";
        OkgoUtils.post("https://www.shici-app.example/api/register/getSmsCode", param, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                // 60000 ms total with 1000 ms ticks gives a countdown of about sixty seconds that
                // updates the label about once a second.
                countdownThread = new CountdownThread(60000, 1000);
                countdownThread.start();
                // Set only on success, so a failed request leaves sending allowed.
                isRun = true;
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }


    /**
     * 自定义计时类
     */
    class CountdownThread extends CountDownTimer {

        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the seconds; for example 59500 ms shows 59.
            txtSend.setText("重新发送（" + millisUntilFinished / 1000 + "）");
            //开始倒计时的时候不可以点击
            txtSend.setTextColor(getResources().getColor(R.color.hint_color));
        }

        //倒计时完毕
        @Override
        public void onFinish() {
            txtSend.setText("重新发送");
            //倒计时完毕点击可获取
            txtSend.setTextColor(getResources().getColor(R.color.colorPrimary));
            // Allows the next send; the label and colour have already been reset for it.
            isRun = false;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after a successful send; cancelling it stops ticks from updating
        // views after the activity is destroyed.
        if (countdownThread != null) {
            countdownThread.cancel();
        }
    }

    public void updateMobile(String mobile, String mobilenew, String code) {
        // Parameters are joined into a form body as given, after the trimming done in onClick.
        String param = "mobile=" + mobile + "&mobile_new=" + mobilenew + "&code=" + code;
        OkgoUtils.postToken("https://www.shici-app.example/api/user/updateMobile", param, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                CommonTools.showTips(getApplication(), "修改成功");
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER, ""));
                finish();
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }


}

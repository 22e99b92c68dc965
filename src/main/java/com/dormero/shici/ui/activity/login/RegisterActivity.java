/*
 * Handles account sign-up, with one onClick switch for every click on the screen. A valid phone
 * number lets the code button start a 60-second countdown on its own label, and the isRun flag
 * stops a second countdown from starting while one runs. Submit checks the phone, the password
 * length and that both password fields match, then register posts the form. onDestroy cancels the
 * countdown, and a successful login started from here also closes this screen.
 */
package com.dormero.shici.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.utils.Validation;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_code)
    TextView btnCode;
    @BindView(R.id.edit_pswd)
    EditText editPswd;
    @BindView(R.id.btn_pswd)
    ImageView btnPswd;
    @BindView(R.id.edit_ivcode)
    EditText editIvcode;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.txt_login)
    TextView txtLogin;

    /**
     * True from the moment a countdown starts until its onFinish, so taps during the minute return
     * early instead of stacking timers.
     */
    boolean isRun = false;
    /**
     * The last countdown started, kept so onDestroy can cancel it; it stays null if no valid tap
     * ever started one.
     */
    CountdownThread countdownThread;
    @Override
    public int setCotentLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        // Fills the @BindView fields, so it must run before any click handler reads them.
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("注册");
    }

    @Override
    public void initData() {

    }
    @OnClick({R.id.btn_code, R.id.btn_pswd, R.id.btn, R.id.txt_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_code:
                // The phone is trimmed before the check; an invalid number shows the tip even
                // while a countdown is running, and it never starts a timer.
                if(Validation.isMobile(editPhone.getText().toString().trim())){
                    if (isRun) {
                        return;
                    }
                    // 60000 ms counted in steps of 1000 ms, so the label changes about once a
                    // second for one minute.
                    countdownThread = new CountdownThread(60000, 1000);
                    countdownThread.start();
                    isRun = true;
                }else{
                    CommonTools.showTips(this,"请输入正确的手机号");
                }
                break;
            case R.id.btn_pswd:
                // 129 equals 0x0081, the type the else branch sets, so each tap swaps the field
                // between 0x0081 and 0x0091 and swaps the eye icon with it; any other starting
                // type is treated like 0x0091 and becomes 0x0081.
                if(editPswd.getInputType()==129){
                    btnPswd.setImageResource(R.mipmap.eye_colour);
                    editPswd.setInputType(0x0091);
                }else{
                    btnPswd.setImageResource(R.mipmap.eye);
                    editPswd.setInputType(0x0081);
                }
                // Puts the cursor after the last character again once the input type has changed,
                // so typing goes on at the end.
                editPswd.setSelection(editPswd.getText().toString().length());
                break;
            case R.id.btn:
                // The checks run in order and only the first failing one shows a tip. The phone is
                // trimmed but the password is not, so five characters fail the length check and
                // spaces count toward six.
                if(!Validation.isMobile(editPhone.getText().toString().trim())){
                    CommonTools.showTips(this,"请输入正确的手机号");
                }else  if(editPswd.length()<6){
                    CommonTools.showTips(this,"请输入正确的密码");
                }else  if(!editIvcode.getText().toString().equals(editPswd.getText().toString())){
                    CommonTools.showTips(this,"两次密码不一致");
                }else{
                   register(editPhone.getText().toString().trim(),editPswd.getText().toString());
                }
                break;
            case R.id.txt_login:
                // The request code 1001 is the one onActivityResult waits for.
                JumperUtils.JumpToForResult(this, LoginActivity.class, 1001);
                break;
        }
    }


    /**
     * 倒计时
     */
    class CountdownThread extends CountDownTimer {

        public CountdownThread(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59400 ms left shows "59S".
            btnCode.setText(millisUntilFinished / 1000 + "S");
        }

        @Override
        public void onFinish() {
            // Restores the label and clears isRun, so the next valid tap can start a new
            // countdown.
            btnCode.setText("获取验证码");
            isRun = false;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to the 1001 request closes this screen; leaving login any other
        // way keeps the sign-up form open.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from writing to btnCode after the screen is gone; the null
        // check covers a screen where no countdown was started.
        if (countdownThread != null) {
            countdownThread.cancel();
        }
    }

    public void register(String mobile,String password){
        showProgressBar();
        // A form-encoded body is built by hand: Uri.encode keeps characters such as & or = in the
        // password from splitting fields, and the same password goes out as both password and
        // password_check. The mobile is inserted unencoded after passing isMobile.
        String params= "mobile="+mobile+"&password="+Uri.encode(password)+"&password_check="+Uri.encode(password);
        OkgoUtils.post("https://www.poetry.example/api/register", params, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String body) {
                hideProgressBar();
                showMessage("注册成功");
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // On failure only the progress bar is hidden; the screen stays open with the
                // fields as typed.
                hideProgressBar();
            }
        });
    }
}

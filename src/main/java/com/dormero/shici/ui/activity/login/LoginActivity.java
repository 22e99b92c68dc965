/*
 * Login screen: fills in the last phone number that logged in and validates the phone and
 * password, then signs in with two requests. The login response's data field is stored as the
 * token along with the phone. The user profile is then fetched, parsed into a User for UserInfo,
 * and announced with GETUSER and HOME events before the screen closes. The eye icon shows or hides
 * the password, and two links lead to password recovery and registration.
 */
package com.dormero.shici.ui.activity.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.R;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.User;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyPreferenceManager;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.utils.Validation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_pswd)
    EditText editPswd;
    @BindView(R.id.txt_forget)
    TextView txtForget;
    @BindView(R.id.btn_pswd)
    ImageView btnPswd;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.txt_register)
    TextView txt_register;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("登录");
        // The phone is saved only in login's success callback, so the field is empty ("" default)
        // until a first login has been answered.
        editPhone.setText(MyPreferenceManager.getString("phone", ""));
    }

    @Override
    public void initData() {

    }

    @OnClick({R.id.btn_pswd, R.id.btn, R.id.txt_forget, R.id.txt_register})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pswd:
                // Same toggle as the reset screen: 129 goes to 145 and anything else goes to 129,
                // with the cursor moved to the end afterwards.
                if (editPswd.getInputType() == 129) {
                    btnPswd.setImageResource(R.mipmap.eye_colour);
                    editPswd.setInputType(145);
                } else {
                    btnPswd.setImageResource(R.mipmap.eye);
                    editPswd.setInputType(129);
                }
                editPswd.setSelection(editPswd.getText().toString().length());
                break;
            case R.id.btn:
                if (!Validation.isMobile(editPhone.getText().toString().trim())) {
                    showMessage("请输入正确的手机号");
                } else if (editPswd.length() < 6) {
                    showMessage("请输入正确的密码");
                } else {
                    login(editPhone.getText().toString().trim(), editPswd.getText().toString());
                }
                break;
            case R.id.txt_forget:
                JumperUtils.JumpTo(this, ForgetPassword1Activity.class);
                break;
            case R.id.txt_register:
                JumperUtils.JumpTo(this, RegisterActivity.class);
                break;
        }
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            finishActivity();
        }
    }

    public void login(String mobile, String password) {
        // The progress bar covers only the login request; it is hidden before the profile request
        // starts.
        showProgressBar();
        OkgoUtils.post("https://www.server.example/api/login", "mobile=" + mobile + "&password=" + Uri.encode(password), new MyStringCallback() {
            @Override
            public void onTransformSuccess(String body) {
                hideProgressBar();
                // Parsing errors are only printed. getUserData is called after the try block
                // either way.
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    MyPreferenceManager.commitString("token", jsonObject.getString("data"));
                    MyPreferenceManager.commitString("phone", mobile);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getUserData();
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    public void getUserData() {
        // Sent with no parameters. The reply's data object is converted to a User with Gson
        // through a TypeToken.
        OkgoUtils.postNot("https://www.server.example/api/user",
                new MyStringCallback() {
                    @Override
                    public void onTransformSuccess(String body) {
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            jsonObject = jsonObject.getJSONObject("data");
                            UserInfo.setUser(new Gson().fromJson(jsonObject.toString(), new TypeToken<User>() {
                            }.getType()));
                            // Both events are posted only after UserInfo.setUser has been called,
                            // and the screen closes only when parsing succeeds.
                            EventBus.getDefault().post(new MyEvent(DataCode.GETUSER, ""));
                            EventBus.getDefault().post(new MyEvent(DataCode.HOME, ""));
                            showMessage("登录成功");
                            finishActivity();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed profile request leaves the screen open, with the progress bar
                    // already hidden by login.
                    @Override
                    public void onTransformError(ErrorBean error) {
                    }
                });
    }
}

/*
 * Final step of password recovery: reads the phone and code handed over from step two, lets the
 * user show or hide the new password, and posts phone, code and the trimmed password to the reset
 * endpoint. On success it shows a message, sets RESULT_OK and closes, which lets step two and then
 * step one close as well.
 */
package com.dormero.shici.ui.activity.login;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

public class ForgetPassword3Activity extends BaseActivity {
    @BindView(R.id.edit_pswd)
    EditText editPswd;
    @BindView(R.id.btn_pswd)
    ImageView btnPswd;
    @BindView(R.id.btn)
    Button btn;

    private String phone;
    private String code;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("设置新密码");
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void initData() {

    }


    @OnClick({R.id.btn_pswd, R.id.btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pswd:
                // Switches between input types 129 and 145 and swaps the eye icon to match. Any
                // type other than 129 is switched to 129.
                if (editPswd.getInputType() == 129) {
                    btnPswd.setImageResource(R.mipmap.eye_colour);
                    editPswd.setInputType(145);
                } else {
                    btnPswd.setImageResource(R.mipmap.eye);
                    editPswd.setInputType(129);
                }
                // Puts the cursor after the last character once the input type has changed.
                editPswd.setSelection(editPswd.getText().toString().length());
                break;
            case R.id.btn:
                // At least six characters, as sent (trimmed), are required before any request is made.
                if (editPswd.getText().toString().trim().length() < 6) {
                    CommonTools.showTips(this, "请输入正确的密码");
                } else {
                    resetPassword(phone, code, editPswd.getText().toString().trim());
                }
                break;
        }
    }

    public void resetPassword(String phone, String code, String password) {
        // The password is URI-encoded so characters such as & or = stay inside its field. A
        // failure does nothing here, and the screen stays open for another try.
        OkgoUtils.post("https://www.server.example/api/register/resetPassword", "mobile=" + phone + "&code=" + code + "&password=" + Uri.encode(password), new MyStringCallback() {
            @Override
            public void onTransformSuccess(String body) {
                showMessage("修改成功");
                // RESULT_OK is set before finishing so step two sees it for request 1003 and
                // closes in turn.
                setResult(RESULT_OK);
                finishActivity();

            }

            @Override
            public void onTransformError(ErrorBean error) {

            }
        });
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_forget_password3;
    }
}

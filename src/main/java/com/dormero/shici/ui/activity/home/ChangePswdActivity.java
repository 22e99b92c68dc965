/*
 * Lets the user change their password. The button checks that the old and new passwords are each
 * at least 6 characters after trimming and that both new-password fields match. It then posts the
 * old password and the new one twice, URL-encoded and with the token. On success it shows a tip,
 * posts GETUSER and closes.
 */
package com.dormero.shici.ui.activity.home;

import android.net.Uri;
import android.widget.EditText;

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

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */
public class ChangePswdActivity extends BaseActivity {
    @BindView(R.id.editpassword)
    EditText editpassword;
    @BindView(R.id.editpassword2)
    EditText editpassword2;
    @BindView(R.id.editpassword22)
    EditText editpassword22;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("修改密码");
        setIvBack();
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_changepswd;
    }

    @OnClick(R.id.btn)
    public void onClick() {
        // Hides the keyboard before any message is shown.
        hintKeyBoard();
        // Both length checks use the trimmed text that is sent, with a minimum of 6 characters.
        // For example, "12345" is rejected.
        if (editpassword.getText().toString().trim().length() < 6) {

            showMessage("请输入旧密码");

        } else if (editpassword2.getText().toString().trim().length() < 6) {

            showMessage("请输入新密码");

        } else if (!editpassword2.getText().toString().equals(editpassword22.getText().toString())) {

            showMessage("两次输入密码不一致");

        } else {
            updatePassword(editpassword.getText().toString().trim(), editpassword2.getText().toString().trim());
        }
    }

    public void updatePassword(String password_old, String password_new) {
        // Uri.encode percent-encodes each value, so characters such as & or = in a password cannot
        // split the form body; password_check repeats the new password.
        String param = "password=" + Uri.encode(password_old) + "&password_new=" + Uri.encode(password_new) + "&password_check=" + Uri.encode(password_new);
        OkgoUtils.postToken("https://www.shici-app.example/api/user/updatePassword", param, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                CommonTools.showTips(getApplication(), "修改成功");
                // Posted before finish so that listeners for GETUSER reload the user after the
                // change.
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER, ""));
                finish();

            }

            @Override
            public void onTransformError(ErrorBean error) {

            }
        });
    }

}

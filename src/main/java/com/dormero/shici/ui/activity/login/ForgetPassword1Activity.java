/*
 * First step of password recovery: checks the typed phone number and, if it passes, opens the
 * code-entry screen with that number under the key "phone" for request 1002. When that screen
 * reports RESULT_OK for 1002, this screen closes too, so the recovery screens unwind together
 * after a successful reset.
 */
package com.dormero.shici.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.Validation;

public class ForgetPassword1Activity extends BaseActivity {
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn)
    Button btn;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle("找回密码");
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.btn)
    public void onClick() {
        // The text is trimmed before both the check and the bundle, so surrounding spaces neither
        // fail validation nor reach the next screen.
        if (Validation.isMobile(editPhone.getText().toString().trim())) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", editPhone.getText().toString().trim());
            JumperUtils.JumpToForResult(this, ForgetPassword2Activity.class, bundle, 1002);
        } else {
            CommonTools.showTips(this, "请输入正确的手机号");
        }
    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or backed-out step two leaves this screen open, so the number can be
        // corrected and sent again.
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            finish();
        }
    }
}

/*
 * Lets the user change their username. The current name from UserInfo is shown on open, and the
 * button sends the trimmed new name to the updateNickname endpoint with the token. On success it
 * shows a tip, posts a GETUSER event and closes the screen.
 */
package com.dormero.shici.ui.activity.home;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换昵称
 */
public class ChangeNickActivity extends BaseActivity {


    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.edit_phone2)
    EditText edit_phone2;


    @Override
    public void initView() {
        // Must run before the bound views are used, otherwise name is still null on the next
        // lines.
        ButterKnife.bind(this);
        setTvTitle("用户名");
        setIvBack();

        // Shows the stored username as it is when the screen opens; it is not refreshed while this
        // screen stays open.
        name.setText(UserInfo.getUser().getUsername());

    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_changenick;
    }


    @OnClick(R.id.btn)
    public void onClick() {
        // Hides the keyboard before validation so a message is not hidden behind it.
        hintKeyBoard();
        // A field that is empty after trimming is rejected; the trimmed text is sent.
        if (!edit_phone2.getText().toString().trim().equals("")) {
            setnickname(edit_phone2.getText().toString().trim());
        } else {
            showMessage("请输入昵称");
        }
    }

    public void setnickname(String nickname) {
        String param = "username=" + nickname;
        OkgoUtils.postToken("https://www.shici-app.example/api/user/updateNickname", param, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                CommonTools.showTips(getApplication(), "修改成功");
                // Posted before finish so that listeners for GETUSER are told to reload the user
                // after the rename.
                EventBus.getDefault().post(new MyEvent(DataCode.GETUSER, ""));
                finish();

            }

            @Override
            public void onTransformError(ErrorBean error) {

            }
        });
    }
}

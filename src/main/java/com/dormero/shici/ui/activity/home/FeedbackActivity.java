/*
 * Sends user feedback. Tapping the button checks that the content and contact fields are non-empty
 * after trimming, shows progress, and posts both trimmed values with the token. On success it
 * hides progress, shows a confirmation and calls finishActivity, while on error it only hides
 * progress.
 */
package com.dormero.shici.ui.activity.home;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dormero.shici.R;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.edit_con)
    EditText editCon;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    /**
     * Bound as a field, but it is used only through its click handler.
     */
    @BindView(R.id.btn)
    Button btn;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTvTitle("意见反馈");
        setIvBack();
    }

    @Override
    public void initData() {

    }

    @Override
    public int setCotentLayout() {
        return R.layout.activity_feedback;
    }


    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        // Only btn is routed here, so the switch has a single case and any other id does nothing.
        switch (view.getId()) {
            case R.id.btn:
                if (editCon.getText().toString().trim().equals("")) {
                    showMessage("请输入反馈内容");
                } else if (editPhone.getText().toString().trim().equals("")){
                    showMessage("请输入联系方式");
                } else {
                    showProgressBar();

                    feedback(editCon.getText().toString().trim(), editPhone.getText().toString().trim());
                }
                break;
        }
    }

    public void feedback(String content, String relation) {
        // Values are joined into the form body as given, without encoding.
        String param = "content=" + content + "&relation=" + relation;
        OkgoUtils.postToken("https://www.shici-app.example/api/user/feedback", param, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                showMessage("我们已经收到你的反馈");
                finishActivity();
            }

            @Override
            public void onTransformError(ErrorBean error) {
                // Clears the progress bar so a failed send leaves the form usable for another try.
                hideProgressBar();
            }
        });
    }

}

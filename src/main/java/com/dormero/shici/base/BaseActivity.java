package com.dormero.shici.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormero.shici.R;
import com.dormero.shici.ui.activity.login.LoginActivity;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyPreferenceManager;

/**
 * Base of every screen: a title bar (hidden until a title or back arrow is set), a line under it,
 * and a frame holding the layout from setCotentLayout(). initView() runs before initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    private View base_bar;
    private ImageView base_back;
    private TextView base_title;
    private View base_line;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        base_bar = findViewById(R.id.base_bar);
        base_back = findViewById(R.id.base_back);
        base_title = findViewById(R.id.base_title);
        base_line = findViewById(R.id.base_line);
        LayoutInflater.from(this).inflate(setCotentLayout(), findViewById(R.id.base_content), true);
        initView();
        initData();
    }

    public abstract int setCotentLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * Shows the back arrow, which closes the screen.
     */
    public void setIvBack() {
        base_bar.setVisibility(View.VISIBLE);
        base_back.setVisibility(View.VISIBLE);
        base_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void setTvTitle(String title) {
        base_bar.setVisibility(View.VISIBLE);
        base_title.setText(title);
    }

    public View getBase_line() {
        return base_line;
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressBar() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
        }
        progressDialog.show();
    }

    public void hideProgressBar() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the screen with RESULT_OK, which callers waiting in onActivityResult take as success.
     */
    public void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }

    public String getUserToken() {
        return MyPreferenceManager.getString("token", "");
    }

    /**
     * True with a stored token; otherwise opens the login screen and returns false.
     */
    public boolean isLogin() {
        if (!"".equals(getUserToken())) {
            return true;
        }
        JumperUtils.JumpTo(this, LoginActivity.class);
        return false;
    }

    public void hintKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}

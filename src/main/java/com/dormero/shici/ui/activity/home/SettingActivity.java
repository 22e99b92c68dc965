/*
 * Settings screen. It shows the cache size and version name, and turns row clicks into cache
 * clearing, a version check, the privacy statement, account edit screens or logout. The version
 * check and the privacy request go through OkgoUtils with a MyStringCallback. The version check
 * compares the installed version code with the server's version and hands a newer one to the
 * AllenVersionChecker download flow. The privacy text opens in MyBaseWebView2Activity. The three
 * account rows open only when isLogin() holds, and logout asks for confirmation before clearing
 * the stored token and user info and posting a FINISH event on EventBus.
 */
package com.dormero.shici.ui.activity.home;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.R;
import com.dormero.shici.app.UserInfo;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.base.MyBaseWebView2Activity;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.VersionGet;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.FileCacheUtils;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyPreferenceManager;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.utils.UrlUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.txt_cache)
    TextView txtCache;
    @BindView(R.id.linear02)
    LinearLayout linear02;
    @BindView(R.id.txt_version_new)
    TextView txtVersionNew;
    @BindView(R.id.linear03)
    LinearLayout linear03;
    @BindView(R.id.linear04)
    LinearLayout linear04;
    @BindView(R.id.linear11)
    LinearLayout linear11;
    @BindView(R.id.linear12)
    LinearLayout linear12;
    @BindView(R.id.linear13)
    LinearLayout linear13;
    @BindView(R.id.btn)
    Button btn;
    @BindView(R.id.txt_version)
    TextView txtVersion;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_setting;
    }


    @Override
    public void initView() {
        // Binding must happen before txtCache and txtVersion are written below.
        ButterKnife.bind(this);
        setTvTitle("设置");
        setIvBack();
        // Shows the internal cache size as formatted by FileCacheUtils, together with the version
        // name prefixed by "V".
        txtCache.setText(FileCacheUtils.getInternalCacheSize(this));
        txtVersion.setText("当前版本V" + CommonTools.getVersionName(this));
    }



    @Override
    public void initData() {
    }



    @OnClick({R.id.linear02, R.id.linear03,R.id.linear04, R.id.linear11, R.id.linear12, R.id.linear13, R.id.btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Clears internal cache, external cache and files. The label is set to "0.00B"
            // directly rather than measured again.
            case R.id.linear02://清除缓存
                FileCacheUtils.cleanInternalCache(this);
                FileCacheUtils.cleanExternalCache(this);
                FileCacheUtils.cleanFiles(this);
                txtCache.setText("0.00B");
                break;
            case R.id.linear03://检测版本
                checkVersion();
                break;
            case R.id.linear04://隐私声明
                privacyStatement();
                break;
            case R.id.linear11://更换昵称

                // Each account row opens its screen only while isLogin() returns true; otherwise
                // the click does nothing here.
                if (isLogin()) {
                    JumperUtils.JumpTo(this, ChangeNickActivity.class);
                }
                break;
            case R.id.linear12:

                if (isLogin()) {
                    JumperUtils.JumpTo(this, ChangePswdActivity.class);
                }
                break;
            case R.id.linear13:

                if (isLogin()) {
                    JumperUtils.JumpTo(this, ChangePhoneActivity.class);
                }
                break;
            case R.id.btn://退出登录

                // An empty stored token counts as logged out, so the logout button then does
                // nothing.
                if ("".equals(getUserToken())) {
                    return;
                }
                // The negative button has no listener, so "否" only closes the dialog.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this)
                        .setTitle("温馨提示")
                        .setMessage("是否退出登录？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 清空token
                                MyPreferenceManager.commitString("token", "");
                                UserInfo.delectUserInfo();
                                EventBus.getDefault().post(new MyEvent(DataCode.FINISH, ""));
                                finish();
                            }
                        }).setNegativeButton("否", null);
                alertDialog.create().show();
                break;
        }
    }



    /**
     * 检测版本
     */
    public void checkVersion() {
        // Requests without a token. On success the body is read as JSON with a "data" object.
        OkgoUtils.getNotToken("10", "https://poetry-app.example/api/index/checkVersion", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(result).getJSONObject("data");
                    // Gson maps the "data" object onto VersionGet.
                    VersionGet data = new Gson().fromJson(jsonObject.toString(), new TypeToken<VersionGet>() {
                    }.getType());
                    // Compares the installed version code with the server's getVersion(). For
                    // example, installed 5 and server 6 start the download dialog; 6 against 6
                    // shows the up-to-date message.
                    if (CommonTools.getVersionCode(SettingActivity.this) < (data.getVersion())) {
                        // 有新版本
                        downloadVersion(data.getApk_url(), data.getVersion_code(), data.getUpgrade_point(), data.getIs_force(), data.getVersion());
                    } else {
                        showMessage("当前已经是最新版本");
                    }
                } catch (JSONException e) {
                    // A JSONException is only printed, so the user sees no message for an
                    // unreadable response.
                    e.printStackTrace();
                }

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }


    /**
     * 下载版本
     */
    private void downloadVersion(String url, String versionName, String content, String isForce, int versionCode) {
        // Download-only flow: the dialog title is "发现新版本" followed by versionName, and the body
        // text is content.
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(url)
                        .setTitle("发现新版本" + versionName)
                        .setContent(content));
        builder.setNewestVersionCode(versionCode);
        // 设置APK下载目录
        builder.setDownloadAPKPath(UrlUtils.getBasePath() + "/");
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                showMessage("取消下载");
            }
        });
        // Only the exact string "1" marks a forced update. In that case the force-update listener
        // shows a message and closes this screen.
        if (isForce.equals("1")) {
            builder.setForceUpdateListener(() -> {
                showMessage("版本过低无法继续使用");
                finish();
            });
        }
        // Starts the configured check and download with this activity as the context.
        builder.executeMission(this);

    }


    // 隐私声明
    public void privacyStatement() {
        // The progress bar is hidden again in both callbacks, success and error.
        showProgressBar();
        OkgoUtils.getNotToken("11", "https://poetry-app.example/api/user/protocol", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                try {
                    // The "data" string of the response is handed to the web view screen as its
                    // content, titled "隐私声明".
                    MyBaseWebView2Activity.StartWebView(SettingActivity.this, "隐私声明", new JSONObject(result).getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }



}

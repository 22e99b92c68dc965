/*
 * Bottom-navigation home screen that swaps three fragments inside the mframe container. initData
 * styles the BottomNavigationBar and adds its items, builds the fragment list, and shows the first
 * fragment with a replace transaction before registering this class as the tab listener. On each
 * tab change, onTabSelected hides the fragment at index tag and shows or adds the chosen one, then
 * stores the new index in tag. Because of this, list order must match the bar's item order. Also
 * holds the timed double-back exit and the version-check and update-download flow.
 */
package com.dormero.shici;

import android.Manifest;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.ashokvarma.bottomnavigation.TextBadgeItem;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.VersionGet;
import com.dormero.shici.ui.fragment.PersonalFragment;
import com.dormero.shici.ui.fragment.RecommendFragment;
import com.dormero.shici.ui.fragment.ShiciFragment;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.utils.PermissionTool;
import com.dormero.shici.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {

    /**
     * Kept as fields so that setDefaultFragment can reach the home fragment after getFragments
     * creates it.
     */
    RecommendFragment homeFragment;
    ShiciFragment classifyFragment;
    PersonalFragment personalFragment;

    BottomNavigationBar bottomNavigationBar;
    FrameLayout frameLayout;

    /**
     * Fragments indexed by bottom-bar position: 0 home, 1 classify, 2 personal.
     */
    private ArrayList<Fragment> list;


    @Nullable
    TextBadgeItem numberBadgeItem = null;
    /**
     * Index in list of the fragment now visible. It starts at 0 to match setDefaultFragment and
     * setFirstSelectedPosition(0).
     */
    int tag = 0;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        frameLayout = findViewById(R.id.mframe);
        bottomNavigationBar = findViewById(R.id.bottom_navigation_bar);

        if (numberBadgeItem != null) {
            numberBadgeItem.toggle();
        }
    }

    @Override
    public void initData() {

        //------------------------bottomNavigationBar settings------------------------------
        bottomNavigationBar
                .setActiveColor(R.color.white)
                .setInActiveColor("#000000")
                .setBarBackgroundColor(R.color.colorPrimary);

        // Fixed mode gives every item equal width and always shows the labels. Ripple style
        // animates the bar background on selection.
        bottomNavigationBar.setMode(BottomNavigationBar.MODE_FIXED);
        bottomNavigationBar.setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_RIPPLE);
        // Lets the bar hide while scrolling content in a coordinating parent layout.
        bottomNavigationBar.setAutoHideEnabled(true);


        // Item order defines tab positions 0 to 2, which must match the order in getFragments.
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.icon_home_pre, "范文")
                .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_home)))
                .addItem(new BottomNavigationItem(R.mipmap.icon_classify_pre, "学习")
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_classify))
                        .setBadgeItem(numberBadgeItem)
                )
                .addItem(new BottomNavigationItem(R.mipmap.icon_me_pre, "我的")
                        .setInactiveIcon(ContextCompat.getDrawable(this, R.mipmap.icon_me)))
                .setFirstSelectedPosition(0)
                .initialise();

        // The list and the default fragment are set up before the listener is registered, so
        // selection callbacks find list ready and homeFragment already added.
        list = getFragments();
        setDefaultFragment();
        bottomNavigationBar.setTabSelectedListener(this);
    }


    private ArrayList<Fragment> getFragments() {

        homeFragment = RecommendFragment.newInstance();
        classifyFragment = ShiciFragment.newInstance();
        personalFragment = PersonalFragment.newInstance();

        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(homeFragment);
        fragments.add(classifyFragment);
        fragments.add(personalFragment);
        return fragments;
    }

    private void setDefaultFragment() {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace adds homeFragment to the container. Later, selecting position 0 therefore takes
        // the show branch instead of adding it a second time.
        transaction.replace(R.id.mframe, homeFragment);
        transaction.commit();
    }

    @Override
    public void onTabSelected(int position) {
        // Guards against a null list and out-of-range positions, so callbacks that arrive before
        // initData finishes do nothing.
        if (list != null && position < list.size()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            fm.findFragmentById(R.id.mframe);
            Fragment mToFragment = list.get(position);
            // tag still holds the previous position here, because it is updated only after the
            // transaction is committed.
            Fragment mCurrentFrgment = list.get(tag);
            // Each fragment is added on its first visit and only hidden afterward, so it keeps its
            // state across switches. Example: going from tab 0 to 2 the first time hides home and
            // adds personal. Going back to 0 hides personal and shows home.
            if (mToFragment.isAdded()) {
                ft.hide(mCurrentFrgment).show(mToFragment);
            } else {
                ft.hide(mCurrentFrgment).add(R.id.mframe, mToFragment);
            }
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the change may then be lost on restore.
            ft.commitAllowingStateLoss();
            tag = position;

        }
    }

    /**
     * Hides the fragment of the tab being left. Hiding a fragment that is already hidden has no
     * further effect, so this agrees with the hide in onTabSelected.
     */
    @Override
    public void onTabUnselected(int position) {
        if (list != null && position < list.size()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = list.get(position);
            ft.hide(fragment);
            ft.commitAllowingStateLoss();

        }
    }

    @Override
    public void onTabReselected(int position) {
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Same two-second window as the other home screen: a second back press within 2000 ms
            // of the prompt exits, and a later one shows the prompt again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process after finishing this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 动态获取权限
     */
    private void andPermissiom() {
        // Requests the same four permissions at once. A denial only shows a message.
        PermissionTool.requestPermission(this, new PermissionTool.PermissionQuestListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                showMessage("无法获取权限");
            }

            @Override
            public String onAlwaysDeniedData() {
                return "需要获得权限才能正常运行，是否设置权限？";
            }
        }, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * 检查新版本
     */
    public void checkVersion() {
        // A failed request is ignored. Only a successful response is parsed.
        OkgoUtils.getNotToken("1", "url", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "data" object or a malformed body throws JSONException, which is
                    // only logged, so no dialog appears.
                    JSONObject data1 = jsonObject.getJSONObject("data");
                    VersionGet versionGet = new Gson().fromJson(data1.toString(), new TypeToken<VersionGet>() {
                    }.getType());
                    // The update starts only when the server's numeric version is strictly greater
                    // than the installed version code.
                    if (CommonTools.getVersionCode(MainActivity.this) < versionGet.getVersion()) {
                        downloadVersion(versionGet.getApk_url(), versionGet.getVersion_code(), versionGet.getUpgrade_point(),
                                versionGet.getIs_force(), versionGet.getVersion());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }


    /**
     * 下载新版本
     */
    private void downloadVersion(final String url, String versionName, String content, final String is_force, int versionCode) {
        // Builds the dialog from the given download URL, a title carrying the version name, and
        // the upgrade description.
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create()
                                .setDownloadUrl(url)
                                .setTitle("发现新版本" + versionName)
                                .setContent(content)
                );
        builder.setNewestVersionCode(versionCode);
        // Saves the APK under the app's base path, with a trailing slash so the file name is
        // appended as a child.
        builder.setDownloadAPKPath(UrlUtils.getBasePath() + "/");       //设置下载存储路径

        //设置取消下载时的监听器
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                // Shows a short notice when the user cancels the download.
                Toast.makeText(MainActivity.this, "取消下载", Toast.LENGTH_SHORT).show();
            }
        });

        //强制更新配置，传入强制更新监听器
        if (is_force.equals("1")) {
            // Applies only when is_force is exactly "1". The listener shows a message and then
            // closes this activity.
            builder.setForceUpdateListener(() -> {
                showMessage("版本过低无法继续使用");
                finish();
            });
        }
        // Starts the dialog and download flow bound to this activity.
        builder.executeMission(this);
    }

}

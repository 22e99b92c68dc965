/*
 * Hosts a four-page tabbed home screen: initView fills mFragments in the same order as mTitles,
 * MyPagerAdapter serves both to the ViewPager by position, and the SlidingTabLayout is then tied
 * to that pager. initData asks for runtime permissions and queries the server for version data.
 * When the reported numeric version is higher than the installed one, downloadVersion builds and
 * starts the update download dialog. Toolbar taps reach onViewClicked through the view binding and
 * open the search or personal screen. A timed second back press ends the process.
 */
package com.dormero.shici;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.VersionGet;
import com.dormero.shici.ui.activity.home.PersonalActivity;
import com.dormero.shici.ui.activity.home.SearchActivity;
import com.dormero.shici.ui.fragment.MingjuFragment;
import com.dormero.shici.ui.fragment.RecommendFragment;
import com.dormero.shici.ui.fragment.ShiciFragment;
import com.dormero.shici.ui.fragment.ZuozheFragment;
import com.dormero.shici.utils.CommonTools;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.utils.PermissionTool;
import com.dormero.shici.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends BaseActivity implements OnTabSelectListener {

    @BindView(R.id.tl)
    SlidingTabLayout tl;
    @BindView(R.id.vp)
    ViewPager vp;
    /**
     * Page fragments in tab order; index i must line up with mTitles[i], because the adapter reads
     * both lists with the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"推荐", "诗词", "名句", "作者"};
    private MyPagerAdapter mAdapter;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_main2;
    }


    @Override
    public void initView() {
        // Must run first, since tl and vp stay null until ButterKnife assigns them from the layout
        // and every later line uses them.
        ButterKnife.bind(this);
        getBase_line().setVisibility(View.GONE);
        tl.setOnTabSelectListener(this);
        // The order of these adds fixes the page order and must match mTitles.
        mFragments.add(RecommendFragment.newInstance());
        mFragments.add(ShiciFragment.newInstance());
        mFragments.add(MingjuFragment.newInstance());
        mFragments.add(ZuozheFragment.newInstance());
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tl.setTextBold(1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With four pages, a limit of 3 keeps every page within range of any current page, so
        // switching tabs never destroys a page's view.
        vp.setOffscreenPageLimit(3);
        // The adapter is set before setViewPager because the tab layout builds its tabs from the
        // pager's adapter count and titles.
        vp.setAdapter(mAdapter);
        tl.setViewPager(vp);
        // Selects the first page and tells the tab layout directly so that its first tab is styled
        // as the current one from the start.
        vp.setCurrentItem(0);
        tl.onPageSelected(0);
    }

    @Override
    public void initData() {
        andPermissiom();
        // Both calls only start asynchronous work, so initData returns before any permission
        // answer or version response arrives.
        checkVersion();
    }

    /**
     * Serves pages straight from mFragments. FragmentPagerAdapter asks getItem only for positions
     * the FragmentManager does not already hold, so the list instances are the ones first shown.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The pager passes positions from 0 to getCount()-1, so mTitles needs at least as many
            // entries as mFragments to avoid an index error.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    /**
     * One handler serves both bound views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.img_personal, R.id.linear_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_search:
                JumperUtils.JumpTo(this, SearchActivity.class);
                break;
            case R.id.img_personal:
                JumperUtils.JumpTo(this, PersonalActivity.class);
                break;
        }
    }

    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    /**
     * Time of the last back press that showed the exit prompt. Because it starts at 0, the first
     * press always shows the prompt, since the current time is far more than 2000 ms past zero.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: the prompt shows at t=10000 ms. A press at 11500 gives 1500, which is not
            // over 2000, so the app exits. A press at 12500 gives 2500, so the prompt shows again
            // and the window restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showMessage("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // After finish, System.exit ends the whole process, so no other activity or
                // background work survives.
                System.exit(0);
            }
            // Returning true consumes the back press, so the default handling does not also close
            // the activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动态获取权限
     */
    private void andPermissiom() {
        // Requests the phone-state, camera and storage-read and storage-write permissions
        // together. A denial only shows a message and does not block the screen.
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
        // Sends the version request without a token. Only the success path parses anything, and
        // errors are silently dropped.
        OkgoUtils.getNotToken("10", "https://www.poetry-app.example/api/index/checkVersion", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                try {
                    // The body must hold a "data" object. A malformed body or a missing key throws
                    // JSONException, which is only logged, so no update prompt appears.
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject data1 = jsonObject.getJSONObject("data");
                    VersionGet versionGet = new Gson().fromJson(data1.toString(), new TypeToken<VersionGet>() {
                    }.getType());
                    // Example: an installed version code of 5 and a server version of 6 starts the
                    // update. An equal or lower server value does nothing.
                    if (CommonTools.getVersionCode(Main2Activity.this) < versionGet.getVersion()) {
                        // Passes version_code as the display name in the title and version as the
                        // numeric code used for the download.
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
        // downloadOnly skips the library's own version request and shows a dialog built from the
        // given URL, title and description text.
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .downloadOnly(
                        UIData.create()
                                .setDownloadUrl(url)
                                .setTitle("发现新版本" + versionName)
                                .setContent(content)
                );
        // Gives the library the numeric code of the new build so it can compare it with any APK it
        // already downloaded.
        builder.setNewestVersionCode(versionCode);
        builder.setDownloadAPKPath(UrlUtils.getBasePath() + "/");       //设置下载存储路径

        //设置取消下载时的监听器
        builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {
                showMessage("取消下载");
            }
        });

        //强制更新配置，传入强制更新监听器
        if (is_force.equals("1")) {
            builder.setForceUpdateListener(() -> {
                showMessage("版本过低无法继续使用");
                finish();
            });
        }
        // Starts the dialog and download flow against this activity.
        builder.executeMission(this);
    }
}

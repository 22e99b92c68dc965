/*
 * Shows one poem's detail screen: on start it posts the poem id from the launching intent, parses
 * the reply into a ShiciDetail, fills the title, author line, toggle buttons and collect icon,
 * renders the poem HTML in a WebView and lists the PoemInfoBean entries in a RecyclerView. The
 * detail field is shared state: the toggle, collect and copy handlers read and update it, and they
 * do nothing until the first load has filled it. Each toggle recombines the yi_z, zhu_z and
 * shang_z flags into one value, asks the server for matching content and reloads the WebView with
 * it. Per-item zan and cai requests update the tapped list entry once the server accepts them, and
 * a single banner ad is loaded into a container and released in onDestroy together with the
 * WebView.
 */
package com.dormero.shici.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.R;
import com.dormero.shici.adapter.ShiciDetailAdapter;
import com.dormero.shici.app.TTAdManagerHolder;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.ShiciDetail;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.dormero.shici.widget.AdvancedQWebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShiciDetailActivity extends BaseActivity {
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_yi)
    TextView txtYi;
    @BindView(R.id.txt_zhu)
    TextView txtZhu;
    @BindView(R.id.txt_shang)
    TextView txtShang;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.img_sc)
    ImageView imgsc;
    @BindView(R.id.webview)
    AdvancedQWebView webview;
    @BindView(R.id.line_collect)
    LinearLayout lineCollect;
    @BindView(R.id.line_copy)
    LinearLayout lineCopy;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_detail;
    }

    /**
     * Poem id read from the launching intent's "id" extra and sent by detail() and shoucang(); a
     * missing extra leaves it null, which string concatenation sends as the text "null".
     */
    private String id;
    /**
     * Null until detail() parses its first successful reply; onViewClicked returns early while it
     * is null, and yizhushang() later replaces its poem content.
     */
    private ShiciDetail detail;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<ShiciDetail.PoemInfoBean> lists = new ArrayList<>();
    private ShiciDetailAdapter adapter;

    /**
     * Each flag is either empty (off) or its own tag ("yi", "zhu", "shang"); onViewClicked
     * concatenates the three in that fixed order to build the request value, and setYZS styles
     * each button from whether its flag is empty.
     */
    private String yi_z = "";
    private String zhu_z = "";
    private String shang_z = "";

    @Override
    public void initView() {
        // Binding must come first because every later line here uses the annotated view fields.
        ButterKnife.bind(this);
        setTvTitle("诗词详情");
        setIvBack();

        id = getIntent().getStringExtra("id");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        adapter = new ShiciDetailAdapter(lists);
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);// 禁止滑动
        recycler.setHasFixedSize(true);// 防止重新计算
        recycler.setFocusable(false);
        // Child clicks are routed by view id; the adapter position indexes lists directly, and
        // both actions run only when isLogin() returns true.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.line_zan:// 赞
                        if (isLogin()) {
                            zan(position, lists.get(position).getId());
                        }
                        break;
                    case R.id.line_cai:// 踩
                        if (isLogin()) {
                            cai(position, lists.get(position).getId());
                        }
                        break;
                }
            }
        });

        webview.setGeolocationEnabled(false);
        webview.setMixedContentAllowed(true);
        webview.setCookiesEnabled(true);
        webview.setThirdPartyCookiesEnabled(true);
        webview.addHttpHeader("X-Requested-With", "");
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getBackground().setAlpha(0);

        // Loading starts last so the adapter and WebView are already configured when the reply
        // fills them.
        detail();
    }

    @Override
    public void initData() {
        // mTTAdNative must be created before loadExpressAd uses it, and loadExpressAd also touches
        // mExpressContainer, which is set only once ButterKnife.bind in initView has run.
        initTTSDKConfig();
        // 开始加载广告
        loadExpressAd("YOUR_AD_CODE_ID", 640, 0);// banner
    }


    @OnClick({R.id.txt_yi, R.id.txt_zhu, R.id.txt_shang, R.id.line_collect, R.id.line_copy})
    public void onViewClicked(View view) {
        // Before the first successful load there is no poem id to send or content to copy, so
        // every click is ignored.
        if (detail == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.txt_yi:
                // Tapping flips the flag between empty and its tag; for example with zhu already
                // on, tapping yi gives yi_z "yi" and the value "yizhu".
                if (yi_z.equals("")) {
                    yi_z = "yi";
                } else {
                    yi_z = "";
                }
                // The request is sent and the buttons restyled at once, whatever the server
                // replies; the WebView only changes when the reply arrives.
                yizhushang(detail.getPoem().getId(), yi_z + zhu_z + shang_z);

                setYZS();
                break;
            case R.id.txt_zhu:
                if (zhu_z.equals("")) {
                    zhu_z = "zhu";
                } else {
                    zhu_z = "";
                }
                yizhushang(detail.getPoem().getId(), yi_z + zhu_z + shang_z);

                setYZS();
                break;
            case R.id.txt_shang:
                if (shang_z.equals("")) {
                    shang_z = "shang";
                } else {
                    shang_z = "";
                }
                yizhushang(detail.getPoem().getId(), yi_z + zhu_z + shang_z);

                setYZS();
                break;
            case R.id.line_collect:
                if (isLogin()) {
                    shoucang(id);
                }
                break;
            case R.id.line_copy:
                String text = "";
                // From API 24 the two-argument fromHtml with compact mode is used; older releases
                // only have the single-argument form. Either way tags are dropped and plain text
                // is copied from the poem content, which yizhushang() overwrites, so the copy
                // follows the last content fetched.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    text = Html.fromHtml(detail.getPoem().getContent(), Html.FROM_HTML_MODE_COMPACT).toString();
                } else {
                    text = Html.fromHtml(detail.getPoem().getContent()).toString();
                }

                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", text);
                cm.setPrimaryClip(mClipData);
                showMessage("已复制");
                break;
        }

    }

    /**
     * Restyles the three toggle buttons from the flags: an empty flag gets bg_circular and the
     * #8A5C5C text colour, a set flag gets bg_circular2 and white text.
     */
    public void setYZS() {
        if (yi_z.equals("")) {
            txtYi.setTextColor(Color.parseColor("#8A5C5C"));
            txtYi.setBackgroundResource(R.drawable.bg_circular);
        } else {
            txtYi.setTextColor(Color.parseColor("#FFFFFF"));
            txtYi.setBackgroundResource(R.drawable.bg_circular2);
        }

        if (zhu_z.equals("")) {
            txtZhu.setTextColor(Color.parseColor("#8A5C5C"));
            txtZhu.setBackgroundResource(R.drawable.bg_circular);
        } else {
            txtZhu.setTextColor(Color.parseColor("#FFFFFF"));
            txtZhu.setBackgroundResource(R.drawable.bg_circular2);
        }

        if (shang_z.equals("")) {
            txtShang.setTextColor(Color.parseColor("#8A5C5C"));
            txtShang.setBackgroundResource(R.drawable.bg_circular);
        } else {
            txtShang.setTextColor(Color.parseColor("#FFFFFF"));
            txtShang.setBackgroundResource(R.drawable.bg_circular2);
        }
    }

    /**
     * Fetches the full poem record for id and rebuilds the whole screen from it; it is the only
     * place that assigns detail.
     */
    public void detail() {
        OkgoUtils.postToken("https://www.poems.example/api/poem/detail", "id=" + id, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The payload sits under "data"; if it is missing getJSONObject throws
                    // JSONException, the catch below only logs it, and detail keeps its previous
                    // value, so the screen stays as it was.
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    detail = new Gson().fromJson(dataObject.toString(), new TypeToken<ShiciDetail>() {
                    }.getType());
                    txtTitle.setText(detail.getPoem().getTitle());
                    txtName.setText(detail.getPoem().getCd() + ":" + detail.getPoem().getZz());
                    // A field equal to "0" hides its toggle button; any other value shows it.
                    if (detail.getPoem().getYi().equals("0")) {
                        txtYi.setVisibility(View.GONE);
                    } else {
                        txtYi.setVisibility(View.VISIBLE);
                    }
                    if (detail.getPoem().getZhu().equals("0")) {
                        txtZhu.setVisibility(View.GONE);
                    } else {
                        txtZhu.setVisibility(View.VISIBLE);
                    }
                    if (detail.getPoem().getShang().equals("0")) {
                        txtShang.setVisibility(View.GONE);
                    } else {
                        txtShang.setVisibility(View.VISIBLE);
                    }
                    // Only "1" shows the collected icon collect_2; every other value shows
                    // collect_1.
                    if (detail.getPoem().getIs_sc().equals("1")) {
                        imgsc.setImageResource(R.mipmap.collect_2);
                    } else {
                        imgsc.setImageResource(R.mipmap.collect_1);
                    }
                    // The "&amp;zoom=640w" suffix is removed only from the copy passed to the
                    // WebView. detail keeps the text as received.
                    String content = detail.getPoem().getContent().replace("&amp;zoom=640w", "");
                    webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);

                    // Clearing before adding makes a reload replace the entries instead of
                    // appending to them.
                    lists.clear();
                    lists.addAll(detail.getPoemInfo());
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    // Parse failures are only printed; no message is shown and the progress bar
                    // has already been hidden above.
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                // On a failed request only the progress bar is hidden; the screen keeps whatever
                // it showed.
                hideProgressBar();
            }
        });
    }

    /**
     * Asks the server for the poem content matching the combined flag value and shows it in the
     * WebView.
     */
    public void yizhushang(String id, String value) {
        showProgressBar();
        // An empty value, meaning all three flags are off, is sent as "wen" instead of an empty
        // parameter.
        OkgoUtils.postToken("https://www.poems.example/api/poem/yizhushang", "id=" + id + "&value=" + (value.equals("") ? "wen" : value), new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String content = jsonObject.getString("data");
                    // The full reply is stored into detail so the copy action reads the same
                    // content; only the local copy is then stripped of the zoom suffix before
                    // display.
                    detail.getPoem().setContent(content);
                    content = content.replace("&amp;zoom=640w", "");
                    webview.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    // 收藏
    public void shoucang(String id) {
        // Sends the collect request for the screen's poem id, then flips the local is_sc state
        // without reading the reply body.
        showProgressBar();
        OkgoUtils.postToken("https://www.poems.example/api/poem/collect", "id=" + id, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                // "0" becomes "1" with the collected icon and "1" becomes "0"; any other value is
                // left as is, though the event below is still posted.
                if (detail.getPoem().getIs_sc().equals("0")) {
                    detail.getPoem().setIs_sc("1");
                    showMessage("收藏成功");
                    imgsc.setImageResource(R.mipmap.collect_2);
                } else if (detail.getPoem().getIs_sc().equals("1")) {
                    detail.getPoem().setIs_sc("0");
                    showMessage("取消收藏");
                    imgsc.setImageResource(R.mipmap.collect_1);
                }
                // Posted after every successful reply, so any EventBus subscriber for MyEvent
                // receives a DataCode.HOME event.
                EventBus.getDefault().post(new MyEvent(DataCode.HOME, ""));
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /**
     * 赞
     *
     * @param pos
     * @param id
     */
    public void zan(final int pos, String id) {
        // Posts type=1 for the entry at pos; the reply body is not read, only success or error
        // matters.
        showProgressBar();
        OkgoUtils.postToken("https://www.poems.example/api/poem/poemStatus", "id=" + id + "&type=1", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                // zan and cai are kept exclusive: is_zan "0" becomes "1" and clears is_cai, "1"
                // clears both. A value other than "0" or "1" changes nothing and skips the
                // refresh. pos is the position captured at tap time.
                if (lists.get(pos).getIs_zan().equals("0")) {
                    lists.get(pos).setIs_zan("1");
                    lists.get(pos).setIs_cai("0");

                    adapter.notifyDataSetChanged();
                } else if (lists.get(pos).getIs_zan().equals("1")) {
                    lists.get(pos).setIs_zan("0");
                    lists.get(pos).setIs_cai("0");

                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /**
     * 踩
     *
     * @param pos
     * @param id
     */
    public void cai(final int pos, String id) {
        // Same endpoint as zan() with type=2; the transitions mirror zan: is_cai "0" sets is_cai
        // "1" and clears is_zan, "1" clears both.
        showProgressBar();
        OkgoUtils.postToken("https://www.poems.example/api/poem/poemStatus", "id=" + id + "&type=2", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String data) {
                hideProgressBar();
                if (lists.get(pos).getIs_cai().equals("0")) {
                    lists.get(pos).setIs_zan("0");
                    lists.get(pos).setIs_cai("1");
                    adapter.notifyDataSetChanged();
                } else if (lists.get(pos).getIs_cai().equals("1")) {
                    lists.get(pos).setIs_zan("0");
                    lists.get(pos).setIs_cai("0");
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onTransformError(ErrorBean error) {
                hideProgressBar();
            }
        });
    }

    /*******************************头条广告******************************************/
    private TTAdNative mTTAdNative;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;// 广告容器
    private TTNativeExpressAd mTTAd;
    private TTAdDislike mTTAdDislike;

    /**
     * Creates the ad loader bound to this activity; it must run before loadExpressAd.
     */
    private void initTTSDKConfig() {
        // 获取穿山甲的广告管理器
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

    }

    /**
     * 加载banner广告
     *
     * @param CodeId    广告位id
     * @param mExpressW 广告宽 单位dp
     * @param mExpressH 广告高 单位dp
     */
    private void loadExpressAd(String CodeId, int mExpressW, int mExpressH) {
        // Clearing first drops any ad left from an earlier load.
        mExpressContainer.removeAllViews();

        // 创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(CodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                //模板广告需要设置期望个性化模板广告的大小,单位dp,代表广告渲染后的期望尺寸
                .setExpressViewAcceptedSize(mExpressW, mExpressH)
                .build();

        // 调用loadBannerExpressAd()加载Banner广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("sddq", "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends here silently, leaving the container empty.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching setAdCount(1).
                mTTAd = ads.get(0);

                // 设置穿山甲广告的交互监听回调,设置Dislike事件回调
                bindAdListener(mTTAd);
                // Listeners are attached before render() so its result callbacks have a receiver;
                // startTime stamps the render start for the elapsed times logged in onRenderFail
                // and onRenderSuccess.
                startTime = System.currentTimeMillis();

                // 进行广告渲染，渲染成功后再添加到容器中
                mTTAd.render();
            }
        });
    }
    /**
     * Latches to true on the first active-download callback and is never reset in this class.
     */
    private boolean mHasShowDownloadActive = false;
    private long startTime = 0;
    /**
     * Wires show, render and dislike callbacks to the container, plus a download listener for
     * download-type ads only.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        // 设置穿山甲广告的交互监听回调
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("sddq","展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                Log.i("sddq","渲染成功");
                // The rendered view is added only here, after a successful render, and replaces
                // anything the container held.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //设置dislike弹窗
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Choosing a dislike reason removes the ad from the screen; the ad object itself
                // is only released in onDestroy.
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onRefuse() {

            }
        });

        // 只有下载类广告才设置下载监听
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Non-download ads stop here, so they never get the download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTTAd stays null if no ad ever loaded, hence the check; the WebView is destroyed after
        // super.onDestroy().
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        webview.destroy();
    }
}

/*
 * Shows a paged, scrollable list of Shici items for the id passed in the intent, with a banner
 * express ad above or beside it. initView binds the views, wraps the shared lists in a
 * ShiciAdapter and requests page 1. Later pages come from the adapter's load-more callback through
 * index, which appends to the same lists. Row taps open ShiciDetailActivity, and child taps send
 * collect or yizhushang requests whose replies update one row in place. initData creates the ad
 * loader before requesting the ad, and onDestroy destroys the loaded ad.
 */
package com.dormero.shici.ui.activity.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.dormero.shici.adapter.ShiciAdapter;
import com.dormero.shici.app.TTAdManagerHolder;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作者列表
 */
public class ZuozheListActivity extends BaseActivity {
    /**
     * Filled in by ButterKnife.bind in initView, so it is null until then.
     */
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Read from the "id" intent extra and put into every page request body as the zz parameter; if
     * the extra is missing, string concatenation writes "null" there.
     */
    private String zzid;

    /**
     * Backing list shared with the adapter: index appends to it, and the click handlers read and
     * change items by adapter position, so its order must match the rows on screen.
     */
    private List<Shici> lists = new ArrayList<>();
    private ShiciAdapter adapter;
    /**
     * 1-based number of the page last requested.
     */
    private int page = 1;

    private TTAdNative mTTAdNative;
    @BindView(R.id.express_container)
    FrameLayout mExpressContainer;
    /**
     * Ad taken from the last successful load; it stays null until an ad arrives, which is why
     * onDestroy checks it.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Set just before render so both render callbacks can log the elapsed milliseconds.
     */
    private long startTime = 0;

    private TTAdDislike mTTAdDislike;
    //是否已收到下载中回调
    private boolean mHasShowDownloadActive = false;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_zuozhe;
    }

    @Override
    public void initView() {
        // Must run before any use of recycler or mExpressContainer, including the ad loading
        // started from initData.
        ButterKnife.bind(this);
        setIvBack();
        setTvTitle(getIntent().getStringExtra("title"));

        // Set before the first index call below so that page 1 already carries the id.
        zzid = getIntent().getStringExtra("id");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new ShiciAdapter(lists);
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        // A row tap opens ShiciDetailActivity and passes the tapped item's id under the key "id".
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                Bundle b = new Bundle();
                b.putString("id", lists.get(position).getId());
                JumperUtils.JumpTo(ZuozheListActivity.this, ShiciDetailActivity.class, b);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.line_collect:
                        // Collecting is only requested when isLogin returns true.
                        if (isLogin()) {
                            shoucang(position, lists.get(position).getId());
                        }
                        break;
                    case R.id.line_copy:
                        String st = "";
                        // API 24 and later use FROM_HTML_MODE_COMPACT, and older versions use the
                        // single-argument fromHtml; either way, the HTML content is copied as
                        // plain text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            st = Html.fromHtml(lists.get(position).getContent(), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            st = Html.fromHtml(lists.get(position).getContent()).toString();
                        }
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", st));
                        showMessage("已复制");
                        break;
                    case R.id.txt_yi:
                        // Each of the three toggles switches its own flag between "" and its
                        // marker, then sends all three joined in yi, zhu, shang order; for
                        // example, with yi and shang set and zhu empty, the value sent is
                        // "yishang".
                        if (lists.get(position).getYi_z().equals("")) {
                            lists.get(position).setYi_z("yi");
                        } else {
                            lists.get(position).setYi_z("");
                        }
                        yizhushang(position, lists.get(position).getId(), lists.get(position).getYi_z() + lists.get(position).getZhu_z() + lists.get(position).getShang_z());
                        break;
                    case R.id.txt_zhu:
                        if (lists.get(position).getZhu_z().equals("")) {
                            lists.get(position).setZhu_z("zhu");
                        } else {
                            lists.get(position).setZhu_z("");
                        }
                        yizhushang(position, lists.get(position).getId(), lists.get(position).getYi_z() + lists.get(position).getZhu_z() + lists.get(position).getShang_z());

                        break;
                    case R.id.txt_shang:
                        if (lists.get(position).getShang_z().equals("")) {
                            lists.get(position).setShang_z("shang");
                        } else {
                            lists.get(position).setShang_z("");
                        }
                        yizhushang(position, lists.get(position).getId(), lists.get(position).getYi_z() + lists.get(position).getZhu_z() + lists.get(position).getShang_z());

                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Waits 800 ms on a Handler of the current thread's looper before asking for the
                // next page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is advanced before the request is made. A failed page steps it back,
                        // while an unparsable page is skipped on the next load-more.
                        page++;
                        index(page);
                    }
                }, 800);
            }
        }, recycler);
        // First request, with page still 1.
        index(page);
    }

    @Override
    public void initData() {
        initTTSDKConfig();
        // Asks for one banner at an accepted width of 640 and a height of 0.
        loadExpressAd("YOUR_AD_CODE_ID", 640, 0);
    }


    /**
     * Posts the page number and zzid as a form body, for example "p=2&zz=<zzid>&tc=0&cd=0" for
     * page 2. On success it parses the "data" array with Gson, appends it to lists and redraws the
     * whole list.
     */
    public void index(int p) {
        String body = "p=" + p + "&zz=" + zzid + "&tc=0&cd=0";
        OkgoUtils.postToken("https://www.poem-app.example/api/poem/shici", body, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String t) {

                try {
                    JSONObject obj = new JSONObject(t);
                    JSONArray jsonArray = obj.getJSONArray("data");
                    List<Shici> list = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    // Ends the current load-more spinner so the adapter can ask again when the
                    // list scrolls to the bottom.
                    adapter.loadMoreComplete();
                    // An empty page marks the end of the list, so the adapter stops asking for
                    // more.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                // Steps page back so the retry after loadMoreFail asks for the same number again.
                page--;
                adapter.loadMoreFail();
            }
        });
    }


    /**
     * Sends the joined flag string for one item; an empty string, meaning all three flags are off,
     * is sent as "wen". The "data" string in the reply replaces that item's content, and only that
     * row is redrawn.
     */
    public void yizhushang(int position, String id, String value) {
        showProgressBar();
        String st = value;
        if (value.equals("")) {
            st = "wen";
        }
        String body = "id=" + id + "&value=" + st;
        OkgoUtils.postToken("https://www.poem-app.example/api/poem/yizhushang", body, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String t) {
                hideProgressBar();
                try {
                    JSONObject objectJSONObject = new JSONObject(t);
                    String data = objectJSONObject.getString("data");
                    // position is the one captured at tap time, so it relies on lists not having
                    // been reordered while the request was pending.
                    lists.get(position).setContent(data);

                    adapter.notifyItemChanged(position);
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

    /**
     * Sends the item id to the collect endpoint. On success it does not read the reply and just
     * flips is_sc locally between "0" and "1". Any other value is left as it is, but the row is
     * still redrawn.
     */
    public void shoucang(int position, String id) {
        showProgressBar();
        String body = "id=" + id;
        OkgoUtils.postToken("https://www.poem-app.example/api/poem/collect", body, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String t) {
                hideProgressBar();
                if (lists.get(position).getIs_sc().equals("0")) {
                    lists.get(position).setIs_sc("1");
                    showMessage("收藏成功");
                } else if (lists.get(position).getIs_sc().equals("1")) {
                    lists.get(position).setIs_sc("0");
                    showMessage("取消收藏");
                }
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();

            }
        });
    }


    /**
     * Must run before loadExpressAd, which calls mTTAdNative directly.
     */
    private void initTTSDKConfig() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(ZuozheListActivity.this);
    }

    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        // Clears any earlier ad view before a new request.
        mExpressContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size
                .build();
        //请求Banner模板广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("sddq", "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves the container empty.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the count of 1 in the slot.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                // The ad view reaches the screen only after onRenderSuccess adds it to the
                // container.
                mTTAd.render();//调用render开始渲染广告

            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i("sddq", "展示");

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                Log.i("sddq", "渲染成功");
                // Removing the old views first keeps at most one ad view in the container.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        //dislike设置
        ad.setDislikeCallback(ZuozheListActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {

            }
        });
        // The download listener is attached only to ads whose interaction type is download.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Set on the first download-active callback and never cleared.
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
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTTAd is null when no ad was loaded, so there is nothing to destroy.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }


}

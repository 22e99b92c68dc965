/*
 * Shows a recommended-poems feed: a banner header above a paged list, filled from the server and
 * reloaded by pull-to-refresh, by a HOME event on the EventBus, or each time the view is built.
 * index asks for one page. Each page-1 request raises reloads, and answers tagged with an older
 * reloads value are dropped, so a late page cannot join a newer list. Taps on a row open the
 * detail screen, while taps inside a row toggle its yi/zhu/shang flags, collect it or copy its
 * text. Every reload path uses adapter and banner, which onCreateView creates, and onDestroyView
 * cancels the delayed work and the subscription.
 */
package com.dormero.shici.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.R;
import com.dormero.shici.adapter.ShiciAdapter;
import com.dormero.shici.base.BaseFragment;
import com.dormero.shici.entity.BannerData;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.ui.activity.home.ShiciDetailActivity;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.GlideImageLoader;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment {

    private View head;
    /**
     * Full image addresses built from bannerData in the same order, so a banner click position
     * indexes bannerData directly.
     */
    private List<String> images = new ArrayList<>();
    private Banner banner;
    private List<BannerData> bannerData = new ArrayList<>();
    /**
     * Rows are added and cleared in place, and each change is followed by a notify call on the
     * adapter built over this list.
     */
    private List<Shici> lists = new ArrayList<>();
    private ShiciAdapter adapter;
    /**
     * Number of the last page asked for: load-more raises it before the request, a failed
     * load-more lowers it again, and every reload path sets it back to 1.
     */
    private int page = 1;
    /** Counts the page-1 requests, each of which starts the list over. */
    private int reloads;
    /**
     * Runs the 800 ms delayed refresh and load-more on the main thread; onDestroyView drops any
     * that are still pending.
     */
    private Handler handler = new Handler();
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    private Intent intent;

    public static RecommendFragment newInstance() {
        return new RecommendFragment();
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);

        unbinder = ButterKnife.bind(this, view);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //swipeRrefresh 赋予颜色
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);

        //swipeRefresh
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and notified before page 1 is requested, and the spinner
                // stops straight away rather than when the answer arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getBanner();
                        page = 1;
                        lists.clear();
                        adapter.notifyDataSetChanged();
                        index(page);
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800);
            }
        });

        //recycler
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new ShiciAdapter(lists);
        adapter.openLoadAnimation();
        //adapter 添加Header
        recycler.setAdapter(adapter);
        // The banner lives in this header view, so it is looked up here and used by getBanner and
        // the banner click listener.
        head = LayoutInflater.from(getActivity()).inflate(R.layout.layout_top, null);
        banner = head.findViewById(R.id.banner);
        adapter.addHeaderView(head);

        //列表点击item
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The position is used directly as an index into lists.
                bundle.putString("id", lists.get(position).getId());
                JumperUtils.JumpTo(getActivity(), ShiciDetailActivity.class, bundle);
            }
        });

        //列表child点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_yi:
                        // Each toggle flips one flag between empty and its own word, and the three
                        // flags are joined in yi, zhu, shang order; for example, yi and shang set
                        // with zhu empty sends "yishang".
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
                    case R.id.line_collect:
                        // The collect request is sent only when isLogin returns true; otherwise
                        // this tap does nothing here.
                        if (isLogin()) {
                            shoucang(position, lists.get(position).getId());
                        }
                        break;
                    case R.id.line_copy:
                        String content = "";
                        // The content holds HTML, which is turned into plain text before copying;
                        // Android N and later take the flags form of fromHtml, and older versions
                        // use the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            content = Html.fromHtml(lists.get(position).getContent(), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            content = Html.fromHtml(lists.get(position).getContent()).toString();
                        }
                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("text", content));
                        showMessage("已复制");
                        break;

                }
            }
        });

        //adaeper 上拉加载更多
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised inside the delayed run, so index receives the new
                        // value.
                        page++;
                        index(page);
                    }
                }, 800);
            }
        }, recycler);

        //recycler 滑动到最顶部（上下滑动限制）
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first child's top goes below zero once the list has scrolled past its top
                // edge, which turns pull-to-refresh off; an empty or missing list counts as being
                // at the top.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }
        });

        //轮播点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A banner entry whose poem_id is "0" opens nothing.
                if (bannerData.get(position).getPoem_id().equals("0")) {
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", bannerData.get(position).getPoem_id());
                    JumperUtils.JumpTo(getActivity(), ShiciDetailActivity.class, bundle);
                }
            }
        });

        getBanner();
        // The index callbacks hide this progress bar whether the request succeeds or fails.
        showProgressBar();
        // A view made again for this fragment drops the kept rows and asks for page 1 again.
        page = 1;
        lists.clear();
        index(page);
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // A HOME event reloads page 1 and the banner, just as a pull-to-refresh does.
        if (event.getType() == DataCode.HOME) {
            page = 1;
            lists.clear();
            adapter.notifyDataSetChanged();
            index(page);
            getBanner();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This releases the delayed refresh and load-more, the view bindings and the event
        // subscription taken in onCreateView.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    //获取轮播图
    public void getBanner() {
        // The banner lists are replaced as a whole and the banner is set up and restarted; a
        // transport error is ignored and a JSON error leaves the earlier banner data as it was.
        OkgoUtils.getNotToken("1", "https://www.poetry.example/api/img/index", new MyStringCallback() {
            @Override
            public void onTransformError(ErrorBean bean) {

            }

            @Override
            public void onTransformSuccess(String successBean) {
                try {
                    JSONObject object = new JSONObject(successBean);
                    JSONArray array = object.getJSONArray("data");
                    Gson gson = new Gson();
                    List<BannerData> list = gson.fromJson(array.toString(), new TypeToken<List<BannerData>>() {
                    }.getType());
                    bannerData.clear();
                    bannerData.addAll(list);

                    images.clear();
                    for (int i = 0; i < list.size(); i++) {
                        // The site root is put in front of each relative img_url.
                        images.add("https://www.poetry.example" + list.get(i).getImg_url());
                    }
                    banner.setBannerAnimation(Transformer.ZoomOutSlide);
                    banner.setIndicatorGravity(6);
                    banner.setImageLoader(new GlideImageLoader());
                    banner.setImages(images);
                    banner.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    //获取推荐
    public void index(int page) {
        // Worked case: with reloads at 2, a page-1 call sets sent and reloads to 3, and a later
        // page-2 call also takes sent 3. If a refresh raises reloads to 4 before page 2 answers,
        // that answer no longer matches and is dropped.
        final int sent = page == 1 ? ++reloads : reloads;
        OkgoUtils.postToken("https://www.poetry.example/api/index/index", "p=" + page, new MyStringCallback() {
            @Override
            public void onTransformError(ErrorBean bean) {
                hideProgressBar();
                // A failed load-more gives its page back, so the next try asks for it again.
                if (sent == reloads && page > 1) {
                    RecommendFragment.this.page--;
                    adapter.loadMoreFail();
                }
            }

            @Override
            public void onTransformSuccess(String successBean) {
                // The progress bar is hidden even for an answer that is about to be dropped as
                // stale.
                hideProgressBar();
                // An answer to a request sent before the latest page-1 request belongs to an
                // older list.
                if (sent != reloads) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(successBean);
                    JSONArray array = object.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Shici> list = gson.fromJson(array.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    // Rows are appended; for page 1 they go into a list the caller has already
                    // cleared.
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();

                    //设置加载完成
                    adapter.loadMoreComplete();

                    //如果为空
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed load-more answer also gives its page back and marks the load as
                    // failed.
                    if (page > 1) {
                        RecommendFragment.this.page--;
                        adapter.loadMoreFail();
                    }
                }

            }
        });
    }

    //译注赏
    public void yizhushang(int position, String id, String value) {
        showProgressBar();
        // All three flags empty gives "", which is sent as "wen".
        value = value.equals("") ? "wen" : value;
        OkgoUtils.postToken("https://www.poetry.example/api/poem/yizhushang", "id=" + id + "&value=" + value, new MyStringCallback() {
            @Override
            public void onTransformError(ErrorBean bean) {
                hideProgressBar();
            }

            @Override
            public void onTransformSuccess(String successBean) {
                hideProgressBar();
                try {
                    JSONObject object = new JSONObject(successBean);
                    String data = object.getString("data");
                    // The returned text replaces the row's content, while that row still holds the
                    // poem asked for, and the row is redrawn at position + 1 because of the header.
                    if (position >= lists.size() || !lists.get(position).getId().equals(id)) {
                        return;
                    }
                    lists.get(position).setContent(data);
                    adapter.notifyItemChanged(position + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //收藏
    public void shoucang(int position, String id) {
        showProgressBar();
        // Any successful answer flips the row's is_sc between "0" and "1" without reading the
        // body; any other value is left as it is, but the row is still redrawn.
        OkgoUtils.postToken("https://www.poetry.example/api/poem/collect", "id=" + id, new MyStringCallback() {
            @Override
            public void onTransformError(ErrorBean bean) {
                hideProgressBar();
            }

            @Override
            public void onTransformSuccess(String successBean) {
                hideProgressBar();
                if (lists.get(position).getIs_sc().equals("0")) {
                    lists.get(position).setIs_sc("1");
                    showMessage("收藏成功");
                } else if (lists.get(position).getIs_sc().equals("1")) {
                    lists.get(position).setIs_sc("0");
                    showMessage("取消收藏");
                }
                // The offset of one accounts for the header row, as in yizhushang.
                adapter.notifyItemChanged(position + 1);
            }
        });
    }
}

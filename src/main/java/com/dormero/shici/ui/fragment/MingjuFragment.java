/*
 * Shows a paged list of Shici items fetched from the rhesis endpoint, filtered by a row of theme
 * chips and a row of category chips. onCreateView wires the list, pull-to-refresh, load-more and
 * scroll handling, then loads the themes and page 1. Picking a theme sets zt, clears fl, restarts
 * the list and loads that theme's categories into the second row. Picking a category sets fl and
 * restarts the list. page, lists, zt and fl are shared by every loading path, and the reloads
 * counter and a theme check drop answers that arrive after a newer selection.
 */
package com.dormero.shici.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liyi.flow.FlowView;
import com.lzy.okgo.OkGo;
import com.dormero.shici.R;
import com.dormero.shici.adapter.ClassesflowAdapter;
import com.dormero.shici.adapter.MingjuAdapter;
import com.dormero.shici.base.BaseFragment;
import com.dormero.shici.entity.Classify;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.ui.activity.home.ShiciDetailActivity;
import com.dormero.shici.utils.AESHelper;
import com.dormero.shici.utils.AnimationUtil;
import com.dormero.shici.utils.ErrorBean;
import com.dormero.shici.utils.JumperUtils;
import com.dormero.shici.utils.MyStringCallback;
import com.dormero.shici.utils.OkgoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MingjuFragment extends BaseFragment {

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;
    private Intent intent;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.flow01)
    FlowView flow01;
    @BindView(R.id.img_right01)
    ImageView imgRight01;
    @BindView(R.id.flow02)
    FlowView flow02;
    @BindView(R.id.img_right02)
    ImageView imgRight02;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.linear_fenlei)
    LinearLayout linear_fenlei;
    private MingjuAdapter adapter;
    @BindView(R.id.view)
    LinearLayout vv;
    /**
     * Runs the 800 ms delayed refresh and load-more work; onDestroyView removes anything still
     * queued.
     */
    private Handler handler = new Handler();

    public static MingjuFragment newInstance() {
        return new MingjuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mingju, container,
                false);
        unbinder = ButterKnife.bind(this, view);
        // onCreateView can run again on the same instance, and registering twice with EventBus
        // throws, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 800 ms the filters are reset and a page-1 request is sent; the spinner
                // stops once the request is sent, not when its answer arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaule();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The code changes lists in place and then notifies the adapter rather than handing it a
        // new list.
        adapter = new MingjuAdapter(lists);
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The click position is used directly as an index into lists.
                bundle.putString("id", lists.get(position).getPoem_id());
                JumperUtils.JumpTo(getActivity(), ShiciDetailActivity.class, bundle);
            }
        });
        // page is raised before the request is sent; both failure paths in index lower it again.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //上拉加载
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //增加数据
                        page++;
                        index(page);
                    }
                }, 800);
            }
        }, recycler);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // This is the top of the first laid-out child. For example, a row scrolled 120 px
                // under the top gives -120 and turns pull-to-refresh off, while 0 or more turns it
                // on.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
                        0 : recyclerView.getChildAt(0).getTop();
                //条件成立是,允许刷新,不成立时,屏蔽刷新
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The thresholds act on the delta of a single scroll event: more than 50 px down
                // calls moveToViewBottom on vv, more than 50 px up calls moveToViewtop, and slower
                // scrolls call neither.
                if (dy > 50) {
                    AnimationUtil.with().moveToViewBottom(vv, 300, 1);
                }
                if (dy < -50) {
                    AnimationUtil.with().moveToViewtop(vv, 300, 1);
                }
            }
        });


        // The theme request and the page-1 request run side by side; neither waits for the other.
        getSort();
        // A view made again for this fragment drops the kept rows and asks for page 1 again.
        page = 1;
        lists.clear();
        index(page);
        return view;
    }

    /**
     * MAIN thread mode makes defaule touch the views on the UI thread, whatever thread posted the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        switch (event.getType()) {
            // A HOME event clears all filters and reloads the list. Other types are ignored.
            case DataCode.HOME:
                defaule();
                break;
        }
    }

    @Override
    public void refreshData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued refresh and load-more runnables are dropped before unbinding; without this, the
        // refresh runnable would call swipeRefresh after the fields are cleared.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        // Matches the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_right01, R.id.img_right02, R.id.txt_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_right01:
                // A value of 1 means expanded. Collapsing sets the row limit back to 1, expanding
                // sets it to -1, and the arrow icon follows.
                if (themeExpanded == 1) {
                    themeExpanded = 0;
                    flow01.setMaxRow(1);
                    themeAdapter.notifyDataSetChanged();
                    imgRight01.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                } else {
                    themeExpanded = 1;
                    flow01.setMaxRow(-1);
                    themeAdapter.notifyDataSetChanged();
                    imgRight01.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_top));
                }
                break;
            case R.id.img_right02:
                if (categoryExpanded == 1) {
                    categoryExpanded = 0;
                    flow02.setMaxRow(1);
                    categoryAdapter.notifyDataSetChanged();
                    imgRight02.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                } else {
                    categoryExpanded = 1;
                    flow02.setMaxRow(-1);
                    categoryAdapter.notifyDataSetChanged();
                    imgRight02.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_top));
                }
                break;
            case R.id.txt_title:
                defaule();
                break;
        }
    }

    /**
     * Clears both filters to "0", unchecks every chip, hides the category panel and restarts the
     * list from page 1. The list is emptied and redrawn before the request, so old rows do not
     * stay on screen until the answer arrives.
     */
    public void defaule() {
        zt = "0";
        fl = "0";
        for (Classify classify : themeList) {
            classify.setCheck(false);
        }
        for (Classify classify : categoryList) {
            classify.setCheck(false);
        }
        themeAdapter.notifyDataSetChanged();
        linear_fenlei.setVisibility(View.GONE);
        page = 1;
        lists.clear();
        adapter.notifyDataSetChanged();
        index(page);
    }


    private List<Classify> themeList = new ArrayList<>();
    /**
     * An adapter exists from the start, so defaule and the expand arrow can notify it before
     * getSort has answered; fenlei replaces it.
     */
    private ClassesflowAdapter themeAdapter = new ClassesflowAdapter();
    private List<Classify> categoryList = new ArrayList<>();
    private ClassesflowAdapter categoryAdapter = new ClassesflowAdapter();
    /**
     * 0 or 1 only; fenlei and fenlei2 reset them to 0 whenever a row is rebuilt.
     */
    private int themeExpanded = 0;
    private int categoryExpanded = 0;

    /**
     * "0" is the value sent before any chip is picked and the value defaule restores.
     */
    private String zt = "0";
    private String fl = "0";
    private List<Shici> lists = new ArrayList<>();
    /**
     * The last page requested; 1 after any restart.
     */
    private int page = 1;
    /** Counts the page-1 requests, each of which starts the list over. */
    private int reloads;

    public void index(int p) {
        // Each page-1 request raises reloads, and later pages take its current value. For example,
        // with reloads at 2, a page-2 request carries 2; if a theme is picked before it answers,
        // index(1) makes reloads 3, and the page-2 answer is then dropped.
        final int sent = p == 1 ? ++reloads : reloads;
        OkgoUtils.postToken("https://www.poetry.example/api/rhesis", "p=" + p + "&zt=" + zt + "&fl=" + fl, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                // The progress bar is hidden before the staleness check, so it also goes away for
                // dropped answers.
                hideProgressBar();
                // An answer to a request sent before the latest page-1 request belongs to an
                // older list.
                if (sent != reloads) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray array = json.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Shici> list = gson.fromJson(array.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    // The loading state ends after every accepted page, and an empty page marks
                    // the end so no more pages are requested.
                    adapter.loadMoreComplete();
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A page that fails to parse gives its number back, as a failed request does;
                    // a page-1 parse failure leaves the list as it is.
                    if (p > 1) {
                        page--;
                        adapter.loadMoreFail();
                    }
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed load-more gives its page back, so the next try asks for it again.
                if (sent == reloads && p > 1) {
                    page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    public void getSort() {
        // Reads data.motifs into themeList, replacing the list object, and builds the chip row
        // from it; errors and parse failures leave the row as it was.
        OkgoUtils.getNotToken("3","https://www.poetry.example/api/rhesis/theme",  new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                // The view may have been destroyed while the request was out.
                if (flow01 == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject json = object.getJSONObject("data");
                    JSONArray array = json.getJSONArray("motifs");
                    themeList.clear();
                    Gson gson = new Gson();
                    themeList = gson.fromJson(array.toString(), new TypeToken<List<Classify>>() {
                    }.getType());
                    fenlei();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }

    public void fenlei() {
        // A new adapter is made for each theme list, and the row starts collapsed to one line with
        // themeExpanded set back to 0.
        themeAdapter = new ClassesflowAdapter();
        themeAdapter.setData(themeList);
        flow01.setAdapter(themeAdapter);
        themeExpanded = 0;
        flow01.setMaxRow(1);
        themeAdapter.notifyDataSetChanged();
        flow01.setOnItemClickListener(new FlowView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Only one theme stays checked. The listener reads the themeList field at click
                // time, so it sees the list getSort stored last.
                for (Classify classify : themeList) {
                    classify.setCheck(false);
                }
                themeList.get(position).setCheck(true);
                themeAdapter.notifyDataSetChanged();
                zt = themeList.get(position).getId();
                // fl is reset because categories are loaded per theme, so an old category would
                // not match the new theme.
                fl = "0";
                page = 1;
                lists.clear();
                adapter.notifyDataSetChanged();
                index(page);
                linear_fenlei.setVisibility(View.VISIBLE);
                // Passes the zt just set, so the answer check in getSort2 can compare against it.
                getSort2(zt);
            }
        });
    }

    public void getSort2(String id) {
        // For example, if theme A is picked and then theme B before A's categories arrive, A's
        // answer has id A while zt is B, so it is ignored.
        getmingju("zt", "https://www.poetry.example/api/rhesis/theme?zt=" + id, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                // Dropped as well when a later theme was picked while this one was out.
                if (flow02 == null || !id.equals(zt)) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject json = object.getJSONObject("data");
                    JSONArray array = json.getJSONArray("categories");
                    categoryList.clear();
                    Gson gson = new Gson();
                    categoryList = gson.fromJson(array.toString(), new TypeToken<List<Classify>>() {
                    }.getType());
                    fenlei2();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {

            }
        });
    }

    public void fenlei2() {
        // Rebuilds the category row the same way fenlei rebuilds the theme row, collapsed and with
        // categoryExpanded set to 0.
        categoryAdapter = new ClassesflowAdapter();
        categoryAdapter.setData(categoryList);
        flow02.setAdapter(categoryAdapter);
        categoryExpanded = 0;
        flow02.setMaxRow(1);
        categoryAdapter.notifyDataSetChanged();
        flow02.setOnItemClickListener(new FlowView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                for (Classify classify : categoryList) {
                    classify.setCheck(false);
                }
                // One category stays checked; zt is kept, so the list is filtered by both.
                categoryList.get(position).setCheck(true);
                categoryAdapter.notifyDataSetChanged();
                fl = categoryList.get(position).getId();
                page = 1;
                lists.clear();
                adapter.notifyDataSetChanged();
                index(page);
            }
        });
    }

    /**
     * Sends a GET with a did header and a sign header, which is AESHelper.encrypt of a query-style
     * string built from did, the current time and mingju=1. The OkGo tag is the key argument, and
     * both outcomes are forwarded unchanged to the given callback.
     */
    public static void getmingju(String key, String url, MyStringCallback callBack) {
        OkGo.<String>get(url).headers("did", AESHelper.did).headers("sign", AESHelper.encrypt("did=" + AESHelper.did + "&time=" + AESHelper.getNowTimeMills() + "&mingju=1")).tag(key).execute(new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                callBack.onTransformSuccess(response);
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                callBack.onTransformError(errorBean);
            }
        });
    }
}

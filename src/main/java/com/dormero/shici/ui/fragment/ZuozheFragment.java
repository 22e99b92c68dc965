/*
 * Shows a paged list of Shici entries loaded from a remote endpoint, with a row of Classify
 * filters above it. onCreateView wires the RecyclerView, swipe refresh, load-more and scroll
 * listeners, then calls getSort for the filters and index(1) for the first page. Picking a filter,
 * pulling to refresh, tapping the title or receiving a DataCode.HOME event each set page to 1,
 * clear lists and call index again, while load-more raises page by one first. The reloads counter
 * lets index drop answers to requests that a newer page-1 request has replaced, and cd_url carries
 * the chosen filter into every index request.
 */
package com.dormero.shici.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.dormero.shici.R;
import com.dormero.shici.adapter.ClassesflowAdapter;
import com.dormero.shici.adapter.ZuozheAdapter;
import com.dormero.shici.base.BaseFragment;
import com.dormero.shici.entity.Classify;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.ui.activity.home.ZuozheListActivity;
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

public class ZuozheFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.flow01)
    FlowView flow01;
    @BindView(R.id.img_right01)
    ImageView imgRight01;
    @BindView(R.id.view)
    LinearLayout vv;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Starts empty so that defaule and the expand toggle have an adapter to notify before getSort
     * answers; fenlei replaces it with a new one built on list1.
     */
    private ClassesflowAdapter adapter1 = new ClassesflowAdapter();
    private List<Classify> list1 = new ArrayList<>();
    /**
     * 0 means the filter row is collapsed (setMaxRow(1), arrow_down shown) and 1 means expanded
     * (setMaxRow(-1), arrow_top shown); fenlei puts it back to 0.
     */
    private int tp1 = 0;
    /**
     * Sent as the cd_url parameter of every index request; "0" is the value used when no filter is
     * chosen, otherwise it holds the chosen Classify's url.
     */
    private String cd_url = "0";
    private Intent intent;
    /**
     * Backing list handed to ZuozheAdapter; item click positions index straight into it, and every
     * successful index answer is appended here.
     */
    private List<Shici> lists = new ArrayList<>();
    /**
     * Last page asked for; load-more raises it before sending and a failed load-more lowers it
     * again, so a retry asks for the same page.
     */
    private int page = 1;
    /** Counts the page-1 requests, each of which starts the list over. */
    private int reloads;
    private ZuozheAdapter adapter;
    /**
     * Runs the 800 ms delayed refresh and load-more work; onDestroyView removes whatever is still
     * pending.
     */
    private Handler handler = new Handler();

    public static ZuozheFragment newInstance() {
        return new ZuozheFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zuozhe, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroyView unregisters, allowing a later view to register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped right after defaule sends its request, not when the
                // answer arrives.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaule();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800);

            }
        });
        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager1);
        adapter = new ZuozheAdapter(lists);
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // Position is used directly on lists, the same list the adapter was built with, so
                // the id and name match the tapped row.
                bundle.putString("id", lists.get(position).getId());
                bundle.putString("title", lists.get(position).getName());
                JumperUtils.JumpTo(getActivity(), ZuozheListActivity.class,bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.line_collect:
                        // Only when isLogin returns true is the request sent; otherwise the tap
                        // does nothing here.
                        if (isLogin()) {
                            shoucang(position, lists.get(position).getId());
                        }
                        break;
                    case R.id.line_copy:
                        String st;
                        // API 24 and up take the compact-mode flag, older versions the
                        // single-argument form; either way the brief's markup is dropped and plain
                        // text goes to the clipboard.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            st = Html.fromHtml(lists.get(position).getBrief(), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            st = Html.fromHtml(lists.get(position).getBrief()).toString();
                        }
                        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("text", st));
                        showMessage("已复制");
                        break;
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised inside the delayed runnable, so it changes only when
                        // the request is actually sent.
                        page = page + 1;
                        index(page);
                    }
                }, 800);
            }
        }, recycler);


        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the top of the first attached child, or 0 with no children so refresh stays
                // on for an empty list; for example a top of -30 disables pull-to-refresh until
                // the list is back at its start.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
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

                // Only a single scroll step of more than 50 px in either direction moves vv;
                // slower scrolling leaves it where it is.
                if (dy > 50) {
                    AnimationUtil.with().moveToViewBottom(vv, 300, 1);
                }
                if (dy < -50) {
                    AnimationUtil.with().moveToViewtop(vv, 300, 1);
                }
            }
        });

        // Both requests run at once; the filter row is built later by fenlei when getSort answers.
        getSort();
        // A view made again for this fragment drops the kept rows and asks for page 1 again.
        page = 1;
        lists.clear();
        index(page);
        return view;
    }

    @Override
    public void refreshData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // Only DataCode.HOME is handled; other event types are ignored.
        switch (event.getType()) {
            case DataCode.HOME://刷新默认值
                defaule();
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending 800 ms runnables so they cannot touch views after unbind has cleared
        // them.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.img_right01, R.id.txt_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_right01:
                if (tp1 == 1) {
                    tp1 = 0;
                    flow01.setMaxRow(1);
                    adapter1.notifyDataSetChanged();
                    imgRight01.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                } else {
                    tp1 = 1;
                    flow01.setMaxRow(-1);
                    adapter1.notifyDataSetChanged();
                    imgRight01.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_top));
                }
                break;
            case R.id.txt_title:
                defaule();
                break;
        }
    }


    /**
     * Clears the dynasty choice and reloads page 1 of the unfiltered list. Any running refresh or
     * bus event (DataCode.HOME) ends up here.
     */
    public void defaule() {
        cd_url = "0";
        for (Classify item : list1) {
            item.setCheck(false);
        }
        // Redraws the filter row so no item still shows as checked.
        adapter1.notifyDataSetChanged();
        page = 1;
        lists.clear();
        // Notifies right after clearing so the recycler shows no rows while the new page-1 request
        // is out.
        adapter.notifyDataSetChanged();
        index(page);
    }

    public void index(int page) {
        // Page-1 requests bump reloads and remember the new value; later pages remember the
        // current one. For example, with reloads at 2 a load-more carries 2, a filter tap then
        // sends page 1 carrying 3, and when the load-more answers, 2 != 3 so it is ignored.
        final int sent = page == 1 ? ++reloads : reloads;
        OkgoUtils.postToken("https://www.poetry-app.example/api/author", "p=" + page + "&cd_url=" + cd_url, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                // The progress bar is hidden even for answers that are then ignored as stale.
                hideProgressBar();
                // An answer to a request sent before the latest page-1 request belongs to an
                // older filter or list.
                if (sent != reloads) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jarray = json.getJSONArray("data");
                    Gson gson = new Gson();
                    List<Shici> list = gson.fromJson(jarray.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    // Always appends; for page 1 this relies on the caller having cleared lists
                    // first.
                    lists.addAll(list);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    // An empty page marks the end of the list, after loadMoreComplete has released
                    // the current load.
                    if (list.size() == 0) {
                        adapter.loadMoreEnd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Here page is the request's own parameter, which hides the field, so only a
                    // load-more parse failure hands the page back; a failed page 1 leaves the list
                    // empty.
                    if (page > 1) {
                        ZuozheFragment.this.page--;
                        adapter.loadMoreFail();
                    }
                }

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
                // A failed load-more gives its page back, so the next try asks for it again.
                if (sent == reloads && page > 1) {
                    ZuozheFragment.this.page--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    public void getSort() {
        OkgoUtils.getNotToken("5", "https://www.poetry-app.example/api/author/dynasty", new MyStringCallback() {
            @Override
            public void onTransformSuccess(String s) {
                // The view may have been destroyed while the request was out.
                if (flow01 == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(s);
                    JSONArray jarray = json.getJSONArray("data");
                    // The list is then replaced by the parsed one, and fenlei gives that new list
                    // to a fresh adapter.
                    list1.clear();
                    Gson gson = new Gson();
                    list1 = gson.fromJson(jarray.toString(), new TypeToken<List<Classify>>() {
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
        // A new adapter and collapsed state are set up on each call, matching tp1 = 0 with one
        // visible row.
        adapter1 = new ClassesflowAdapter();
        adapter1.setData(list1);
        flow01.setAdapter(adapter1);
        tp1 = 0;
        flow01.setMaxRow(1);
        adapter1.notifyDataSetChanged();
        flow01.setOnItemClickListener(new FlowView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // Single choice: every item is unchecked before the tapped one is checked.
                for (Classify item : list1) {
                    item.setCheck(false);
                }
                list1.get(position).setCheck(true);
                adapter1.notifyDataSetChanged();
                // The chosen url stays in cd_url for all following index calls, including
                // load-more.
                cd_url = list1.get(position).getUrl();
                page = 1;
                lists.clear();
                adapter.notifyDataSetChanged();
                index(page);
            }
        });
    }

    /**
     * Sends the id and, on success, flips the row's sc flag locally between "0" and "1" without
     * reading the answer; any other sc value is left as it is, but the row is still redrawn.
     */
    public void shoucang(int pos, String id) {
        showProgressBar();
        OkgoUtils.postToken("https://www.poetry-app.example/api/author/collect", "id=" + id, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String result) {
                hideProgressBar();
                if (lists.get(pos).getSc().equals("0")) {
                    lists.get(pos).setSc("1");
                    showMessage("收藏成功");
                } else if (lists.get(pos).getSc().equals("1")) {
                    lists.get(pos).setSc("0");
                    showMessage("取消收藏");
                }
                adapter.notifyItemChanged(pos);
            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });
    }
}

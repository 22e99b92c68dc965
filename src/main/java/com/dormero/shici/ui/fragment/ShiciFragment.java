/*
 * A fragment that shows a paged list of poems, narrowed by three rows of single-choice category
 * filters. getSort fetches the three filter lists and fenlei binds them to the flow views; a click
 * on a filter sets tc, zz or cd and restarts paging through index. Pull-to-refresh, a title click
 * and the HOME event all go through defaule, which clears the filters and reloads page 1. index
 * appends each answered page to lists, the list the adapter shows, and the reloads counter drops
 * answers that belong to a list already started over. Row buttons toggle the yi, zhu and shang
 * flags and fetch new content through yizhushang, copy the poem as plain text, or toggle its
 * favorite state through shoucang.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liyi.flow.FlowView;
import com.dormero.shici.R;
import com.dormero.shici.adapter.ClassesflowAdapter;
import com.dormero.shici.adapter.ShiciAdapter;
import com.dormero.shici.base.BaseFragment;
import com.dormero.shici.entity.Classify;
import com.dormero.shici.entity.DataCode;
import com.dormero.shici.entity.MyEvent;
import com.dormero.shici.entity.Shici;
import com.dormero.shici.ui.activity.home.ShiciDetailActivity;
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

/**
 * 诗词列表页面
 */

public class ShiciFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the ButterKnife binding made in onCreateView, released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Bar slid down or back up by the second scroll listener, depending on scroll direction.
     */
    public LinearLayout vv;
    public FlowView flowView01, flowView02, flowView03;
    /**
     * Filter entries for the three rows; getSort replaces these fields with newly parsed lists, so
     * fenlei must bind adapters after that replacement.
     */
    private List<Classify> list1 = new ArrayList<>();
    private List<Classify> list2 = new ArrayList<>();
    private List<Classify> list3 = new ArrayList<>();
    private ClassesflowAdapter mAdapter1 = new ClassesflowAdapter(), mAdapter2 = new ClassesflowAdapter(), mAdapter3 = new ClassesflowAdapter();
    /**
     * Expansion state of each filter row: 0 shows one row, 1 shows all rows (setMaxRow(-1));
     * toggled by the arrow images.
     */
    private int tp1 = 0, tp2 = 0, tp3 = 0;
    /**
     * Filter ids sent with every index request; defaule puts all three back to "0", and a filter
     * click sets one to the chosen entry's id.
     */
    private String tc = "0", zz = "0", cd = "0";
    private ShiciAdapter adapter;
    /**
     * The same instance is handed to ShiciAdapter, so it is only cleared or appended to, never
     * reassigned; click handlers and callbacks index into it by adapter position.
     */
    private List<Shici> lists = new ArrayList<>();
    public View head;
    public TextView txtTitle;
    public ImageView imgRight01, imgRight02, imgRight03;
    /**
     * Page last requested; load-more raises it before asking, and a failed load-more lowers it
     * again.
     */
    private int page = 1;
    /** Counts the page-1 requests, each of which starts the list over. */
    private int reloads;
    /**
     * Runs the 800 ms delayed refresh and load-more steps; its queue is emptied in onDestroyView.
     */
    private Handler handler = new Handler();
    private Intent intent;
    public static ShiciFragment newInstance() {
        return new ShiciFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void refreshData() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shici, container, false);
        unbinder = ButterKnife.bind(this, view);
        // EventBus throws when one subscriber registers twice, so the check keeps a repeated
        // register call harmless.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        //下拉刷新设置监听
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After 800 ms defaule resets filters and sends a page-1 request; the spinner
                // stops once that request is sent, not when it is answered.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        defaule();
                        swipeRefresh.setRefreshing(false);
                    }
                }, 800);
            }
        });
        //初始化RecyclerView控件
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);
        // The adapter is backed by lists, so every later change mutates lists and then notifies
        // the adapter.
        adapter = new ShiciAdapter(lists);
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);

        vv = view.findViewById(R.id.view);

        txtTitle = view.findViewById(R.id.txt_title);

        flowView01 = view.findViewById(R.id.flow01);
        flowView02 = view.findViewById(R.id.flow02);
        flowView03 = view.findViewById(R.id.flow03);

        imgRight01 = view.findViewById(R.id.img_right01);
        imgRight02 = view.findViewById(R.id.img_right02);
        imgRight03 = view.findViewById(R.id.img_right03);


        txtTitle.setOnClickListener(this);
        imgRight01.setOnClickListener(this);
        imgRight02.setOnClickListener(this);
        imgRight03.setOnClickListener(this);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The click position indexes lists directly to find the poem id passed to the
                // detail screen.
                bundle.putString("id", lists.get(position).getId());
                JumperUtils.JumpTo(getActivity(), ShiciDetailActivity.class, bundle);
            }
        });


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_yi:

                        // Each flag is either empty or its own word, and the three are joined in
                        // yi, zhu, shang order: with yi and shang set the value is "yishang", and
                        // with none set it is empty, which yizhushang sends as "wen".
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

                    case R.id.line_copy:
                        String text;
                        // FROM_HTML_MODE_COMPACT needs API 24; older devices use the
                        // single-argument form. Either way the poem's markup is stripped before
                        // copying.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            text = Html.fromHtml(lists.get(position).getContent(), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            text = Html.fromHtml(lists.get(position).getContent()).toString();
                        }

                        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        // 将文本内容放到系统剪贴板里。
                        cm.setPrimaryClip(ClipData.newPlainText("text", text));
                        showMessage("已复制");
                        break;


                    case R.id.line_collect:
                        // The favorite request is sent only when isLogin() returns true.
                        if (isLogin()) {
                            shoucang(position, lists.get(position).getId());
                        }
                        break;

                }
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // page is raised inside the delayed step, so it matches the page index asks for;
                // index lowers it again if that load fails.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        index(page);
                    }
                }, 800);

            }
        }, recycler);

        //判断recyclerview滑动事件
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the top of the first attached child, or 0 with no children. Refresh stays
                // enabled only while that top is at or below the list's top edge: scrolled 30 px
                // into the first child gives -30 and disables it.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ?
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
                //上滑隐藏，下滑显示
                if (dy > 50) {
                    AnimationUtil.with().moveToViewBottom(vv, 300, 1);
                }
                if (dy < -50) {
                    AnimationUtil.with().moveToViewtop(vv, 300, 1);
                }
            }
        });


        // The filter request and the first page request run side by side; page 1 is sent with the
        // filters still at their current values.
        getSort();
        // A view made again for this fragment drops the kept rows and asks for page 1 again.
        page = 1;
        lists.clear();
        index(page);

        return view;
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MyEvent event) {
        // Only DataCode.HOME is handled: it resets the filters and reloads, on the main thread.
        switch (event.getType()) {
            //刷新通知

            case DataCode.HOME:
                defaule();
                break;


        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending delayed steps keeps a queued refresh or load-more from touching views
        // after unbinding.
        handler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Binds each filter list to a new adapter and flow view, collapses every row to one line with
     * tp set to 0, and installs single-choice click handlers. Called by getSort after the three
     * lists are replaced, so the adapters hold the new lists.
     */
    public void fenlei() {


        mAdapter1 = new ClassesflowAdapter();
        mAdapter1.setData(list1);
        flowView01.setAdapter(mAdapter1);
        tp1 = 0;

        flowView01.setMaxRow(1);
        mAdapter1.notifyDataSetChanged();

        flowView01.setOnItemClickListener(new FlowView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                //改成单选
                for (Classify c : list1) {
                    c.setCheck(false);
                }

                list1.get(position).setCheck(true);
                mAdapter1.notifyDataSetChanged();
                tc = list1.get(position).getId();
                // Rows are cleared and the adapter notified before the request, so old results
                // vanish at once; the page-1 call also bumps reloads, which discards answers still
                // in flight for the old filter.
                page = 1;
                lists.clear();
                adapter.notifyDataSetChanged();
                index(page);
            }
        });


        mAdapter2 = new ClassesflowAdapter();
        mAdapter2.setData(list2);
        flowView02.setAdapter(mAdapter2);
        tp2 = 0;

        flowView02.setMaxRow(1);
        mAdapter2.notifyDataSetChanged();

        flowView02.setOnItemClickListener(new FlowView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                //改成单选
                for (Classify c : list2) {
                    c.setCheck(false);
                }

                // Same single-choice flow as the first row, here setting zz.
                list2.get(position).setCheck(true);

                mAdapter2.notifyDataSetChanged();
                zz = list2.get(position).getId();
                page = 1;
                lists.clear();
                adapter.notifyDataSetChanged();
                index(page);
            }
        });


        mAdapter3 = new ClassesflowAdapter();
        mAdapter3.setData(list3);
        flowView03.setAdapter(mAdapter3);
        tp3 = 0;

        flowView03.setMaxRow(1);
        mAdapter3.notifyDataSetChanged();

        flowView03.setOnItemClickListener(new FlowView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {

                //改成单选
                for (Classify c : list3) {
                    c.setCheck(false);
                }

                // Same single-choice flow again, here setting cd.
                list3.get(position).setCheck(true);

                mAdapter3.notifyDataSetChanged();
                cd = list3.get(position).getId();
                page = 1;
                lists.clear();
                adapter.notifyDataSetChanged();
                index(page);
            }
        });


    }

    /**
     * Clears all three filters and their checks, then restarts the list at page 1. Before getSort
     * has finished, the loops run over empty lists and the notify calls reach the adapters created
     * with the fields.
     */
    public void defaule() {
        tc = "0";
        zz = "0";
        cd = "0";


        for (Classify c : list1) {
            c.setCheck(false);
        }

        for (Classify c : list2) {
            c.setCheck(false);
        }

        for (Classify c : list3) {
            c.setCheck(false);
        }

        mAdapter1.notifyDataSetChanged();
        mAdapter2.notifyDataSetChanged();
        mAdapter3.notifyDataSetChanged();

        page = 1;
        lists.clear();
        adapter.notifyDataSetChanged();
        index(page);

    }


    @Override
    public void onClick(View view) {
        // The title resets every filter; each arrow toggles its row between one line and all lines
        // and swaps its arrow icon to match tp.
        switch (view.getId()) {

            case R.id.txt_title:
                defaule();
                break;

            case R.id.img_right01:
                if (tp1 == 1) {
                    tp1 = 0;
                    flowView01.setMaxRow(1);
                    mAdapter1.notifyDataSetChanged();
                    imgRight01.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                } else {
                    tp1 = 1;
                    flowView01.setMaxRow(-1);
                    mAdapter1.notifyDataSetChanged();

                    imgRight01.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_top));
                }
                break;

            case R.id.img_right02:
                if (tp2 == 1) {
                    tp2 = 0;
                    flowView02.setMaxRow(1);
                    mAdapter2.notifyDataSetChanged();
                    imgRight02.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                } else {
                    tp2 = 1;
                    flowView02.setMaxRow(-1);
                    mAdapter2.notifyDataSetChanged();

                    imgRight02.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_top));
                }
                break;

            case R.id.img_right03:
                if (tp3 == 1) {
                    tp3 = 0;
                    flowView03.setMaxRow(1);
                    mAdapter3.notifyDataSetChanged();
                    imgRight03.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_down));
                } else {
                    tp3 = 1;
                    flowView03.setMaxRow(-1);
                    mAdapter3.notifyDataSetChanged();

                    imgRight03.setImageDrawable(getResources().getDrawable(R.mipmap.arrow_top));
                }
                break;
        }
    }

    /**
     * dp转px
     */
    public int dp2px(float dp) {
        // Scales dp by the display density, then truncates: at density 2.0, 16 dp gives 32 px, and
        // 10.3 dp gives 20. Needs the fragment to be attached to an activity.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    /**
     * Loads the three filter lists. On a JSON error or a failed request, the rows are
     * not built.
     */
    public void getSort() {
        String url = "https://www.shici.example/api/poem/sort";
        // The response holds a data object with tc, zz and cd arrays. All three are read before
        // any list is cleared, so a missing key throws and leaves the old lists and rows in place.
        OkgoUtils.getNotToken("2", url, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {

                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
                    JSONArray jsonArray1 = jsonObject2.getJSONArray("tc");
                    JSONArray jsonArray2 = jsonObject2.getJSONArray("zz");
                    JSONArray jsonArray3 = jsonObject2.getJSONArray("cd");
                    // Clearing empties the old list objects still held by the old adapters; the
                    // parsed lists then replace the fields, and fenlei rebinds them.
                    list1.clear();
                    list2.clear();
                    list3.clear();
                    list1 = new Gson().fromJson(jsonArray1.toString(), new TypeToken<List<Classify>>() {
                    }.getType());
                    list2 = new Gson().fromJson(jsonArray2.toString(), new TypeToken<List<Classify>>() {
                    }.getType());
                    list3 = new Gson().fromJson(jsonArray3.toString(), new TypeToken<List<Classify>>() {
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


    public void index(int p) {
        String url = "https://www.shici.example/api/poem/shici";
        // Form-encoded body; with default filters, page 2 sends p=2&tc=0&zz=0&cd=0.
        String content = "p=" + p + "&tc=" + tc + "&zz=" + zz + "&cd=" + cd;
        // A page-1 request opens a new generation, and later pages join the current one. If
        // request A gets 1 and a filter click sends B with 2, A's answer sees 1 != 2 and is
        // ignored; a load-more after B also carries 2.
        final int sent = p == 1 ? ++reloads : reloads;
        OkgoUtils.postToken(url, content, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                // An answer to a request sent before the latest page-1 request belongs to an
                // older list.
                if (sent != reloads) {
                    return;
                }

                try {
                    JSONObject jsonObject1 = new JSONObject(response);

                    JSONArray jsonArray1 = jsonObject1.getJSONArray("data");
                    List<Shici> arrList = new Gson().fromJson(jsonArray1.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    // The page is appended; an empty data array marks the end, so the adapter
                    // stops asking for more.
                    lists.addAll(arrList);
                    adapter.notifyDataSetChanged();
                    adapter.loadMoreComplete();
                    if (arrList.size() == 0) {
                        adapter.loadMoreEnd();
                    }


                } catch (JSONException e) {
                    // A malformed load-more answer gives its page back; on page 1 nothing changes.
                    e.printStackTrace();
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

    /**
     * Sends the combined flag value for one poem and puts the returned data string in place of
     * that row's content.
     */
    public void yizhushang(int postion, String p_id, String value) {
        showProgressBar();
        String url = "https://www.shici.example/api/poem/yizhushang";

        // An empty flag combination is sent as "wen".
        if (value.equals("")) {
            value = "wen";
        }

        String content = "id=" + p_id + "&value=" + value;
        OkgoUtils.postToken(url, content, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    String content = jsonObject1.getString("data");
                    // The position captured when the request was made decides which row receives
                    // the new content, while that row still holds the poem asked for.
                    if (postion >= lists.size() || !lists.get(postion).getId().equals(p_id)) {
                        return;
                    }
                    lists.get(postion).setContent(content);
                    adapter.notifyItemChanged(postion);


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
     * Toggles the favorite state of one poem; the response body is not read, and any success
     * callback flips the row's flag.
     */
    public void shoucang(int postion, String p_id) {
        showProgressBar();
        String url = "https://www.shici.example/api/poem/collect";

        String content = "id=" + p_id;
        OkgoUtils.postToken(url, content, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();

                // is_sc goes from "0" to "1" or back, with a matching message; any other value is
                // left as is, yet the row is still redrawn. The row is found by the position
                // captured when the request was made.
                if (lists.get(postion).getIs_sc().equals("0")) {
                    lists.get(postion).setIs_sc("1");
                    showMessage("收藏成功");
                } else if (lists.get(postion).getIs_sc().equals("1")) {
                    lists.get(postion).setIs_sc("0");
                    showMessage("取消收藏");
                }

                adapter.notifyItemChanged(postion);

            }

            @Override
            public void onTransformError(ErrorBean errorBean) {
                hideProgressBar();
            }
        });

    }

}

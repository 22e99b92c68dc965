/*
 * Shows the search results for the "name" extra as a paged list of poems. It loads page 1 first
 * and the next page 800 ms after the list asks for more. Each row's yi, zhu and shang toggles are
 * joined into one value for the yizhushang endpoint, and the text it returns replaces the row's
 * text. The copy button puts the row's text, without HTML, on the clipboard. The favourite button
 * first checks login, then toggles the favourite on the server. lists is shared by the adapter and
 * by every callback, and all of them address rows by position.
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
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormero.shici.R;
import com.dormero.shici.adapter.ShiciAdapter;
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
 * 搜索结果: the poems matching the "name" extra, paged like the poem list.
 */
public class Search2Activity extends BaseActivity {

    private RecyclerView recycler;
    private String name;
    /**
     * This list backs the adapter directly. Results are only appended to it, so a position
     * captured by a callback still points at the same poem when the response arrives.
     */
    private List<Shici> lists = new ArrayList<>();
    private ShiciAdapter adapter;
    /**
     * The last page requested. It starts at 1 and goes up by one before each load-more request.
     */
    private int page = 1;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_search2;
    }

    @Override
    public void initView() {
        setIvBack();
        // The same string is used as the title and as the search query.
        name = getIntent().getStringExtra("name");
        setTvTitle(name);

        recycler = findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        adapter = new ShiciAdapter(lists);
        adapter.openLoadAnimation();
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        recycler.setHasFixedSize(true);
        recycler.setFocusable(false);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                // The poem id is passed to the detail screen under the key "id".
                bundle.putString("id", lists.get(position).getId());
                JumperUtils.JumpTo(Search2Activity.this, ShiciDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.txt_yi:
                        // An empty flag means that section is off. A tap sets the flag to the
                        // section's own name, and another tap clears it. The three flags are then
                        // joined in yi, zhu, shang order, so yi and shang on gives "yishang".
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
                    // Html.fromHtml turns the row's HTML into plain text before copying, so tags
                    // do not reach the clipboard.
                    case R.id.line_copy:
                        String text;
                        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older devices use
                        // the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            text = Html.fromHtml(lists.get(position).getContent(), Html.FROM_HTML_MODE_COMPACT).toString();
                        } else {
                            text = Html.fromHtml(lists.get(position).getContent()).toString();
                        }
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("text", text));
                        showMessage("已复制");
                        break;
                    case R.id.line_collect:
                        // When no token is stored, isLogin() opens the login screen and returns
                        // false, so the request is sent only with a token.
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
                // The next page is requested 800 ms after the list asks for more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the call, so index receives the number of the page
                        // it is about to fetch.
                        page++;
                        index(page);
                    }
                }, 800);
            }
        }, recycler);
        // Only this first load shows the dialog; index hides it in both callbacks.
        showProgressBar();
        index(page);
    }

    @Override
    public void initData() {

    }

    /**
     * Requests page p of the results and appends it; an empty page ends load-more.
     */
    public void index(int p) {
        // For example, page 2 of a search for 李白 sends "p=2&name=李白".
        String content = "p=" + p + "&name=" + name;
        OkgoUtils.post("https://www.shici.example/api/poem/search", content, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    // A response without a "data" array throws JSONException. The exception is
                    // logged, and the list and the load-more state stay as they were.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    List<Shici> arrList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    lists.addAll(arrList);
                    adapter.notifyDataSetChanged();
                    // loadMoreComplete ends the current load. An empty page then calls
                    // loadMoreEnd, which stops any further load-more requests.
                    adapter.loadMoreComplete();
                    if (arrList.size() == 0) {
                        adapter.loadMoreEnd();
                    }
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
     * Puts the poem text for the chosen yi/zhu/shang combination into that row; none chosen is "wen".
     */
    public void yizhushang(int position, String p_id, String value) {
        showProgressBar();
        // When all three flags are empty the value is "wen", so for example id 12 with only yi and
        // zhu on sends "id=12&value=yizhu".
        if (value.equals("")) {
            value = "wen";
        }
        String content = "id=" + p_id + "&value=" + value;
        OkgoUtils.postToken("https://www.shici.example/api/poem/yizhushang", content, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    // The returned "data" string becomes the row's content, and only that row is
                    // redrawn.
                    lists.get(position).setContent(new JSONObject(response).getString("data"));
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
     * Toggles the favourite on the server, then flips the row's is_sc flag.
     */
    public void shoucang(int position, String p_id) {
        showProgressBar();
        OkgoUtils.postToken("https://www.shici.example/api/poem/collect", "id=" + p_id, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                // is_sc is flipped only after the server answers with success. A value other than
                // "0" or "1" is left as it is and shows no message, but the row is still redrawn.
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
}

package com.dormero.shici.ui.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
    private List<Shici> lists = new ArrayList<>();
    private ShiciAdapter adapter;
    private int page = 1;

    @Override
    public int setCotentLayout() {
        return R.layout.activity_search2;
    }

    @Override
    public void initView() {
        setIvBack();
        name = getIntent().getStringExtra("name");
        setTvTitle(name);

        recycler = (RecyclerView) findViewById(R.id.recycler);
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
                bundle.putString("id", lists.get(position).getId());
                JumperUtils.JumpTo(Search2Activity.this, ShiciDetailActivity.class, bundle);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        index(page);
                    }
                }, 800);
            }
        }, recycler);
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
        String content = "p=" + p + "&name=" + name;
        OkgoUtils.post("https://www.shici.example/api/poem/search", content, new MyStringCallback() {
            @Override
            public void onTransformSuccess(String response) {
                hideProgressBar();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    List<Shici> arrList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Shici>>() {
                    }.getType());
                    lists.addAll(arrList);
                    adapter.notifyDataSetChanged();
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
}

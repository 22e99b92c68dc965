/*
 * Keeps a search history for the search screen. Keywords are read from RecordsDao into lists, then
 * copied newest-first into searchRecordsList, which feeds the RecyclerView adapter. Every add or
 * delete goes to the DAO first, and then both lists are rebuilt from it before the adapter is
 * refreshed. A search can start from the keyboard's search action or from btn, and both paths open
 * Search2Activity with the trimmed keyword in the "name" extra. Tapping a history row repeats its
 * search, tapping a row's child view deletes that record, and txt_close wipes the whole history.
 */
package com.dormero.shici.ui.activity.home;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormero.shici.R;
import com.dormero.shici.adapter.SearchAdapter;
import com.dormero.shici.base.BaseActivity;
import com.dormero.shici.entity.Search;
import com.dormero.shici.utils.ButtonUtils;
import com.dormero.shici.utils.RecordsDao;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.linear_search)
    LinearLayout linear_search;
    @BindView(R.id.txt_close)
    TextView txt_close;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Created in initView. Each history change is written through it, and lists is then reloaded
     * from it, so the screen never edits records only in memory.
     */
    private RecordsDao recordsDao;
    /**
     * Records in the order getRecordsList returns them; reversedList reads it and nothing else
     * displays it.
     */
    private List<Search> lists = new ArrayList<>();
    /**
     * Newest-first copy of lists. This exact instance is passed to SearchAdapter, so it is cleared
     * and refilled in place and never reassigned.
     */
    private List<Search> searchRecordsList = new ArrayList<>();
    private SearchAdapter adapter;


    @Override
    public int setCotentLayout() {
        return R.layout.activity_search;
    }


    @Override
    public void initView() {
        // Must run before anything else here, because linear_search, edit and recyclerView are
        // used right below.
        ButterKnife.bind(this);
        getBase_line().setVisibility(View.GONE);
        // 隐藏键盘
        hintKeyBoard();
        // 实例化数据库
        recordsDao = new RecordsDao(this);
        // First load: reversedList fills searchRecordsList and sets linear_search visibility
        // before the adapter exists, and the adapter created later wraps that already filled list.
        lists.addAll(recordsDao.getRecordsList());
        reversedList();
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed (true). Other actions return false, so
                // the default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hintKeyBoard();
                    // Trimming means input of only spaces, e.g. "   ", becomes "" and gets the
                    // prompt; nothing is stored and nothing is opened.
                    if (edit.getText().toString().trim().equals("")) {
                        showMessage("请输入搜索关键词");
                    } else {
                        recordsDao.addRecords(edit.getText().toString().trim());
                        lists.clear();
                        lists.addAll(recordsDao.getRecordsList());
                        reversedList();
                        // adapter is assigned further down in initView, but this listener only
                        // fires on user input after initView ends, so the field is set by then.
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(SearchActivity.this, Search2Activity.class);
                        intent.putExtra("name", edit.getText().toString().trim());
                        startActivity(intent);

                    }

                    return true;
                }
                return false;
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SearchAdapter(searchRecordsList);
        adapter.openLoadAnimation();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Disables nested scrolling, fixes the item size and takes focus away from the list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        // 设置单条记录被点击事件
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(SearchActivity.this, Search2Activity.class);
                // position indexes searchRecordsList, the newest-first list the adapter shows, so
                // position 0 is the most recent keyword.
                intent.putExtra("name", searchRecordsList.get(position).getName());
                startActivity(intent);
            }
        });
        // 设置单条记录的子view被点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // 删除单条记录
                recordsDao.delete(searchRecordsList.get(position).get_id());
                lists.clear();
                lists.addAll(recordsDao.getRecordsList());
                reversedList();
                // Here adapter is the callback's parameter, which shadows the field; it is the
                // adapter this listener was set on.
                adapter.notifyDataSetChanged();

            }
        });
    }



    @Override
    public void initData() {
    }


    @OnClick({R.id.back, R.id.btn, R.id.txt_close})
    public void onViewClicked(View view) {
        // Early return for all three buttons when the click comes too soon after the previous one.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.back:
                finishActivity();
                break;
            case R.id.btn:
                hintKeyBoard();
                // Same validation, storage and navigation as the keyboard search path in initView;
                // change both together.
                if (edit.getText().toString().trim().equals("")) {
                    showMessage("请输入搜索关键词");
                } else {
                    recordsDao.addRecords(edit.getText().toString().trim());
                    lists.clear();
                    lists.addAll(recordsDao.getRecordsList());
                    reversedList();
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(this, Search2Activity.class);
                    intent.putExtra("name", edit.getText().toString().trim());
                    startActivity(intent);
                }
                break;
            case R.id.txt_close:
                // 删除全部记录
                lists.clear();
                reversedList();
                recordsDao.deleteAllRecords();
                adapter.notifyDataSetChanged();
                linear_search.setVisibility(View.GONE);
                break;


        }
    }

    // 反转记录列表
    private void reversedList() {
        searchRecordsList.clear();
        for (int i = lists.size() - 1; i >= 0; i--) {
            searchRecordsList.add(lists.get(i));
        }
        checkRecordsSize();
    }

    // 检查searchRecordsList的条目数目
    private void checkRecordsSize() {
        // Hides the history panel when there is nothing to show and shows it again once at least
        // one record exists.
        if (searchRecordsList.size() == 0) {
            linear_search.setVisibility(View.GONE);
        } else {
            linear_search.setVisibility(View.VISIBLE);
        }
    }
}

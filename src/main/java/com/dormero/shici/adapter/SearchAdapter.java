/*
 * Binds Search items to rows that show the item's name and carry a close image whose taps go to
 * the adapter's child-click listener.
 */
package com.dormero.shici.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormero.shici.R;
import com.dormero.shici.entity.Search;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<Search,BaseViewHolder> {

    public SearchAdapter(@Nullable List<Search> data) {
        super(R.layout.adapter_search, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Search item) {
        helper.setText(R.id.txt_name,item.getName());
        // Registering the close image lets the owner tell a tap on it apart from a tap on the row.
        helper.addOnClickListener(R.id.img_close);
    }
}

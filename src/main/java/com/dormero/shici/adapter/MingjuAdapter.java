/*
 * Fills list rows from Shici items, showing the title and a second line that joins the zuozhe and
 * name values.
 */
package com.dormero.shici.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormero.shici.R;
import com.dormero.shici.entity.Shici;

import java.util.List;

public class MingjuAdapter extends BaseQuickAdapter<Shici,BaseViewHolder> {

    public MingjuAdapter(@Nullable List<Shici> data) {
        super(R.layout.adapter_mingju, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Shici item) {
        helper.setText(R.id.txt_title,item.getTitle());
        // The two values are joined with no separator, so "A" and "B" show as "AB".
        helper.setText(R.id.txt_name,item.getZuozhe()+item.getName());
    }
}

/*
 * Binds Classify items into a flow layout as text labels that show each item's name. A checked
 * item is drawn in the darker colour with fake bold text, and an unchecked one in the lighter
 * colour with normal weight.
 */
package com.dormero.shici.adapter;

import android.graphics.Color;

import com.liyi.flow.adapter.BaseFlowHolder;
import com.liyi.flow.adapter.QuickFlowAdapter;
import com.dormero.shici.R;
import com.dormero.shici.entity.Classify;

public class ClassesflowAdapter extends QuickFlowAdapter<Classify, BaseFlowHolder> {

    public ClassesflowAdapter() {
        addItemType(0, R.layout.view_text);
    }

    @Override
    public int onHandleViewType(int type) {
        // Every item maps to view type 0, the only layout registered in the constructor.
        return 0;
    }

    @Override
    public void onHandleViewHolder(BaseFlowHolder holder, int position, Classify entity) {
        holder.getTextView(R.id.text).setText(entity.getName());
        if (entity.getCheck()) {
            holder.getTextView(R.id.text).setTextColor(Color.parseColor("#411b19"));
            holder.getTextView(R.id.text).getPaint().setFakeBoldText(true);
        } else {
            holder.getTextView(R.id.text).setTextColor(Color.parseColor("#673E3C"));
            holder.getTextView(R.id.text).getPaint().setFakeBoldText(false);
        }
    }


}

// Small working replacement of the liyi FlowView library's QuickFlowAdapter, written for this
// project from its callers: item layouts registered by type, one holder per item view.
package com.liyi.flow.adapter;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class QuickFlowAdapter<T, VH extends BaseFlowHolder> extends BaseAdapter {

    private final SparseIntArray mLayouts = new SparseIntArray();
    private List<T> mData = new ArrayList<>();

    public void addItemType(int type, @LayoutRes int layoutResId) {
        mLayouts.put(type, layoutResId);
    }

    /** The adapter shows this list itself; change its items, then call notifyDataSetChanged(). */
    public void setData(List<T> data) {
        mData = data;
    }

    /** Returns the item type (registered with addItemType) of the item at this position. */
    public abstract int onHandleViewType(int position);

    public abstract void onHandleViewHolder(VH holder, int position, T entity);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayouts.get(onHandleViewType(position)), parent, false);
        onHandleViewHolder((VH) new BaseFlowHolder(view), position, getItem(position));
        return view;
    }
}

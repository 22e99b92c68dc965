// Small working replacement of the liyi FlowView library's BaseFlowHolder, written for this
// project from its callers: finds (and caches) the views of one flow item.
package com.liyi.flow.adapter;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BaseFlowHolder {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<>();

    public BaseFlowHolder(View itemView) {
        this.itemView = itemView;
    }

    public TextView getTextView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (TextView) view;
    }
}

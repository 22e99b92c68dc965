/*
 * Connects ZuozheFragment's bound fields and its onViewClicked handler to views found in a given
 * root view, and unbind undoes this by clearing the fields and the two click listeners.
 */
package com.dormero.shici.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liyi.flow.FlowView;
import com.dormero.shici.R;

public class ZuozheFragment_ViewBinding implements Unbinder {
  private ZuozheFragment target;

  private View txtTitleView;

  private View imgRight01View;

  @UiThread
  public ZuozheFragment_ViewBinding(final ZuozheFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle' and method 'onViewClicked'");
    target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    txtTitleView = view;
    // DebouncingOnClickListener routes clicks to onViewClicked and ignores further clicks until
    // the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flow01 = Utils.findRequiredViewAsType(source, R.id.flow01, "field 'flow01'", FlowView.class);
    view = Utils.findRequiredView(source, R.id.img_right01, "field 'imgRight01' and method 'onViewClicked'");
    target.imgRight01 = Utils.castView(view, R.id.img_right01, "field 'imgRight01'", ImageView.class);
    imgRight01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vv = Utils.findRequiredViewAsType(source, R.id.view, "field 'vv'", LinearLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuozheFragment target = this.target;
    // Nulling target first makes a second unbind call throw instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which is what the flow01 == null check in
    // getSort relies on.
    target.txtTitle = null;
    target.flow01 = null;
    target.imgRight01 = null;
    target.vv = null;
    target.recycler = null;
    target.swipeRefresh = null;

    txtTitleView.setOnClickListener(null);
    txtTitleView = null;
    imgRight01View.setOnClickListener(null);
    imgRight01View = null;
  }
}

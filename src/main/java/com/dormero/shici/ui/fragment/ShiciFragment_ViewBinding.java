/*
 * Fills the fragment's two fields from the view it is bound against and clears them again on
 * unbind. Because the fields are assigned from this class, they must not be private. A binder can
 * be unbound only once.
 */
package com.dormero.shici.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormero.shici.R;

/**
 * Binds ShiciFragment's list and its pull-to-refresh container; the filter views are looked up by
 * the fragment itself.
 */
public class ShiciFragment_ViewBinding implements Unbinder {
  private ShiciFragment target;

  @UiThread
  public ShiciFragment_ViewBinding(ShiciFragment target, View source) {
    this.target = target;

    // Throws if the id is missing from source or if the view has another type; it never leaves the
    // field null.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiciFragment target = this.target;
    // target is set to null on the first unbind, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.swipeRefresh = null;
  }
}

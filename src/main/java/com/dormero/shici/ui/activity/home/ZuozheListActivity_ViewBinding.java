/*
 * Binds the fields of ZuozheListActivity by assigning to them directly, which requires them to be
 * at least package-private. unbind clears both fields and the binder's reference to the activity,
 * and it may be called only once.
 */
package com.dormero.shici.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dormero.shici.R;

/**
 * Binds ZuozheListActivity's poem list and the container the banner ad is rendered into.
 */
public class ZuozheListActivity_ViewBinding implements Unbinder {
  private ZuozheListActivity target;

  @UiThread
  public ZuozheListActivity_ViewBinding(ZuozheListActivity target) {
    // This form searches the window's decor view, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ZuozheListActivity_ViewBinding(ZuozheListActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is not in source or if the view is not of the
    // given type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.express_container, "field 'mExpressContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZuozheListActivity target = this.target;
    // target is set to null on the first unbind, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.mExpressContainer = null;
  }
}

/*
 * Connects Main2Activity to its layout. The constructors look up the tab layout and pager by id
 * and store them in the activity's fields, then attach debounced click listeners on the personal
 * icon and the search bar that both call onViewClicked. The two views are kept so that unbind can
 * detach their listeners. unbind clears the fields and the listeners, and only one call per
 * binding succeeds.
 */
package com.dormero.shici;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;

public class Main2Activity_ViewBinding implements Unbinder {
  private Main2Activity target;

  private View imgPersonalView;

  private View linearSearchView;

  @UiThread
  public Main2Activity_ViewBinding(Main2Activity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Main2Activity_ViewBinding(final Main2Activity target, View source) {
    this.target = target;

    View view;
    target.tl = Utils.findRequiredViewAsType(source, R.id.tl, "field 'tl'", SlidingTabLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_personal, "method 'onViewClicked'");
    imgPersonalView = view;
    // DebouncingOnClickListener ignores extra taps that arrive before the current click has been
    // handled, so rapid taps open one screen, not several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear_search, "method 'onViewClicked'");
    linearSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Main2Activity target = this.target;
    // A second unbind throws instead of silently clearing bindings that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tl = null;
    target.vp = null;

    imgPersonalView.setOnClickListener(null);
    imgPersonalView = null;
    linearSearchView.setOnClickListener(null);
    linearSearchView = null;
  }
}

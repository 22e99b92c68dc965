/*
 * Connects SettingActivity's ten annotated fields to the views under a root view and sends clicks
 * on seven of them to its onViewClicked. unbind clears everything again. The one-argument
 * constructor uses the window's decor view as the root. Each lookup fails with an exception naming
 * the field when the id is missing or the view has another type. Every clickable view is also kept
 * in a field here, because unbind has to remove listeners after nulling the activity's fields.
 */
package com.dormero.shici.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, so a second call sees null and throws.
   */
  private SettingActivity target;

  private View linear02View;

  private View linear03View;

  private View linear04View;

  private View linear11View;

  private View linear12View;

  private View linear13View;

  private View btnView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Delegates with the decor view, so the lookups search the full content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // txtCache, txtVersionNew and txtVersion get no click handler, so they are only looked up and
    // cast, not kept here.
    target.txtCache = Utils.findRequiredViewAsType(source, R.id.txt_cache, "field 'txtCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear02, "field 'linear02' and method 'onViewClicked'");
    target.linear02 = Utils.castView(view, R.id.linear02, "field 'linear02'", LinearLayout.class);
    linear02View = view;
    // SettingActivity.onViewClicked has no ButtonUtils check of its own, so repeated taps rely on
    // this listener's debouncing. The clicked view is passed on for the id switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtVersionNew = Utils.findRequiredViewAsType(source, R.id.txt_version_new, "field 'txtVersionNew'", TextView.class);
    view = Utils.findRequiredView(source, R.id.linear03, "field 'linear03' and method 'onViewClicked'");
    target.linear03 = Utils.castView(view, R.id.linear03, "field 'linear03'", LinearLayout.class);
    linear03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear04, "field 'linear04' and method 'onViewClicked'");
    target.linear04 = Utils.castView(view, R.id.linear04, "field 'linear04'", LinearLayout.class);
    linear04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear11, "field 'linear11' and method 'onViewClicked'");
    target.linear11 = Utils.castView(view, R.id.linear11, "field 'linear11'", LinearLayout.class);
    linear11View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear12, "field 'linear12' and method 'onViewClicked'");
    target.linear12 = Utils.castView(view, R.id.linear12, "field 'linear12'", LinearLayout.class);
    linear12View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linear13, "field 'linear13' and method 'onViewClicked'");
    target.linear13 = Utils.castView(view, R.id.linear13, "field 'linear13'", LinearLayout.class);
    linear13View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    // The cast type must match the activity's field type, Button here; a layout with another
    // widget class under this id fails at bind time.
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Rejects a second unbind instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all ten view fields so the activity no longer points at them once unbinding is done.
    target.txtCache = null;
    target.linear02 = null;
    target.txtVersionNew = null;
    target.linear03 = null;
    target.linear04 = null;
    target.linear11 = null;
    target.linear12 = null;
    target.linear13 = null;
    target.btn = null;
    target.txtVersion = null;

    // Removes the seven click listeners through the saved views, then drops those references as
    // well.
    linear02View.setOnClickListener(null);
    linear02View = null;
    linear03View.setOnClickListener(null);
    linear03View = null;
    linear04View.setOnClickListener(null);
    linear04View = null;
    linear11View.setOnClickListener(null);
    linear11View = null;
    linear12View.setOnClickListener(null);
    linear12View = null;
    linear13View.setOnClickListener(null);
    linear13View = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}

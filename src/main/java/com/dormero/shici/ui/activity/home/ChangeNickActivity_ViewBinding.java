/*
 * Connects ChangeNickActivity to its layout: it looks up the name and edit_phone2 views from a
 * root view, stores them in the activity's fields, and routes taps on btn to onClick through a
 * debouncing listener. unbind reverses this, and it may be called only once.
 */
package com.dormero.shici.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;

public class ChangeNickActivity_ViewBinding implements Unbinder {
  private ChangeNickActivity target;

  private View btnView;

  @UiThread
  public ChangeNickActivity_ViewBinding(ChangeNickActivity target) {
    // With no root given, lookups start from the activity window's decor view, so the content
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangeNickActivity_ViewBinding(final ChangeNickActivity target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.edit_phone2 = Utils.findRequiredViewAsType(source, R.id.edit_phone2, "field 'edit_phone2'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeNickActivity target = this.target;
    // A second unbind call throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.edit_phone2 = null;

    // Removing the listener stops a late tap from calling into an activity whose fields are now
    // null.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}

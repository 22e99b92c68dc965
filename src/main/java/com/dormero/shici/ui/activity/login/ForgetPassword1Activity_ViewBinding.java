/*
 * Connects ForgetPassword1Activity to its layout: looks up the phone field and the button by id,
 * stores them in the activity's fields, and routes the button's clicks to the activity's onClick
 * through a debouncing listener. unbind reverses this, clearing both fields and the listener.
 */
package com.dormero.shici.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;

public class ForgetPassword1Activity_ViewBinding implements Unbinder {
  private ForgetPassword1Activity target;

  private View btnClickView;

  @UiThread
  public ForgetPassword1Activity_ViewBinding(ForgetPassword1Activity target) {
    // Uses the window's decor view as the root, so the views must already be in the window when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassword1Activity_ViewBinding(final ForgetPassword1Activity target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnClickView = view;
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
    ForgetPassword1Activity target = this.target;
    // target is cleared before anything else, so a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.btn = null;

    // The listener is removed through the saved view because the activity's own btn field was just
    // set to null.
    btnClickView.setOnClickListener(null);
    btnClickView = null;
  }
}

/*
 * Wires ForgetPassword3Activity to its layout: finds the password field, the eye icon and the
 * submit button by id and stores them on the activity. Clicks on both the icon and the button go
 * to the same onClick(View), which tells them apart by id. unbind clears the three fields and both
 * listeners.
 */
package com.dormero.shici.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;

public class ForgetPassword3Activity_ViewBinding implements Unbinder {
  private ForgetPassword3Activity target;

  private View btnPswdClickView;

  private View btnClickView;

  @UiThread
  public ForgetPassword3Activity_ViewBinding(ForgetPassword3Activity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassword3Activity_ViewBinding(final ForgetPassword3Activity target, View source) {
    this.target = target;

    View view;
    target.editPswd = Utils.findRequiredViewAsType(source, R.id.edit_pswd, "field 'editPswd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pswd, "field 'btnPswd' and method 'onClick'");
    target.btnPswd = Utils.castView(view, R.id.btn_pswd, "field 'btnPswd'", ImageView.class);
    btnPswdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, because onClick branches on its id.
        target.onClick(p0);
      }
    });
    // The local view variable is reused here. The previous view is already saved in
    // btnPswdClickView, so reassigning it loses nothing.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassword3Activity target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPswd = null;
    target.btnPswd = null;
    target.btn = null;

    // Listeners are removed through the saved views, since the activity's fields were just set to
    // null.
    btnPswdClickView.setOnClickListener(null);
    btnPswdClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
  }
}

/*
 * Attaches ForgetPassword2Activity's views by id from the given root: the phone label, the resend
 * link, the linear container and the PassWordLayout. Clicks on the resend link go to the
 * activity's onClick through a debouncing listener. unbind clears all four fields on the activity
 * and removes the listener, after which the binding cannot be used again.
 */
package com.dormero.shici.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;
import com.dormero.shici.widget.PassWordLayout;

public class ForgetPassword2Activity_ViewBinding implements Unbinder {
  private ForgetPassword2Activity target;

  private View txtSendClickView;

  @UiThread
  public ForgetPassword2Activity_ViewBinding(ForgetPassword2Activity target) {
    // Without an explicit root the window's decor view is searched, so the content view must be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPassword2Activity_ViewBinding(final ForgetPassword2Activity target, View source) {
    this.target = target;

    View view;
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onClick'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    // The resend view is kept here so unbind can detach its listener even after the activity's own
    // field is set to null.
    txtSendClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.linear = Utils.findRequiredViewAsType(source, R.id.linear, "field 'linear'", LinearLayout.class);
    target.passLayout = Utils.findRequiredViewAsType(source, R.id.passLayout, "field 'passLayout'", PassWordLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPassword2Activity target = this.target;
    // A second unbind throws, because the first call sets target to null before clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPhone = null;
    target.txtSend = null;
    target.linear = null;
    target.passLayout = null;

    txtSendClickView.setOnClickListener(null);
    txtSendClickView = null;
  }
}

/*
 * Connects ChangePswdActivity to its layout: it looks up the three password fields from a root
 * view, stores them in the activity, and routes debounced taps on btn to the no-argument onClick.
 * unbind nulls those fields and the listener, and it may run only once.
 */
package com.dormero.shici.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;

public class ChangePswdActivity_ViewBinding implements Unbinder {
  private ChangePswdActivity target;

  private View btnView;

  @UiThread
  public ChangePswdActivity_ViewBinding(ChangePswdActivity target) {
    // Uses the window's decor view as the lookup root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePswdActivity_ViewBinding(final ChangePswdActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view is not an
    // EditText.
    target.editpassword = Utils.findRequiredViewAsType(source, R.id.editpassword, "field 'editpassword'", EditText.class);
    target.editpassword2 = Utils.findRequiredViewAsType(source, R.id.editpassword2, "field 'editpassword2'", EditText.class);
    target.editpassword22 = Utils.findRequiredViewAsType(source, R.id.editpassword22, "field 'editpassword22'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no view because only one button is bound to it.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePswdActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editpassword = null;
    target.editpassword2 = null;
    target.editpassword22 = null;

    btnView.setOnClickListener(null);
    btnView = null;
  }
}

/*
 * Binds LoginActivity's views from a root view: two text fields, the eye icon, the login button,
 * and the forgot-password and register links. The four clickable views each get a debouncing
 * listener that forwards the clicked view to the activity's single onClick(View), which switches
 * on its id. Each clickable view is also kept in its own field here, so unbind can remove its
 * listener after clearing the activity's six fields.
 */
package com.dormero.shici.ui.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnPswdClickView;

  private View btnClickView;

  private View txtForgetClickView;

  private View txtRegisterClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit root the window's decor view is searched, so this form needs the content
    // view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editPswd = Utils.findRequiredViewAsType(source, R.id.edit_pswd, "field 'editPswd'", EditText.class);
    // The message names both the field and the method, so a missing view reports what depended on
    // it.
    view = Utils.findRequiredView(source, R.id.btn_pswd, "field 'btnPswd' and method 'onClick'");
    target.btnPswd = Utils.castView(view, R.id.btn_pswd, "field 'btnPswd'", ImageView.class);
    btnPswdClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The shared view variable is reassigned only after the previous view has been saved for
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forget, "field 'txtForget' and method 'onClick'");
    target.txtForget = Utils.castView(view, R.id.txt_forget, "field 'txtForget'", TextView.class);
    txtForgetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_register, "field 'txt_register' and method 'onClick'");
    target.txt_register = Utils.castView(view, R.id.txt_register, "field 'txt_register'", TextView.class);
    txtRegisterClickView = view;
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
    LoginActivity target = this.target;
    // target is read into a local and set to null first, so a repeated call throws before touching
    // any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editPswd = null;
    target.btnPswd = null;
    target.btn = null;
    target.txtForget = null;
    target.txt_register = null;

    // Listeners are removed from the saved views rather than from the activity's fields, which
    // were just set to null.
    btnPswdClickView.setOnClickListener(null);
    btnPswdClickView = null;
    btnClickView.setOnClickListener(null);
    btnClickView = null;
    txtForgetClickView.setOnClickListener(null);
    txtForgetClickView = null;
    txtRegisterClickView.setOnClickListener(null);
    txtRegisterClickView = null;
  }
}

/*
 * Connects RegisterActivity's @BindView fields and its onClick handler to the views of an inflated
 * layout. The constructor finds each view by id, casts it to the field's type and stores it on the
 * activity. The four clickable views also get a listener that forwards to target.onClick, and they
 * are kept here. unbind reverses all of this exactly once: it nulls the activity's fields,
 * detaches those listeners and forgets the views.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private RegisterActivity target;

  /**
   * These four views are held only so unbind can remove the click listeners it set.
   */
  private View btnCodeView;
  private View btnPswdView;
  private View btnView;
  private View txtLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is missing or the view has
    // another type; the quoted text names the field in that message.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // The view is found and cast in two steps because the same view serves both the btnCode field
    // and the onClick method.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TextView.class);
    btnCodeView = view;
    // All four listeners call the same onClick, which tells the views apart by id; the debouncing
    // listener filters rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPswd = Utils.findRequiredViewAsType(source, R.id.edit_pswd, "field 'editPswd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pswd, "field 'btnPswd' and method 'onClick'");
    target.btnPswd = Utils.castView(view, R.id.btn_pswd, "field 'btnPswd'", ImageView.class);
    btnPswdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editIvcode = Utils.findRequiredViewAsType(source, R.id.edit_ivcode, "field 'editIvcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", Button.class);
    btnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onClick'");
    target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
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
    RegisterActivity target = this.target;
    // A second call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means the activity no longer holds the views after unbind.
    target.editPhone = null;
    target.editCode = null;
    target.btnCode = null;
    target.editPswd = null;
    target.btnPswd = null;
    target.editIvcode = null;
    target.btn = null;
    target.txtLogin = null;

    // The anonymous listeners hold the activity, so removing them breaks each view's link back to
    // it.
    btnCodeView.setOnClickListener(null);
    btnCodeView = null;
    btnPswdView.setOnClickListener(null);
    btnPswdView = null;
    btnView.setOnClickListener(null);
    btnView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
  }
}

/*
 * Connects ChangePhoneActivity to its layout: it looks up the three input fields and the send link
 * from a root view, and gives txt_send and btn debouncing listeners that both call onClick(View).
 * That method tells them apart by view id. unbind clears every field and both listeners, and a
 * second call throws.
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

public class ChangePhoneActivity_ViewBinding implements Unbinder {
  private ChangePhoneActivity target;

  private View txtSendView;

  private View btnView;

  @UiThread
  public ChangePhoneActivity_ViewBinding(ChangePhoneActivity target) {
    // With no root given, lookups start from the window's decor view, so the content layout must
    // be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePhoneActivity_ViewBinding(final ChangePhoneActivity target, View source) {
    this.target = target;

    target.editphone = Utils.findRequiredViewAsType(source, R.id.editphone, "field 'editphone'", EditText.class);
    target.editphone2 = Utils.findRequiredViewAsType(source, R.id.editphone2, "field 'editphone2'", EditText.class);
    target.edit_code = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'edit_code'", EditText.class);
    View view;
    // txt_send is looked up once and used twice: it is cast to TextView for the txtSend field, and
    // it also gets the click listener.
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txtSend' and method 'onClick'");
    target.txtSend = Utils.castView(view, R.id.txt_send, "field 'txtSend'", TextView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through so that the switch in onClick can choose the send
        // branch by its id.
        target.onClick(p0);
      }
    });
    // btn has no field in the activity; only its listener is kept, in btnView, so that unbind can
    // remove it.
    view = Utils.findRequiredView(source, R.id.btn, "method 'onClick'");
    btnView = view;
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
    ChangePhoneActivity target = this.target;
    // Clearing target first makes any later unbind fail fast instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editphone = null;
    target.editphone2 = null;
    target.edit_code = null;
    target.txtSend = null;

    txtSendView.setOnClickListener(null);
    txtSendView = null;
    btnView.setOnClickListener(null);
    btnView = null;
  }
}

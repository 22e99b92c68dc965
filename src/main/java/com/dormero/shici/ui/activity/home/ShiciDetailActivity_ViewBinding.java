/*
 * Binds the views of ShiciDetailActivity's layout to its annotated fields and routes clicks on
 * five of them to onViewClicked. The constructor looks each id up under the given root view, casts
 * it to the field's type and, for the clickable ones, installs a debouncing click listener while
 * keeping the view so unbind can detach it. unbind clears every field and listener and may be
 * called only once.
 */
package com.dormero.shici.ui.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dormero.shici.R;
import com.dormero.shici.widget.AdvancedQWebView;

public class ShiciDetailActivity_ViewBinding implements Unbinder {
  private ShiciDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners after the activity's fields have been
   * nulled.
   */
  private View txtYiView;
  private View txtZhuView;
  private View txtShangView;
  private View lineCollectView;
  private View lineCopyView;

  @UiThread
  public ShiciDetailActivity_ViewBinding(ShiciDetailActivity target) {
    // Without an explicit root the whole window's decor view is searched, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShiciDetailActivity_ViewBinding(final ShiciDetailActivity target, View source) {
    this.target = target;

    // A lookup that fails throws, with the quoted description naming the field in the message,
    // rather than leaving the field null.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    View view;
    // Clickable views are found first as plain Views so the same instance gets both the field cast
    // and the listener.
    view = Utils.findRequiredView(source, R.id.txt_yi, "field 'txtYi' and method 'onViewClicked'");
    target.txtYi = Utils.castView(view, R.id.txt_yi, "field 'txtYi'", TextView.class);
    txtYiView = view;
    // The debouncing listener drops repeated taps that arrive before the previous click has been
    // handled, then forwards to the shared onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_zhu, "field 'txtZhu' and method 'onViewClicked'");
    target.txtZhu = Utils.castView(view, R.id.txt_zhu, "field 'txtZhu'", TextView.class);
    txtZhuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_shang, "field 'txtShang' and method 'onViewClicked'");
    target.txtShang = Utils.castView(view, R.id.txt_shang, "field 'txtShang'", TextView.class);
    txtShangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.imgsc = Utils.findRequiredViewAsType(source, R.id.img_sc, "field 'imgsc'", ImageView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", AdvancedQWebView.class);
    view = Utils.findRequiredView(source, R.id.line_collect, "field 'lineCollect' and method 'onViewClicked'");
    target.lineCollect = Utils.castView(view, R.id.line_collect, "field 'lineCollect'", LinearLayout.class);
    lineCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_copy, "field 'lineCopy' and method 'onViewClicked'");
    target.lineCopy = Utils.castView(view, R.id.line_copy, "field 'lineCopy'", LinearLayout.class);
    lineCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.mExpressContainer = Utils.findRequiredViewAsType(source, R.id.express_container, "field 'mExpressContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShiciDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtYi = null;
    target.txtZhu = null;
    target.txtShang = null;
    target.txtName = null;
    target.imgsc = null;
    target.webview = null;
    target.lineCollect = null;
    target.lineCopy = null;
    target.recycler = null;
    target.mExpressContainer = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listener classes.
    txtYiView.setOnClickListener(null);
    txtYiView = null;
    txtZhuView.setOnClickListener(null);
    txtZhuView = null;
    txtShangView.setOnClickListener(null);
    txtShangView = null;
    lineCollectView.setOnClickListener(null);
    lineCollectView = null;
    lineCopyView.setOnClickListener(null);
    lineCopyView = null;
  }
}

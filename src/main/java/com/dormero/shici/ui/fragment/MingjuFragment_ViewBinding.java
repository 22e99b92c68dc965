/*
 * Binds the views of a MingjuFragment layout to the fragment's fields and sends clicks on the
 * title and both right-hand images to its single onViewClicked method. The constructor does every
 * lookup at once, and unbind undoes them. The three clickable views are also kept in this object's
 * own fields, so unbind can still detach their listeners after it has nulled the fragment's
 * fields.
 */
package com.dormero.shici.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.liyi.flow.FlowView;
import com.dormero.shici.R;

public class MingjuFragment_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value marks the bindings as already cleared.
   */
  private MingjuFragment target;

  /**
   * Kept here because unbind nulls target.txtTitle before it removes this view's click listener.
   */
  private View boundTxtTitleView;
  private View boundImgRight01View;
  private View boundImgRight02View;

  @UiThread
  public MingjuFragment_ViewBinding(final MingjuFragment target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail at once with the quoted description, and castView fails
    // the same way if the view is not of the expected class.
    view = Utils.findRequiredView(source, R.id.txt_title, "field 'txtTitle' and method 'onViewClicked'");
    target.txtTitle = Utils.castView(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    boundTxtTitleView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.flow01 = Utils.findRequiredViewAsType(source, R.id.flow01, "field 'flow01'", FlowView.class);
    view = Utils.findRequiredView(source, R.id.img_right01, "field 'imgRight01' and method 'onViewClicked'");
    target.imgRight01 = Utils.castView(view, R.id.img_right01, "field 'imgRight01'", ImageView.class);
    boundImgRight01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.linear_fenlei = Utils.findRequiredViewAsType(source, R.id.linear_fenlei, "field 'linear_fenlei'", LinearLayout.class);
    // The field vv is bound to the view whose id is view.
    target.vv = Utils.findRequiredViewAsType(source, R.id.view, "field 'vv'", LinearLayout.class);
    target.flow02 = Utils.findRequiredViewAsType(source, R.id.flow02, "field 'flow02'", FlowView.class);
    view = Utils.findRequiredView(source, R.id.img_right02, "field 'imgRight02' and method 'onViewClicked'");
    target.imgRight02 = Utils.castView(view, R.id.img_right02, "field 'imgRight02'", ImageView.class);
    boundImgRight02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MingjuFragment target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.flow01 = null;
    target.imgRight01 = null;
    target.linear_fenlei = null;
    target.vv = null;
    target.flow02 = null;
    target.imgRight02 = null;
    target.recycler = null;
    target.swipeRefresh = null;

    // Removing the listeners ends the views' references back to the fragment held by the anonymous
    // listeners.
    boundTxtTitleView.setOnClickListener(null);
    boundTxtTitleView = null;
    boundImgRight01View.setOnClickListener(null);
    boundImgRight01View = null;
    boundImgRight02View.setOnClickListener(null);
    boundImgRight02View = null;
  }
}

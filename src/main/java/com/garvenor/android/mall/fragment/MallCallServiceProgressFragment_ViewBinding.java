/*
 * Binds the fragment's status text, progress layout and unread dot to views under the given root,
 * and connects the back and contact-service views to their click methods. Both clickable views are
 * kept in fields so that unbind can detach their listeners.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallCallServiceProgressFragment_ViewBinding implements Unbinder {
  private MallCallServiceProgressFragment target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View view2131230894;

  private View view2131231164;

  @UiThread
  public MallCallServiceProgressFragment_ViewBinding(final MallCallServiceProgressFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.order_detail_status_tv, "field 'mStatusTv'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.call_service_progress_layout, "field 'mProgressLayout'", LinearLayout.class);
    // findRequiredView gives a plain View, which matches the View type of mNewPointIv.
    target.mNewPointIv = Utils.findRequiredView(source, R.id.contact_service_point, "field 'mNewPointIv'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    // DebouncingOnClickListener passes clicks on to doClick, and ButterKnife uses it to ignore a
    // click that arrives while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_service_tv, "method 'onCSClick'");
    view2131231164 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCSClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCallServiceProgressFragment target = this.target;
    // A second unbind finds the target already null and throws, so each binding is released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusTv = null;
    target.mProgressLayout = null;
    target.mNewPointIv = null;

    // The listeners are removed as well as the references, so the views can no longer call back
    // into the released fragment.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
  }
}

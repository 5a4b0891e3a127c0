/*
 * Connects MallOrderPayFragment's annotated fields and click methods to views in the layout passed
 * as source. The constructor looks up each view by id, casts it where a typed field needs it, and
 * attaches a debouncing listener that forwards clicks to onOperationClick or onBackBtnClick. Each
 * clicked view is also kept in a numbered field. unbind reverses all of this: it nulls the
 * fragment's fields, removes each listener and drops the stored views.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallOrderPayFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, so a second unbind finds it null and throws IllegalStateException.
   */
  private MallOrderPayFragment target;

  /**
   * Views that carry listeners are kept only so that unbind can detach those listeners.
   */
  private View view2131231933;

  private View view2131230771;

  private View view2131232801;

  private View view2131230894;

  private View view2131231001;

  private View view2131231917;

  @UiThread
  public MallOrderPayFragment_ViewBinding(final MallOrderPayFragment target, View source) {
    this.target = target;

    // findRequiredView fails when an id is missing from the source view, so every id listed here
    // must exist in that layout.
    View view;
    target.mRemainderTimeTv = Utils.findRequiredViewAsType(source, R.id.pay_remainder_time_tv, "field 'mRemainderTimeTv'", TextView.class);
    target.mNeedPayMoneyTv = Utils.findRequiredViewAsType(source, R.id.need_pay_money_tv, "field 'mNeedPayMoneyTv'", TextView.class);
    target.mPayScoreLayout = Utils.findRequiredView(source, R.id.pay_score_layout, "field 'mPayScoreLayout'");
    // The score icon is both a field and a click source, so its view is fetched once, cast for the
    // field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.pay_score_select_iv, "field 'mScoreSelectIv' and method 'onOperationClick'");
    target.mScoreSelectIv = Utils.castView(view, R.id.pay_score_select_iv, "field 'mScoreSelectIv'", ImageView.class);
    view2131231933 = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
    target.mNeedPayScoreTv = Utils.findRequiredViewAsType(source, R.id.need_pay_score_tv, "field 'mNeedPayScoreTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.alipay_select_iv, "field 'mAlipaySelectIv' and method 'onOperationClick'");
    target.mAlipaySelectIv = Utils.castView(view, R.id.alipay_select_iv, "field 'mAlipaySelectIv'", ImageView.class);
    view2131230771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.weixin_pay_select_iv, "field 'mWeixinPaySelectIv' and method 'onOperationClick'");
    target.mWeixinPaySelectIv = Utils.castView(view, R.id.weixin_pay_select_iv, "field 'mWeixinPaySelectIv'", ImageView.class);
    view2131232801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
    target.mModeSelectLayout = Utils.findRequiredView(source, R.id.pay_mode_select_layout, "field 'mModeSelectLayout'");
    // back_btn, cancel_order_iv and order_to_pay_iv have no field and are looked up only to attach
    // their listeners.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_order_iv, "method 'onOperationClick'");
    view2131231001 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_to_pay_iv, "method 'onOperationClick'");
    view2131231917 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOperationClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallOrderPayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's hold on the view tree; updateTimerHandler notices
    // the null mRemainderTimeTv and stops its timer.
    target.mRemainderTimeTv = null;
    target.mNeedPayMoneyTv = null;
    target.mPayScoreLayout = null;
    target.mScoreSelectIv = null;
    target.mNeedPayScoreTv = null;
    target.mAlipaySelectIv = null;
    target.mWeixinPaySelectIv = null;
    target.mModeSelectLayout = null;

    // Removing the listeners stops late clicks from reaching the fragment after unbinding.
    view2131231933.setOnClickListener(null);
    view2131231933 = null;
    view2131230771.setOnClickListener(null);
    view2131230771 = null;
    view2131232801.setOnClickListener(null);
    view2131232801 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231001.setOnClickListener(null);
    view2131231001 = null;
    view2131231917.setOnClickListener(null);
    view2131231917 = null;
  }
}

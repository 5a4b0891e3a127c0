/*
 * Wires a MallOrderListAdapter.ViewHolder to the views of one inflated order row, and later
 * detaches it. The constructor looks up each required view under source by id and assigns it to
 * the holder's matching field. For the seven action views it also keeps its own reference and
 * installs a DebouncingOnClickListener that forwards to the holder's onOperationClick. unbind may
 * run only once after construction: it nulls the holder's fields, then removes the listeners
 * through the kept references.
 */
package com.garvenor.android.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.MyOrderGoodsView;

public class MallOrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null, which is how a second unbind call is detected and
   * rejected.
   */
  private MallOrderListAdapter.ViewHolder target;

  /**
   * Kept reference to the order_goto_logistics_tv view, held only so unbind can clear its click
   * listener after the holder's fields are gone; the six fields below do the same for the other
   * action views.
   */
  private View view2131231902;

  private View view2131231904;

  private View view2131231882;

  private View view2131231912;

  private View view2131231002;

  private View view2131231903;

  private View view2131231881;

  /**
   * Must run on the UI thread; if source lacks any id listed here, findRequiredView throws an
   * exception naming the quoted field, so the row layout has to contain every one of these views.
   */
  @UiThread
  public MallOrderListAdapter$ViewHolder_ViewBinding(final MallOrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.mGoodsView = Utils.findRequiredViewAsType(source, R.id.mall_order_goods_view, "field 'mGoodsView'", MyOrderGoodsView.class);
    target.mOrderFlagTv = Utils.findRequiredViewAsType(source, R.id.order_flag_tv, "field 'mOrderFlagTv'", TextView.class);
    target.mOrderDateTimeTv = Utils.findRequiredViewAsType(source, R.id.order_date_time_tv, "field 'mOrderDateTimeTv'", TextView.class);
    target.mOrderStatusTv = Utils.findRequiredViewAsType(source, R.id.oder_status_tv, "field 'mOrderStatusTv'", TextView.class);
    // mGotoLogisticsTv is declared as a plain View in the holder, so this view is assigned
    // directly, without the castView check used for the other action views.
    view = Utils.findRequiredView(source, R.id.order_goto_logistics_tv, "field 'mGotoLogisticsTv' and method 'onOperationClick'");
    target.mGotoLogisticsTv = view;
    view2131231902 = view;
    // The debouncing listener collapses rapid repeat clicks, so a double tap does not start a
    // screen or send a server request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_goto_progress_tv, "field 'mGotoProgressTv' and method 'onOperationClick'");
    // castView checks that the found view is a TextView and throws, naming the field, if it is
    // not.
    target.mGotoProgressTv = Utils.castView(view, R.id.order_goto_progress_tv, "field 'mGotoProgressTv'", TextView.class);
    view2131231904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_ask_for_service_tv, "field 'mAskForServiceTv' and method 'onOperationClick'");
    target.mAskForServiceTv = Utils.castView(view, R.id.order_ask_for_service_tv, "field 'mAskForServiceTv'", TextView.class);
    view2131231882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_rebuy_tv, "field 'mOrderRebuyTv' and method 'onOperationClick'");
    target.mOrderRebuyTv = Utils.castView(view, R.id.order_rebuy_tv, "field 'mOrderRebuyTv'", TextView.class);
    view2131231912 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_order_tv, "field 'mCancelOrderTv' and method 'onOperationClick'");
    target.mCancelOrderTv = Utils.castView(view, R.id.cancel_order_tv, "field 'mCancelOrderTv'", TextView.class);
    view2131231002 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_goto_pay_tv, "field 'mGotoPayTv' and method 'onOperationClick'");
    target.mGotoPayTv = Utils.castView(view, R.id.order_goto_pay_tv, "field 'mGotoPayTv'", TextView.class);
    view2131231903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_apply_logistics_tv, "field 'mApplyLogisticsTv' and method 'onOperationClick'");
    target.mApplyLogisticsTv = Utils.castView(view, R.id.order_apply_logistics_tv, "field 'mApplyLogisticsTv'", TextView.class);
    view2131231881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    // The countdown container and its text take no clicks, so they get no listener and no kept
    // reference.
    target.mCountDownLayout = Utils.findRequiredView(source, R.id.order_count_down_layout, "field 'mCountDownLayout'");
    target.mCountDownTv = Utils.findRequiredViewAsType(source, R.id.order_count_down_tv, "field 'mCountDownTv'", TextView.class);
  }

  /**
   * Reads target into a local first, so the null check and the clearing act on the same value; a
   * second call throws IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    MallOrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsView = null;
    target.mOrderFlagTv = null;
    target.mOrderDateTimeTv = null;
    target.mOrderStatusTv = null;
    target.mGotoLogisticsTv = null;
    target.mGotoProgressTv = null;
    target.mAskForServiceTv = null;
    target.mOrderRebuyTv = null;
    target.mCancelOrderTv = null;
    target.mGotoPayTv = null;
    target.mApplyLogisticsTv = null;
    target.mCountDownLayout = null;
    target.mCountDownTv = null;

    // Listeners are removed through the kept references rather than the holder's fields, because
    // those fields were already nulled above.
    view2131231902.setOnClickListener(null);
    view2131231902 = null;
    view2131231904.setOnClickListener(null);
    view2131231904 = null;
    view2131231882.setOnClickListener(null);
    view2131231882 = null;
    view2131231912.setOnClickListener(null);
    view2131231912 = null;
    view2131231002.setOnClickListener(null);
    view2131231002 = null;
    view2131231903.setOnClickListener(null);
    view2131231903 = null;
    view2131231881.setOnClickListener(null);
    view2131231881 = null;
  }
}

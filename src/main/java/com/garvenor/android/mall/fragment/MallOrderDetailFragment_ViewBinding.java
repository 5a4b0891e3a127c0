/*
 * Wires the views of an order-detail layout into a MallOrderDetailFragment and later removes that
 * wiring. The constructor looks up each required view in the source view and stores it in the
 * matching fragment field. For clickable views it also keeps the view in a private field here and
 * installs a debouncing listener that forwards to onOperationClick, onCSClick or onBackBtnClick.
 * unbind undoes this once: it nulls the fragment's fields, detaches every listener held here and
 * drops the target, so a second call throws.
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
import com.garvenor.android.mall.widget.MyOrderGoodsView;
import com.garvenor.android.widget.NoScrollGridView;

public class MallOrderDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; the constructor sets it and unbind sets it back to null, which is
   * how a repeated unbind is detected.
   */
  private MallOrderDetailFragment target;

  /**
   * Each private view field holds a clickable view whose listener unbind must clear; the back
   * button and the number copy view are held only here, with no fragment field.
   */
  private View view2131230894;

  private View view2131231902;

  private View view2131231904;

  private View view2131231882;

  private View view2131231912;

  private View view2131231002;

  private View view2131231903;

  private View view2131231881;

  private View view2131231496;

  private View view2131231164;

  private View view2131231890;

  /**
   * Must run on the UI thread. Every lookup is required: Butter Knife's Utils throws
   * IllegalStateException, quoting the description string, if the id is missing or a typed lookup
   * finds the wrong view class. A layout that drops one of these ids therefore fails here, not
   * later.
   */
  @UiThread
  public MallOrderDetailFragment_ViewBinding(final MallOrderDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mStatusIv = Utils.findRequiredViewAsType(source, R.id.order_detail_status_iv, "field 'mStatusIv'", ImageView.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.order_detail_status_tv, "field 'mStatusTv'", TextView.class);
    target.mConsigneerTv = Utils.findRequiredViewAsType(source, R.id.order_detail_consigneer_tv, "field 'mConsigneerTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.order_detail_consigneer_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.order_detail_consigneer_address_tv, "field 'mAddressTv'", TextView.class);
    target.mGoodsView = Utils.findRequiredViewAsType(source, R.id.mall_order_goods_view, "field 'mGoodsView'", MyOrderGoodsView.class);
    target.mNumberTv = Utils.findRequiredViewAsType(source, R.id.order_detail_number_tv, "field 'mNumberTv'", TextView.class);
    target.mCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_create_time_tv, "field 'mCreateTimeTv'", TextView.class);
    // This view is stored without a cast, unlike the other clickable TextViews, so the fragment
    // field receives a plain View.
    view = Utils.findRequiredView(source, R.id.order_goto_logistics_tv, "field 'mGotoLogisticsTv' and method 'onOperationClick'");
    target.mGotoLogisticsTv = view;
    view2131231902 = view;
    // DebouncingOnClickListener drops clicks that arrive before an earlier click's re-enable post
    // has run, so a fast double tap reaches the handler once. Passing p0 lets onOperationClick
    // tell which of its buttons fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_goto_progress_tv, "field 'mGotoProgressTv' and method 'onOperationClick'");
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
    // Fetched as a plain View with no listener, so no private field tracks it for unbind.
    target.mNewPointIv = Utils.findRequiredView(source, R.id.contact_service_point, "field 'mNewPointIv'");
    view = Utils.findRequiredView(source, R.id.go_to_home_tv, "field 'mGotoHomeTv' and method 'onOperationClick'");
    target.mGotoHomeTv = Utils.castView(view, R.id.go_to_home_tv, "field 'mGotoHomeTv'", TextView.class);
    view2131231496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_service_tv, "field 'mContactServiceTv' and method 'onCSClick'");
    target.mContactServiceTv = Utils.castView(view, R.id.contact_service_tv, "field 'mContactServiceTv'", TextView.class);
    view2131231164 = view;
    // onCSClick takes no argument, so the clicked view is discarded here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCSClick();
      }
    });
    target.mCSLayout = Utils.findRequiredView(source, R.id.contact_service_layout, "field 'mCSLayout'");
    target.mRecGoodsLayout = Utils.findRequiredView(source, R.id.order_recommend_goods_layout, "field 'mRecGoodsLayout'");
    target.mRecGoodsGv = Utils.findRequiredViewAsType(source, R.id.order_recommend_goods_grid_view, "field 'mRecGoodsGv'", NoScrollGridView.class);
    // The description names only a method, so no fragment field is assigned; the view is kept
    // solely to detach its listener in unbind.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    // This copy view shares onOperationClick with the order action buttons, so the passed view is
    // what sets it apart.
    view = Utils.findRequiredView(source, R.id.order_detail_number_copy_tv, "method 'onOperationClick'");
    view2131231890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallOrderDetailFragment target = this.target;
    // The field is copied to a local and nulled before anything else, so a second call throws
    // instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields means the fragment keeps no references into the released view
    // hierarchy.
    target.mStatusIv = null;
    target.mStatusTv = null;
    target.mConsigneerTv = null;
    target.mPhoneTv = null;
    target.mAddressTv = null;
    target.mGoodsView = null;
    target.mNumberTv = null;
    target.mCreateTimeTv = null;
    target.mGotoLogisticsTv = null;
    target.mGotoProgressTv = null;
    target.mAskForServiceTv = null;
    target.mOrderRebuyTv = null;
    target.mCancelOrderTv = null;
    target.mGotoPayTv = null;
    target.mApplyLogisticsTv = null;
    target.mNewPointIv = null;
    target.mGotoHomeTv = null;
    target.mContactServiceTv = null;
    target.mCSLayout = null;
    target.mRecGoodsLayout = null;
    target.mRecGoodsGv = null;

    // Each listener is detached before its reference is dropped. The anonymous listeners capture
    // the fragment, so a listener left on a view would keep the fragment reachable from that view.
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
    view2131231496.setOnClickListener(null);
    view2131231496 = null;
    view2131231164.setOnClickListener(null);
    view2131231164 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131231890.setOnClickListener(null);
    view2131231890 = null;
  }
}

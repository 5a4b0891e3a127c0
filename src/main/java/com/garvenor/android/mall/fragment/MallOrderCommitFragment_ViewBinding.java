/*
 * Looks up MallOrderCommitFragment's views under a given root and assigns them to the fragment's
 * fields. Taps on the no-address text, the address layout, the benefit text and the pay view go to
 * onOpertionClick(View), and taps on the back button go to onBackBtnClick(). Each clickable view
 * is also held in a field of its own so that unbind can detach its listener. unbind nulls every
 * fragment field set here and may run only once. A required lookup fails when its view is missing
 * or has the wrong type.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.BenefitSelectorView;

public class MallOrderCommitFragment_ViewBinding implements Unbinder {
  private MallOrderCommitFragment target;

  /**
   * Held only so unbind can remove this view's click listener; the four view fields below serve
   * the same purpose.
   */
  private View noExpressAddressView;

  private View addressLayoutView;

  private View benefitView;

  private View toPayView;

  private View backBtnView;

  @UiThread
  public MallOrderCommitFragment_ViewBinding(final MallOrderCommitFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, since each needs both a field assignment and a listener.
    View view;
    target.mConentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mConentLayout'");
    target.mItemListLayout = Utils.findRequiredViewAsType(source, R.id.order_items_list_layout, "field 'mItemListLayout'", LinearLayout.class);
    // One onOpertionClick handler serves four views and receives the tapped view, so it must tell
    // them apart itself.
    view = Utils.findRequiredView(source, R.id.no_express_address_tv, "field 'noExpresssAddressTv' and method 'onOpertionClick'");
    target.noExpresssAddressTv = Utils.castView(view, R.id.no_express_address_tv, "field 'noExpresssAddressTv'", TextView.class);
    noExpressAddressView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.express_address_layout, "field 'mAddressLayout' and method 'onOpertionClick'");
    target.mAddressLayout = view;
    addressLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    target.mConsigneerTv = Utils.findRequiredViewAsType(source, R.id.express_consigneer_tv, "field 'mConsigneerTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.consigneer_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.express_address_tv, "field 'mAddressTv'", TextView.class);
    target.mShipTypeTv = Utils.findRequiredViewAsType(source, R.id.express_ship_type_tv, "field 'mShipTypeTv'", TextView.class);
    target.mBuyerRemarkEt = Utils.findRequiredViewAsType(source, R.id.buyer_remark_et, "field 'mBuyerRemarkEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.benefit_tv, "field 'mBenefitTv' and method 'onOpertionClick'");
    target.mBenefitTv = Utils.castView(view, R.id.benefit_tv, "field 'mBenefitTv'", TextView.class);
    benefitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    target.mPriceTotalTv = Utils.findRequiredViewAsType(source, R.id.cart_item_price_total_tv, "field 'mPriceTotalTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_to_pay_tv, "field 'mToPayTv' and method 'onOpertionClick'");
    target.mToPayTv = view;
    toPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpertionClick(v);
      }
    });
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.mBenefitSelector = Utils.findRequiredViewAsType(source, R.id.benefit_selector_layout, "field 'mBenefitSelector'", BenefitSelectorView.class);
    // The back button has no field on the fragment, so this holder exists only to clear its
    // listener later.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, this one takes no View argument.
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallOrderCommitFragment target = this.target;
    // Throws on a repeated unbind because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConentLayout = null;
    target.mItemListLayout = null;
    target.noExpresssAddressTv = null;
    target.mAddressLayout = null;
    target.mConsigneerTv = null;
    target.mPhoneTv = null;
    target.mAddressTv = null;
    target.mShipTypeTv = null;
    target.mBuyerRemarkEt = null;
    target.mBenefitTv = null;
    target.mPriceTotalTv = null;
    target.mToPayTv = null;
    target.progressbar = null;
    target.mBenefitSelector = null;

    // Removing the listeners stops these views from holding anonymous classes that reference the
    // fragment.
    noExpressAddressView.setOnClickListener(null);
    noExpressAddressView = null;
    addressLayoutView.setOnClickListener(null);
    addressLayoutView = null;
    benefitView.setOnClickListener(null);
    benefitView = null;
    toPayView.setOnClickListener(null);
    toPayView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

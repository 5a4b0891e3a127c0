/*
 * Connects MallAddressNewFragment to its inflated layout. The constructor finds every required
 * view, stores the seven view fields in the fragment, and attaches debounced click listeners to
 * five views. Four of those listeners (area name, default toggle, save button and contact picker
 * icon) forward to onOperationClick, which switches on the view id; the back button forwards to
 * onBackBtnClick. The five clickable views are kept here so that unbind can remove their
 * listeners. unbind is meant to run once after construction; it nulls the fragment's fields and
 * listeners, and a second call throws.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.AreaSelectorView;

public class MallAddressNewFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind, so null marks bindings that were already
   * cleared.
   */
  private MallAddressNewFragment target;

  /**
   * Held only so unbind can detach the listener set on this view; the other four View fields serve
   * the same purpose.
   */
  private View view2131230847;

  private View view2131232249;

  private View view2131232123;

  private View view2131230894;

  private View view2131232204;

  @UiThread
  public MallAddressNewFragment_ViewBinding(final MallAddressNewFragment target, View source) {
    this.target = target;

    View view;
    target.mConsigneerEt = Utils.findRequiredViewAsType(source, R.id.consigneer_et, "field 'mConsigneerEt'", EditText.class);
    target.mPhoneEt = Utils.findRequiredViewAsType(source, R.id.consineer_phone_et, "field 'mPhoneEt'", EditText.class);
    // One lookup serves both the field and the click binding; the description names both uses in
    // the error thrown for a missing or mistyped view.
    view = Utils.findRequiredView(source, R.id.area_name_tv, "field 'mAreaNameTv' and method 'onOperationClick'");
    target.mAreaNameTv = Utils.castView(view, R.id.area_name_tv, "field 'mAreaNameTv'", TextView.class);
    view2131230847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationClick(clicked);
      }
    });
    target.mAddressDetailEt = Utils.findRequiredViewAsType(source, R.id.address_detail_et, "field 'mAddressDetailEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_default_radio_iv, "field 'mRadioIv' and method 'onOperationClick'");
    target.mRadioIv = Utils.castView(view, R.id.set_default_radio_iv, "field 'mRadioIv'", ImageView.class);
    view2131232249 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationClick(clicked);
      }
    });
    target.mAreaSelectorView = Utils.findRequiredViewAsType(source, R.id.area_selector_layout, "field 'mAreaSelectorView'", AreaSelectorView.class);
    // mSaveAddressBtn is declared as a plain View, so the found view is assigned without a cast.
    view = Utils.findRequiredView(source, R.id.save_address_btn, "field 'mSaveAddressBtn' and method 'onOperationClick'");
    target.mSaveAddressBtn = view;
    view2131232123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationClick(clicked);
      }
    });
    // The back button and the contact picker icon are bound for clicks only, so no fragment field
    // receives them.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_contactor_iv, "method 'onOperationClick'");
    view2131232204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOperationClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallAddressNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConsigneerEt = null;
    target.mPhoneEt = null;
    target.mAreaNameTv = null;
    target.mAddressDetailEt = null;
    target.mRadioIv = null;
    target.mAreaSelectorView = null;
    target.mSaveAddressBtn = null;

    // The listeners are detached so that the views no longer call into the fragment after
    // unbinding.
    view2131230847.setOnClickListener(null);
    view2131230847 = null;
    view2131232249.setOnClickListener(null);
    view2131232249 = null;
    view2131232123.setOnClickListener(null);
    view2131232123 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232204.setOnClickListener(null);
    view2131232204 = null;
  }
}

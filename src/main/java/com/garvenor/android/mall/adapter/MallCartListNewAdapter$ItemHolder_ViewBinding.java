/*
 * Wires a cart goods row: the image, title, spec, price, count and benefit views are found by id
 * and stored on the holder, and four views get debounced click listeners. The plus and minus
 * buttons share onChangeCountClick, which tells them apart by the clicked view's id, so p0 must be
 * passed through unchanged. The checkbox gets only a listener, because the holder assigns its own
 * checkbox field in its constructor. unbind nulls the fields, then detaches each listener through
 * the view references saved here.
 */
package com.garvenor.android.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallCartListNewAdapter$ItemHolder_ViewBinding implements Unbinder {
  private MallCartListNewAdapter.ItemHolder target;

  /**
   * One reference per clickable view, held only so unbind can remove the listeners; each one is
   * non-null once the constructor has finished.
   */
  private View upSkuCountView;

  private View downSkuCountView;

  private View moreBenefitView;

  private View checkBoxView;

  @UiThread
  public MallCartListNewAdapter$ItemHolder_ViewBinding(final MallCartListNewAdapter.ItemHolder target, View source) {
    this.target = target;

    View view;
    target.mPicIv = Utils.findRequiredViewAsType(source, R.id.cart_good_pic_iv, "field 'mPicIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cart_good_title, "field 'mTitleTv'", TextView.class);
    target.mSpecTv = Utils.findRequiredViewAsType(source, R.id.cart_good_spec_tv, "field 'mSpecTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.cart_good_price_tv, "field 'mPriceTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.sku_count_tv, "field 'mCountTv'", TextView.class);
    // The same view serves as both the field and the click source, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.up_sku_count_tv, "field 'mUpSkuCountTv' and method 'onChangeCountClick'");
    target.mUpSkuCountTv = Utils.castView(view, R.id.up_sku_count_tv, "field 'mUpSkuCountTv'", TextView.class);
    upSkuCountView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap on plus
    // does not send two count changes at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeCountClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_sku_count_tv, "field 'mDownSkuCountTv' and method 'onChangeCountClick'");
    target.mDownSkuCountTv = Utils.castView(view, R.id.down_sku_count_tv, "field 'mDownSkuCountTv'", TextView.class);
    downSkuCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeCountClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_benefit_layout, "field 'mMoreBenefitLayout' and method 'onMoreBenefitClick'");
    target.mMoreBenefitLayout = view;
    moreBenefitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreBenefitClick();
      }
    });
    target.mBenefitNameTv = Utils.findRequiredViewAsType(source, R.id.benefit_name_tv, "field 'mBenefitNameTv'", TextView.class);
    // The checkbox is looked up only for its click handler, so unbind has no holder field to clear
    // for it, only the listener.
    view = Utils.findRequiredView(source, R.id.cart_good_checkbox_iv, "method 'onCheckBoxClick'");
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckBoxClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCartListNewAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything makes a repeated unbind throw instead of touching
    // the views twice.
    this.target = null;

    target.mPicIv = null;
    target.mTitleTv = null;
    target.mSpecTv = null;
    target.mPriceTv = null;
    target.mCountTv = null;
    target.mUpSkuCountTv = null;
    target.mDownSkuCountTv = null;
    target.mMoreBenefitLayout = null;
    target.mBenefitNameTv = null;

    upSkuCountView.setOnClickListener(null);
    upSkuCountView = null;
    downSkuCountView.setOnClickListener(null);
    downSkuCountView = null;
    moreBenefitView.setOnClickListener(null);
    moreBenefitView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
  }
}

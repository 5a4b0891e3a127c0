/*
 * Wires a MallCartListAdapter.ViewHolder to the views of one inflated cart row. The constructor
 * looks each view up by id, stores it in the holder's fields, and routes six of them to the
 * holder's single onOpertionClick handler. Those six clickable views are also kept in this object
 * because unbind needs them to remove their listeners. target is the state both methods share, and
 * unbind may run at most once after construction.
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

public class MallCartListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; unbind treats a null value as a sign that it has
   * already run.
   */
  private MallCartListAdapter.ViewHolder target;

  /**
   * Each of these six fields exists only so unbind can detach the click listener; the holder gets
   * its own reference where it has a matching field.
   */
  private View checkboxIvView;

  private View picIvView;

  private View fieldsLayoutView;

  private View upSkuCountView;

  private View downSkuCountView;

  private View delTvView;

  @UiThread
  public MallCartListAdapter$ViewHolder_ViewBinding(final MallCartListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the row layout, and the message names
    // the field and method. A layout without one of these ids therefore fails while the holder is
    // being built, not on the first click.
    view = Utils.findRequiredView(source, R.id.cart_good_checkbox_iv, "field 'mCheckboxIv' and method 'onOpertionClick'");
    target.mCheckboxIv = Utils.castView(view, R.id.cart_good_checkbox_iv, "field 'mCheckboxIv'", ImageView.class);
    checkboxIvView = view;
    // Every listener here forwards to the same holder method, which tells the views apart by
    // getId; the debouncing base class filters rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_good_pic_iv, "field 'mPicIv' and method 'onOpertionClick'");
    target.mPicIv = Utils.castView(view, R.id.cart_good_pic_iv, "field 'mPicIv'", ImageView.class);
    picIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    // These views are only assigned to the holder and never clicked, so no reference is kept for
    // unbind.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.cart_good_title, "field 'mTitleTv'", TextView.class);
    target.mSpecTv = Utils.findRequiredViewAsType(source, R.id.cart_good_spec_tv, "field 'mSpecTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.cart_good_price_tv, "field 'mPriceTv'", TextView.class);
    target.mCountTv = Utils.findRequiredViewAsType(source, R.id.cart_good_count_tv, "field 'mCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cart_good_fields_layout, "field 'mFieldsLayout' and method 'onOpertionClick'");
    target.mFieldsLayout = view;
    fieldsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    target.mEditLayout = Utils.findRequiredView(source, R.id.cart_item_edit_layout, "field 'mEditLayout'");
    target.mEidtCountTv = Utils.findRequiredViewAsType(source, R.id.sku_count_tv, "field 'mEidtCountTv'", TextView.class);
    target.mSpecEditTv = Utils.findRequiredViewAsType(source, R.id.cart_good_spec_eidt_tv, "field 'mSpecEditTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.up_sku_count_tv, "field 'mUpSkuCountTv' and method 'onOpertionClick'");
    target.mUpSkuCountTv = Utils.castView(view, R.id.up_sku_count_tv, "field 'mUpSkuCountTv'", TextView.class);
    upSkuCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_sku_count_tv, "field 'mDownSkuCountTv' and method 'onOpertionClick'");
    target.mDownSkuCountTv = Utils.castView(view, R.id.down_sku_count_tv, "field 'mDownSkuCountTv'", TextView.class);
    downSkuCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    // The delete view has no holder field; it is looked up only to carry the click, and delTvView
    // is its sole reference.
    view = Utils.findRequiredView(source, R.id.cart_good_del_tv, "method 'onOpertionClick'");
    delTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallCartListAdapter.ViewHolder target = this.target;
    // Copying target into a local before the check makes a second unbind throw instead of nulling
    // fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckboxIv = null;
    target.mPicIv = null;
    target.mTitleTv = null;
    target.mSpecTv = null;
    target.mPriceTv = null;
    target.mCountTv = null;
    target.mFieldsLayout = null;
    target.mEditLayout = null;
    target.mEidtCountTv = null;
    target.mSpecEditTv = null;
    target.mUpSkuCountTv = null;
    target.mDownSkuCountTv = null;

    // Removing each listener releases the anonymous class that captured the holder, so the row
    // views no longer keep the holder reachable.
    checkboxIvView.setOnClickListener(null);
    checkboxIvView = null;
    picIvView.setOnClickListener(null);
    picIvView = null;
    fieldsLayoutView.setOnClickListener(null);
    fieldsLayoutView = null;
    upSkuCountView.setOnClickListener(null);
    upSkuCountView = null;
    downSkuCountView.setOnClickListener(null);
    downSkuCountView = null;
    delTvView.setOnClickListener(null);
    delTvView = null;
  }
}

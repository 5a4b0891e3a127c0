/*
 * Connects the annotated fields and the click method of HomeWorthBuyItemView to views found by id.
 * The constructor looks up each id in source and assigns the view to the matching target field.
 * For five ids it also installs a debouncing listener that forwards the tap to onOperationClick,
 * and it keeps those five views in the numbered fields so unbind can detach them. unbind clears
 * every field and listener, and it may run only once.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeWorthBuyItemView_ViewBinding implements Unbinder {
  private HomeWorthBuyItemView target;

  /**
   * Holds the toggle view so unbind can remove its listener. The four fields below do the same for
   * the summary, share, go and detail views.
   */
  private View view2131231368;

  private View view2131232337;

  private View view2131232264;

  private View view2131231497;

  private View view2131232413;

  @UiThread
  public HomeWorthBuyItemView_ViewBinding(HomeWorthBuyItemView target) {
    // Searches the target's own view tree. Passing the target as both arguments matches what
    // ButterKnife.bind(this) does for a view.
    this(target, target);
  }

  @UiThread
  public HomeWorthBuyItemView_ViewBinding(final HomeWorthBuyItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.expandable_toggle, "field 'mExpandableUpView' and method 'onOperationClick'");
    target.mExpandableUpView = view;
    view2131231368 = view;
    // The debouncing listener drops taps that arrive in quick succession, so one fast double tap
    // does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mExpandableDownView = Utils.findRequiredView(source, R.id.expandable, "field 'mExpandableDownView'");
    target.mMetaImgIv = Utils.findRequiredViewAsType(source, R.id.meta_img_iv, "field 'mMetaImgIv'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.meta_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.meta_price_tv, "field 'mPriceTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.publish_date_tv, "field 'mDateTv'", TextView.class);
    target.mSourceTv = Utils.findRequiredViewAsType(source, R.id.source_tv, "field 'mSourceTv'", TextView.class);
    target.mGoodTitleLayout = Utils.findRequiredView(source, R.id.worthbuy_good_title_layout, "field 'mGoodTitleLayout'");
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    target.mGoodTagIv = Utils.findRequiredViewAsType(source, R.id.good_tag_iv, "field 'mGoodTagIv'", ImageView.class);
    // The summary is both a bound field and a click source, so it is found once as a View and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.summary_tv, "field 'mSummaryTv' and method 'onOperationClick'");
    target.mSummaryTv = Utils.castView(view, R.id.summary_tv, "field 'mSummaryTv'", TextView.class);
    view2131232337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mBottomLine = Utils.findRequiredView(source, R.id.item_worth_line_v, "field 'mBottomLine'");
    target.couponListLayout = Utils.findRequiredViewAsType(source, R.id.coupon_list_layout, "field 'couponListLayout'", LinearLayout.class);
    // The share, go and detail buttons have no field; they are kept only so unbind can clear their
    // listeners.
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onOperationClick'");
    view2131232264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.go_url_btn, "method 'onOperationClick'");
    view2131231497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_good_detail_tv, "method 'onOperationClick'");
    view2131232413 = view;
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
    HomeWorthBuyItemView target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the card's references to its views.
    target.mExpandableUpView = null;
    target.mExpandableDownView = null;
    target.mMetaImgIv = null;
    target.mTitleTv = null;
    target.mPriceTv = null;
    target.mDateTv = null;
    target.mSourceTv = null;
    target.mGoodTitleLayout = null;
    target.mGoodTitleTv = null;
    target.mGoodTagIv = null;
    target.mSummaryTv = null;
    target.mBottomLine = null;
    target.couponListLayout = null;

    // Removing the listeners stops detached views from calling back into the card.
    view2131231368.setOnClickListener(null);
    view2131231368 = null;
    view2131232337.setOnClickListener(null);
    view2131232337 = null;
    view2131232264.setOnClickListener(null);
    view2131232264 = null;
    view2131231497.setOnClickListener(null);
    view2131231497 = null;
    view2131232413.setOnClickListener(null);
    view2131232413 = null;
  }
}

/*
 * Connects a WorthBuyItemView to the views inside its layout. The constructor looks up each child
 * by resource id and stores it in the matching field on the target. It also attaches debounced
 * click listeners that forward taps on five views to the target's onItemClick. The views that
 * carry listeners are kept here as well, so unbind can detach them later. Both constructors are
 * marked for the UI thread, and unbind may run only once.
 */
package com.garvenor.android.widget;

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

public class WorthBuyItemView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here is how unbind detects a second
   * call.
   */
  private WorthBuyItemView target;

  /**
   * These five View fields hold the clickable views so unbind can remove their listeners,
   * including share_btn, which has no field on the target.
   */
  private View summaryTvView;

  private View itemLeftLayoutView;

  private View itemRightLayoutView;

  private View goUrlBtnView;

  private View shareBtnView;

  @UiThread
  public WorthBuyItemView_ViewBinding(WorthBuyItemView target) {
    // Uses the item view itself as the root that every id is searched under.
    this(target, target);
  }

  @UiThread
  public WorthBuyItemView_ViewBinding(final WorthBuyItemView target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or the view is not of the given
    // class, and the quoted string names the field in that error.
    target.imgIvLeft = Utils.findRequiredViewAsType(source, R.id.meta_img_iv_left, "field 'imgIvLeft'", ImageView.class);
    target.titleTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_title_tv_left, "field 'titleTvLeft'", TextView.class);
    target.priceTvLeft = Utils.findRequiredViewAsType(source, R.id.meta_price_tv_left, "field 'priceTvLeft'", TextView.class);
    target.publishDateTvLeft = Utils.findRequiredViewAsType(source, R.id.publish_date_tv_left, "field 'publishDateTvLeft'", TextView.class);
    target.sourceTvLeft = Utils.findRequiredViewAsType(source, R.id.source_tv_left, "field 'sourceTvLeft'", TextView.class);
    // summary_tv needs both a typed field and a click handler, so it is found once, cast
    // separately, and remembered here for unbind.
    view = Utils.findRequiredView(source, R.id.summary_tv, "field 'summaryTv' and method 'onItemClick'");
    target.summaryTv = Utils.castView(view, R.id.summary_tv, "field 'summaryTv'", TextView.class);
    summaryTvView = view;
    // The debouncing listener ignores taps that arrive before its re-enable step, which is posted
    // to the view after each click, has run. A quick double tap therefore reaches onItemClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    // arrowIvLeft is stored as a plain View, so no type check is applied to it.
    target.arrowIvLeft = Utils.findRequiredView(source, R.id.arrow_iv_left, "field 'arrowIvLeft'");
    view = Utils.findRequiredView(source, R.id.item_left_layout, "field 'itemLeftLayout' and method 'onItemClick'");
    target.itemLeftLayout = view;
    itemLeftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.imgIvRight = Utils.findRequiredViewAsType(source, R.id.meta_img_iv_right, "field 'imgIvRight'", ImageView.class);
    target.titleTvRight = Utils.findRequiredViewAsType(source, R.id.meta_title_tv_right, "field 'titleTvRight'", TextView.class);
    target.priceTvRight = Utils.findRequiredViewAsType(source, R.id.meta_price_tv_right, "field 'priceTvRight'", TextView.class);
    target.publishDateTvRight = Utils.findRequiredViewAsType(source, R.id.publish_date_tv_right, "field 'publishDateTvRight'", TextView.class);
    target.sourceTvRight = Utils.findRequiredViewAsType(source, R.id.source_tv_right, "field 'sourceTvRight'", TextView.class);
    target.arrowIvRight = Utils.findRequiredView(source, R.id.arrow_iv_right, "field 'arrowIvRight'");
    view = Utils.findRequiredView(source, R.id.item_right_layout, "field 'itemRightLayout' and method 'onItemClick'");
    target.itemRightLayout = view;
    itemRightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.bottomDetailLayout = Utils.findRequiredView(source, R.id.item_bottom_detail_layout, "field 'bottomDetailLayout'");
    view = Utils.findRequiredView(source, R.id.go_url_btn, "field 'goUrlBtn' and method 'onItemClick'");
    target.goUrlBtn = view;
    goUrlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
    target.couponListLayout = Utils.findRequiredViewAsType(source, R.id.coupon_list_layout, "field 'couponListLayout'", LinearLayout.class);
    // share_btn only gets a click handler; the target keeps no field for it, so shareBtnView is
    // the only reference to it here.
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onItemClick'");
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorthBuyItemView target = this.target;
    // A second unbind throws instead of silently repeating, and target is cleared before any field
    // work so that this check holds on the next call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIvLeft = null;
    target.titleTvLeft = null;
    target.priceTvLeft = null;
    target.publishDateTvLeft = null;
    target.sourceTvLeft = null;
    target.summaryTv = null;
    target.arrowIvLeft = null;
    target.itemLeftLayout = null;
    target.imgIvRight = null;
    target.titleTvRight = null;
    target.priceTvRight = null;
    target.publishDateTvRight = null;
    target.sourceTvRight = null;
    target.arrowIvRight = null;
    target.itemRightLayout = null;
    target.bottomDetailLayout = null;
    target.goUrlBtn = null;
    target.couponListLayout = null;

    // Removing the listeners drops the anonymous listener objects, each of which holds a reference
    // to the target.
    summaryTvView.setOnClickListener(null);
    summaryTvView = null;
    itemLeftLayoutView.setOnClickListener(null);
    itemLeftLayoutView = null;
    itemRightLayoutView.setOnClickListener(null);
    itemRightLayoutView = null;
    goUrlBtnView.setOnClickListener(null);
    goUrlBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
  }
}

/*
 * Connects DetailBuyListItemView's annotated fields and click methods to its inflated children.
 * The constructor looks up each id under the source view; the required lookups fail at bind time
 * when a view is missing or has the wrong type. Three views get debouncing click listeners that
 * forward to onContentLayoutClick, onShowOtherClick and onToDetailClick. Those views are kept so
 * that unbind can remove their listeners. unbind nulls every bound field, and a second call throws
 * because the target has already been cleared.
 */
package com.garvenor.android.widget.detail;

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

public class DetailBuyListItemView_ViewBinding implements Unbinder {
  private DetailBuyListItemView target;

  private View view2131231250;

  private View view2131232300;

  private View view2131232421;

  @UiThread
  public DetailBuyListItemView_ViewBinding(DetailBuyListItemView target) {
    // Uses the view itself as the root for all lookups, which suits a view whose children come
    // from its own inflated layout.
    this(target, target);
  }

  @UiThread
  public DetailBuyListItemView_ViewBinding(final DetailBuyListItemView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.detail_buy_list_layout, "field 'mContentLayout' and method 'onContentLayoutClick'");
    target.mContentLayout = view;
    view2131231250 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContentLayoutClick();
      }
    });
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.detail_buy_sub_list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mSkuImageIv = Utils.findRequiredViewAsType(source, R.id.sku_image_iv, "field 'mSkuImageIv'", ImageView.class);
    target.mSkuTitleTv = Utils.findRequiredViewAsType(source, R.id.sku_title_tv, "field 'mSkuTitleTv'", TextView.class);
    target.mSkuTagImgIv = Utils.findRequiredViewAsType(source, R.id.sku_tag_img_iv, "field 'mSkuTagImgIv'", ImageView.class);
    target.mSkuPriceTv = Utils.findRequiredViewAsType(source, R.id.sku_price_tv, "field 'mSkuPriceTv'", TextView.class);
    target.mSkuSourceTv = Utils.findRequiredViewAsType(source, R.id.sku_source_tv, "field 'mSkuSourceTv'", TextView.class);
    target.mExpandIv = Utils.findRequiredView(source, R.id.sku_buylist_expand_iv, "field 'mExpandIv'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.single_sku_bottom_line, "field 'mBottomLine'");
    view = Utils.findRequiredView(source, R.id.sku_other_buy_channel_show, "field 'mOtherChannelShow' and method 'onShowOtherClick'");
    target.mOtherChannelShow = view;
    view2131232300 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the clicked view, which is never null here, so taps made this way always write
        // the expand log when channels are added.
        target.onShowOtherClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.to_sku_detail, "method 'onToDetailClick'");
    view2131232421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToDetailClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailBuyListItemView target = this.target;
    // Guards against a double unbind. The target is cleared first, so any later call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mListLayout = null;
    target.mSkuImageIv = null;
    target.mSkuTitleTv = null;
    target.mSkuTagImgIv = null;
    target.mSkuPriceTv = null;
    target.mSkuSourceTv = null;
    target.mExpandIv = null;
    target.mBottomLine = null;
    target.mOtherChannelShow = null;

    // Removes the listeners so the views no longer forward clicks to the target.
    view2131231250.setOnClickListener(null);
    view2131231250 = null;
    view2131232300.setOnClickListener(null);
    view2131232300 = null;
    view2131232421.setOnClickListener(null);
    view2131232421 = null;
  }
}

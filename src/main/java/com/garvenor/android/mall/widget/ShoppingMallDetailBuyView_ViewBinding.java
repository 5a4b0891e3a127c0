/*
 * Connects a ShoppingMallDetailBuyView to its layout: the constructor looks up each required child
 * view in the source view, stores eight of them in fields of the target, and sends clicks on five
 * of them to target.onOpertionClick through debouncing listeners. This object keeps its own
 * references to the five clickable views so unbind can detach their listeners later. unbind clears
 * the target's view fields and the listeners; the target reference doubles as the bound flag, so a
 * second call throws.
 */
package com.garvenor.android.mall.widget;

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

public class ShoppingMallDetailBuyView_ViewBinding implements Unbinder {
  private ShoppingMallDetailBuyView target;

  /**
   * Each of these fields keeps a clickable view so unbind can remove its listener; view2131231105,
   * view2131231330 and view2131232752 are held only here, not on the target.
   */
  private View view2131231747;

  private View view2131231137;

  private View view2131231105;

  private View view2131231330;

  private View view2131232752;

  @UiThread
  public ShoppingMallDetailBuyView_ViewBinding(ShoppingMallDetailBuyView target) {
    // Uses the target itself as the root to search, since the children belong to its own inflated
    // layout.
    this(target, target);
  }

  @UiThread
  public ShoppingMallDetailBuyView_ViewBinding(final ShoppingMallDetailBuyView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source; the description string names the
    // field and method in that error message.
    view = Utils.findRequiredView(source, R.id.mall_detail_buy_content, "field 'mContentLayout' and method 'onOpertionClick'");
    target.mContentLayout = view;
    view2131231747 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished the
    // current one, so rapid taps reach onOpertionClick once; every listener passes the clicked
    // view so the target can tell the five apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    // findRequiredViewAsType also checks the view against the given class and throws if it has
    // another type.
    target.mSkuPicIv = Utils.findRequiredViewAsType(source, R.id.buy_sku_pic_iv, "field 'mSkuPicIv'", ImageView.class);
    target.mSkuSelectLayout = Utils.findRequiredViewAsType(source, R.id.sku_select_layout, "field 'mSkuSelectLayout'", LinearLayout.class);
    target.mSkuCountTv = Utils.findRequiredViewAsType(source, R.id.sku_count_tv, "field 'mSkuCountTv'", TextView.class);
    target.mSkuTitleTv = Utils.findRequiredViewAsType(source, R.id.buy_sku_title_tv, "field 'mSkuTitleTv'", TextView.class);
    target.mSkuPriceTv = Utils.findRequiredViewAsType(source, R.id.buy_sku_price_tv, "field 'mSkuPriceTv'", TextView.class);
    target.mSkuStockTv = Utils.findRequiredViewAsType(source, R.id.buy_sku_stock_tv, "field 'mSkuStockTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.commit_buy_tv, "field 'mCommitBuyTv' and method 'onOpertionClick'");
    target.mCommitBuyTv = view;
    view2131231137 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    // close_buy_iv, down_sku_count_tv and up_sku_count_tv get no target field; only their click
    // handler is bound.
    view = Utils.findRequiredView(source, R.id.close_buy_iv, "method 'onOpertionClick'");
    view2131231105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_sku_count_tv, "method 'onOpertionClick'");
    view2131231330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpertionClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_sku_count_tv, "method 'onOpertionClick'");
    view2131232752 = view;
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
    ShoppingMallDetailBuyView target = this.target;
    // A null target marks an earlier unbind, so a second call fails with a clear message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mSkuPicIv = null;
    target.mSkuSelectLayout = null;
    target.mSkuCountTv = null;
    target.mSkuTitleTv = null;
    target.mSkuPriceTv = null;
    target.mSkuStockTv = null;
    target.mCommitBuyTv = null;

    // Removing the listeners stops these views from holding the anonymous listeners, each of which
    // captures target.
    view2131231747.setOnClickListener(null);
    view2131231747 = null;
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131231105.setOnClickListener(null);
    view2131231105 = null;
    view2131231330.setOnClickListener(null);
    view2131231330 = null;
    view2131232752.setOnClickListener(null);
    view2131232752 = null;
  }
}

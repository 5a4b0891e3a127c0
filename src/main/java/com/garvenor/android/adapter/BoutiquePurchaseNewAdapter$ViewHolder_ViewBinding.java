/*
 * Connects a boutique list row's holder fields to the child views of its inflated layout and
 * routes taps on the favorite area to the holder. The constructor looks up each required child by
 * id, stores it in the holder, and attaches a debounced listener to the favorite layout. unbind
 * reverses this by nulling every bound field and detaching that listener. Because the binding
 * drops its holder reference on the first unbind, it can be unbound only once.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class BoutiquePurchaseNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private BoutiquePurchaseNewAdapter.ViewHolder target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View boutiqueFavoriteLayout;

  @UiThread
  public BoutiquePurchaseNewAdapter$ViewHolder_ViewBinding(final BoutiquePurchaseNewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type, so the row layout must contain every one of these ids.
    target.mainPicIv = Utils.findRequiredViewAsType(source, R.id.main_pic_iv, "field 'mainPicIv'", ImageView.class);
    target.tagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'tagTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.smallTitleTv = Utils.findRequiredViewAsType(source, R.id.small_title_tv, "field 'smallTitleTv'", TextView.class);
    target.savePriceTv = Utils.findRequiredViewAsType(source, R.id.save_price_tv, "field 'savePriceTv'", TextView.class);
    target.originalPriceTv = Utils.findRequiredViewAsType(source, R.id.original_price_tv, "field 'originalPriceTv'", TextView.class);
    target.favoriteIv = Utils.findRequiredViewAsType(source, R.id.boutique_favorite_iv, "field 'favoriteIv'", ImageView.class);
    target.favoriteCountTv = Utils.findRequiredViewAsType(source, R.id.boutique_favorite_count_tv, "field 'favoriteCountTv'", TextView.class);
    target.otherInfoLayout = Utils.findRequiredViewAsType(source, R.id.other_info_layout, "field 'otherInfoLayout'", FrameLayout.class);
    target.priceUnitTv = Utils.findRequiredViewAsType(source, R.id.price_unit_tv, "field 'priceUnitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.boutique_favorite_layout, "method 'onFavoriteClick'");
    boutiqueFavoriteLayout = view;
    // The debouncing listener ignores further clicks until the main thread has handled the current
    // one, so a rapid double tap reaches onFavoriteClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFavoriteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BoutiquePurchaseNewAdapter.ViewHolder target = this.target;
    // A second call throws here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainPicIv = null;
    target.tagTv = null;
    target.titleTv = null;
    target.smallTitleTv = null;
    target.savePriceTv = null;
    target.originalPriceTv = null;
    target.favoriteIv = null;
    target.favoriteCountTv = null;
    target.otherInfoLayout = null;
    target.priceUnitTv = null;

    boutiqueFavoriteLayout.setOnClickListener(null);
    boutiqueFavoriteLayout = null;
  }
}

/*
 * Fills the three views of a liked-gift row into its view holder and empties them again on unbind.
 * ButterKnife.bind in the holder constructor finds this class by the holder's binary class name
 * plus _ViewBinding.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftForLikeFragment$MetaGiftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftForLikeFragment.MetaGiftAdapter.ViewHolder target;

  @UiThread
  public GiftForLikeFragment$MetaGiftAdapter$ViewHolder_ViewBinding(GiftForLikeFragment.MetaGiftAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the widget has the wrong type, so a
    // broken row layout fails on the first inflation.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.gift_img_iv, "field 'imgIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.gift_title_tv, "field 'titleTv'", TextView.class);
    target.authorTv = Utils.findRequiredViewAsType(source, R.id.author_tv, "field 'authorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftForLikeFragment.MetaGiftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIv = null;
    target.titleTv = null;
    target.authorTv = null;
  }
}

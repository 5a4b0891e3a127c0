/*
 * Connects a GiftStrategyAdapter.ViewHolder to its row. The constructor finds the image, title and
 * two keyword views by id and stores them in the holder, and unbind nulls them and drops the
 * holder, so each binding is used once.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftStrategyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftStrategyAdapter.ViewHolder target;

  @UiThread
  public GiftStrategyAdapter$ViewHolder_ViewBinding(GiftStrategyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong view type throws, with the quoted field name in the message.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.gift_img_iv, "field 'imgIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.gift_title_tv, "field 'titleTv'", TextView.class);
    target.keyword1 = Utils.findRequiredViewAsType(source, R.id.keyword_tv_1, "field 'keyword1'", TextView.class);
    target.keyword2 = Utils.findRequiredViewAsType(source, R.id.keyword_tv_2, "field 'keyword2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftStrategyAdapter.ViewHolder target = this.target;
    // A second unbind throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIv = null;
    target.titleTv = null;
    target.keyword1 = null;
    target.keyword2 = null;
  }
}

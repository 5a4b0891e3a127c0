/*
 * Connects a GiftStrategyHomeAdapter.ViewHolder to its row. The constructor finds the cover,
 * title, summary, author photo, author name and read count views by id and stores them in the
 * holder. unbind nulls all six fields and drops the holder.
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

public class GiftStrategyHomeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GiftStrategyHomeAdapter.ViewHolder target;

  @UiThread
  public GiftStrategyHomeAdapter$ViewHolder_ViewBinding(GiftStrategyHomeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted field name labels that error.
    target.imgIv = Utils.findRequiredViewAsType(source, R.id.gift_img_iv, "field 'imgIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.summaryTv = Utils.findRequiredViewAsType(source, R.id.summary_tv, "field 'summaryTv'", TextView.class);
    target.photoIv = Utils.findRequiredViewAsType(source, R.id.user_photo_iv, "field 'photoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'nameTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.read_count_tv, "field 'countTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftStrategyHomeAdapter.ViewHolder target = this.target;
    // target also serves as the once-only guard: after the first unbind it is null, so any further
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIv = null;
    target.titleTv = null;
    target.summaryTv = null;
    target.photoIv = null;
    target.nameTv = null;
    target.countTv = null;
  }
}

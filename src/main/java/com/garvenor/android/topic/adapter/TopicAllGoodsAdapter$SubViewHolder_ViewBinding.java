/*
 * Wires a goods-slot holder to its layout: the constructor finds the image, title, star-score and
 * score-text views by id in the source view and stores them in the holder's fields, failing if a
 * view is missing or has the wrong type. unbind nulls those fields and drops the holder, and a
 * second call throws.
 */
package com.garvenor.android.topic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.ScoreProgressStarView;

public class TopicAllGoodsAdapter$SubViewHolder_ViewBinding implements Unbinder {
  private TopicAllGoodsAdapter.SubViewHolder target;

  @UiThread
  public TopicAllGoodsAdapter$SubViewHolder_ViewBinding(TopicAllGoodsAdapter.SubViewHolder target,
      View source) {
    this.target = target;

    target.picIv = Utils.findRequiredViewAsType(source, R.id.topic_good_pic_iv, "field 'picIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.topic_good_title_tv, "field 'titleTv'", TextView.class);
    target.mScoreStarView = Utils.findRequiredViewAsType(source, R.id.topic_good_score_layout, "field 'mScoreStarView'", ScoreProgressStarView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.topic_good_score_tv, "field 'mScoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAllGoodsAdapter.SubViewHolder target = this.target;
    // A null target means unbind has already run, so repeated calls fail instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.picIv = null;
    target.titleTv = null;
    target.mScoreStarView = null;
    target.mScoreTv = null;
  }
}

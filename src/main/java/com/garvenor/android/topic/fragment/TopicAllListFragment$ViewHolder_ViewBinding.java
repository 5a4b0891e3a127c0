/*
 * Connects the cover image, name text and evaluation-count text of one
 * TopicAllListFragment.ViewHolder to the views in an inflated list row, and clears those
 * references again in unbind. The constructor must run on the UI thread before the holder shows
 * any data.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicAllListFragment$ViewHolder_ViewBinding implements Unbinder {
  private TopicAllListFragment.ViewHolder target;

  @UiThread
  public TopicAllListFragment$ViewHolder_ViewBinding(TopicAllListFragment.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class, and the message names the field.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.topic_item_cover_iv, "field 'mCoverIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.topic_item_name_tv, "field 'mNameTv'", TextView.class);
    target.mExpsCountTv = Utils.findRequiredViewAsType(source, R.id.topic_item_exps_count_tv, "field 'mExpsCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAllListFragment.ViewHolder target = this.target;
    // target is set to null below, so a second unbind call throws and each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mNameTv = null;
    target.mExpsCountTv = null;
  }
}

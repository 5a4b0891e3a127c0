/*
 * Connects the three column layouts of TopicGoodScoreView to its views by id during construction
 * and clears them in unbind. The one-argument form searches the view itself.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicGoodScoreView_ViewBinding implements Unbinder {
  private TopicGoodScoreView target;

  @UiThread
  public TopicGoodScoreView_ViewBinding(TopicGoodScoreView target) {
    this(target, target);
  }

  @UiThread
  public TopicGoodScoreView_ViewBinding(TopicGoodScoreView target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not a LinearLayout, so the layout
    // must contain all three columns.
    target.mFeildsLayout = Utils.findRequiredViewAsType(source, R.id.score_feilds_layout, "field 'mFeildsLayout'", LinearLayout.class);
    target.mStarsLayout = Utils.findRequiredViewAsType(source, R.id.score_stars_layout, "field 'mStarsLayout'", LinearLayout.class);
    target.mStatesLayout = Utils.findRequiredViewAsType(source, R.id.score_states_layout, "field 'mStatesLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicGoodScoreView target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeildsLayout = null;
    target.mStarsLayout = null;
    target.mStatesLayout = null;
  }
}

/*
 * Connects the fragment's annotated fields and click methods to the inflated layout, and undoes
 * it. The constructor looks up each required view by id, assigns it to the matching field, and
 * sets debouncing click listeners on the Next and back views that call onNextTvClick and
 * onBackBtnClick. unbind clears every field and listener, and a second call throws
 * IllegalStateException.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.topic.widget.TopicGoodScoreView;
import com.garvenor.android.widget.ScoreProgressStarView;

public class TopicShareExperienceFirstFragment_ViewBinding implements Unbinder {
  private TopicShareExperienceFirstFragment target;

  /**
   * Kept so unbind can remove the listeners set here.
   */
  private View viewNextTv;

  private View viewBackBtn;

  @UiThread
  public TopicShareExperienceFirstFragment_ViewBinding(
      final TopicShareExperienceFirstFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent from the layout, naming the field in the
    // message.
    target.mGoodView = Utils.findRequiredViewAsType(source, R.id.topic_detail_page_good_view, "field 'mGoodView'", TopicDetailPageGoodView.class);
    target.mAddGoodLayout = Utils.findRequiredView(source, R.id.topic_add_good_layout, "field 'mAddGoodLayout'");
    target.mGoodScoreView = Utils.findRequiredViewAsType(source, R.id.topic_share_experience_good_score, "field 'mGoodScoreView'", TopicGoodScoreView.class);
    target.mQuestionLayout = Utils.findRequiredViewAsType(source, R.id.topic_question_layout, "field 'mQuestionLayout'", LinearLayout.class);
    target.mStarView = Utils.findRequiredViewAsType(source, R.id.topic_exp_good_score_view, "field 'mStarView'", ScoreProgressStarView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.topic_exp_good_score_tv, "field 'mScoreTv'", TextView.class);
    target.mGoodScoreLayout = Utils.findRequiredView(source, R.id.topic_share_experience_good_score_layout, "field 'mGoodScoreLayout'");
    target.mScoreStateTv = Utils.findRequiredViewAsType(source, R.id.topic_exp_good_score_state_tv, "field 'mScoreStateTv'", TextView.class);
    target.mAvgScoreLayout = Utils.findRequiredView(source, R.id.topic_exp_good_avg_score_layout, "field 'mAvgScoreLayout'");
    // One lookup serves both the mNextTv field and the onNextTvClick handler; castView checks the
    // view is a TextView.
    view = Utils.findRequiredView(source, R.id.topic_share_next_tv, "field 'mNextTv' and method 'onNextTvClick'");
    target.mNextTv = Utils.castView(view, R.id.topic_share_next_tv, "field 'mNextTv'", TextView.class);
    viewNextTv = view;
    // The debouncing listener drops rapid repeat clicks, limiting double taps on Next.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextTvClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicShareExperienceFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind hits the check above.
    this.target = null;

    target.mGoodView = null;
    target.mAddGoodLayout = null;
    target.mGoodScoreView = null;
    target.mQuestionLayout = null;
    target.mStarView = null;
    target.mScoreTv = null;
    target.mGoodScoreLayout = null;
    target.mScoreStateTv = null;
    target.mAvgScoreLayout = null;
    target.mNextTv = null;

    // Listeners are removed so the views no longer hold the fragment.
    viewNextTv.setOnClickListener(null);
    viewNextTv = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}

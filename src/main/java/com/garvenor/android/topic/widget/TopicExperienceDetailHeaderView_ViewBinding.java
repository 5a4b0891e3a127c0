/*
 * Connects a TopicExperienceDetailHeaderView, which calls ButterKnife.bind(this) in
 * onFinishInflate, to its layout. The constructor finds each required id under source and casts it
 * into the matching field. It also attaches debouncing listeners: taps on the update and delete
 * texts go to onCommentClick with the tapped view, and taps on the product area go to
 * OnGoodLayoutClick. The views that hold listeners are kept so unbind can detach them after
 * clearing every field.
 */
package com.garvenor.android.topic.widget;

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
import com.garvenor.android.widget.FixGridLayout;
import com.garvenor.android.widget.ScoreProgressStarView;

public class TopicExperienceDetailHeaderView_ViewBinding implements Unbinder {
  private TopicExperienceDetailHeaderView target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View updateClickView;

  private View deleteClickView;

  private View goodLayoutClickView;

  @UiThread
  public TopicExperienceDetailHeaderView_ViewBinding(final TopicExperienceDetailHeaderView target) {
    // The header itself is the source, so ids are searched in its own subtree.
    this(target, target);
  }

  @UiThread
  public TopicExperienceDetailHeaderView_ViewBinding(final TopicExperienceDetailHeaderView target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws at bind time, and the message names the field.
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuhtorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuhtorTv'", TextView.class);
    target.mUpdateTimeTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_update_time, "field 'mUpdateTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_experience_update_tv, "field 'mUpdateTv' and method 'onCommentClick'");
    target.mUpdateTv = Utils.castView(view, R.id.topic_experience_update_tv, "field 'mUpdateTv'", TextView.class);
    updateClickView = view;
    // The tapped view is passed on, and onCommentClick picks its action by id. This is why update
    // and delete share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_experience_del_tv, "field 'mDeleteTv' and method 'onCommentClick'");
    target.mDeleteTv = Utils.castView(view, R.id.topic_experience_del_tv, "field 'mDeleteTv'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCommentClick(clickedView);
      }
    });
    target.mGoodPicIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_good_pic_iv, "field 'mGoodPicIv'", ImageView.class);
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    target.mGoodScoreView = Utils.findRequiredViewAsType(source, R.id.topic_share_experience_good_score, "field 'mGoodScoreView'", TopicGoodScoreView.class);
    target.mQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.topic_exp_questions_layout, "field 'mQuestionsLayout'", LinearLayout.class);
    target.mGoodBrandTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_good_brand_tv, "field 'mGoodBrandTv'", TextView.class);
    target.mScoreLayout = Utils.findRequiredView(source, R.id.topic_good_detail_score_layout, "field 'mScoreLayout'");
    target.mScoreLableTv = Utils.findRequiredViewAsType(source, R.id.topic_good_score_label_tv, "field 'mScoreLableTv'", TextView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.topic_good_score_layout, "field 'mScoreView'", ScoreProgressStarView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.topic_good_score_tv, "field 'mScoreTv'", TextView.class);
    target.mScoreGridLayout = Utils.findRequiredViewAsType(source, R.id.topic_good_detail_score_gridlayout, "field 'mScoreGridLayout'", FixGridLayout.class);
    // The product area has no field on the target. It is looked up only to attach its click
    // handler.
    view = Utils.findRequiredView(source, R.id.topic_exp_detail_good_layout, "method 'OnGoodLayoutClick'");
    goodLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnGoodLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExperienceDetailHeaderView target = this.target;
    // Unbinding twice throws. Nulling target first marks the binding as cleared before the fields
    // are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthorIv = null;
    target.mAuhtorTv = null;
    target.mUpdateTimeTv = null;
    target.mUpdateTv = null;
    target.mDeleteTv = null;
    target.mGoodPicIv = null;
    target.mGoodTitleTv = null;
    target.mGoodScoreView = null;
    target.mQuestionsLayout = null;
    target.mGoodBrandTv = null;
    target.mScoreLayout = null;
    target.mScoreLableTv = null;
    target.mScoreView = null;
    target.mScoreTv = null;
    target.mScoreGridLayout = null;

    // Removing the listeners drops their references to target, along with the kept view
    // references.
    updateClickView.setOnClickListener(null);
    updateClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    goodLayoutClickView.setOnClickListener(null);
    goodLayoutClickView = null;
  }
}

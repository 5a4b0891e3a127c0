/*
 * Connects the child views of TopicExperienceItemView to its @BindView fields and clears them
 * again. The constructor looks up each resource id in the source view through ButterKnife's Utils,
 * checking the class wherever the field is not a plain View, and stores the result on the target.
 * unbind nulls the same fields along with the stored target, and it may run only once per binding.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.temppic.NoScrollGridView;
import com.garvenor.android.widget.ScoreProgressStarView;

public class TopicExperienceItemView_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind can reach the fields; it becomes null after unbind, which marks the
   * bindings as cleared.
   */
  private TopicExperienceItemView target;

  /**
   * Uses the target as its own source, so ids are searched within the card's own view tree.
   */
  @UiThread
  public TopicExperienceItemView_ViewBinding(TopicExperienceItemView target) {
    this(target, target);
  }

  @UiThread
  public TopicExperienceItemView_ViewBinding(TopicExperienceItemView target, View source) {
    // Every lookup is required: a missing id or a view of the wrong class makes Utils throw, with
    // the quoted field name in the message. Fields typed as plain View skip the class check.
    this.target = target;

    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuhtorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuhtorTv'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.topic_experience_update_time, "field 'mUpdateTime'", TextView.class);
    target.mExpTopTv = Utils.findRequiredView(source, R.id.topic_experience_top_tv, "field 'mExpTopTv'");
    target.mGoDetailTv = Utils.findRequiredView(source, R.id.topic_experience_go_detail_tv, "field 'mGoDetailTv'");
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_conent_tv, "field 'mContentTv'", TextView.class);
    target.mPicsSingleIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_pics_single_iv, "field 'mPicsSingleIv'", ImageView.class);
    target.mPicsMultiGv = Utils.findRequiredViewAsType(source, R.id.topic_experience_pics_multi_gv, "field 'mPicsMultiGv'", NoScrollGridView.class);
    target.mGoodPicIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_good_pic_iv, "field 'mGoodPicIv'", ImageView.class);
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.topi_experience_good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    target.mGoodLayout = Utils.findRequiredView(source, R.id.topic_experience_good_layout, "field 'mGoodLayout'");
    target.mScoreStarView = Utils.findRequiredViewAsType(source, R.id.topic_experience_score_layout, "field 'mScoreStarView'", ScoreProgressStarView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_score_tv, "field 'mScoreTv'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_exp_item_bottom_line, "field 'mBottomLine'");
    target.mPlayIv = Utils.findRequiredView(source, R.id.topic_experience_video_play_iv, "field 'mPlayIv'");
    target.mGoodNameLayout = Utils.findRequiredView(source, R.id.topic_exp_good_name_layout, "field 'mGoodNameLayout'");
    target.mScoreLableTv = Utils.findRequiredViewAsType(source, R.id.topic_exp_good_score_label_tv, "field 'mScoreLableTv'", TextView.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.topic_exp_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExperienceItemView target = this.target;
    // A second unbind throws IllegalStateException, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the card's references to its child views, so methods that use those fields, such as
    // show(), must not run afterwards.
    target.mAuthorIv = null;
    target.mAuhtorTv = null;
    target.mUpdateTime = null;
    target.mExpTopTv = null;
    target.mGoDetailTv = null;
    target.mContentTv = null;
    target.mPicsSingleIv = null;
    target.mPicsMultiGv = null;
    target.mGoodPicIv = null;
    target.mGoodTitleTv = null;
    target.mGoodLayout = null;
    target.mScoreStarView = null;
    target.mScoreTv = null;
    target.mBottomLine = null;
    target.mPlayIv = null;
    target.mGoodNameLayout = null;
    target.mScoreLableTv = null;
    target.mCommentCountTv = null;
  }
}

/*
 * Connects TopicExperienceItemNewView's fifteen @BindView fields to their child views by resource
 * ID and later clears them. The one-argument constructor uses the view itself as the search root,
 * which is what ButterKnife.bind(this) in onFinishInflate relies on. unbind() works once; after
 * it, the target reference is gone and a second call throws.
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
import com.garvenor.android.widget.ScoreProgressStarView;

public class TopicExperienceItemNewView_ViewBinding implements Unbinder {
  /**
   * Held until unbind(), and its null state is what marks the bindings as cleared.
   */
  private TopicExperienceItemNewView target;

  @UiThread
  public TopicExperienceItemNewView_ViewBinding(TopicExperienceItemNewView target) {
    this(target, target);
  }

  @UiThread
  public TopicExperienceItemNewView_ViewBinding(TopicExperienceItemNewView target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source, and the field description names the
    // field in that error; the AsType variants also check the view class, while the others keep a
    // plain View.
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuhtorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuhtorTv'", TextView.class);
    target.mExpTopTv = Utils.findRequiredView(source, R.id.topic_experience_top_tv, "field 'mExpTopTv'");
    target.mGoDetailTv = Utils.findRequiredView(source, R.id.topic_experience_go_detail_tv, "field 'mGoDetailTv'");
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_conent_tv, "field 'mContentTv'", TextView.class);
    target.mPicsSingleIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_pics_single_iv, "field 'mPicsSingleIv'", ImageView.class);
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.topi_experience_good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    target.mGoodLayout = Utils.findRequiredView(source, R.id.topic_experience_good_layout, "field 'mGoodLayout'");
    target.mScoreStarView = Utils.findRequiredViewAsType(source, R.id.topic_experience_score_layout, "field 'mScoreStarView'", ScoreProgressStarView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_score_tv, "field 'mScoreTv'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_exp_item_bottom_line, "field 'mBottomLine'");
    target.mPlayIv = Utils.findRequiredView(source, R.id.topic_experience_video_play_iv, "field 'mPlayIv'");
    target.mGoodNameLayout = Utils.findRequiredView(source, R.id.topic_exp_good_name_layout, "field 'mGoodNameLayout'");
    target.mVoteCountTv = Utils.findRequiredViewAsType(source, R.id.topic_exp_vote_count_tv, "field 'mVoteCountTv'", TextView.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.topic_exp_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExperienceItemNewView target = this.target;
    // Guards against a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer holds the view even
    // while the fields are being reset.
    this.target = null;

    // Nulling the fields releases the child views, so any later show() call on this target would
    // hit null views.
    target.mAuthorIv = null;
    target.mAuhtorTv = null;
    target.mExpTopTv = null;
    target.mGoDetailTv = null;
    target.mContentTv = null;
    target.mPicsSingleIv = null;
    target.mGoodTitleTv = null;
    target.mGoodLayout = null;
    target.mScoreStarView = null;
    target.mScoreTv = null;
    target.mBottomLine = null;
    target.mPlayIv = null;
    target.mGoodNameLayout = null;
    target.mVoteCountTv = null;
    target.mCommentCountTv = null;
  }
}

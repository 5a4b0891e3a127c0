/*
 * Connects TopicGoodDetailHeaderView's annotated fields and click handler to the views in its
 * layout. ButterKnife.bind in the header's onFinishInflate creates it, with the view as both
 * target and source. The constructor looks up each view by id, assigns it to the matching field,
 * and fails if a required view is absent or of the wrong type. The two clickable views forward to
 * onOperationClick through debouncing listeners. unbind reverses all of this: it clears every
 * field and listener and may run only once.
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

public class TopicGoodDetailHeaderView_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private TopicGoodDetailHeaderView target;

  /**
   * Kept only so unbind can detach its listener, since the share-experience view has no field on
   * the target.
   */
  private View viewShareExp;
  private View viewAllQuestion;

  /**
   * The one-argument form searches the target view itself for its children.
   */
  @UiThread public TopicGoodDetailHeaderView_ViewBinding(TopicGoodDetailHeaderView target) {
    this(target, target);
  }

  @UiThread public TopicGoodDetailHeaderView_ViewBinding(final TopicGoodDetailHeaderView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type. The quoted text
    // names the field or method in the error message.
    target.mGoodView =
        Utils.findRequiredViewAsType(source, R.id.topic_detail_page_good_view, "field 'mGoodView'",
            TopicDetailPageGoodView.class);
    target.mScoreLayout =
        Utils.findRequiredView(source, R.id.topic_good_detail_score_layout, "field 'mScoreLayout'");
    target.mScoreLableTv =
        Utils.findRequiredViewAsType(source, R.id.topic_good_score_label_tv, "field 'mScoreLableTv'",
            TextView.class);
    target.mScoreView =
        Utils.findRequiredViewAsType(source, R.id.topic_good_score_layout, "field 'mScoreView'",
            ScoreProgressStarView.class);
    target.mScoreTv =
        Utils.findRequiredViewAsType(source, R.id.topic_good_score_tv, "field 'mScoreTv'",
            TextView.class);
    target.mScoreGridLayout = Utils.findRequiredViewAsType(source,
        R.id.topic_good_detail_score_gridlayout, "field 'mScoreGridLayout'", FixGridLayout.class);
    target.mQuestionLayout = Utils.findRequiredView(source,
        R.id.topic_good_detail_question_layout, "field 'mQuestionLayout'");
    target.mQuestionCountTv = Utils.findRequiredViewAsType(source, R.id.topic_question_count_tv,
        "field 'mQuestionCountTv'", TextView.class);
    target.mQuestionListLayout = Utils.findRequiredViewAsType(source, R.id.topic_questions_layout,
        "field 'mQuestionListLayout'", LinearLayout.class);
    target.mExpCountTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_count_tv,
        "field 'mExpCountTv'", TextView.class);
    target.mScoreCountTv = Utils.findRequiredViewAsType(source, R.id.topic_score_count_tv,
        "field 'mScoreCountTv'", TextView.class);
    target.mExperinceLayout =
        Utils.findRequiredView(source, R.id.topic_experience_layout, "field 'mExperinceLayout'");
    target.mNoExpTv = Utils.findRequiredViewAsType(source, R.id.topic_good_detail_no_exp_tv,
        "field 'mNoExpTv'", TextView.class);
    // This view fills a field and also gets the click handler, so it is stored on the target and
    // kept in viewAllQuestion.
    view = Utils.findRequiredView(source, R.id.topic_to_all_question_tv, "field 'mAllQuestionView' and method 'onOperationClick'");
    target.mAllQuestionView = view;
    viewAllQuestion = view;
    // The debouncing listener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    target.mDiaoTopLayout =
        Utils.findRequiredView(source, R.id.topic_good_diao_top_layout, "field 'mDiaoTopLayout'");
    target.mDiaoTopTagIv =
        Utils.findRequiredViewAsType(source, R.id.topic_good_diao_top_tag_iv, "field 'mDiaoTopTagIv'",
            ImageView.class);
    target.mArticleLayout =
        Utils.findRequiredView(source, R.id.topic_good_article_layout, "field 'mArticleLayout'");
    target.mArticleCountTv = Utils.findRequiredViewAsType(source, R.id.topic_good_article_count_tv,
        "field 'mArticleCountTv'", TextView.class);
    target.mArticleContentLayout = Utils.findRequiredViewAsType(source,
        R.id.topic_good_article_content_layout, "field 'mArticleContentLayout'", LinearLayout.class);
    target.mArticleAllTv =
        Utils.findRequiredView(source, R.id.topic_good_article_all_tv, "field 'mArticleAllTv'");
    target.mReportPicIv =
        Utils.findRequiredViewAsType(source, R.id.topic_good_diao_top_thumb_iv, "field 'mReportPicIv'",
            ImageView.class);
    // The share button is bound only for its click; onOperationClick tells the two views apart by
    // id.
    view = Utils.findRequiredView(source, R.id.topic_good_detail_share_exp_tv, "method 'onOperationClick'");
    viewShareExp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
  }

  /**
   * target is cleared first, so a second call throws instead of touching views that were already
   * released.
   */
  @Override @CallSuper public void unbind() {
    TopicGoodDetailHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodView = null;
    target.mScoreLayout = null;
    target.mScoreLableTv = null;
    target.mScoreView = null;
    target.mScoreTv = null;
    target.mScoreGridLayout = null;
    target.mQuestionLayout = null;
    target.mQuestionCountTv = null;
    target.mQuestionListLayout = null;
    target.mExpCountTv = null;
    target.mScoreCountTv = null;
    target.mExperinceLayout = null;
    target.mNoExpTv = null;
    target.mAllQuestionView = null;
    target.mDiaoTopLayout = null;
    target.mDiaoTopTagIv = null;
    target.mArticleLayout = null;
    target.mArticleCountTv = null;
    target.mArticleContentLayout = null;
    target.mArticleAllTv = null;
    target.mReportPicIv = null;

    // Detaching the listeners drops the anonymous classes' captured reference to the target, along
    // with this binding's own view references.
    viewAllQuestion.setOnClickListener(null);
    viewAllQuestion = null;
    viewShareExp.setOnClickListener(null);
    viewShareExp = null;
  }
}

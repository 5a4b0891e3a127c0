/*
 * Links each bound field of TopicQuestionAnswerItemView to its view in the inflated layout and
 * clears those links again. The constructor looks up every id in source, and a required lookup
 * fails with an exception naming the field when the layout lacks that id. unbind nulls the same
 * thirteen fields and may run only once.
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

public class TopicQuestionAnswerItemView_ViewBinding implements Unbinder {
    private TopicQuestionAnswerItemView target;

    @UiThread
    public TopicQuestionAnswerItemView_ViewBinding(TopicQuestionAnswerItemView target) {
        // The view itself is used as the search root, since it contains its own inflated children.
        this(target, target);
    }

    @UiThread
	public TopicQuestionAnswerItemView_ViewBinding(TopicQuestionAnswerItemView target,
			View source) {
        // Kept so unbind knows which view's fields to clear.
        this.target = target;

        target.mQuestionContentTv = Utils.findRequiredViewAsType(source, R.id.topic_question_content_tv,
                "field 'mQuestionContentTv'", TextView.class);
        // Fields declared as plain View use findRequiredView; the others use the typed lookup,
        // which also checks the view's class.
        target.mAuthorLayout = Utils.findRequiredView(source, R.id.topic_question_answer_author_layout,
                "field 'mAuthorLayout'");
		target.mAuthorIv = Utils.findRequiredViewAsType(source,
				R.id.topic_experience_author_iv, "field 'mAuthorIv'",
				ImageView.class);
		target.mAuthorTv = Utils.findRequiredViewAsType(source,
				R.id.topic_experience_author_tv, "field 'mAuthorTv'",
				TextView.class);
		target.mUpdateTime = Utils.findRequiredViewAsType(source,
				R.id.topic_experience_update_time, "field 'mUpdateTime'",
				TextView.class);
        target.mTopAnswerTv = Utils.findRequiredViewAsType(source, R.id.topic_question_answer_top_tv,
                "field 'mTopAnswerTv'", TextView.class);
        target.mAnswerContentIv =
               Utils.findRequiredViewAsType(source, R.id.topic_answer_content_iv, "field 'mAnswerContentIv'", ImageView.class);
        target.mAnswerContentTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_tv, "field 'mAnswerContentTv'", TextView.class);
        target.mBottomLine = Utils.findRequiredView(source, R.id.topic_bottom_line, "field 'mBottomLine'");
        target.mQuestionTitleLayout = Utils.findRequiredView(source, R.id.topic_question_title_layout, "field 'mQuestionTitleLayout'");
        target.mPlayIv = Utils.findRequiredView(source, R.id.topic_answer_video_play_iv, "field 'mPlayIv'");
        target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.topic_answer_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
        target.mGoDetailTv = Utils.findRequiredView(source, R.id.topic_answer_go_detail_tv, "field 'mGoDetailTv'");
    }

    @CallSuper
    @Override
    public void unbind() {
        TopicQuestionAnswerItemView target = this.target;
        // A second unbind call fails here, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeat call is caught by the check above.
        this.target = null;

        target.mQuestionContentTv = null;
        target.mAuthorLayout = null;
		target.mAuthorIv = null;
		target.mAuthorTv = null;
		target.mUpdateTime = null;
        target.mTopAnswerTv = null;
         target.mAnswerContentIv = null;
        target.mAnswerContentTv = null;
        target.mBottomLine = null;
        target.mQuestionTitleLayout = null;
        target.mPlayIv = null;
        target.mCommentCountTv = null;
        target.mGoDetailTv = null;
    }
}

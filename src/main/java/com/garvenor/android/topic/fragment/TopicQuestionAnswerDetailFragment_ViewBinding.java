/*
 * Looks up each required view of the answer detail layout by id, stores it in the fragment's
 * fields, and attaches debounced click listeners that forward to the fragment's handlers. unbind
 * undoes both. The constructor must run on a source that already holds the inflated layout,
 * because every lookup is required and fails when an id is absent. Each clicked view is also kept
 * in a private field here, so unbind can detach its listener after the fragment's own references
 * are cleared.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicQuestionAnswerDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the bound views. unbind sets it to null, which is how a second unbind
   * call is detected.
   */
  private TopicQuestionAnswerDetailFragment target;

  /**
   * Views that carry click listeners, kept only so unbind can remove those listeners.
   */
  private View shareBtnView;
  private View maskLayoutView;
  private View backBtnView;
  private View publishCommentView;
  private View toCommentLayoutView;
  private View toSetUsefulLayoutView;
  private View noNetworkRefreshBtnView;

  @UiThread
  public TopicQuestionAnswerDetailFragment_ViewBinding(final TopicQuestionAnswerDetailFragment target,
      View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing from source.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_answer_content_listview, "field 'mListView'", PullToRefreshListView.class);
    target.mCommentCountTv = Utils.findRequiredViewAsType(source, R.id.topic_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
    // The share button is both a fragment field and a click source. Its clicks go to
    // onCommentClick with the clicked view, so that handler must tell its several sources apart by
    // the view it receives.
    View shareBtn = Utils.findRequiredView(source, R.id.topic_to_share_tv, "field 'mShareBtn' and method 'onCommentClick'");
    target.mShareBtn = shareBtn;
    shareBtnView = shareBtn;
    shareBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetWorkLayout'");
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.topic_no_answer_tv, "field 'mNoResultTv'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mUsefulBtn = Utils.findRequiredViewAsType(source, R.id.topic_to_set_useful_btn, "field 'mUsefulBtn'", TextView.class);
    View maskLayout = Utils.findRequiredView(source, R.id.topic_answer_detail_mask_layout, "field 'mMaskLayout' and method 'onCommentClick'");
    target.mMaskLayout = maskLayout;
    maskLayoutView = maskLayout;
    maskLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    // The back button has no fragment field, so only its listener is bound.
    View backBtn;
    backBtn = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = backBtn;
    backBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    View publishComment;
    publishComment = Utils.findRequiredView(source, R.id.topic_publish_comment_et, "method 'onCommentClick'");
    publishCommentView = publishComment;
    publishComment.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    View toCommentLayout;
    toCommentLayout = Utils.findRequiredView(source, R.id.topic_to_comment_layout, "method 'onCommentClick'");
    toCommentLayoutView = toCommentLayout;
    toCommentLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    View toSetUsefulLayout;
    toSetUsefulLayout = Utils.findRequiredView(source, R.id.topic_to_set_useful_layout, "method 'onCommentClick'");
    toSetUsefulLayoutView = toSetUsefulLayout;
    toSetUsefulLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
    // The no-network refresh button also routes to onCommentClick, passing its own view.
    View noNetworkRefreshBtn;
    noNetworkRefreshBtn = Utils.findRequiredView(source, R.id.topic_no_network_refresh_btn, "method 'onCommentClick'");
    noNetworkRefreshBtnView = noNetworkRefreshBtn;
    noNetworkRefreshBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommentClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking a local copy lets this binding drop the fragment first, so any later unbind throws
    // instead of clearing again.
    TopicQuestionAnswerDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mCommentCountTv = null;
    target.mShareBtn = null;
    target.mNoNetWorkLayout = null;
    target.mNoResultTv = null;
    target.mContentLayout = null;
    target.mUsefulBtn = null;
    target.mMaskLayout = null;

    // Each listener is removed before the view reference is dropped, so the views stop holding the
    // anonymous listeners, which reference the fragment.
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    maskLayoutView.setOnClickListener(null);
    maskLayoutView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    publishCommentView.setOnClickListener(null);
    publishCommentView = null;
    toCommentLayoutView.setOnClickListener(null);
    toCommentLayoutView = null;
    toSetUsefulLayoutView.setOnClickListener(null);
    toSetUsefulLayoutView = null;
    noNetworkRefreshBtnView.setOnClickListener(null);
    noNetworkRefreshBtnView = null;
  }
}

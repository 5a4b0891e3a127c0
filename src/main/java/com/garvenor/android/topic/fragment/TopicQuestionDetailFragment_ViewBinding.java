/*
 * Binds the question detail fragment's views by id and wires debounced clicks. Both add-answer
 * views go to onAddAnswerClick, the back button to onBackBtnClick, and the no-network refresh
 * button to onRefreshBtnClick. Every lookup is required, so the source layout must contain all
 * these ids. unbind clears the fragment fields, including mListView, which the fragment's response
 * handlers check to drop late results, and then removes the listeners.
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
import com.garvenor.android.topic.widget.TopicQuestionDetailHeaderView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicQuestionDetailFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws.
   */
  private TopicQuestionDetailFragment target;

  /**
   * Kept only so unbind can detach their listeners.
   */
  private View addAnswerView;
  private View backBtnView;
  private View addAnswerCenterView;
  private View noNetworkRefreshBtnView;

  @UiThread
  public TopicQuestionDetailFragment_ViewBinding(final TopicQuestionDetailFragment target,
      View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mListView'", PullToRefreshListView.class);
    // Cast to the header widget class. A view of another type under this id fails here with a
    // message naming the field.
    target.mNoResultHeaderView = Utils.findRequiredViewAsType(source, R.id.topic_question_detail_header_layout, "field 'mNoResultHeaderView'", TopicQuestionDetailHeaderView.class);
    target.mNoAnswerLayout = Utils.findRequiredView(source, R.id.topic_question_no_answer_layout, "field 'mNoAnswerLayout'");
    target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetWorkLayout'");
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.topic_no_question_tv, "field 'mNoResultTv'", TextView.class);
    // The top add-answer button is stored as mAddAnswer, because the fragment switches its
    // visibility. The centred one is only a click source.
    View addAnswer = Utils.findRequiredView(source, R.id.topic_question_add_answer, "field 'mAddAnswer' and method 'onAddAnswerClick'");
    target.mAddAnswer = addAnswer;
    addAnswerView = addAnswer;
    addAnswer.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAnswerClick();
      }
    });
    View backBtn;
    backBtn = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = backBtn;
    backBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    View addAnswerCenter;
    addAnswerCenter = Utils.findRequiredView(source, R.id.topic_question_add_answer_center, "method 'onAddAnswerClick'");
    addAnswerCenterView = addAnswerCenter;
    addAnswerCenter.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddAnswerClick();
      }
    });
    View noNetworkRefreshBtn;
    noNetworkRefreshBtn = Utils.findRequiredView(source, R.id.topic_no_network_refresh_btn, "method 'onRefreshBtnClick'");
    noNetworkRefreshBtnView = noNetworkRefreshBtn;
    noNetworkRefreshBtn.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRefreshBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicQuestionDetailFragment target = this.target;
    // This guard makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling mListView is what the fragment's async callbacks test to skip work once the view is
    // gone.
    target.mListView = null;
    target.mNoResultHeaderView = null;
    target.mNoAnswerLayout = null;
    target.mNoNetWorkLayout = null;
    target.mNoResultTv = null;
    target.mAddAnswer = null;

    addAnswerView.setOnClickListener(null);
    addAnswerView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    addAnswerCenterView.setOnClickListener(null);
    addAnswerCenterView = null;
    noNetworkRefreshBtnView.setOnClickListener(null);
    noNetworkRefreshBtnView = null;
  }
}

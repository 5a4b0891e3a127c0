/*
 * Wires a TopicGoodDetailFragment to the views of an already inflated layout and undoes that
 * wiring later. The constructor looks up each required view under the given root, stores it in the
 * fragment's fields, and attaches debounced click listeners that forward to the fragment's
 * onOperationClick or onBackBtnClick handlers. Every view that gets a listener is also kept in a
 * field of this binder, so unbind can detach the listeners after clearing the fragment's fields.
 * The constructor runs once per binding, and unbind may be called only once after it.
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
import com.garvenor.android.widget.detail.DetailBuyListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Butter Knife's Unbinder contract lets the fragment release its views through one unbind call
 * without knowing which fields or listeners were set up here.
 */
public class TopicGoodDetailFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is set by the constructor and nulled by unbind, and that null is what
   * makes a second unbind call fail.
   */
  private TopicGoodDetailFragment target;

  /**
   * Each of these eleven fields holds a view that received a click listener, so unbind can remove
   * it. Four of them (back, share experience, add question, share) have no fragment field, so this
   * binder is the only place they are kept.
   */
  private View view2131232707;

  private View view2131232706;

  private View view2131232517;

  private View view2131232557;

  private View view2131232688;

  private View view2131232576;

  private View view2131232578;

  private View view2131232635;

  private View view2131230894;

  private View view2131232575;

  private View view2131232712;

  /**
   * Must run on the main thread after the fragment's layout has been inflated into source. A
   * missing view, or a view of the wrong class, makes the lookup throw and binding stops at that
   * view.
   */
  @UiThread
  public TopicGoodDetailFragment_ViewBinding(final TopicGoodDetailFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text only goes into the exception message when the lookup fails, where it names
    // the field that could not be bound.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentView'", PullToRefreshScrollView.class);
    target.mGoodView = Utils.findRequiredViewAsType(source, R.id.topic_detail_page_good_view, "field 'mGoodView'", TopicDetailPageGoodView.class);
    target.mScoreView = Utils.findRequiredViewAsType(source, R.id.topic_share_experience_good_score, "field 'mScoreView'", TopicGoodScoreView.class);
    target.mScoreCountTv = Utils.findRequiredViewAsType(source, R.id.topic_score_count_tv, "field 'mScoreCountTv'", TextView.class);
    target.mQuestionCountTv = Utils.findRequiredViewAsType(source, R.id.topic_question_count_tv, "field 'mQuestionCountTv'", TextView.class);
    target.mQuestionContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_questions_layout, "field 'mQuestionContentLayout'", LinearLayout.class);
    // Views that both fill a field and receive a click are looked up once as a plain View, then
    // cast for the field, so the same instance gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.topic_to_all_question_tv, "field 'mToAllQuestionTv' and method 'onOperationClick'");
    target.mToAllQuestionTv = Utils.castView(view, R.id.topic_to_all_question_tv, "field 'mToAllQuestionTv'", TextView.class);
    // Kept so unbind can clear this listener after the fragment's field has been nulled.
    view2131232707 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten operation views share one handler, which gets the clicked view and has to tell
        // them apart, presumably by id.
        target.onOperationClick(p0);
      }
    });
    target.mExperienceCountTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_count_tv, "field 'mExperienceCountTv'", TextView.class);
    target.mExperienceLayout = Utils.findRequiredViewAsType(source, R.id.topic_experience_layout, "field 'mExperienceLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_to_all_experience_tv, "field 'mToAllExperienceTv' and method 'onOperationClick'");
    target.mToAllExperienceTv = Utils.castView(view, R.id.topic_to_all_experience_tv, "field 'mToAllExperienceTv'", TextView.class);
    view2131232706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mDetailBuyView = Utils.findRequiredViewAsType(source, R.id.detail_buy_list_view, "field 'mDetailBuyView'", DetailBuyListView.class);
    // No cast here, so the fragment field takes a plain View and only visibility-style calls are
    // available without a cast.
    target.mNoScoreTv = Utils.findRequiredView(source, R.id.topic_detail_no_score_tv, "field 'mNoScoreTv'");
    view = Utils.findRequiredView(source, R.id.topic_detail_no_answer_layout, "field 'mNoAnswerLayout' and method 'onOperationClick'");
    // Stored uncast because the field is a plain View, yet it still needs a listener.
    target.mNoAnswerLayout = view;
    view2131232517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mNoExpLayout = Utils.findRequiredView(source, R.id.topic_main_ex_share_experience_layout, "field 'mNoExpLayout'");
    view = Utils.findRequiredView(source, R.id.topic_experience_show_all_tv, "field 'mExpShowAllTv' and method 'onOperationClick'");
    target.mExpShowAllTv = Utils.castView(view, R.id.topic_experience_show_all_tv, "field 'mExpShowAllTv'", TextView.class);
    view2131232557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_question_show_all_tv, "field 'mQuestionShowAllTv' and method 'onOperationClick'");
    target.mQuestionShowAllTv = Utils.castView(view, R.id.topic_question_show_all_tv, "field 'mQuestionShowAllTv'", TextView.class);
    view2131232688 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_good_detail_buy_tv, "field 'mDetailBuyTv' and method 'onOperationClick'");
    target.mDetailBuyTv = view;
    view2131232576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_good_detail_own_btn, "field 'mDetailOwnBtn' and method 'onOperationClick'");
    target.mDetailOwnBtn = view;
    view2131232578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mQuestionTopLine = Utils.findRequiredView(source, R.id.topic_good_detail_question_top_line, "field 'mQuestionTopLine'");
    target.mQuestionLayout = Utils.findRequiredView(source, R.id.topic_good_detail_question_layout, "field 'mQuestionLayout'");
    // The back button has a listener but no field, so its only reference lives in this binder.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this one takes no argument, so the clicked view is dropped.
        target.onBackBtnClick();
      }
    });
    // Bound only for its click and never exposed to the fragment. The same holds for the
    // add-question and share buttons below.
    view = Utils.findRequiredView(source, R.id.topic_main_ex_share_experience_tv, "method 'onOperationClick'");
    view2131232635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_good_detail_add_question_btn, "method 'onOperationClick'");
    view2131232575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_to_share_tv, "method 'onOperationClick'");
    view2131232712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call super so these fields and listeners are still
   * released.
   */
  @Override
  @CallSuper
  public void unbind() {
    TopicGoodDetailFragment target = this.target;
    // A second call finds target already null and throws instead of silently passing, which points
    // to a lifecycle mistake in the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so the binder drops the fragment even if clearing a later field throws.
    this.target = null;

    // Clearing these twenty fields leaves the fragment holding no views after its view is
    // destroyed, so later access fails with a null instead of reaching stale views.
    target.mContentView = null;
    target.mGoodView = null;
    target.mScoreView = null;
    target.mScoreCountTv = null;
    target.mQuestionCountTv = null;
    target.mQuestionContentLayout = null;
    target.mToAllQuestionTv = null;
    target.mExperienceCountTv = null;
    target.mExperienceLayout = null;
    target.mToAllExperienceTv = null;
    target.mDetailBuyView = null;
    target.mNoScoreTv = null;
    target.mNoAnswerLayout = null;
    target.mNoExpLayout = null;
    target.mExpShowAllTv = null;
    target.mQuestionShowAllTv = null;
    target.mDetailBuyTv = null;
    target.mDetailOwnBtn = null;
    target.mQuestionTopLine = null;
    target.mQuestionLayout = null;

    // Removing each listener breaks the link from the view back to the anonymous listener and from
    // there to the fragment. The eleven views are then nulled so this binder keeps none of them.
    view2131232707.setOnClickListener(null);
    view2131232707 = null;
    view2131232706.setOnClickListener(null);
    view2131232706 = null;
    view2131232517.setOnClickListener(null);
    view2131232517 = null;
    view2131232557.setOnClickListener(null);
    view2131232557 = null;
    view2131232688.setOnClickListener(null);
    view2131232688 = null;
    view2131232576.setOnClickListener(null);
    view2131232576 = null;
    view2131232578.setOnClickListener(null);
    view2131232578 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232635.setOnClickListener(null);
    view2131232635 = null;
    view2131232575.setOnClickListener(null);
    view2131232575 = null;
    view2131232712.setOnClickListener(null);
    view2131232712 = null;
  }
}

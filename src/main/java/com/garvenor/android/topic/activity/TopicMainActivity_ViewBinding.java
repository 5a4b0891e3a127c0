/*
 * Binds the views of TopicMainActivity's layout to its fields and wires their clicks, then undoes
 * both on unbind. The constructor looks up each required view in a source hierarchy and assigns it
 * to a field of the activity. For clickable views it also installs a debouncing listener that
 * forwards to onOperationClick(View), or to onBackBtnClick() for the back button. Each view that
 * gets a listener is also kept in a field of this binding, because several of them have no field
 * on the activity and unbind still needs to reach them. The binding must be built after the
 * activity's content view is set, and it can be unbound only once.
 */
package com.garvenor.android.topic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class TopicMainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. Unbind sets this to null, and the null is also how a
   * second unbind is detected.
   */
  private TopicMainActivity target;

  /**
   * Each view with a click listener is held here until unbind clears its listener. The field names
   * are used as they stand, and each of the sixteen fields pairs with exactly one listener lookup
   * in the constructor.
   */
  private View view2131232642;

  private View view2131232654;

  private View view2131232706;

  private View view2131232707;

  private View view2131232359;

  private View view2131232626;

  private View view2131232648;

  private View view2131232696;

  private View view2131230894;

  private View view2131232712;

  private View view2131232625;

  private View view2131232652;

  private View view2131232628;

  private View view2131232627;

  private View view2131232635;

  private View view2131232646;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window. The activity must already have its content view set, or the first lookup fails.
   */
  @UiThread
  public TopicMainActivity_ViewBinding(TopicMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required. A missing id makes Utils throw an IllegalStateException that names
   * the field or method given in the description string, and fields bound before that point stay
   * assigned.
   */
  @UiThread
  public TopicMainActivity_ViewBinding(final TopicMainActivity target, View source) {
    this.target = target;

    // Scratch reference reused for each view that also needs a click listener. It is copied into a
    // binding field before it is reused.
    View view;
    // findRequiredViewAsType finds and casts in one step, so a view of the wrong class fails here
    // rather than at first use.
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentScrollView'", PullToRefreshScrollView.class);
    // Kept as a plain View with no cast, so a widget of any type with this id is accepted.
    target.mContentLayout = Utils.findRequiredView(source, R.id.topic_main_content_layout, "field 'mContentLayout'");
    target.mMainCoverIv = Utils.findRequiredViewAsType(source, R.id.topic_main_cover_iv, "field 'mMainCoverIv'", ImageView.class);
    target.mMainTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_main_title_tv, "field 'mMainTitleTv'", TextView.class);
    target.mMainDesTv = Utils.findRequiredViewAsType(source, R.id.topic_main_des_tv, "field 'mMainDesTv'", TextView.class);
    target.mGoodsCountTv = Utils.findRequiredViewAsType(source, R.id.topic_main_goods_count_tv, "field 'mGoodsCountTv'", TextView.class);
    target.mGoodsMultiLayout = Utils.findRequiredViewAsType(source, R.id.topic_top_goods_multi_layout, "field 'mGoodsMultiLayout'", LinearLayout.class);
    // Fetched once as a plain View, so the same instance can be cast into the TextView field and
    // also receive the click listener.
    view = Utils.findRequiredView(source, R.id.topic_main_new_experience_check_tv, "field 'mNewExperienceCheckTv' and method 'onOperationClick'");
    target.mNewExperienceCheckTv = Utils.castView(view, R.id.topic_main_new_experience_check_tv, "field 'mNewExperienceCheckTv'", TextView.class);
    view2131232642 = view;
    // DebouncingOnClickListener drops clicks that follow a previous one too quickly, so a rapid
    // double tap reaches onOperationClick once. The clicked view is passed along, so one method
    // serves every button wired this way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_top_experience_check_tv, "field 'mTopExperienceCheckTv' and method 'onOperationClick'");
    target.mTopExperienceCheckTv = Utils.castView(view, R.id.topic_main_top_experience_check_tv, "field 'mTopExperienceCheckTv'", TextView.class);
    view2131232654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    target.mExperienceCountTv = Utils.findRequiredViewAsType(source, R.id.topic_main_experience_count_tv, "field 'mExperienceCountTv'", TextView.class);
    target.mNewExperienceLayout = Utils.findRequiredViewAsType(source, R.id.topic_main_new_experience_layout, "field 'mNewExperienceLayout'", LinearLayout.class);
    target.mTopExperienceLayout = Utils.findRequiredViewAsType(source, R.id.topic_main_top_experience_layout, "field 'mTopExperienceLayout'", LinearLayout.class);
    target.mQuestionCountTv = Utils.findRequiredViewAsType(source, R.id.topic_main_question_count_tv, "field 'mQuestionCountTv'", TextView.class);
    target.mQuestionParentLayout = Utils.findRequiredView(source, R.id.topic_main_questions_parent_layout, "field 'mQuestionParentLayout'");
    target.mQuestionsLayout = Utils.findRequiredViewAsType(source, R.id.topic_main_questions_layout, "field 'mQuestionsLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.topic_to_all_experience_tv, "field 'mToAllExperienceTv' and method 'onOperationClick'");
    target.mToAllExperienceTv = Utils.castView(view, R.id.topic_to_all_experience_tv, "field 'mToAllExperienceTv'", TextView.class);
    view2131232706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_to_all_question_tv, "field 'mToAllQuestionTv' and method 'onOperationClick'");
    target.mToAllQuestionTv = Utils.castView(view, R.id.topic_to_all_question_tv, "field 'mToAllQuestionTv'", TextView.class);
    view2131232707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    // The test entry views are bound like any other, so the layout must contain them even when
    // they are not shown.
    target.mTestTopicLayout = Utils.findRequiredView(source, R.id.test_enter_topic_layout, "field 'mTestTopicLayout'");
    target.mTestTopicEt = Utils.findRequiredViewAsType(source, R.id.test_enter_topic_et, "field 'mTestTopicEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.test_enter_topic_btn, "field 'mTestTopicBtn' and method 'onOperationClick'");
    // Stored without a cast. Like the checks above, its click also goes to onOperationClick.
    target.mTestTopicBtn = view;
    view2131232359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    target.mNoExpLayout = Utils.findRequiredView(source, R.id.topic_main_no_exp_layout, "field 'mNoExpLayout'");
    target.mNoQuestionLayout = Utils.findRequiredView(source, R.id.topic_main_no_question_layout, "field 'mNoQuestionLayout'");
    target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetWorkLayout'");
    view = Utils.findRequiredView(source, R.id.topic_main_all_experience_tv, "field 'mAllExperienceTv' and method 'onOperationClick'");
    target.mAllExperienceTv = view;
    view2131232626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_question_show_all_tv, "field 'mAllQuestionTv' and method 'onOperationClick'");
    target.mAllQuestionTv = view;
    view2131232648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_score_mask_view, "field 'mMaskView' and method 'onOperationClick'");
    target.mMaskView = view;
    view2131232696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
    // The back button has no activity field, only a listener. It calls onBackBtnClick without the
    // view, unlike every other listener here.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    // From here on, views are bound only for clicks and have no activity field. This binding's own
    // field is the only reference used to detach them later.
    view = Utils.findRequiredView(source, R.id.topic_to_share_tv, "method 'onOperationClick'");
    view2131232712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_mail_reward_rule_tv, "method 'onOperationClick'");
    view2131232625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_share_experience_tv, "method 'onOperationClick'");
    view2131232652 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_ask_question_tv, "method 'onOperationClick'");
    view2131232628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_all_goods_tv, "method 'onOperationClick'");
    view2131232627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_ex_share_experience_tv, "method 'onOperationClick'");
    view2131232635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_qe_ask_qusetion_tv, "method 'onOperationClick'");
    view2131232646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicMainActivity target = this.target;
    // A second call finds target already null and throws, so unbind must run exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding stops referencing the activity. This null is also the marker
    // that the check above tests.
    this.target = null;

    // Dropping the activity's view references lets the view hierarchy be collected while the
    // activity object lives on. Any code that reads these fields afterwards sees null.
    target.mContentScrollView = null;
    target.mContentLayout = null;
    target.mMainCoverIv = null;
    target.mMainTitleTv = null;
    target.mMainDesTv = null;
    target.mGoodsCountTv = null;
    target.mGoodsMultiLayout = null;
    target.mNewExperienceCheckTv = null;
    target.mTopExperienceCheckTv = null;
    target.mExperienceCountTv = null;
    target.mNewExperienceLayout = null;
    target.mTopExperienceLayout = null;
    target.mQuestionCountTv = null;
    target.mQuestionParentLayout = null;
    target.mQuestionsLayout = null;
    target.mToAllExperienceTv = null;
    target.mToAllQuestionTv = null;
    target.mTestTopicLayout = null;
    target.mTestTopicEt = null;
    target.mTestTopicBtn = null;
    target.mNoExpLayout = null;
    target.mNoQuestionLayout = null;
    target.mNoNetWorkLayout = null;
    target.mAllExperienceTv = null;
    target.mAllQuestionTv = null;
    target.mMaskView = null;
    target.pragressBarImg = null;

    // Removing each listener breaks the link from the view to its anonymous listener, which
    // captures target. Nulling the field then releases the view from this binding.
    view2131232642.setOnClickListener(null);
    view2131232642 = null;
    view2131232654.setOnClickListener(null);
    view2131232654 = null;
    view2131232706.setOnClickListener(null);
    view2131232706 = null;
    view2131232707.setOnClickListener(null);
    view2131232707 = null;
    view2131232359.setOnClickListener(null);
    view2131232359 = null;
    view2131232626.setOnClickListener(null);
    view2131232626 = null;
    view2131232648.setOnClickListener(null);
    view2131232648 = null;
    view2131232696.setOnClickListener(null);
    view2131232696 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232712.setOnClickListener(null);
    view2131232712 = null;
    view2131232625.setOnClickListener(null);
    view2131232625 = null;
    view2131232652.setOnClickListener(null);
    view2131232652 = null;
    view2131232628.setOnClickListener(null);
    view2131232628 = null;
    view2131232627.setOnClickListener(null);
    view2131232627 = null;
    view2131232635.setOnClickListener(null);
    view2131232635 = null;
    view2131232646.setOnClickListener(null);
    view2131232646 = null;
  }
}

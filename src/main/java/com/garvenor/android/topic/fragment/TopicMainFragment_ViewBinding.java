/*
 * Connects TopicMainFragment's layout to its fields and click handlers for ButterKnife. The
 * constructor looks up each required view in source, assigns the 15 bound fields, and attaches
 * listeners that call onBackBtnClick or onOperationClick. Each of the 12 clickable views is also
 * kept in its own field so that unbind can detach its listener. unbind runs after the constructor
 * and only once: it nulls the fragment's view fields and clears the listeners, and a second call
 * throws IllegalStateException.
 */
package com.garvenor.android.topic.fragment;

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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class TopicMainFragment_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
     */
    private TopicMainFragment target;

    /**
     * Each of these fields keeps one clickable view so that unbind can remove its listener later.
     */
    private View view2131232642;
    private View view2131232654;
    private View view2131232706;
    private View view2131232707;
    private View view2131230894;
    private View view2131232712;
    private View view2131232625;
    private View view2131232652;
    private View view2131232628;
    private View view2131232627;
    private View view2131232626;
    private View view2131232648;

    @UiThread
    public TopicMainFragment_ViewBinding(final TopicMainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws with a message naming the field when the id is missing
        // from source or the view has another type.
        target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentScrollView'", PullToRefreshScrollView.class);
        target.mMainCoverIv = Utils.findRequiredViewAsType(source, R.id.topic_main_cover_iv, "field 'mMainCoverIv'", ImageView.class);
        target.mMainTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_main_title_tv, "field 'mMainTitleTv'", TextView.class);
        target.mMainDesTv = Utils.findRequiredViewAsType(source, R.id.topic_main_des_tv, "field 'mMainDesTv'", TextView.class);
        target.mGoodsCountTv = Utils.findRequiredViewAsType(source, R.id.topic_main_goods_count_tv, "field 'mGoodsCountTv'", TextView.class);
        target.mGoodsMultiLayout = Utils.findRequiredViewAsType(source, R.id.topic_top_goods_multi_layout, "field 'mGoodsMultiLayout'", LinearLayout.class);
        // A view that is both a field and a click target is found once, cast into the field, and
        // then gets the listener on that same instance.
        view = Utils.findRequiredView(source, R.id.topic_main_new_experience_check_tv, "field 'mNewExperienceCheckTv' and method 'onOperationClick'");
        target.mNewExperienceCheckTv = Utils.castView(view, R.id.topic_main_new_experience_check_tv, "field 'mNewExperienceCheckTv'", TextView.class);
        view2131232642 = view;
        // DebouncingOnClickListener ignores further clicks from these listeners until the current
        // click's handling has passed, so a fast double tap opens only one screen.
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
        // The back button is only a click target and has no field, so its description names just
        // the method.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        view2131230894 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });
        // The remaining views are click targets only; all of them route to onOperationClick, which
        // switches on the view id.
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
        view = Utils.findRequiredView(source, R.id.topic_main_all_experience_tv, "method 'onOperationClick'");
        view2131232626 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOperationClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_main_question_show_all_tv, "method 'onOperationClick'");
        view2131232648 = view;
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
        TopicMainFragment target = this.target;
        // Guards against a second unbind, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled so that the fragment stops referencing these views once unbind has run.
        target.mContentScrollView = null;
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
        target.mQuestionsLayout = null;
        target.mToAllExperienceTv = null;
        target.mToAllQuestionTv = null;

        // Clearing each listener removes the view's reference back to target through the anonymous
        // listener before the stored view is dropped.
        view2131232642.setOnClickListener(null);
        view2131232642 = null;
        view2131232654.setOnClickListener(null);
        view2131232654 = null;
        view2131232706.setOnClickListener(null);
        view2131232706 = null;
        view2131232707.setOnClickListener(null);
        view2131232707 = null;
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
        view2131232626.setOnClickListener(null);
        view2131232626 = null;
        view2131232648.setOnClickListener(null);
        view2131232648 = null;
    }
}

/*
 * Wires a TopicMainNewActivity to its layout. The constructor looks up each required view under a
 * source view and assigns it to the activity's fields. It also attaches debouncing click listeners
 * that forward taps to onOperationClick or onBackBtnClick. Views that get a listener are kept in
 * this object's own fields so unbind can detach them later. unbind may run once after
 * construction: it clears the activity's view fields, removes every listener set here and drops
 * its own references.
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
import com.garvenor.android.topic.widget.MyViewPager;
import com.garvenor.android.topic.widget.TopicHomeTabbarView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class TopicMainNewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets it to null, which is how a second unbind call
     * is detected.
     */
    private TopicMainNewActivity target;

    /**
     * Each of these fields holds a view that is given a click listener below, kept only so unbind
     * can call setOnClickListener(null) on it. Views bound as fields without a listener are not
     * stored here.
     */
    private View view7f0a0389;
    private View view7f0a0696;
    private View view7f0a0744;
    private View view7f0a073e;
    private View view7f0a0220;
    private View view7f0a0743;
    private View view7f0a0741;
    private View view7f0a073d;
    private View view7f0a0742;

    @UiThread
    public TopicMainNewActivity_ViewBinding(TopicMainNewActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set when this runs, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TopicMainNewActivity_ViewBinding(final TopicMainNewActivity target, View source) {
        this.target = target;

        // Reused for each view that needs a listener, so the listener is set on the view just
        // found before the variable is overwritten by the next lookup.
        View view;
        // Each findRequiredView lookup throws if the id is absent under source. The AsType
        // variants also check that the view has the given class, and the quoted text names the
        // field in the error.
        target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentSv'", PullToRefreshScrollView.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.topic_main_content_layout, "field 'mContentLayout'");
        target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'mContentVp'", MyViewPager.class);
        target.mTabBarView = Utils.findRequiredViewAsType(source, R.id.tab_bar_layout, "field 'mTabBarView'", TopicHomeTabbarView.class);
        target.mHeaderView = Utils.findRequiredView(source, R.id.content_header_view, "field 'mHeaderView'");
        target.mMainCoverIv = Utils.findRequiredViewAsType(source, R.id.topic_main_cover_iv, "field 'mMainCoverIv'", ImageView.class);
        target.mMainTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_main_title_tv, "field 'mMainTitleTv'", TextView.class);
        target.mMainDesTv = Utils.findRequiredViewAsType(source, R.id.topic_main_des_tv, "field 'mMainDesTv'", TextView.class);
        target.mGoodsCountTv = Utils.findRequiredViewAsType(source, R.id.topic_main_goods_count_tv, "field 'mGoodsCountTv'", TextView.class);
        target.mGoodsMultiLayout = Utils.findRequiredViewAsType(source, R.id.topic_top_goods_multi_layout, "field 'mGoodsMultiLayout'", LinearLayout.class);
        target.mTabBarPublishLayout = Utils.findRequiredView(source, R.id.topic_tab_bar_publish_layout, "field 'mTabBarPublishLayout'");
        target.mTestTopicLayout = Utils.findRequiredView(source, R.id.test_enter_topic_layout, "field 'mTestTopicLayout'");
        target.mTestTopicEt = Utils.findRequiredViewAsType(source, R.id.test_enter_topic_et, "field 'mTestTopicEt'", EditText.class);
        // This button is both assigned to the activity and given a listener. onOperationClick
        // receives the clicked view, which is what tells it apart from the other views sharing the
        // same handler.
        view = Utils.findRequiredView(source, R.id.test_enter_topic_btn, "field 'mTestTopicBtn' and method 'onOperationClick'");
        target.mTestTopicBtn = view;
        view7f0a0696 = view;
        // DebouncingOnClickListener ignores repeated clicks that arrive before the first one has
        // been handled, so a quick double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetWorkLayout'");
        target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
        // The mask view is also forwarded to onOperationClick, so tapping it goes through the same
        // handler as the buttons.
        view = Utils.findRequiredView(source, R.id.topic_main_mask_layout, "field 'mMaskView' and method 'onOperationClick'");
        target.mMaskView = view;
        view7f0a0389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        target.mMaskTopView = Utils.findRequiredView(source, R.id.topic_main_mask_top_layout, "field 'mMaskTopView'");
        // The back button is found only for its listener and is not stored on the activity. Its
        // handler takes no view argument.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
        view7f0a0220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackBtnClick();
            }
        });
        // From here on, six views only forward to onOperationClick and are not assigned to
        // activity fields. The view passed to the handler is what distinguishes them.
        view = Utils.findRequiredView(source, R.id.topic_mail_reward_rule_tv, "method 'onOperationClick'");
        view7f0a0744 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_main_share_experience_tv, "method 'onOperationClick'");
        view7f0a073e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_main_ask_question_tv, "method 'onOperationClick'");
        view7f0a0743 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_main_all_goods_tv, "method 'onOperationClick'");
        view7f0a0741 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_main_bar_share_experience_tv, "method 'onOperationClick'");
        view7f0a073d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.topic_main_bar_ask_qusetion_tv, "method 'onOperationClick'");
        view7f0a0742 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TopicMainNewActivity target = this.target;
        // A null target means unbind already ran, so a second call throws rather than repeating
        // the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so the check above fails on any later call even if
        // a step below throws.
        this.target = null;

        // Nulls every field the constructor assigned on the activity, so the activity keeps no
        // views after teardown.
        target.mContentSv = null;
        target.mContentLayout = null;
        target.mContentVp = null;
        target.mTabBarView = null;
        target.mHeaderView = null;
        target.mMainCoverIv = null;
        target.mMainTitleTv = null;
        target.mMainDesTv = null;
        target.mGoodsCountTv = null;
        target.mGoodsMultiLayout = null;
        target.mTabBarPublishLayout = null;
        target.mTestTopicLayout = null;
        target.mTestTopicEt = null;
        target.mTestTopicBtn = null;
        target.mNoNetWorkLayout = null;
        target.pragressBarImg = null;
        target.mMaskView = null;
        target.mMaskTopView = null;

        // Removing each listener drops the anonymous listener object, which holds the activity.
        // The stored view reference is then cleared as well.
        view7f0a0696.setOnClickListener(null);
        view7f0a0696 = null;
        view7f0a0389.setOnClickListener(null);
        view7f0a0389 = null;
        view7f0a0220.setOnClickListener(null);
        view7f0a0220 = null;
        view7f0a0744.setOnClickListener(null);
        view7f0a0744 = null;
        view7f0a073e.setOnClickListener(null);
        view7f0a073e = null;
        view7f0a0743.setOnClickListener(null);
        view7f0a0743 = null;
        view7f0a0741.setOnClickListener(null);
        view7f0a0741 = null;
        view7f0a073d.setOnClickListener(null);
        view7f0a073d = null;
        view7f0a0742.setOnClickListener(null);
        view7f0a0742 = null;
    }
}

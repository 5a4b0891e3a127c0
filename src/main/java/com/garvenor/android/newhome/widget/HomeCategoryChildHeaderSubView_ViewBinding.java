/*
 * Looks up each child view that a HomeCategoryChildHeaderSubView needs in a source hierarchy,
 * stores them in the target's fields, and sends clicks on the sort label and the to-all area to
 * the target's onSortClick and onToAllClick. The constructor does all binding at once. unbind
 * reverses it by nulling every field and removing both listeners. The two clicked views are kept
 * in this object's own fields so unbind can reach them later. unbind works once per binding; a
 * second call throws IllegalStateException.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

/**
 * 首页分类二级页面头部topic 或 article
 */
public class HomeCategoryChildHeaderSubView_ViewBinding implements Unbinder {
    /**
     * The view whose fields are filled in; it stays non-null until unbind, and null afterwards
     * marks the bindings as cleared.
     */
    private HomeCategoryChildHeaderSubView target;

    /**
     * Held only so unbind can remove this view's click listener.
     */
    private View sortView;
    private View toAllView;

    @UiThread
    public HomeCategoryChildHeaderSubView_ViewBinding(HomeCategoryChildHeaderSubView target) {
        // Uses the target as its own source, for a view whose layout children are already inside
        // it.
        this(target, target);
    }

    @UiThread
    public HomeCategoryChildHeaderSubView_ViewBinding(final HomeCategoryChildHeaderSubView target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException, naming the quoted field, when the id is
        // absent, so the source layout must contain every id bound below; topic, report and
        // article each get a parent, a count text and a row container.
        target.mTopicParentLayout = Utils.findRequiredView(source, R.id.category_topic_parent_layout, "field 'mTopicParentLayout'");
        target.mTopicCountTv = Utils.findRequiredViewAsType(source, R.id.category_topic_count_tv, "field 'mTopicCountTv'", TextView.class);
        target.mTopicLayout = Utils.findRequiredViewAsType(source, R.id.category_topic_layout, "field 'mTopicLayout'", LinearLayout.class);

        target.mReportParentLayout = Utils.findRequiredView(source, R.id.category_report_parent_layout, "field 'mReportParentLayout'");
        target.mReportCountTv = Utils.findRequiredViewAsType(source, R.id.category_report_count_tv, "field 'mReportCountTv'", TextView.class);
        target.mReportLayout = Utils.findRequiredViewAsType(source, R.id.category_report_layout, "field 'mReportLayout'", LinearLayout.class);

        target.mArticlePrentLayout = Utils.findRequiredView(source, R.id.category_article_parent_layout, "field 'mArticlePrentLayout'");
        target.mArticleCountTv = Utils.findRequiredViewAsType(source, R.id.category_article_count_tv, "field 'mArticleCountTv'", TextView.class);
        target.mArticleLayout = Utils.findRequiredViewAsType(source, R.id.category_article_layout, "field 'mArticleLayout'", LinearLayout.class);

        target.mGoodCountTv = Utils.findRequiredViewAsType(source, R.id.category_good_count_tv, "field 'mGoodCountTv'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, so the failure text names both;
        // the view is then cast to TextView, and a wrong widget type fails in the cast.
        view = Utils.findRequiredView(source, R.id.category_good_sort_tv, "field 'mSortTv' and method 'onSortClick'");
        target.mSortTv = Utils.castView(view, R.id.category_good_sort_tv, "field 'mSortTv'", TextView.class);
        sortView = view;
        // The debouncing listener drops rapid repeat taps before they reach onSortClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSortClick();
            }
        });
        target.mGoodTitleLayout = Utils.findRequiredView(source, R.id.category_good_title_layout, "field 'mGoodTitleLayout'");

        // This view gets no field on the target, only a click route to onToAllClick.
        view = Utils.findRequiredView(source, R.id.to_all_layout, "method 'onToAllClick'");
        toAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToAllClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeCategoryChildHeaderSubView target = this.target;
        // Guards against a second unbind, which would otherwise hit the already nulled listener
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so any later call fails at the check above.
        this.target = null;

        target.mTopicParentLayout = null;
        target.mTopicCountTv = null;
        target.mTopicLayout = null;

        target.mReportParentLayout = null;
        target.mReportCountTv = null;
        target.mReportLayout = null;

        target.mArticlePrentLayout = null;
        target.mArticleCountTv = null;
        target.mArticleLayout = null;
        target.mGoodCountTv = null;
        target.mSortTv = null;
        target.mGoodTitleLayout = null;

        // The anonymous listeners capture the target; removing them stops these views from holding
        // on to it after unbind.
        sortView.setOnClickListener(null);
        sortView = null;
        toAllView.setOnClickListener(null);
        toAllView = null;
    }
}

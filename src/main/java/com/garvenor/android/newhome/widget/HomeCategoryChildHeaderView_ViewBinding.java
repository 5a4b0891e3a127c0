/*
 * Binds the ten annotated child views of a HomeCategoryChildHeaderView from a source hierarchy,
 * and routes taps on the to-all area to onToAllClick. Only the to-all view gets a listener; the
 * sort label is bound as a field only. unbind nulls the fields, detaches the listener, and can run
 * only once per binding.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

/**
 * 首页分类二级页面头部viewpager
 */
public class HomeCategoryChildHeaderView_ViewBinding implements Unbinder {
    /**
     * The view whose fields are filled in; set to null in unbind to mark the bindings as cleared.
     */
    private HomeCategoryChildHeaderView target;

    /**
     * Held so unbind can remove the to-all click listener.
     */
    private View toAllView;

    @UiThread
    public HomeCategoryChildHeaderView_ViewBinding(HomeCategoryChildHeaderView target) {
        // The header binds against its own children, so the target is also the source.
        this(target, target);
    }

    @UiThread
    public HomeCategoryChildHeaderView_ViewBinding(final HomeCategoryChildHeaderView target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing
        // from the layout or the view is not of the requested type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_tool_viewpager_indicator, "field 'mIndicatorLayout'", LinearLayout.class);
        target.mArticleCountTv = Utils.findRequiredViewAsType(source, R.id.category_article_count_tv, "field 'mArticleCountTv'", TextView.class);
        target.mArticleLayout = Utils.findRequiredViewAsType(source, R.id.category_article_layout, "field 'mArticleLayout'", LinearLayout.class);
        target.mGoodCountTv = Utils.findRequiredViewAsType(source, R.id.category_good_count_tv, "field 'mGoodCountTv'", TextView.class);
        target.mSortTv = Utils.findRequiredViewAsType(source, R.id.category_good_sort_tv, "field 'mSortTv'", TextView.class);
        target.mCategoryPagerLayout = Utils.findRequiredView(source, R.id.category_viewpager_layout, "field 'mCategoryPagerLayout'");
        target.mPagerBottomLine = Utils.findRequiredView(source, R.id.category_viewpager_bottom_line, "field 'mPagerBottomLine'");
        target.mGoodTitleLayout = Utils.findRequiredView(source, R.id.category_good_title_layout, "field 'mGoodTitleLayout'");
        target.mArticlePrentLayout = Utils.findRequiredView(source, R.id.category_article_parent_layout, "field 'mArticlePrentLayout'");

        View view;
        view = Utils.findRequiredView(source, R.id.to_all_layout, "method 'onToAllClick'");
        toAllView = view;
        // Debounced, so rapid repeat taps do not open the all-articles screen more than once.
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
        HomeCategoryChildHeaderView target = this.target;
        // A second unbind fails here before touching the already nulled listener view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicatorLayout = null;
        target.mArticleCountTv = null;
        target.mArticleLayout = null;
        target.mGoodCountTv = null;
        target.mSortTv = null;
        target.mCategoryPagerLayout = null;
        target.mPagerBottomLine = null;
        target.mGoodTitleLayout = null;
        target.mArticlePrentLayout = null;

        // The listener captures the target; detaching it stops the view from holding on to the
        // header after unbind.
        toAllView.setOnClickListener(null);
        toAllView = null;
    }
}

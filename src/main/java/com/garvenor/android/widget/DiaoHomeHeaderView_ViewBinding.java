/*
 * Connects DiaoHomeHeaderView's annotated fields to views found by id under a source view, and
 * clears them again on unbind. ButterKnife.bind in the header's initView creates it.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.R;

public class DiaoHomeHeaderView_ViewBinding implements Unbinder {
    private DiaoHomeHeaderView target;

    @UiThread
    public DiaoHomeHeaderView_ViewBinding(DiaoHomeHeaderView target) {
        // Uses the header view itself as the root for the child lookups.
        this(target, target);
    }

    @UiThread
    public DiaoHomeHeaderView_ViewBinding(DiaoHomeHeaderView target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, when the id is missing or the view has another
        // type, so the header's fields are never null after binding succeeds.
        target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.layout_viewager_content, "field 'mCycleViewPager'", CycleViewPager.class);
        target.mHorizontalLayout = Utils.findRequiredViewAsType(source, R.id.home_horizontal_layout, "field 'mHorizontalLayout'", LinearLayout.class);
        target.mToolbarPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mToolbarPager'", ViewPager.class);
        target.mToolIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.layout_tool_viewpager_indicator, "field 'mToolIndicatorLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiaoHomeHeaderView target = this.target;
        // A second unbind throws; target is dropped before the fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCycleViewPager = null;
        target.mHorizontalLayout = null;
        target.mToolbarPager = null;
        target.mToolIndicatorLayout = null;
    }
}

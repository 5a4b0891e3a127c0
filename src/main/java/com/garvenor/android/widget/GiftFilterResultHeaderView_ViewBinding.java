/*
 * Connects `GiftFilterResultHeaderView`'s fields to its child views by id and routes clicks on two
 * of them to its handler methods. The constructor looks up each required view, failing with the
 * quoted field name if one is missing or has the wrong type. It attaches debouncing click
 * listeners to the "see all" and sort views. `unbind` nulls every field and detaches both
 * listeners, and throws if it is called a second time.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftFilterResultHeaderView_ViewBinding implements Unbinder {
    private GiftFilterResultHeaderView target;

    /**
     * Keeps the two clickable views so `unbind` can remove their listeners later.
     */
    private View view2131231484;
    private View view2131232422;

    @UiThread
    public GiftFilterResultHeaderView_ViewBinding(GiftFilterResultHeaderView target) {
        // Uses the view itself as the source, so ids are looked up within its own hierarchy.
        this(target, target);
    }

    @UiThread
    public GiftFilterResultHeaderView_ViewBinding(final GiftFilterResultHeaderView target, View source) {
        this.target = target;

        View view;
        target.mStrategyTitleLayout = Utils.findRequiredView(source, R.id.strategy_title_layout, "field 'mStrategyTitleLayout'");
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.header_content_layout, "field 'mContentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.to_strategy_result_tv, "field 'mToStrategyTv' and method 'onToStrategyClick'");
        target.mToStrategyTv = view;
        view2131232422 = view;
        // ButterKnife's debouncing listener suppresses rapid repeated taps before calling
        // `onToStrategyClick`.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToStrategyClick();
            }
        });
        target.mSortLayout = Utils.findRequiredView(source, R.id.gift_filter_result_sort_layout, "field 'mSortLayout'");
        view = Utils.findRequiredView(source, R.id.gift_filter_sort_tv, "field 'mSortTv' and method 'onSortTvClick'");
        // The sort view is checked to be a `TextView` before it is stored in `mSortTv`.
        target.mSortTv = Utils.castView(view, R.id.gift_filter_sort_tv, "field 'mSortTv'", TextView.class);
        view2131231484 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is forwarded so the header can pass it on to its sort listener.
                target.onSortTvClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftFilterResultHeaderView target = this.target;
        // Clearing `target` first makes a second call fail here instead of touching nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStrategyTitleLayout = null;
        target.mContentLayout = null;
        target.mToStrategyTv = null;
        target.mSortLayout = null;
        target.mSortTv = null;

        // Detaching the listeners stops later clicks from reaching a header whose fields are now
        // null.
        view2131232422.setOnClickListener(null);
        view2131232422 = null;
        view2131231484.setOnClickListener(null);
        view2131231484 = null;
    }
}

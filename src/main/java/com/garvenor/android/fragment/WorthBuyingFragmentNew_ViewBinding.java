/*
 * Binds a WorthBuyingFragmentNew to the views of its inflated layout and later releases them. The
 * constructor finds each required view under source by id, casts it, stores it in a fragment
 * field, and attaches debounced click listeners. Those listeners forward taps to the fragment's
 * onModeChange, onSearchClick and onFilterClick. Five listener-bearing views are also kept in this
 * binding, so unbind can null the fragment's fields and then detach exactly those listeners.
 * unbind is valid once per construction.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.WorthBuyFilterView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSlideExpandableListView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class WorthBuyingFragmentNew_ViewBinding implements Unbinder {
    /**
     * Fragment being filled in; a null value here marks the bindings as already released.
     */
    private WorthBuyingFragmentNew target;

    /**
     * Views that received a click listener, kept here because unbind nulls the fragment's fields
     * before it removes the listeners.
     */
    private View view2131232821;

    private View view2131232187;

    private View view2131232155;

    private View view2131231418;

    private View view2131231412;

    /**
     * Must run on the main thread. A view id missing from source, or a view of the wrong class,
     * makes the Utils lookups throw, and the quoted field text is what the error names.
     */
    @UiThread
    public WorthBuyingFragmentNew_ViewBinding(final WorthBuyingFragmentNew target, View source) {
        this.target = target;

        View view;
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.mEmptyResultTv = Utils.findRequiredViewAsType(source, R.id.empty_result_tv,
                "field 'mEmptyResultTv'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar,
                "field 'progressbar'", ImageView.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout,
                "field 'mContentLayout'");
        // This view is both a field and a click target, so it is found once as a plain View and
        // then cast, letting the same object get the listener and be remembered for unbind.
        view = Utils.findRequiredView(source, R.id.worth_buying_mode_change_tv,
                "field 'mWorthBuyingModeChangeTv' and method 'onModeChange'");
        target.mWorthBuyingModeChangeTv = Utils
                .castView(view, R.id.worth_buying_mode_change_tv,
                        "field 'mWorthBuyingModeChangeTv'", TextView.class);
        view2131232821 = view;
        // The anonymous listener captures target, which is why unbind has to detach it; the
        // debouncing base class collapses rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModeChange(p0);
            }
        });
        // Tapping the keyword box itself calls onSearchClick, the same handler as the search
        // button below, so that handler may receive either view as p0.
        view = Utils.findRequiredView(source, R.id.search_keyword_et,
                "field 'mSearchKeywordEt' and method 'onSearchClick'");
        target.mSearchKeywordEt = Utils.castView(view, R.id.search_keyword_et,
                "field 'mSearchKeywordEt'", EditText.class);
        view2131232187 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
        target.mSearchInputLayout = Utils.findRequiredView(source, R.id.search_input_layout,
                "field 'mSearchInputLayout'");
        view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
        target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
        view2131232155 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClick(p0);
            }
        });
        target.mBouyLayout = Utils.findRequiredView(source, R.id.worth_buy_bouy_layout,
                "field 'mBouyLayout'");
        target.mBouyTv = Utils.findRequiredViewAsType(source, R.id.worth_buy_bouy_tv,
                "field 'mBouyTv'", TextView.class);
        // These three list widgets are bound by reference only; no listener is attached to them
        // here.
        target.searchLv = Utils.findRequiredViewAsType(source, R.id.worth_buy_search_lv,
                "field 'searchLv'", ActionSlideExpandableListView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.worth_buying_list,
                "field 'listView'", PullToRefreshSlideExpandableListView.class);
        target.gridListView = Utils.findRequiredViewAsType(source, R.id.worth_buying_grid,
                "field 'gridListView'", PullToRefreshListView.class);
        target.refreshTipsTv = Utils.findRequiredViewAsType(source, R.id.refresh_tips_tv,
                "field 'refreshTipsTv'", TextView.class);
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.worth_buy_filter_layout,
                "field 'mFilterView'", WorthBuyFilterView.class);
        // The platform and category labels share onFilterClick, which can tell them apart only by
        // the view passed as p0.
        view = Utils.findRequiredView(source, R.id.filter_type_platform_tv,
                "field 'mFilterPlatformTv' and method 'onFilterClick'");
        target.mFilterPlatformTv = Utils.castView(view, R.id.filter_type_platform_tv,
                "field 'mFilterPlatformTv'", TextView.class);
        view2131231418 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.filter_type_category_tv,
                "field 'mFilterCategoryTv' and method 'onFilterClick'");
        target.mFilterCategoryTv = Utils.castView(view, R.id.filter_type_category_tv,
                "field 'mFilterCategoryTv'", TextView.class);
        view2131231412 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFilterClick(p0);
            }
        });
        // Last lookup; if an earlier required view was missing, the constructor has already thrown
        // and the fragment is left partly bound.
        target.mFilterResultEmptyTv = Utils.findRequiredViewAsType(source,
                R.id.filter_result_empty_tv, "field 'mFilterResultEmptyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local and clearing the field first means a second call sees null and
        // throws rather than running again.
        WorthBuyingFragmentNew target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Drops all eighteen view references the constructor assigned.
        target.emptyView = null;
        target.mEmptyResultTv = null;
        target.progressbar = null;
        target.mContentLayout = null;
        target.mWorthBuyingModeChangeTv = null;
        target.mSearchKeywordEt = null;
        target.mSearchInputLayout = null;
        target.searchBtnTv = null;
        target.mBouyLayout = null;
        target.mBouyTv = null;
        target.searchLv = null;
        target.listView = null;
        target.gridListView = null;
        target.refreshTipsTv = null;
        target.mFilterView = null;
        target.mFilterPlatformTv = null;
        target.mFilterCategoryTv = null;
        target.mFilterResultEmptyTv = null;

        // Listeners come off through the saved views, since the fragment fields were nulled just
        // above; this also ends the views' references to the fragment held by the listeners.
        view2131232821.setOnClickListener(null);
        view2131232821 = null;
        view2131232187.setOnClickListener(null);
        view2131232187 = null;
        view2131232155.setOnClickListener(null);
        view2131232155 = null;
        view2131231418.setOnClickListener(null);
        view2131231418 = null;
        view2131231412.setOnClickListener(null);
        view2131231412 = null;
    }
}

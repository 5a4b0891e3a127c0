/*
 * Binds a WorthBuyingFragmentOld to its layout's views and releases them again. The constructor
 * looks up each required view under source, casts and stores it in the fragment, and sets
 * debounced click listeners on three views, forwarding to onModeChange or onSearchClick. Those
 * three views are also kept here, so unbind can null the fragment fields first and remove the
 * listeners afterwards. Unlike the other bindings, this one binds a tab view and a ViewPager and
 * has no filter or refresh lists.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.WorthBuyTabView;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class WorthBuyingFragmentOld_ViewBinding implements Unbinder {
    /**
     * Fragment being bound; null after unbind, which is how a repeated unbind is detected.
     */
    private WorthBuyingFragmentOld target;

    /**
     * Views with listeners, stored so unbind can reach them after the fragment fields are cleared.
     */
    private View view2131232821;

    private View view2131232187;

    private View view2131232155;

    /**
     * Main-thread only. A missing id or wrong view class under source throws, with the quoted
     * field text in the message, leaving earlier fields already assigned.
     */
    @UiThread
    public WorthBuyingFragmentOld_ViewBinding(final WorthBuyingFragmentOld target, View source) {
        this.target = target;

        View view;
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.mEmptyResultTv = Utils.findRequiredViewAsType(source, R.id.empty_result_tv,
                "field 'mEmptyResultTv'", TextView.class);
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar,
                "field 'progressbar'", ImageView.class);
        target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout,
                "field 'mContentLayout'");
        // Tab view and ViewPager are stored as typed references only; no listeners are wired to
        // them here.
        target.mWorthBuyTabView = Utils.findRequiredViewAsType(source, R.id.tab_item_layout,
                "field 'mWorthBuyTabView'", WorthBuyTabView.class);
        target.mWorthBuyingViewpager = Utils.findRequiredViewAsType(source,
                R.id.worth_buying_viewpager, "field 'mWorthBuyingViewpager'", ViewPager.class);
        // Found once as View, then cast, so the same object serves as the field, the click target
        // and the saved reference for unbind.
        view = Utils.findRequiredView(source, R.id.worth_buying_mode_change_tv,
                "field 'mWorthBuyingModeChangeTv' and method 'onModeChange'");
        target.mWorthBuyingModeChangeTv = Utils
                .castView(view, R.id.worth_buying_mode_change_tv,
                        "field 'mWorthBuyingModeChangeTv'", TextView.class);
        view2131232821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModeChange(p0);
            }
        });
        // Both the keyword box and the search button below call onSearchClick, so that handler may
        // receive either view as p0.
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
        target.searchLv = Utils.findRequiredViewAsType(source, R.id.worth_buy_search_lv,
                "field 'searchLv'", ActionSlideExpandableListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target before touching the fields makes a second call throw instead of
        // repeating the work.
        WorthBuyingFragmentOld target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls the thirteen view fields set in the constructor.
        target.emptyView = null;
        target.mEmptyResultTv = null;
        target.progressbar = null;
        target.mContentLayout = null;
        target.mWorthBuyTabView = null;
        target.mWorthBuyingViewpager = null;
        target.mWorthBuyingModeChangeTv = null;
        target.mSearchKeywordEt = null;
        target.mSearchInputLayout = null;
        target.searchBtnTv = null;
        target.mBouyLayout = null;
        target.mBouyTv = null;
        target.searchLv = null;

        // Detaching the listeners releases the fragment captured by each anonymous listener.
        view2131232821.setOnClickListener(null);
        view2131232821 = null;
        view2131232187.setOnClickListener(null);
        view2131232187 = null;
        view2131232155.setOnClickListener(null);
        view2131232155 = null;
    }
}

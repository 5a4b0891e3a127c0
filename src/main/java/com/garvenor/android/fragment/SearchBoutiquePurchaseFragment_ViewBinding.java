/*
 * Connects SearchBoutiquePurchaseFragment's fields to views in its layout, and routes clicks on
 * the search and clear buttons to onSearchClick and onClearClick through
 * DebouncingOnClickListener. The constructor looks up each id in source and fails when a required
 * view is missing or has the wrong type. unbind releases the fragment, its view fields and both
 * click listeners, and it may run only once.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class SearchBoutiquePurchaseFragment_ViewBinding implements Unbinder {
    private SearchBoutiquePurchaseFragment target;

    /**
     * These keep the two clickable views so that unbind can detach their listeners after the
     * fragment's fields are cleared.
     */
    private View view2131232155;
    private View view2131231346;

    @UiThread
    public SearchBoutiquePurchaseFragment_ViewBinding(final SearchBoutiquePurchaseFragment target, View source) {
        this.target = target;

        target.searchKeyWordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'searchKeyWordEt'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
        target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
        view2131232155 = view;
        // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls onSearchClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSearchClick(clicked);
            }
        });
        target.emptyViewText = Utils.findRequiredView(source, R.id.empty_view_text, "field 'emptyViewText'");
        target.noneTextKeyTv = Utils.findRequiredViewAsType(source, R.id.none_text_key_tv, "field 'noneTextKeyTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'clearBtn' and method 'onClearClick'");
        target.clearBtn = view;
        view2131231346 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearClick(clicked);
            }
        });
        target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchBoutiquePurchaseFragment target = this.target;
        // A second call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchKeyWordEt = null;
        target.searchBtnTv = null;
        target.emptyViewText = null;
        target.noneTextKeyTv = null;
        target.clearBtn = null;
        target.searchResultLv = null;

        // Removing the listeners drops their references to target, so the views no longer hold the
        // fragment.
        view2131232155.setOnClickListener(null);
        view2131232155 = null;
        view2131231346.setOnClickListener(null);
        view2131231346 = null;
    }
}

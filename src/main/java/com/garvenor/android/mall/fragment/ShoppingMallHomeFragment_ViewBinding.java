/*
 * Binds ShoppingMallHomeFragment to its layout. The constructor looks up the scroll view, the
 * content layout, the empty view, the loading image, the tip text and the all-goods entry by id
 * and writes them into the fragment's fields. It also attaches debounced click listeners that call
 * onToAllGoodsClick and onReloadClick. unbind may run once; it nulls those fields and removes both
 * listeners.
 */
package com.garvenor.android.mall.fragment;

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

public class ShoppingMallHomeFragment_ViewBinding implements Unbinder {
    private ShoppingMallHomeFragment target;

    /**
     * Clickable views kept so unbind can detach their listeners, which capture the fragment.
     */
    private View viewToAllGoods;
    private View viewReSearchBtn;

    @UiThread
    public ShoppingMallHomeFragment_ViewBinding(final ShoppingMallHomeFragment target, View source) {
        this.target = target;

        target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentSv'", PullToRefreshScrollView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.home_content_layout, "field 'mContentLayout'", LinearLayout.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
        // The all-goods layout is both a field and a click target, so one lookup serves both.
        viewToAllGoods = Utils.findRequiredView(source, R.id.to_all_mall_goods_layout, "field 'mToAllGoodLayout' and method 'onToAllGoodsClick'");
        target.mToAllGoodLayout = viewToAllGoods;
        viewToAllGoods.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToAllGoodsClick();
            }
        });
        target.mRefreshTopsTv = Utils.findRequiredViewAsType(source, R.id.refresh_tips_tv, "field 'mRefreshTopsTv'", TextView.class);
        // The reload button has no field on the fragment; it is bound only for onReloadClick.
        viewReSearchBtn = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReloadClick'");
        viewReSearchBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReloadClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingMallHomeFragment target = this.target;
        // A repeat call fails here rather than touching views that were already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentSv = null;
        target.mContentLayout = null;
        target.emptyView = null;
        target.progressbar = null;
        target.mToAllGoodLayout = null;
        target.mRefreshTopsTv = null;

        viewToAllGoods.setOnClickListener(null);
        viewToAllGoods = null;
        viewReSearchBtn.setOnClickListener(null);
        viewReSearchBtn = null;
    }
}

/*
 * Implements ButterKnife's Unbinder for ShoppingMallGoodsHeaderView. The constructor looks up the
 * four views by id in the source view and assigns them to the target's fields, and a required
 * lookup fails if an id is not found. unbind() clears those fields again.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class ShoppingMallGoodsHeaderView_ViewBinding implements Unbinder {
    private ShoppingMallGoodsHeaderView target;

    @UiThread
    public ShoppingMallGoodsHeaderView_ViewBinding(ShoppingMallGoodsHeaderView target) {
        // Uses the header view as its own source, so the ids are searched among its own children.
        this(target, target);
    }

    @UiThread
    public ShoppingMallGoodsHeaderView_ViewBinding(ShoppingMallGoodsHeaderView target, View source) {
        this.target = target;

        target.newGoodsLayout = Utils.findRequiredView(source, R.id.mall_new_goods_layout, "field 'newGoodsLayout'");
        target.newGoodsMutilLayout = Utils.findRequiredViewAsType(source, R.id.mall_new_goods_mutil_layout, "field 'newGoodsMutilLayout'", LinearLayout.class);
        target.newGoodsMutilScv = Utils.findRequiredView(source, R.id.mall_new_goods_mutil_scv, "field 'newGoodsMutilScv'");
        target.newGoodsSingleIv = Utils.findRequiredViewAsType(source, R.id.mall_new_goods_single_iv, "field 'newGoodsSingleIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ShoppingMallGoodsHeaderView target = this.target;
        // Clearing target first makes a second unbind() call throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.newGoodsLayout = null;
        target.newGoodsMutilLayout = null;
        target.newGoodsMutilScv = null;
        target.newGoodsSingleIv = null;
    }
}

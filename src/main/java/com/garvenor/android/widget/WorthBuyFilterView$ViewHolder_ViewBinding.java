/*
 * Binds a filter item holder's TextView from the item layout, and clears it on unbind, which
 * throws IllegalStateException if it is called twice.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class WorthBuyFilterView$ViewHolder_ViewBinding implements Unbinder {
    private WorthBuyFilterView.ViewHolder target;

    @UiThread
    public WorthBuyFilterView$ViewHolder_ViewBinding(WorthBuyFilterView.ViewHolder target, View source) {
        this.target = target;
        // Fails with an exception when the source view has no item_tv of type TextView.
        target.mItemTv = Utils.findRequiredViewAsType(source, R.id.item_tv, "field 'mItemTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorthBuyFilterView.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemTv = null;
    }
}

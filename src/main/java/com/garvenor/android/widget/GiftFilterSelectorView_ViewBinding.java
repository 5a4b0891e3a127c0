/*
 * Binds `GiftFilterSelectorView`'s container field by id, failing with the quoted field name if
 * the view is missing or is not a `LinearLayout`, and clears that field in `unbind`.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftFilterSelectorView_ViewBinding implements Unbinder {
    private GiftFilterSelectorView target;

    @UiThread
    public GiftFilterSelectorView_ViewBinding(GiftFilterSelectorView target) {
        // Uses the view itself as the source, so the id is looked up within its own hierarchy.
        this(target, target);
    }

    @UiThread
    public GiftFilterSelectorView_ViewBinding(GiftFilterSelectorView target, View source) {
        this.target = target;

        target.mGiftFilterLayout = Utils.findRequiredViewAsType(source, R.id.gift_filter_layout, "field 'mGiftFilterLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GiftFilterSelectorView target = this.target;
        // A second call to `unbind` throws here, because `target` is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGiftFilterLayout = null;
    }
}

/*
 * Wires a HomeTodayActiveView to its child views and later detaches them. The two-argument
 * constructor looks up five views by id under source, casts each to its declared type and stores
 * it in the target's fields. unbind clears those fields and the held target so the view tree can
 * be released. Both constructors and unbind are marked for the UI thread.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.HorizontalScrollViewWithListener;

public class HomeTodayActiveView_ViewBinding implements Unbinder {
    private HomeTodayActiveView target;

    @UiThread
    public HomeTodayActiveView_ViewBinding(HomeTodayActiveView target) {
        // Uses the target itself as the lookup root, so its children must already be inflated.
        this(target, target);
    }

    @UiThread
    public HomeTodayActiveView_ViewBinding(HomeTodayActiveView target, View source) {
        this.target = target;

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
        target.mAcirviesLayout = Utils.findRequiredViewAsType(source, R.id.today_actives_layout, "field 'mAcirviesLayout'", LinearLayout.class);
        target.mCurrentItemTv = Utils.findRequiredViewAsType(source, R.id.current_item_tv, "field 'mCurrentItemTv'", TextView.class);
        target.mTotalItemsTv = Utils.findRequiredViewAsType(source, R.id.total_items_tv, "field 'mTotalItemsTv'", TextView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.today_actives_scrollview, "field 'mScrollView'", HorizontalScrollViewWithListener.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTodayActiveView target = this.target;
        // A second unbind call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleTv = null;
        target.mAcirviesLayout = null;
        target.mCurrentItemTv = null;
        target.mTotalItemsTv = null;
        target.mScrollView = null;
    }
}

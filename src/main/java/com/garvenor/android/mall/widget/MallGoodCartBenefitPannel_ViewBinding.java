/*
 * Binds the cart benefit panel's three view fields and its close-icon click, and clears them again
 * on unbind. The one-argument constructor searches the panel itself, which matches
 * ButterKnife.bind(this) in the panel's onFinishInflate.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallGoodCartBenefitPannel_ViewBinding implements Unbinder {
    private MallGoodCartBenefitPannel target;

    private View closeIvView;

    @UiThread
    public MallGoodCartBenefitPannel_ViewBinding(MallGoodCartBenefitPannel target) {
        this(target, target);
    }

    @UiThread
    public MallGoodCartBenefitPannel_ViewBinding(final MallGoodCartBenefitPannel target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the field, if the id is absent from source, so a layout
        // missing these ids fails at bind time and not at first use.
        target.mContentLayout = Utils.findRequiredView(source, R.id.benefit_pannel_content_layout, "field 'mContentLayout'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.benefit_pannel_title_tv, "field 'mTitleTv'", TextView.class);
        target.mDataContentLayout = Utils.findRequiredViewAsType(source, R.id.benefit_data_content_layout, "field 'mDataContentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.benefit_pannel_close_iv, "method 'onCloseClick'");
        // The close icon is kept so unbind can remove its listener.
        closeIvView = view;
        // The listener is debounced, so rapid repeat taps on the close icon are dropped before
        // they reach onCloseClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MallGoodCartBenefitPannel target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLayout = null;
        target.mTitleTv = null;
        target.mDataContentLayout = null;

        closeIvView.setOnClickListener(null);
        closeIvView = null;
    }
}

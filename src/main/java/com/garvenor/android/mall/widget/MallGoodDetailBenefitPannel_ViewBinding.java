/*
 * Binds the detail benefit panel's content layout, title, row container and close-icon click, and
 * undoes all of it on unbind. The one-argument constructor uses the panel as its own search root,
 * which matches ButterKnife.bind(this) in the panel's onFinishInflate.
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

public class MallGoodDetailBenefitPannel_ViewBinding implements Unbinder {
    private MallGoodDetailBenefitPannel target;

    private View closeIvView;

    @UiThread
    public MallGoodDetailBenefitPannel_ViewBinding(MallGoodDetailBenefitPannel target) {
        this(target, target);
    }

    @UiThread
    public MallGoodDetailBenefitPannel_ViewBinding(final MallGoodDetailBenefitPannel target, View source) {
        this.target = target;

        View view;
        // A required lookup throws with the field named in the message when the id is missing, so
        // layout errors surface at bind time.
        target.mContentLayout = Utils.findRequiredView(source, R.id.benefit_pannel_content_layout, "field 'mContentLayout'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.benefit_pannel_title_tv, "field 'mTitleTv'", TextView.class);
        target.mDataContentLayout = Utils.findRequiredViewAsType(source, R.id.benefit_data_content_layout, "field 'mDataContentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.benefit_pannel_close_iv, "method 'onCloseClick'");
        // Kept so that unbind can detach the click listener.
        closeIvView = view;
        // Debounced, so quick repeated taps on the close icon reach onCloseClick only once.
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
        MallGoodDetailBenefitPannel target = this.target;
        // Unbinding twice throws rather than clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLayout = null;
        target.mTitleTv = null;
        target.mDataContentLayout = null;

        closeIvView.setOnClickListener(null);
        closeIvView = null;
    }
}

/*
 * Binds the benefit row's views into the holder's fields and sends clicks on the use view to
 * onUseClick. The use view is stored both in the holder and in useView, so unbind can still clear
 * its listener after nulling the holder's fields. unbind may run only once; a second call throws.
 */
package com.garvenor.android.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallBenefitListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MallBenefitListAdapter.ViewHolder target;

    @UiThread
    public MallBenefitListAdapter$ViewHolder_ViewBinding(MallBenefitListAdapter.ViewHolder target, View source) {
        this.target = target;

        // The left layout is bound as a plain View, since only its background is changed.
        target.mLeftLayout = Utils.findRequiredView(source, R.id.benefit_left_view, "field 'mLeftLayout'");
        target.mSaveMoneyTv = Utils.findRequiredViewAsType(source, R.id.benefit_save_money_tv, "field 'mSaveMoneyTv'", TextView.class);
        target.mRequireMoneyTv = Utils.findRequiredViewAsType(source, R.id.benefit_require_money_tv, "field 'mRequireMoneyTv'", TextView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.benefit_name_tv, "field 'mNameTv'", TextView.class);
        target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.benefit_end_time_tv, "field 'mEndTimeTv'", TextView.class);
        // The same view fills the mUseTv field and takes the click listener.
        View view = Utils.findRequiredView(source, R.id.benefit_goto_use_tv, "field 'mUseTv' and method 'onUseClick'");
        target.mUseTv = view;
        useView = view;
        // The debouncing listener drops a click that comes while an earlier one is pending, so a
        // quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onUseClick takes no arguments, so the clicked view is not passed on.
                target.onUseClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MallBenefitListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLeftLayout = null;
        target.mSaveMoneyTv = null;
        target.mRequireMoneyTv = null;
        target.mNameTv = null;
        target.mEndTimeTv = null;
        target.mUseTv = null;

        // Removing the listener releases the anonymous listener that references the holder.
        useView.setOnClickListener(null);
        useView = null;
    }

    private View useView;
}

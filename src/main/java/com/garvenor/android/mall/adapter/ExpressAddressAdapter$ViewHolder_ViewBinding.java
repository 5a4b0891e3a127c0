/*
 * Binds the address row's views into the holder's fields and sends clicks on its three action
 * views to the holder's onOperationClick. The constructor finds each view by id in the inflated
 * row and fails if one is missing. It keeps the clickable views in private fields so unbind can
 * detach their listeners later. unbind undoes all of this and may run only once; a second call
 * throws because target has already been cleared.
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

public class ExpressAddressAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder that receives the views; it is set to null by unbind, which is how a repeated
     * unbind is detected.
     */
    private ExpressAddressAdapter.ViewHolder target;

    @UiThread
    public ExpressAddressAdapter$ViewHolder_ViewBinding(ExpressAddressAdapter.ViewHolder target, View source) {
        this.target = target;

        target.consigneerTv = Utils.findRequiredViewAsType(source, R.id.consignee_tv, "field 'consigneerTv'", TextView.class);
        target.phoneTv = Utils.findRequiredViewAsType(source, R.id.consignee_phone_tv, "field 'phoneTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
        View view;
        // The set-default view is both a holder field and a click target, so the raw View is kept
        // in view to attach the listener and remember it for unbind.
        target.setDefaultTv = Utils.castView(view = Utils.findRequiredView(source, R.id.set_default_address_tv,
                "field 'setDefaultTv' and method 'onOperationClick'"), R.id.set_default_address_tv,
                "field 'setDefaultTv'", TextView.class);
        setDefaultView = view;
        // ButterKnife's debouncing listener drops a click that arrives while an earlier one is
        // still pending, so a double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        // The edit and delete views have no field in the holder; only their click is bound, so
        // this class holds the only references to them.
        view = Utils.findRequiredView(source, R.id.edit_address_tv, "method 'onOperationClick'");
        editAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.delete_address_tv, "method 'onOperationClick'");
        deleteAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOperationClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ExpressAddressAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.consigneerTv = null;
        target.phoneTv = null;
        target.addressTv = null;
        target.setDefaultTv = null;

        // Clearing each listener stops the row views from keeping the anonymous listeners, which
        // reference the holder.
        setDefaultView.setOnClickListener(null);
        setDefaultView = null;
        editAddressView.setOnClickListener(null);
        editAddressView = null;
        deleteAddressView.setOnClickListener(null);
        deleteAddressView = null;
    }

    /**
     * These references exist only so unbind can reach the clickable views.
     */
    private View setDefaultView;
    private View editAddressView;
    private View deleteAddressView;
}

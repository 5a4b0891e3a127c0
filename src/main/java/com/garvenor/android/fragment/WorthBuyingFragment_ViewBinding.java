/*
 * Binds a WorthBuyingFragment to its layout's views and releases them in unbind. The constructor
 * stores seven views in the fragment. It routes clicks from three views, the grid-mode radio, the
 * list-mode control and the boutique entry layout, to the single handler onModeChange. Those three
 * views are kept in fields here so unbind can remove their listeners after nulling the fragment
 * fields.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshSlideExpandableListView;

public class WorthBuyingFragment_ViewBinding implements Unbinder {
    private WorthBuyingFragment target;

    /**
     * Listener-bearing views; two of them have no fragment field at all, so these are the only
     * references unbind can use to detach them.
     */
    private View view2131232813;

    private View view2131232814;

    private View view2131230954;

    /**
     * Main-thread only; any required id missing from source, or bound to the wrong view class,
     * throws and leaves the fragment partly bound.
     */
    @UiThread
    public WorthBuyingFragment_ViewBinding(final WorthBuyingFragment target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.worth_buying_list, "field 'listView'", PullToRefreshSlideExpandableListView.class);
        target.gridListView = Utils.findRequiredViewAsType(source, R.id.worth_buying_grid, "field 'gridListView'", PullToRefreshListView.class);
        // The grid-mode radio is both a field and a click target, so it is found as View and then
        // cast.
        view = Utils.findRequiredView(source, R.id.worth_buy_grid_mode, "field 'gridModeRadio' and method 'onModeChange'");
        target.gridModeRadio = Utils.castView(view, R.id.worth_buy_grid_mode, "field 'gridModeRadio'", RadioButton.class);
        view2131232813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModeChange(p0);
            }
        });
        target.refreshTipsTv = Utils.findRequiredViewAsType(source, R.id.refresh_tips_tv, "field 'refreshTipsTv'", TextView.class);
        target.boutiqueNewPoint = Utils.findRequiredViewAsType(source, R.id.boutique_new_point, "field 'boutiqueNewPoint'", ImageView.class);
        target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
        // Bound for its click only, so no fragment field is set; its description text names just
        // the method.
        view = Utils.findRequiredView(source, R.id.worth_buy_list_mode, "method 'onModeChange'");
        view2131232814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModeChange(p0);
            }
        });
        // A third route into onModeChange, so that handler must distinguish the list-mode,
        // grid-mode and boutique views by p0.
        view = Utils.findRequiredView(source, R.id.boutique_purchase_enter_layout, "method 'onModeChange'");
        view2131230954 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onModeChange(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WorthBuyingFragment target = this.target;
        // A null target means unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.gridListView = null;
        target.gridModeRadio = null;
        target.refreshTipsTv = null;
        target.boutiqueNewPoint = null;
        target.emptyView = null;
        target.progressbar = null;

        // Removes the listeners via the saved views, which also drops the views' references to the
        // fragment held by the anonymous listeners.
        view2131232813.setOnClickListener(null);
        view2131232813 = null;
        view2131232814.setOnClickListener(null);
        view2131232814 = null;
        view2131230954.setOnClickListener(null);
        view2131230954 = null;
    }
}

/*
 * Wires the sort popup's four option TextViews and their clicks, and undoes this on unbind. There
 * is only a two-argument constructor, because the popup is not a View: ButterKnife.bind(this,
 * contentView) passes the inflated content as the search root. Each option is looked up once and
 * cast into its field on the popup. It is also kept in a field here and given a debounced listener
 * that forwards the tapped view to onItemSelected, which tells the four options apart by id.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallGoodsListSortPopup_ViewBinding implements Unbinder {
    private MallGoodsListSortPopup target;

    private View timeView;
    private View saleView;
    private View priceDescView;
    private View priceAscView;

    @UiThread
    public MallGoodsListSortPopup_ViewBinding(final MallGoodsListSortPopup target, View source) {
        this.target = target;

        View view;
        // This fails at bind time, naming both the field and the method, if the id is absent.
        // castView fails if the view is not a TextView.
        view = Utils.findRequiredView(source, R.id.good_sort_time_tv, "field 'mTimeTv' and method 'onItemSelected'");
        target.mTimeTv = Utils.castView(view, R.id.good_sort_time_tv, "field 'mTimeTv'", TextView.class);
        // Each bound view is kept so unbind can remove its listener.
        timeView = view;
        // The debounced listener drops rapid repeat taps. It passes the tapped view itself, so the
        // single handler can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        // The same find, cast, keep and listen sequence repeats for the sale option and the two
        // price options.
        view = Utils.findRequiredView(source, R.id.good_sort_sale_tv, "field 'mSaleTv' and method 'onItemSelected'");
        target.mSaleTv = Utils.castView(view, R.id.good_sort_sale_tv, "field 'mSaleTv'", TextView.class);
        saleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.good_sort_price_desc_tv, "field 'mPriceDescTv' and method 'onItemSelected'");
        target.mPriceDescTv = Utils.castView(view, R.id.good_sort_price_desc_tv, "field 'mPriceDescTv'", TextView.class);
        priceDescView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.good_sort_price_asc_tv, "field 'mPriceAscTv' and method 'onItemSelected'");
        target.mPriceAscTv = Utils.castView(view, R.id.good_sort_price_asc_tv, "field 'mPriceAscTv'", TextView.class);
        priceAscView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemSelected(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MallGoodsListSortPopup target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The popup's option fields are cleared before the listeners are detached; both steps run
        // only once because of the check above.
        target.mTimeTv = null;
        target.mSaleTv = null;
        target.mPriceDescTv = null;
        target.mPriceAscTv = null;

        // Removing each listener stops later taps from calling onItemSelected on a popup whose
        // option fields are now null.
        timeView.setOnClickListener(null);
        timeView = null;
        saleView.setOnClickListener(null);
        saleView = null;
        priceDescView.setOnClickListener(null);
        priceDescView = null;
        priceAscView.setOnClickListener(null);
        priceAscView = null;
    }
}

/*
 * Connects MallMyOrdersFragment to its layout. The constructor assigns the pager, tab bar and
 * red-dot views to the fragment's fields. It also sends taps on the back button to onBackBtnClick
 * and taps on the contact text to onCSClick. unbind clears those fields and both listeners, and
 * calling it twice throws.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.MyOrdersTabBarView;

public class MallMyOrdersFragment_ViewBinding implements Unbinder {
  private MallMyOrdersFragment target;

  private View backBtnView;

  private View contactServiceTvView;

  @UiThread
  public MallMyOrdersFragment_ViewBinding(final MallMyOrdersFragment target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type, so a layout change fails at bind time.
    target.mOrdersViewPager = Utils.findRequiredViewAsType(source, R.id.my_orders_viewpager, "field 'mOrdersViewPager'", ViewPager.class);
    target.mTabBarView = Utils.findRequiredViewAsType(source, R.id.orders_tabbar_layout, "field 'mTabBarView'", MyOrdersTabBarView.class);
    target.mNewPointIv = Utils.findRequiredView(source, R.id.contact_service_point, "field 'mNewPointIv'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // DebouncingOnClickListener drops taps that arrive too quickly after one another, so a double
    // tap goes back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.contact_service_tv, "method 'onCSClick'");
    contactServiceTvView = view;
    // The same debouncing keeps a double tap from opening the service chat twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCSClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallMyOrdersFragment target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrdersViewPager = null;
    target.mTabBarView = null;
    target.mNewPointIv = null;

    // Detaching both listeners drops the views' references to the fragment held by the anonymous
    // classes.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    contactServiceTvView.setOnClickListener(null);
    contactServiceTvView = null;
  }
}

/*
 * Binds MallBenefitFragment's ViewPager and three tab TextViews by id. It attaches debounced click
 * listeners that call onBackBtnClick for the back button and onTabClick for each tab, passing the
 * clicked view along. Each clicked view is kept in a field so unbind can later detach its
 * listener. unbind clears the target's bound views and those listeners, and it may run only once.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallBenefitFragment_ViewBinding implements Unbinder {
  private MallBenefitFragment target;

  /**
   * Holds the back button only so unbind can remove its listener; the three fields below hold the
   * three tab views for the same reason.
   */
  private View view2131230900;

  private View view2131230901;

  private View view2131230902;

  private View view2131230903;

  @UiThread
  public MallBenefitFragment_ViewBinding(final MallBenefitFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception if the id is missing from the layout or the view has
    // another type, so a layout change surfaces at bind time.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.benefit_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mUnusedTv = Utils.findRequiredViewAsType(source, R.id.benefit_tab_unused_tv, "field 'mUnusedTv'", TextView.class);
    target.mUsedTv = Utils.findRequiredViewAsType(source, R.id.benefit_tab_used_tv, "field 'mUsedTv'", TextView.class);
    target.mExpiredTv = Utils.findRequiredViewAsType(source, R.id.benefit_tab_expired_tv, "field 'mExpiredTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230900 = view;
    // The debouncing listener drops a click that arrives right after one it has just handled, so a
    // quick double tap calls onBackBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    // The tab views are looked up again, this time as click sources. Each one passes the clicked
    // view p0 so onTabClick can find its index by identity.
    view = Utils.findRequiredView(source, R.id.benefit_tab_unused_tv, "method 'onTabClick'");
    view2131230901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.benefit_tab_used_tv, "method 'onTabClick'");
    view2131230902 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.benefit_tab_expired_tv, "method 'onTabClick'");
    view2131230903 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallBenefitFragment target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mUnusedTv = null;
    target.mUsedTv = null;
    target.mExpiredTv = null;

    // Clearing the listeners means these views no longer reach the fragment through their click
    // handlers after unbind.
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230903.setOnClickListener(null);
    view2131230903 = null;
  }
}

/*
 * Attaches MallGoodsListFragment's pager, tab bar and title views to its fields by ID, and routes
 * back-button clicks to onBackBtnClick. Each lookup requires the view to exist with the named type
 * and fails with the quoted description otherwise. unbind clears those fields and the click
 * listener, and throws if the bindings were already cleared.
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
import com.garvenor.android.mall.widget.MallGoodsListTabar;

public class MallGoodsListFragment_ViewBinding implements Unbinder {
  private MallGoodsListFragment target;

  private View backBtnView;

  @UiThread
  public MallGoodsListFragment_ViewBinding(final MallGoodsListFragment target, View source) {
    this.target = target;

    View view;
    target.mGoodsListVp = Utils.findRequiredViewAsType(source, R.id.mall_goods_list_vp, "field 'mGoodsListVp'", ViewPager.class);
    target.mTabarView = Utils.findRequiredViewAsType(source, R.id.mall_goods_list_tabar, "field 'mTabarView'", MallGoodsListTabar.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    // Kept so unbind can remove the listener from this same view.
    backBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap calls onBackBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallGoodsListFragment target = this.target;
    // target doubles as the bound flag: null means unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoodsListVp = null;
    target.mTabarView = null;
    target.mTitleView = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

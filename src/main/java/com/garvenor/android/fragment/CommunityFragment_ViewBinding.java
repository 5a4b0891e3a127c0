/*
 * Fills a CommunityFragment's tab bar, pager and tab layout fields when ButterKnife.bind runs in
 * onCreateView. Each view is found by id in the inflated view, and the lookup fails if one is
 * missing or has the wrong type. unbind sets the fields back to null and throws if called twice.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.community.widget.CommunityHomeTabbarView;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  @UiThread
  public CommunityFragment_ViewBinding(CommunityFragment target, View source) {
    this.target = target;

    target.mTabBarView = Utils.findRequiredViewAsType(source, R.id.community_home_bar_view, "field 'mTabBarView'", CommunityHomeTabbarView.class);
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.community_home_content_vp, "field 'mContentVp'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredView(source, R.id.community_home_tab_layout, "field 'mTabLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail at the check above.
    this.target = null;

    target.mTabBarView = null;
    target.mContentVp = null;
    target.mTabLayout = null;
  }
}

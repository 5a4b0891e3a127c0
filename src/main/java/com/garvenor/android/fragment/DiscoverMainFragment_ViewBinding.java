/*
 * Connects DiscoverMainFragment to its layout. The constructor looks up the pager and the two tab
 * lines by id and routes clicks on the back button and both tab areas to the fragment; unbind
 * undoes all of it. The three view fields hold the clicked views only so that unbind can detach
 * their listeners.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class DiscoverMainFragment_ViewBinding implements Unbinder {
  private DiscoverMainFragment target;

  private View view2131231053;

  private View view2131232126;

  private View view2131230894;

  @UiThread
  public DiscoverMainFragment_ViewBinding(final DiscoverMainFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing from the layout, and the quoted text names the
    // field or method in that error.
    target.discoverViewpager = Utils.findRequiredViewAsType(source, R.id.discover_viewpager, "field 'discoverViewpager'", ViewPager.class);
    target.sceneLine = Utils.findRequiredView(source, R.id.discover_scene_line, "field 'sceneLine'");
    target.categoryLine = Utils.findRequiredView(source, R.id.discover_category_line, "field 'categoryLine'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // quick double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    // Both tab areas call the same onTabItemClick, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.scene_tab_layout, "method 'onTabItemClick'");
    view2131232126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.category_tab_layout, "method 'onTabItemClick'");
    view2131231053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverMainFragment target = this.target;
    // A second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discoverViewpager = null;
    target.sceneLine = null;
    target.categoryLine = null;

    // Removing the listeners stops the views from keeping the fragment reachable after unbind.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232126.setOnClickListener(null);
    view2131232126 = null;
    view2131231053.setOnClickListener(null);
    view2131231053 = null;
  }
}

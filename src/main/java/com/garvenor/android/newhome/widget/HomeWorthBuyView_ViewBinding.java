/*
 * Binds a HomeWorthBuyView to its child views. The constructor finds the title, subtitle and item
 * layout views in the source view and stores them in the target's fields. It then gives the
 * refresh and view-all layouts debounced click listeners, and both listeners call the target's
 * onOperationClick. unbind undoes all of this and can run only once; a second call throws
 * IllegalStateException.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeWorthBuyView_ViewBinding implements Unbinder {
  private HomeWorthBuyView target;

  private View refreshLayoutView;

  private View toAllLayoutView;

  @UiThread
  public HomeWorthBuyView_ViewBinding(HomeWorthBuyView target) {
    // Looks the child views up inside the target itself.
    this(target, target);
  }

  @UiThread
  public HomeWorthBuyView_ViewBinding(final HomeWorthBuyView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the member in that error.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mWorthBuyLayout = Utils.findRequiredViewAsType(source, R.id.home_worthbuy_layout, "field 'mWorthBuyLayout'", LinearLayout.class);
    // Kept in a field so unbind can detach its listener later.
    refreshLayoutView = Utils.findRequiredView(source, R.id.home_worthbuy_refresh_layout, "method 'onOperationClick'");
    refreshLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    toAllLayoutView = Utils.findRequiredView(source, R.id.home_worthbuy_to_all_layout, "method 'onOperationClick'");
    toAllLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeWorthBuyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later unbind fail the null check above.
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mWorthBuyLayout = null;

    refreshLayoutView.setOnClickListener(null);
    refreshLayoutView = null;
    toAllLayoutView.setOnClickListener(null);
    toAllLayoutView = null;
  }
}

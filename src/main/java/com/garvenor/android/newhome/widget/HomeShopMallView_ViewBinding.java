/*
 * Connects a HomeShopMallView to its title, subtitle and goods container by id. It also routes
 * clicks on the to_mall_channel view to toMallChannel. The first unbind nulls those fields and
 * detaches the listener; a second call throws.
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

public class HomeShopMallView_ViewBinding implements Unbinder {
  private HomeShopMallView target;

  private View view2131232416;

  @UiThread
  public HomeShopMallView_ViewBinding(HomeShopMallView target) {
    // With one argument, the view is both the target and the root searched for ids.
    this(target, target);
  }

  @UiThread
  public HomeShopMallView_ViewBinding(final HomeShopMallView target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mMallGoodLayout = Utils.findRequiredViewAsType(source, R.id.mall_good_layout, "field 'mMallGoodLayout'", LinearLayout.class);
    // The view is kept in a field only so that unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.to_mall_channel, "method 'toMallChannel'");
    view2131232416 = view;
    // The debouncing listener ignores a click that comes too soon after another, so rapid taps do
    // not each run toMallChannel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMallChannel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeShopMallView target = this.target;
    // A repeated unbind stops here, before it touches the nulled listener view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mMallGoodLayout = null;

    view2131232416.setOnClickListener(null);
    view2131232416 = null;
  }
}

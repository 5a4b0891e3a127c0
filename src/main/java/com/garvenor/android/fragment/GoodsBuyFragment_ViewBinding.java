/*
 * Binds only GoodsBuyFragment's back button and sends its taps to onBackBtnClick. unbind detaches
 * that listener again.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GoodsBuyFragment_ViewBinding implements Unbinder {
  private GoodsBuyFragment target;

  private View view2131230894;

  @UiThread
  public GoodsBuyFragment_ViewBinding(final GoodsBuyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other bindings here, the tapped view is passed on to the handler.
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws. No fragment fields are bound, so only this object's own references are
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

/*
 * Binds the liked-gifts fragment's list view field and routes back-button clicks to
 * onBackBtnClick. unbind clears the field, removes the listener and may run only once.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftForLikeFragment_ViewBinding implements Unbinder {
  private GiftForLikeFragment target;

  private View backBtnView;

  @UiThread
  public GiftForLikeFragment_ViewBinding(final GiftForLikeFragment target, View source) {
    this.target = target;

    View view;
    target.mStrategyLv = Utils.findRequiredViewAsType(source, R.id.gift_strategy_list_view, "field 'mStrategyLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // The debounced listener captures target, so unbind detaches it to drop that reference.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftForLikeFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStrategyLv = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

/*
 * Connects GiftStrategyFragment's list field and back-button handler to views in the inflated
 * layout. Each required lookup throws if its id is absent. unbind undoes the wiring and may run
 * only once.
 */
package com.garvenor.android.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftStrategyFragment_ViewBinding implements Unbinder {
  private GiftStrategyFragment target;

  private View backBtnView;

  @UiThread
  public GiftStrategyFragment_ViewBinding(final GiftStrategyFragment target, View source) {
    this.target = target;

    View view;
    target.mStrategyLv = Utils.findRequiredViewAsType(source, R.id.gift_strategy_list_view, "field 'mStrategyLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // DebouncingOnClickListener ignores rapid repeat taps and then forwards the click to
    // onBackBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftStrategyFragment target = this.target;
    // A second unbind call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStrategyLv = null;

    // The listener is detached before the reference is dropped, so the back view no longer holds
    // the fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

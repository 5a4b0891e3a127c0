/*
 * Binds GiftStrategyFragment's list view and back button when constructed. unbind releases both,
 * so the fragment holds no view references once it is unbound.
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

public class GiftStrategyFragment_ViewBinding implements Unbinder {
  private GiftStrategyFragment target;

  private View view2131230894;

  @UiThread
  public GiftStrategyFragment_ViewBinding(final GiftStrategyFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or is not a ListView, so a broken layout fails at bind time
    // instead of on first use.
    target.mStrategyLv = Utils.findRequiredViewAsType(source, R.id.gift_strategy_list_view, "field 'mStrategyLv'", ListView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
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
    GiftStrategyFragment target = this.target;
    // A second unbind throws because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStrategyLv = null;

    // The back button keeps no listener that points at the released fragment.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

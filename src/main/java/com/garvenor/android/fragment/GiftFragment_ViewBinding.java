/*
 * Binds the gift home fragment's list view, empty view and progress image, and routes back-button
 * clicks to onBackBtnClick. unbind nulls those fields, which GiftFragment's network callbacks test
 * before touching views, and then detaches the back listener. A second call throws
 * IllegalStateException.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class GiftFragment_ViewBinding implements Unbinder {
  private GiftFragment target;

  private View backBtnView;

  @UiThread
  public GiftFragment_ViewBinding(final GiftFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the layout lacks the id, so the fragment's layout must contain all
    // four views.
    target.mGiftListView = Utils.findRequiredViewAsType(source, R.id.gift_list_view, "field 'mGiftListView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // The listener captures target; unbind removes it so the button no longer refers to the
    // fragment.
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
    GiftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGiftListView = null;
    target.emptyView = null;
    target.progressbar = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

/*
 * Finds the three views of DetailBuyListView by id under the source view and stores them in its
 * fields. unbind() clears those fields again and may be called only once.
 */
package com.garvenor.android.widget.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class DetailBuyListView_ViewBinding implements Unbinder {
  private DetailBuyListView target;

  @UiThread
  public DetailBuyListView_ViewBinding(DetailBuyListView target) {
    // Uses the target itself as the root in which the ids are searched.
    this(target, target);
  }

  @UiThread
  public DetailBuyListView_ViewBinding(DetailBuyListView target, View source) {
    this.target = target;

    target.mContentLayout = Utils.findRequiredView(source, R.id.detail_buy_content_layout, "field 'mContentLayout'");
    target.mListLayout = Utils.findRequiredViewAsType(source, R.id.detail_buy_list_layout, "field 'mListLayout'", LinearLayout.class);
    target.mContentSv = Utils.findRequiredViewAsType(source, R.id.buy_list_content_sv, "field 'mContentSv'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailBuyListView target = this.target;
    // A second unbind() throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.mListLayout = null;
    target.mContentSv = null;
  }
}

/*
 * Binds MallHomeTodayActive's title, banner container, both counter labels and the horizontal
 * scroll view by id, and releases them in unbind. The one-argument form searches the widget's own
 * view tree.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallHomeTodayActive_ViewBinding implements Unbinder {
  private MallHomeTodayActive target;

  @UiThread
  public MallHomeTodayActive_ViewBinding(MallHomeTodayActive target) {
    this(target, target);
  }

  @UiThread
  public MallHomeTodayActive_ViewBinding(MallHomeTodayActive target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a mismatched view type fails binding here. The
    // layout must therefore provide a HorizontalScrollViewWithListener under
    // today_actives_scrollview.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mAcirviesLayout = Utils.findRequiredViewAsType(source, R.id.today_actives_layout, "field 'mAcirviesLayout'", LinearLayout.class);
    target.mCurrentItemTv = Utils.findRequiredViewAsType(source, R.id.current_item_tv, "field 'mCurrentItemTv'", TextView.class);
    target.mTotalItemsTv = Utils.findRequiredViewAsType(source, R.id.total_items_tv, "field 'mTotalItemsTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.today_actives_scrollview, "field 'mScrollView'", HorizontalScrollViewWithListener.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallHomeTodayActive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first makes any later unbind throw instead of clearing the fields twice.
    this.target = null;

    target.mTitleTv = null;
    target.mAcirviesLayout = null;
    target.mCurrentItemTv = null;
    target.mTotalItemsTv = null;
    target.mScrollView = null;
  }
}

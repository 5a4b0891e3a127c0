/*
 * Binds CommunityDiaoTopView's title, subtitle, child layout and all button by id, and routes the
 * button's clicks to onItemAllClick. Lookups throw when a required id is missing or has the wrong
 * type. The button view is also kept in mAllBtnView so unbind can detach its listener.
 */
package com.garvenor.android.community.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class CommunityDiaoTopView_ViewBinding implements Unbinder {
  private CommunityDiaoTopView target;

  private View mAllBtnView;

  @UiThread
  public CommunityDiaoTopView_ViewBinding(CommunityDiaoTopView target) {
    this(target, target);
  }

  @UiThread
  public CommunityDiaoTopView_ViewBinding(final CommunityDiaoTopView target, View source) {
    this.target = target;

    target.mItemTitleTv = Utils.findRequiredViewAsType(source, R.id.diao_top_item_title_tv, "field 'mItemTitleTv'", TextView.class);
    target.mItemSubTitleTv = Utils.findRequiredViewAsType(source, R.id.diao_top_item_subtitle_tv, "field 'mItemSubTitleTv'", TextView.class);
    target.mItemChildLayout = Utils.findRequiredViewAsType(source, R.id.diao_top_item_child_layout, "field 'mItemChildLayout'", CommunityDiaoTopItemView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.diao_top_item_all_btn, "field 'mAllBtn' and method 'onItemAllClick'");
    target.mAllBtn = view;
    mAllBtnView = view;
    // DebouncingOnClickListener drops taps that arrive before it re-enables itself after the
    // current one, so a quick double tap opens the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityDiaoTopView target = this.target;
    // Calling unbind twice throws; the button's listener is removed only after the target's fields
    // are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitleTv = null;
    target.mItemSubTitleTv = null;
    target.mItemChildLayout = null;
    target.mAllBtn = null;

    mAllBtnView.setOnClickListener(null);
    mAllBtnView = null;
  }
}

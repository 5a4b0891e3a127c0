/*
 * Binds MallGoodFilterResultFragment to its layout. The constructor assigns the list, empty view
 * and title from the source view, throwing if any id is missing. It wires back_btn to
 * onBackBtnClick through a debouncing listener, and keeps that view in a field only so unbind can
 * detach the listener. unbind clears the fragment's fields and then the listener. It throws if
 * called a second time, because target is nulled first.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallGoodFilterResultFragment_ViewBinding implements Unbinder {
  private MallGoodFilterResultFragment target;

  private View viewBackBtn;

  @UiThread
  public MallGoodFilterResultFragment_ViewBinding(final MallGoodFilterResultFragment target,
      View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.shopping_mall_list, "field 'listView'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    viewBackBtn = view;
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
    MallGoodFilterResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.mTitleTv = null;

    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}

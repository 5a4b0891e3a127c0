/*
 * Connects MallHotAndNewGoodsFragment to its layout. The constructor looks up each required view
 * in the source view and assigns it to the fragment's field, then routes back-button taps to
 * onBackBtnClick. unbind reverses this so the fragment's fields and the click listener no longer
 * hold onto the views.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallHotAndNewGoodsFragment_ViewBinding implements Unbinder {
  private MallHotAndNewGoodsFragment target;

  private View backBtnView;

  @UiThread
  public MallHotAndNewGoodsFragment_ViewBinding(final MallHotAndNewGoodsFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type, so a broken layout fails at bind time.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleView'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.shopping_mall_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // DebouncingOnClickListener ignores taps that follow too quickly, so rapid taps do not call
    // onBackPressed twice.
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
    MallHotAndNewGoodsFragment target = this.target;
    // A second unbind throws rather than silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

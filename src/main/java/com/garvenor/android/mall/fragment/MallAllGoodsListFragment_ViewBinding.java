/*
 * Every findRequired call fails when its id is absent or the view has another type, so the layout
 * must contain all six views. The back and reload views are kept in fields because unbind must
 * detach their listeners after it clears the four view fields. unbind clears target first, so a
 * second call throws.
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

/**
 * Binds the goods list, its empty and loading views and title, and the back and reload clicks.
 */
public class MallAllGoodsListFragment_ViewBinding implements Unbinder {
  private MallAllGoodsListFragment target;

  private View backBtnView;

  private View reloadViewView;

  @UiThread
  public MallAllGoodsListFragment_ViewBinding(final MallAllGoodsListFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.goods_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // Debouncing drops a repeat tap that lands before the listener's posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    // The local view is reused for the second click target; the first one is already held in
    // backBtnView.
    view = Utils.findRequiredView(source, R.id.reload_view, "method 'onReloadClick'");
    reloadViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReloadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallAllGoodsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyView = null;
    target.progressbar = null;
    target.mTitleView = null;

    // Both listeners capture target, so detaching them stops the buttons from holding the
    // fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    reloadViewView.setOnClickListener(null);
    reloadViewView = null;
  }
}

/*
 * Attaches MallGoodsListItemFragment's list, spinner, empty panel, popup backdrop and empty-panel
 * children to its fields by ID, and routes reload-button clicks to onReloadClick. Each lookup
 * requires the view to exist with the named type and fails with the quoted description otherwise.
 * unbind reverses this: it nulls every bound field and removes the click listener. After that, the
 * fragment's showFailView and showNoResultView find emptyView null and change nothing.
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

public class MallGoodsListItemFragment_ViewBinding implements Unbinder {
  private MallGoodsListItemFragment target;

  private View reloadBtnView;

  @UiThread
  public MallGoodsListItemFragment_ViewBinding(final MallGoodsListItemFragment target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.goods_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.mPopupBgLayout = Utils.findRequiredView(source, R.id.sort_popup_bg_layout, "field 'mPopupBgLayout'");
    target.mLoadFailIv = Utils.findRequiredViewAsType(source, R.id.load_fail_iv, "field 'mLoadFailIv'", ImageView.class);
    target.mLoadFailTv = Utils.findRequiredViewAsType(source, R.id.load_fail_tv, "field 'mLoadFailTv'", TextView.class);
    target.mNoResultTv = Utils.findRequiredViewAsType(source, R.id.no_result_tv, "field 'mNoResultTv'", TextView.class);
    // One lookup of the reload button serves both the mReLoadBtn field, cast to ImageView, and the
    // click handler.
    view = Utils.findRequiredView(source, R.id.re_search_btn, "field 'mReLoadBtn' and method 'onReloadClick'");
    target.mReLoadBtn = Utils.castView(view, R.id.re_search_btn, "field 'mReLoadBtn'", ImageView.class);
    // Kept so unbind can remove the listener from this same view.
    reloadBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one is handled, so
    // a double tap starts a single reload.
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
    MallGoodsListItemFragment target = this.target;
    // target doubles as the bound flag: null means unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyView = null;
    target.progressbar = null;
    target.mPopupBgLayout = null;
    target.mLoadFailIv = null;
    target.mLoadFailTv = null;
    target.mNoResultTv = null;
    target.mReLoadBtn = null;

    reloadBtnView.setOnClickListener(null);
    reloadBtnView = null;
  }
}

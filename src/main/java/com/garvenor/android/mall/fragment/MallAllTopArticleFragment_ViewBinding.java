package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Binds the article list, empty view and back click for MallAllTopArticleFragment. unbind may run
 * only once.
 */
public class MallAllTopArticleFragment_ViewBinding implements Unbinder {
  private MallAllTopArticleFragment target;

  private View view2131230900;

  @UiThread
  public MallAllTopArticleFragment_ViewBinding(final MallAllTopArticleFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.article_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    // Kept so unbind can detach the back listener.
    view2131230900 = view;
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
    MallAllTopArticleFragment target = this.target;
    // A second unbind throws; target stays null from here on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.emptyView = null;

    // Clearing the listener stops this view from reaching the fragment after unbind.
    view2131230900.setOnClickListener(null);
    view2131230900 = null;
  }
}

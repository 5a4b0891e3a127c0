/*
 * Connects an ArticleResultFragment to its inflated layout. The constructor looks up each view by
 * id, stores it in the fragment's fields, and routes the hot-query refresh and history-clear
 * buttons to onOperationClick through debounced listeners. unbind reverses this by nulling the
 * fields and detaching both listeners; calling it a second time throws.
 */
package com.garvenor.android.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.FixGridLayout;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * The two button views are kept so that unbind can remove their listeners.
 */
public class ArticleResultFragment_ViewBinding implements Unbinder {
  private ArticleResultFragment target;

  private View viewHotQueriesRefreshBtn;

  private View viewHistoryClearBtn;

  @UiThread
  public ArticleResultFragment_ViewBinding(final ArticleResultFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is absent or the view has another type, and names the
    // field in the message.
    target.mResultLv = Utils.findRequiredViewAsType(source, R.id.article_result_lv, "field 'mResultLv'", PullToRefreshListView.class);
    target.mInitPanel = Utils.findRequiredView(source, R.id.search_article_init_panel_layout, "field 'mInitPanel'");
    target.mHotQueryFixLayout = Utils.findRequiredViewAsType(source, R.id.search_article_hot_query_layout, "field 'mHotQueryFixLayout'", FixGridLayout.class);
    target.mHistoryFixLayout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'mHistoryFixLayout'", FixGridLayout.class);
    target.mEmptyResultLayout = Utils.findRequiredView(source, R.id.gift_empty_result_layout, "field 'mEmptyResultLayout'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.search_hot_queries_refresh_btn, "method 'onOperationClick'");
    viewHotQueriesRefreshBtn = view;
    // The debouncing listener ignores rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_history_clear_btn, "method 'onOperationClick'");
    viewHistoryClearBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleResultFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultLv = null;
    target.mInitPanel = null;
    target.mHotQueryFixLayout = null;
    target.mHistoryFixLayout = null;
    target.mEmptyResultLayout = null;
    target.progressbar = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold the
    // fragment through them.
    viewHotQueriesRefreshBtn.setOnClickListener(null);
    viewHotQueriesRefreshBtn = null;
    viewHistoryClearBtn.setOnClickListener(null);
    viewHistoryClearBtn = null;
  }
}

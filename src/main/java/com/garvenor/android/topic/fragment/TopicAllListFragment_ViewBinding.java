/*
 * Finds TopicAllListFragment's list, progress image and empty-state view in its layout, and sends
 * reload and back clicks to its handler methods. The constructor must run on the UI thread, and
 * unbind reverses every assignment and listener set up there.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicAllListFragment_ViewBinding implements Unbinder {
  private TopicAllListFragment target;

  /**
   * Both clickable views are kept so that unbind can remove the listeners set here.
   */
  private View reSearchBtnView;

  private View backBtnView;

  @UiThread
  public TopicAllListFragment_ViewBinding(final TopicAllListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_all_list_lv, "field 'mListView'", PullToRefreshListView.class);
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pragressBarImg'", ImageView.class);
    target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.empty_view, "field 'mNoNetWorkLayout'");
    View view;
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReLoadClick'");
    reSearchBtnView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a fast double tap starts only one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReLoadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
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
    TopicAllListFragment target = this.target;
    // target is set to null below, so a second unbind call throws and each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.pragressBarImg = null;
    target.mNoNetWorkLayout = null;

    // Removing the listeners drops their references to the fragment, so these views no longer keep
    // the fragment in memory.
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

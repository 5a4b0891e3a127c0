/*
 * Links NewSearchTabbarView's fields and its onTabItemClick handler to views in its layout. Each
 * tab layout gets its own debouncing listener that calls the same handler with the clicked view,
 * and the handler tells the tabs apart by id. Text views are fetched with a type check, while the
 * line and layout views are fetched as plain Views. unbind clears the six fields and both
 * listeners, and it fails on a second call.
 */
package com.garvenor.android.search.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class NewSearchTabbarView_ViewBinding implements Unbinder {
  private NewSearchTabbarView target;

  private View articleLayoutView;

  private View giftLayoutView;

  @UiThread
  public NewSearchTabbarView_ViewBinding(NewSearchTabbarView target) {
    // Uses the tab bar itself as the root in which child ids are searched.
    this(target, target);
  }

  @UiThread
  public NewSearchTabbarView_ViewBinding(final NewSearchTabbarView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.search_home_tab_article_layout, "field 'mArticleLayout' and method 'onTabItemClick'");
    target.mArticleLayout = view;
    articleLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so that onTabItemClick can pick the position from its
        // id.
        target.onTabItemClick(v);
      }
    });
    target.mArticleTv = Utils.findRequiredViewAsType(source, R.id.search_home_tab_article_tv, "field 'mArticleTv'", TextView.class);
    target.mArticleLine = Utils.findRequiredView(source, R.id.community_home_tab_article_line, "field 'mArticleLine'");
    view = Utils.findRequiredView(source, R.id.search_home_tab_gift_layout, "field 'mGiftLayout' and method 'onTabItemClick'");
    target.mGiftLayout = view;
    giftLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTabItemClick(v);
      }
    });
    target.mGiftTv = Utils.findRequiredViewAsType(source, R.id.search_home_tab_gift_tv, "field 'mGiftTv'", TextView.class);
    target.mGiftLine = Utils.findRequiredView(source, R.id.search_home_tab_gift_line, "field 'mGiftLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewSearchTabbarView target = this.target;
    // A second unbind call throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticleLayout = null;
    target.mArticleTv = null;
    target.mArticleLine = null;
    target.mGiftLayout = null;
    target.mGiftTv = null;
    target.mGiftLine = null;

    // Listeners are removed before their references are dropped, so the tab layouts no longer
    // reach the tab bar.
    articleLayoutView.setOnClickListener(null);
    articleLayoutView = null;
    giftLayoutView.setOnClickListener(null);
    giftLayoutView = null;
  }
}

/*
 * Binds MallHomeTopArticle's title, subtitle and article container by id, and attaches the
 * to_more_article click handler that calls onToMoreClick. That view is kept in a field so unbind
 * can detach its listener. unbind may run only once.
 */
package com.garvenor.android.mall.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class MallHomeTopArticle_ViewBinding implements Unbinder {
  private MallHomeTopArticle target;

  private View toMoreArticleView;

  @UiThread
  public MallHomeTopArticle_ViewBinding(MallHomeTopArticle target) {
    this(target, target);
  }

  @UiThread
  public MallHomeTopArticle_ViewBinding(final MallHomeTopArticle target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails binding here instead of
    // leaving a null field.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mArticleLayout = Utils.findRequiredViewAsType(source, R.id.top_article_layout, "field 'mArticleLayout'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.to_more_article, "method 'onToMoreClick'");
    toMoreArticleView = view;
    // The debouncing listener drops rapid repeat clicks, so one quick burst of taps opens the
    // article list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onToMoreClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallHomeTopArticle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws at the check above.
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mArticleLayout = null;

    // Removing the listener stops later clicks from calling onToMoreClick on a released widget.
    toMoreArticleView.setOnClickListener(null);
    toMoreArticleView = null;
  }
}

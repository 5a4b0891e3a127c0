/*
 * Attaches the article ListView to TopicSkuAllArticleFragment and sends back-button clicks to
 * onBackBtnClick through a debounced listener. unbind clears both.
 */
package com.garvenor.android.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicSkuAllArticleFragment_ViewBinding implements Unbinder {
  private TopicSkuAllArticleFragment target;

  private View backBtnView;

  @UiThread
  public TopicSkuAllArticleFragment_ViewBinding(final TopicSkuAllArticleFragment target,
      View source) {
    this.target = target;

    View view;
    target.mAllArticleLv = Utils.findRequiredViewAsType(source, R.id.sku_all_article_lv, "field 'mAllArticleLv'", ListView.class);
    // Throws if the layout has no back_btn, since the click method requires it.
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
    TopicSkuAllArticleFragment target = this.target;
    // A second unbind call fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllArticleLv = null;

    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

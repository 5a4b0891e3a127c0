/*
 * Connects DiaoEvalTopSubFragment's six annotated view fields and its two click handlers to views
 * found by id in the inflated layout. The constructor looks up every id and throws if one is
 * missing or has the wrong type, so the layout must contain them all. The retry and back buttons
 * get debounced listeners that forward to the fragment's package-private onReLoadClick and
 * onBackBtnClick. unbind reverses the wiring: it nulls the fragment's fields and detaches both
 * listeners. It may be called only once.
 */
package com.garvenor.android.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.community.widget.CommunityDiaoTopItemView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DiaoEvalTopSubFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. unbind uses it to reject a second call.
   */
  private DiaoEvalTopSubFragment target;

  /**
   * Kept so unbind can detach this button's listener.
   */
  private View viewReSearchBtn;

  private View viewBackBtn;

  @UiThread
  public DiaoEvalTopSubFragment_ViewBinding(final DiaoEvalTopSubFragment target, View source) {
    this.target = target;

    View view;
    target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentSv'", PullToRefreshScrollView.class);
    // The view with id content_layout must be a CommunityDiaoTopItemView, or this lookup throws.
    target.mContentLahout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLahout'", CommunityDiaoTopItemView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pragressBarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReLoadClick'");
    viewReSearchBtn = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap does not start
    // two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReLoadClick();
      }
    });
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
    DiaoEvalTopSubFragment target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentSv = null;
    target.mContentLahout = null;
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mEmptyView = null;
    target.pragressBarImg = null;

    // Detaching the listeners stops the retained views from referencing the fragment once the
    // bindings are cleared.
    viewReSearchBtn.setOnClickListener(null);
    viewReSearchBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}

/*
 * Connects DiaoEvalTopFragment's annotated view fields and click handlers to views found by id in
 * the inflated layout, and undoes that in unbind. The constructor fills four fields and attaches
 * two listeners. Each listener forwards to the fragment's package-private handler. Any id missing
 * from the layout, or a view of the wrong type, makes a lookup throw, so the layout must contain
 * them all. unbind nulls the fragment's fields and detaches both listeners. It works only once.
 */
package com.garvenor.android.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DiaoEvalTopFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses it to detect a repeated call.
   */
  private DiaoEvalTopFragment target;

  /**
   * Kept so unbind can detach this button's listener.
   */
  private View viewReSearchBtn;

  private View viewBackBtn;

  @UiThread
  public DiaoEvalTopFragment_ViewBinding(final DiaoEvalTopFragment target, View source) {
    this.target = target;

    View view;
    target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentSv'", PullToRefreshScrollView.class);
    target.mContentLahout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLahout'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pragressBarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReLoadClick'");
    viewReSearchBtn = view;
    // DebouncingOnClickListener drops repeated clicks that arrive before it re-enables, so a fast
    // double tap does not start two reloads.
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
    DiaoEvalTopFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentSv = null;
    target.mContentLahout = null;
    target.mEmptyView = null;
    target.pragressBarImg = null;

    // Detaching both listeners means the views no longer hold references back to the fragment
    // after unbind.
    viewReSearchBtn.setOnClickListener(null);
    viewReSearchBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
  }
}

/*
 * Connects TestWebviewFragment to its layout. It stores the pull-to-refresh web view, the debug
 * status view and the title text in the fragment. Debounced clicks on the back button and the top
 * bar go to onBackBtnClick and topBarClick. unbind clears these fields and listeners and throws if
 * called twice.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public class TestWebviewFragment_ViewBinding implements Unbinder {
  private TestWebviewFragment target;

  private View backBtnView;

  private View topbarView;

  @UiThread
  public TestWebviewFragment_ViewBinding(final TestWebviewFragment target, View source) {
    this.target = target;

    View view;
    target.pullWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'pullWebView'", PullToRefreshWebView.class);
    // debugStatus is stored as a plain View, so no type check is made for it.
    target.debugStatus = Utils.findRequiredView(source, R.id.debug_status_tv, "field 'debugStatus'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    // The top bar has no fragment field; it is looked up only to attach the click listener that
    // calls topBarClick.
    view = Utils.findRequiredView(source, R.id.topbar, "method 'topBarClick'");
    topbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.topBarClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestWebviewFragment target = this.target;
    // A repeated unbind throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullWebView = null;
    target.debugStatus = null;
    target.titleTv = null;

    // Listeners are detached before the references are dropped, so the views no longer hold the
    // fragment through them.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    topbarView.setOnClickListener(null);
    topbarView = null;
  }
}

/*
 * Connects an AboutFragment to its inflated views and click handlers. The constructor looks up the
 * web view, a debug status view and the title text view, stores them in the fragment's fields, and
 * attaches debounced click listeners to the back button and the top bar that call the fragment's
 * handlers. unbind clears those fields and detaches the listeners, and it can only succeed once
 * after construction.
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
import com.tencent.smtt.sdk.WebView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * The clicked views are kept so that unbind can remove their listeners later.
   */
  private View view2131230894;

  private View view2131232448;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.debugStatus = Utils.findRequiredView(source, R.id.debug_status_tv, "field 'debugStatus'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topbar, "method 'topBarClick'");
    view2131232448 = view;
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
    AboutFragment target = this.target;
    // A second call throws, because the first call sets target to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.debugStatus = null;
    target.titleTv = null;

    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232448.setOnClickListener(null);
    view2131232448 = null;
  }
}

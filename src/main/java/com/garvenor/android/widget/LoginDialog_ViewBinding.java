/*
 * Connects LoginDialog's title field and click handlers to views in a layout. The constructor
 * finds each required view by id, keeps a reference to it, and installs a debouncing click
 * listener that calls the matching dialog method, and unbind reverses all of this. The
 * one-argument constructor uses the dialog window's decor view as the root.
 */
package com.garvenor.android.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class LoginDialog_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it, which is how a second unbind is detected.
   */
  private LoginDialog target;

  private View cancelBtnView;

  private View maskView;

  private View wechatLoginView;

  private View weiboLoginView;

  @UiThread
  public LoginDialog_ViewBinding(LoginDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginDialog_ViewBinding(final LoginDialog target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description when the id is not in the layout.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.login_title_text, "field 'titleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onCancelClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    // The mask uses the same onCancelClick handler as the cancel button, so a tap outside the
    // sheet closes it.
    view = Utils.findRequiredView(source, R.id.mask, "method 'onCancelClick'");
    maskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat_btn, "method 'onWechatLoginClick'");
    wechatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weibo_btn, "method 'onWeiboLoginClick'");
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeiboLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialog target = this.target;
    // A second call to unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    // Clears the title field and detaches every click listener, so the views no longer call into
    // the dialog.
    target.titleText = null;

    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    maskView.setOnClickListener(null);
    maskView = null;
    wechatLoginView.setOnClickListener(null);
    wechatLoginView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
  }
}

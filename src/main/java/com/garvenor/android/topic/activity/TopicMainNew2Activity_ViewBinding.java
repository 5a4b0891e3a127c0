/*
 * Binds TopicMainNew2Activity's pager, tab bar and header fields and routes back-button clicks to
 * onBackBtnClick, then clears both on unbind.
 */
package com.garvenor.android.topic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicMainNew2Activity_ViewBinding implements Unbinder {
  private TopicMainNew2Activity target;

  private View view2131230894;

  /**
   * Searches the whole window's decor view, so the content view must already be set.
   */
  @UiThread
  public TopicMainNew2Activity_ViewBinding(TopicMainNew2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicMainNew2Activity_ViewBinding(final TopicMainNew2Activity target, View source) {
    this.target = target;

    View view;
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_view_pager, "field 'mContentVp'", ViewPager.class);
    target.mTabBarLayout = Utils.findRequiredView(source, R.id.tab_bar_layout, "field 'mTabBarLayout'");
    target.mHeaderView = Utils.findRequiredView(source, R.id.content_header_view, "field 'mHeaderView'");
    // The back button has no activity field; this binding keeps it only so it can remove the
    // listener later.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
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
    TopicMainNew2Activity target = this.target;
    // A second unbind finds target null and throws, so unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentVp = null;
    target.mTabBarLayout = null;
    target.mHeaderView = null;

    // Removing the listener drops the view's reference to the anonymous listener, which captures
    // target.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

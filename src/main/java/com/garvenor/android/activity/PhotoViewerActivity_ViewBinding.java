/*
 * Connects PhotoViewerActivity's pager, page counter, top bar and menu button to its fields and
 * handlers, and unbind undoes all of it. The one-argument constructor searches the window's decor
 * view, so setContentView must have run first. Every lookup is required and throws if its id is
 * absent.
 */
package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class PhotoViewerActivity_ViewBinding implements Unbinder {
  private PhotoViewerActivity target;

  private View viewPagerView;

  /**
   * Kept so that unbind can remove this exact listener instance from the pager.
   */
  private ViewPager.OnPageChangeListener viewPagerPageChangeListener;

  private View pageTextView;

  private View actionMenuBtnView;

  @UiThread
  public PhotoViewerActivity_ViewBinding(PhotoViewerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhotoViewerActivity_ViewBinding(final PhotoViewerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.view_pager, "field 'viewPager' and method 'onPageChanged'");
    target.viewPager = Utils.castView(view, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    viewPagerView = view;
    // Only onPageSelected is forwarded, which hands onPageChanged the new index; scroll progress
    // and scroll state changes are dropped.
    viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int p0, float p1, int p2) {
      }

      @Override
      public void onPageSelected(int p0) {
        target.onPageChanged(p0);
      }

      @Override
      public void onPageScrollStateChanged(int p0) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(viewPagerPageChangeListener);
    // The counter view is stored in pageText and also triggers onBackClick when tapped.
    view = Utils.findRequiredView(source, R.id.page_text, "field 'pageText' and method 'onBackClick'");
    target.pageText = Utils.castView(view, R.id.page_text, "field 'pageText'", TextView.class);
    pageTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // topbar is only stored as a reference for the menu to anchor under, so it gets no listener.
    target.topbar = Utils.findRequiredView(source, R.id.topbar, "field 'topbar'");
    view = Utils.findRequiredView(source, R.id.action_menu_btn, "method 'onActionMenuClick'");
    actionMenuBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionMenuClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the activity's view fields can still
    // be nulled below. A second call throws.
    PhotoViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageText = null;
    target.topbar = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(viewPagerPageChangeListener);
    viewPagerPageChangeListener = null;
    viewPagerView = null;
    pageTextView.setOnClickListener(null);
    pageTextView = null;
    actionMenuBtnView.setOnClickListener(null);
    actionMenuBtnView = null;
  }
}

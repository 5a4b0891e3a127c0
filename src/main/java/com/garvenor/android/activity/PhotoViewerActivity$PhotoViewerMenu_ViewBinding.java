/*
 * Wires the two buttons in the photo viewer's popup menu to the menu's share and save handlers,
 * and keeps the found views so unbind can detach them. The constructor must run after the menu's
 * layout is inflated, because both lookups are required and throw if an id is missing.
 */
package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class PhotoViewerActivity$PhotoViewerMenu_ViewBinding implements Unbinder {
  private PhotoViewerActivity.PhotoViewerMenu target;

  private View shareBtnView;

  private View savePicBtnView;

  @UiThread
  public PhotoViewerActivity$PhotoViewerMenu_ViewBinding(final PhotoViewerActivity.PhotoViewerMenu target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onShareClick'");
    shareBtnView = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_pic_btn, "method 'onSavePicClick'");
    savePicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavePicClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared on the first call, so any second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    savePicBtnView.setOnClickListener(null);
    savePicBtnView = null;
  }
}

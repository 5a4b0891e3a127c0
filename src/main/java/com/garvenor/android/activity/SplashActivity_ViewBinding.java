/*
 * Fills SplashActivity's view fields from the decor view or a given root, and routes taps on the
 * splash ad image and its skip label to the activity. Seven fields are assigned and two views get
 * click listeners. unbind nulls all seven fields and detaches both listeners, and calling it twice
 * throws.
 */
package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View splashAdIvView;

  private View splashAdSkipTvView;

  /**
   * This form searches the whole window, so the activity's content view must already be set.
   */
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or if the view is not of the given class.
    target.shoufaIcon = Utils.findRequiredViewAsType(source, R.id.shoufa_icon, "field 'shoufaIcon'", ImageView.class);
    target.mFirstLoadingLayout = Utils.findRequiredView(source, R.id.first_loading_layout, "field 'mFirstLoadingLayout'");
    target.mLoadingTv = Utils.findRequiredViewAsType(source, R.id.splash_load_tv, "field 'mLoadingTv'", TextView.class);
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
    target.mSplashAdLayout = Utils.findRequiredView(source, R.id.splash_ad_layout, "field 'mSplashAdLayout'");
    // The ad image is both a field and clickable, so the same found view is cast for the field and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.splash_ad_iv, "field 'mSplashAdIv' and method 'onSplashAdIv'");
    target.mSplashAdIv = Utils.castView(view, R.id.splash_ad_iv, "field 'mSplashAdIv'", ImageView.class);
    splashAdIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the skip handler, the ad handler receives the clicked view.
        target.onSplashAdIv(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.splash_ad_skip_tv, "field 'mSplashAdSkipTv' and method 'onSplashAdSkipClick'");
    target.mSplashAdSkipTv = Utils.castView(view, R.id.splash_ad_skip_tv, "field 'mSplashAdSkipTv'", TextView.class);
    splashAdSkipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSplashAdSkipClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shoufaIcon = null;
    target.mFirstLoadingLayout = null;
    target.mLoadingTv = null;
    target.pragressBarImg = null;
    target.mSplashAdLayout = null;
    target.mSplashAdIv = null;
    target.mSplashAdSkipTv = null;

    splashAdIvView.setOnClickListener(null);
    splashAdIvView = null;
    splashAdSkipTvView.setOnClickListener(null);
    splashAdSkipTvView = null;
  }
}

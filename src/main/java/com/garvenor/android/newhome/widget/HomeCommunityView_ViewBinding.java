/*
 * Wires HomeCommunityView's annotated fields and click handlers to views found under a source
 * view, and undoes the wiring in unbind. The constructor looks up each required view by id and
 * fails with the quoted field or method description if it is missing or of the wrong type. It
 * attaches debouncing click listeners that call onCoverClick and onToAllClick. unbind can succeed
 * only once: it nulls the injected fields and detaches both listeners.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeCommunityView_ViewBinding implements Unbinder {
  private HomeCommunityView target;

  /**
   * The two clickable views are kept only so unbind can remove their listeners.
   */
  private View coverClickView;
  private View toAllLayoutView;

  @UiThread
  public HomeCommunityView_ViewBinding(HomeCommunityView target) {
    // The single-argument form searches the target view itself for the child views.
    this(target, target);
  }

  @UiThread
  public HomeCommunityView_ViewBinding(final HomeCommunityView target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.view_sub_title_tv, "field 'mSubTitleTv'", TextView.class);
    // The cover view is both a field and a click target, so it is looked up once, then cast for
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.topic_cover_iv, "field 'mCoverIv' and method 'onCoverClick'");
    target.mCoverIv = Utils.castView(view, R.id.topic_cover_iv, "field 'mCoverIv'", ImageView.class);
    coverClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCoverClick();
      }
    });
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.topic_name_tv, "field 'mNameTv'", TextView.class);
    target.mTopExpLayout = Utils.findRequiredViewAsType(source, R.id.topic_top_experience_layout, "field 'mTopExpLayout'", LinearLayout.class);
    // The "all" layout has no field, only a click handler, so it is looked up as a plain View.
    view = Utils.findRequiredView(source, R.id.to_all_layout, "method 'onToAllClick'");
    toAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToAllClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCommunityView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mCoverIv = null;
    target.mNameTv = null;
    target.mTopExpLayout = null;

    coverClickView.setOnClickListener(null);
    coverClickView = null;
    toAllLayoutView.setOnClickListener(null);
    toAllLayoutView = null;
  }
}

/*
 * Connects a HomeHotCommunityView to its title text and community container by finding both by id
 * in the source view. unbind clears them again and may be called only once.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeHotCommunityView_ViewBinding implements Unbinder {
  private HomeHotCommunityView target;

  @UiThread
  public HomeHotCommunityView_ViewBinding(HomeHotCommunityView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public HomeHotCommunityView_ViewBinding(HomeHotCommunityView target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.view_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCommunityLayout = Utils.findRequiredViewAsType(source, R.id.community_layout, "field 'mCommunityLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeHotCommunityView target = this.target;
    // A repeated unbind throws instead of nulling the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCommunityLayout = null;
  }
}

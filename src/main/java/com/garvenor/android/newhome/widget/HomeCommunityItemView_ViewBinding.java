/*
 * Looks up the community row's card container and bottom divider by id and stores them in the
 * view's fields; unbind sets them back to null. A missing id throws during lookup, and calling
 * unbind a second time throws because the target has already been cleared.
 */
package com.garvenor.android.newhome.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class HomeCommunityItemView_ViewBinding implements Unbinder {
  private HomeCommunityItemView target;

  @UiThread
  public HomeCommunityItemView_ViewBinding(HomeCommunityItemView target) {
    // The view serves as both target and source, so the ids are searched in its own hierarchy.
    this(target, target);
  }

  @UiThread
  public HomeCommunityItemView_ViewBinding(HomeCommunityItemView target, View source) {
    this.target = target;

    target.mSubItemLayout = Utils.findRequiredViewAsType(source, R.id.community_sub_item_layout, "field 'mSubItemLayout'", LinearLayout.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.bottom_line, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeCommunityItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubItemLayout = null;
    target.mBottomLine = null;
  }
}

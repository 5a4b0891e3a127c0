/*
 * Looks up the discover list in the inflated layout and stores it in DiscoverFragment's listView
 * field. The lookup requires an ActionSlideExpandableListView with that id and fails otherwise,
 * and unbind releases the reference.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

/**
 * Binds DiscoverFragment's list.
 */
public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  @UiThread
  public DiscoverFragment_ViewBinding(DiscoverFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.discover_list_view, "field 'listView'", ActionSlideExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // Clearing target before the field makes unbind work once; a second call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
  }
}

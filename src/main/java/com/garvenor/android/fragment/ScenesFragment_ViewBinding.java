/*
 * Finds the scenes list in the inflated layout, requires it to be a ListView, and stores it in
 * ScenesFragment's scenesListView; unbind drops that reference.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;

/**
 * Binds ScenesFragment's list.
 */
public class ScenesFragment_ViewBinding implements Unbinder {
  private ScenesFragment target;

  @UiThread
  public ScenesFragment_ViewBinding(ScenesFragment target, View source) {
    this.target = target;

    target.scenesListView = Utils.findRequiredViewAsType(source, R.id.scenes_list_view, "field 'scenesListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenesFragment target = this.target;
    // Clearing target before the field makes unbind work once; a repeat call throws instead of
    // touching the released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scenesListView = null;
  }
}

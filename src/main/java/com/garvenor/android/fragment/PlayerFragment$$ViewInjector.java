/*
 * Binds PlayerFragment's pull-to-refresh list to its listView field and attaches debouncing click
 * listeners that pass taps on the personal and topbar views to their handlers. A missing id or a
 * view of the wrong type makes findRequiredView or castView fail with the quoted description.
 * reset clears only listView, the one view that is stored.
 */
package com.garvenor.android.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;

public class PlayerFragment$$ViewInjector<T extends PlayerFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.player_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.player_list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.personal_btn, "method 'onPersonalBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPersonalBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.topbar, "method 'onTopbarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTopbarClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}

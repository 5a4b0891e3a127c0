/*
 * Binds the fragment's pull-to-refresh list from the root view by id, failing with the given
 * description when it is absent, and nulls the field again on reset.
 */
package com.garvenor.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenor.android.R;

public class GoodsFragment$$ViewInjector<T extends GoodsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goods_list, "field 'listView'");
    target.listView = finder.castView(view, R.id.goods_list, "field 'listView'");
  }

  @Override public void reset(T target) {
    target.listView = null;
  }
}

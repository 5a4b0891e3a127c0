/*
 * Finds the top goods grid by id and casts it into the target's gridView field; reset clears that
 * field again, so later code must check it for null.
 */
package com.garvenor.android.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class TopGoodsFragment$$ViewInjector<T extends TopGoodsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.top_goods_list, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.top_goods_list, "field 'gridView'");
  }

  @Override public void reset(T target) {
    target.gridView = null;
  }
}

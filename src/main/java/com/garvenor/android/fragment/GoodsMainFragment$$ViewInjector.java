/*
 * Binds the views of GoodsMainFragment's layout to its fields and wires its click handlers, using
 * ButterKnife. inject looks up each id in the source view and stores it in the matching field
 * where there is one. Clickable views get a debouncing listener whose doClick calls the fragment's
 * handler. reset clears the same five fields, so after it the fragment holds none of these views.
 * The topbar, personal and classify views only get a listener and are never stored, so reset has
 * nothing to clear for them.
 */
package com.garvenor.android.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garvenor.android.R;

public class GoodsMainFragment$$ViewInjector<T extends GoodsMainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field or method when the id is not in
    // the source view, so every id used here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.goods_list_viewpager, "field 'goodsListViewPage'");
    // castView converts the found view to the field's declared type and fails with the same
    // description if the view is of another class.
    target.goodsListViewPage = finder.castView(view, R.id.goods_list_viewpager, "field 'goodsListViewPage'");
    view = finder.findRequiredView(source, R.id.new_goods_tab, "field 'newGoodsTab' and method 'onNewGoodsClick'");
    target.newGoodsTab = finder.castView(view, R.id.new_goods_tab, "field 'newGoodsTab'");
    // The listener goes on the same view just stored in newGoodsTab, so the field and the click
    // handler refer to one widget.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onNewGoodsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.new_goods_tab_line, "field 'newGoodsTabLine'");
    target.newGoodsTabLine = finder.castView(view, R.id.new_goods_tab_line, "field 'newGoodsTabLine'");
    view = finder.findRequiredView(source, R.id.top_goods_tab, "field 'topGoodsTab' and method 'onTopGoodsClick'");
    target.topGoodsTab = finder.castView(view, R.id.top_goods_tab, "field 'topGoodsTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTopGoodsClick();
      }
    });
    view = finder.findRequiredView(source, R.id.top_goods_tab_line, "field 'topGoodsTabLine'");
    target.topGoodsTabLine = finder.castView(view, R.id.top_goods_tab_line, "field 'topGoodsTabLine'");
    view = finder.findRequiredView(source, R.id.topbar, "method 'onTopbarClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onTopbarClick();
      }
    });
    view = finder.findRequiredView(source, R.id.personal_btn, "method 'onPersonalBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onPersonalBtnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.classify_btn, "method 'onClassifyBtnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClassifyBtnClick();
      }
    });
  }

  @Override public void reset(T target) {
    target.goodsListViewPage = null;
    target.newGoodsTab = null;
    target.newGoodsTabLine = null;
    target.topGoodsTab = null;
    target.topGoodsTabLine = null;
  }
}

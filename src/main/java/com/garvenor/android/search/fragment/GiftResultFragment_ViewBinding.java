/*
 * Connects a GiftResultFragment to its layout. The filter-type tabs, their option lists and
 * selector views, the result list, the empty view, the spinner and the popup background are looked
 * up by id and written into the fragment's fields. The tab container and each filter tab go to
 * onTypeClick, and the reset and commit buttons go to onBtnClick, each through a debounced
 * listener. unbind nulls every field, detaches the seven listeners and throws if it is called
 * twice.
 */
package com.garvenor.android.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.GiftFilterSelectorView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Each clicked view is kept so that unbind can clear its listener; target becomes null after
 * unbind.
 */
public class GiftResultFragment_ViewBinding implements Unbinder {
  private GiftResultFragment target;

  private View viewTypeListLayout;

  private View viewObjectTv;

  private View viewSenceTv;

  private View viewCategoryTv;

  private View viewPriceTv;

  private View viewResetTv;

  private View viewCommitTv;

  @UiThread
  public GiftResultFragment_ViewBinding(final GiftResultFragment target, View source) {
    this.target = target;

    View view;
    // The container is both a field and a click source, so a single lookup serves both, and
    // onTypeClick receives the container itself when it is tapped.
    view = Utils.findRequiredView(source, R.id.filter_type_list_layout, "field 'mTypeListLayout' and method 'onTypeClick'");
    target.mTypeListLayout = view;
    viewTypeListLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_object_tv, "field 'mObjectTv' and method 'onTypeClick'");
    // castView checks that the view found is a TextView and names the field if it is not.
    target.mObjectTv = Utils.castView(view, R.id.filter_type_object_tv, "field 'mObjectTv'", TextView.class);
    viewObjectTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_sence_tv, "field 'mSenceTv' and method 'onTypeClick'");
    target.mSenceTv = Utils.castView(view, R.id.filter_type_sence_tv, "field 'mSenceTv'", TextView.class);
    viewSenceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_category_tv, "field 'mCategoryTv' and method 'onTypeClick'");
    target.mCategoryTv = Utils.castView(view, R.id.filter_type_category_tv, "field 'mCategoryTv'", TextView.class);
    viewCategoryTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_price_tv, "field 'mPriceTv' and method 'onTypeClick'");
    target.mPriceTv = Utils.castView(view, R.id.filter_type_price_tv, "field 'mPriceTv'", TextView.class);
    viewPriceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTypeClick(v);
      }
    });
    // The option lists and selector views only become fields; no click handling is attached to
    // them here.
    target.mObjectLv = Utils.findRequiredViewAsType(source, R.id.filter_type_object_list, "field 'mObjectLv'", ListView.class);
    target.mSenceLv = Utils.findRequiredViewAsType(source, R.id.filter_type_sence_list, "field 'mSenceLv'", ListView.class);
    target.mCategoryLv = Utils.findRequiredViewAsType(source, R.id.filter_type_category_list, "field 'mCategoryLv'", ListView.class);
    target.mPriceLv = Utils.findRequiredViewAsType(source, R.id.filter_type_price_list, "field 'mPriceLv'", ListView.class);
    target.mFilterPanel = Utils.findRequiredView(source, R.id.search_gift_filter_panel_sv, "field 'mFilterPanel'");
    target.mObjectSelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_object_selector, "field 'mObjectSelectorView'", GiftFilterSelectorView.class);
    target.mSenceSelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_sence_selector, "field 'mSenceSelectorView'", GiftFilterSelectorView.class);
    target.mCategorySelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_category_selector, "field 'mCategorySelectorView'", GiftFilterSelectorView.class);
    target.mPriceSelectorView = Utils.findRequiredViewAsType(source, R.id.gift_filter_price_selector, "field 'mPriceSelectorView'", GiftFilterSelectorView.class);
    target.mResultLv = Utils.findRequiredViewAsType(source, R.id.gift_result_list_view, "field 'mResultLv'", PullToRefreshListView.class);
    target.mEmptyResultLayout = Utils.findRequiredView(source, R.id.gift_empty_result_layout, "field 'mEmptyResultLayout'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    target.mPopupBgLayout = Utils.findRequiredView(source, R.id.gift_result_sort_popup_bg_layout, "field 'mPopupBgLayout'");
    // Reset and commit have no field, only a listener, so the view references exist solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.gift_filter_reset_tv, "method 'onBtnClick'");
    viewResetTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_filter_commit_tv, "method 'onBtnClick'");
    viewCommitTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftResultFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeListLayout = null;
    target.mObjectTv = null;
    target.mSenceTv = null;
    target.mCategoryTv = null;
    target.mPriceTv = null;
    target.mObjectLv = null;
    target.mSenceLv = null;
    target.mCategoryLv = null;
    target.mPriceLv = null;
    target.mFilterPanel = null;
    target.mObjectSelectorView = null;
    target.mSenceSelectorView = null;
    target.mCategorySelectorView = null;
    target.mPriceSelectorView = null;
    target.mResultLv = null;
    target.mEmptyResultLayout = null;
    target.progressbar = null;
    target.mPopupBgLayout = null;

    // Clearing each listener drops that listener's reference to the fragment.
    viewTypeListLayout.setOnClickListener(null);
    viewTypeListLayout = null;
    viewObjectTv.setOnClickListener(null);
    viewObjectTv = null;
    viewSenceTv.setOnClickListener(null);
    viewSenceTv = null;
    viewCategoryTv.setOnClickListener(null);
    viewCategoryTv = null;
    viewPriceTv.setOnClickListener(null);
    viewPriceTv = null;
    viewResetTv.setOnClickListener(null);
    viewResetTv = null;
    viewCommitTv.setOnClickListener(null);
    viewCommitTv = null;
  }
}

/*
 * Connects the gift filter result fragment to its inflated layout. The constructor looks up each
 * required view by id, stores it in the fragment's field, and wires click listeners that call back
 * into the fragment; unbind reverses this. Six clickable views (the type list layout, the four
 * filter type labels and the sort label) all forward to onTypeClick with the clicked view, so the
 * fragment must tell them apart by that view. The back button calls onBackBtnClick. The list
 * views, empty layout, sort layout and progress image get fields only. The constructor runs on the
 * UI thread, and unbind may run only once.
 */
package com.garvenor.android.fragment;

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

public class GiftFilterResultFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already released.
   */
  private GiftFilterResultFragment target;

  /**
   * Each clickable view is kept here as well as in the fragment, so unbind can still detach its
   * listener after the fragment's fields are cleared; backBtnView exists only here.
   */
  private View filterTypeListLayoutView;
  private View filterTypeObjectTvView;
  private View filterTypeSenceTvView;
  private View filterTypeCategoryTvView;
  private View filterTypePriceTvView;
  private View resultSortTvView;
  private View backBtnView;

  @UiThread
  public GiftFilterResultFragment_ViewBinding(final GiftFilterResultFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the layout lacks this id, and the message
    // names the field and method from the description, so a layout change fails at bind time
    // rather than as a later null.
    view = Utils.findRequiredView(source, R.id.filter_type_list_layout, "field 'mTypeListLayout' and method 'onTypeClick'");
    target.mTypeListLayout = view;
    filterTypeListLayoutView = view;
    // DebouncingOnClickListener ignores a click that arrives before the re-enable posted by the
    // previous click has run, so a fast double tap reaches onTypeClick once. The listener captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTypeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_object_tv, "field 'mObjectTv' and method 'onTypeClick'");
    // castView throws if the view found for this id is not a TextView, which keeps the field's
    // declared type true.
    target.mObjectTv = Utils.castView(view, R.id.filter_type_object_tv, "field 'mObjectTv'", TextView.class);
    filterTypeObjectTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTypeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_sence_tv, "field 'mSenceTv' and method 'onTypeClick'");
    target.mSenceTv = Utils.castView(view, R.id.filter_type_sence_tv, "field 'mSenceTv'", TextView.class);
    filterTypeSenceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTypeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_category_tv, "field 'mCategoryTv' and method 'onTypeClick'");
    target.mCategoryTv = Utils.castView(view, R.id.filter_type_category_tv, "field 'mCategoryTv'", TextView.class);
    filterTypeCategoryTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTypeClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_type_price_tv, "field 'mPriceTv' and method 'onTypeClick'");
    target.mPriceTv = Utils.castView(view, R.id.filter_type_price_tv, "field 'mPriceTv'", TextView.class);
    filterTypePriceTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTypeClick(clickedView);
      }
    });
    // The lists are looked up and typed in one step. No listener is set here, so item clicks are
    // left to the fragment.
    target.mObjectLv = Utils.findRequiredViewAsType(source, R.id.filter_type_object_list, "field 'mObjectLv'", ListView.class);
    target.mSenceLv = Utils.findRequiredViewAsType(source, R.id.filter_type_sence_list, "field 'mSenceLv'", ListView.class);
    target.mCategoryLv = Utils.findRequiredViewAsType(source, R.id.filter_type_category_list, "field 'mCategoryLv'", ListView.class);
    target.mPriceLv = Utils.findRequiredViewAsType(source, R.id.filter_type_price_list, "field 'mPriceLv'", ListView.class);
    target.mSortResultList = Utils.findRequiredViewAsType(source, R.id.filter_sort_result_list, "field 'mSortResultList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.result_sort_tv, "field 'mResultSortTv' and method 'onTypeClick'");
    target.mResultSortTv = Utils.castView(view, R.id.result_sort_tv, "field 'mResultSortTv'", TextView.class);
    resultSortTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTypeClick(clickedView);
      }
    });
    target.mResultLv = Utils.findRequiredViewAsType(source, R.id.gift_result_list_view, "field 'mResultLv'", ListView.class);
    // Plain View fields need no cast.
    target.mEmptyResultLayout = Utils.findRequiredView(source, R.id.gift_empty_result_layout, "field 'mEmptyResultLayout'");
    target.mSortLayoutTop = Utils.findRequiredView(source, R.id.gift_filter_result_sort_layout_top, "field 'mSortLayoutTop'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    // Only a method is bound to this id, so the view is kept in this class but not in the
    // fragment.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftFilterResultFragment target = this.target;
    // A second unbind fails fast instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else means the check above catches every later call.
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
    target.mSortResultList = null;
    target.mResultSortTv = null;
    target.mResultLv = null;
    target.mEmptyResultLayout = null;
    target.mSortLayoutTop = null;
    target.progressbar = null;

    // Removing each listener drops the reference to the fragment that the listener captured; the
    // view fields are then nulled so this object holds no views.
    filterTypeListLayoutView.setOnClickListener(null);
    filterTypeListLayoutView = null;
    filterTypeObjectTvView.setOnClickListener(null);
    filterTypeObjectTvView = null;
    filterTypeSenceTvView.setOnClickListener(null);
    filterTypeSenceTvView = null;
    filterTypeCategoryTvView.setOnClickListener(null);
    filterTypeCategoryTvView = null;
    filterTypePriceTvView.setOnClickListener(null);
    filterTypePriceTvView = null;
    resultSortTvView.setOnClickListener(null);
    resultSortTvView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

/*
 * Connects TopicAllGoodsFragment to its layout. The constructor finds each required view in
 * source, stores it in the matching field, and gives the clickable views a debouncing listener
 * that calls the fragment's handler. The six view fields keep the clicked views so unbind can
 * remove their listeners. unbind clears target first, so a second call throws, and then sets the
 * fragment's fields to null; the fragment's network callbacks test mListView for null before using
 * it.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicAllGoodsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private TopicAllGoodsFragment target;

  /**
   * This field and the five below keep a clickable view only so unbind can remove its listener.
   */
  private View view2131232697;

  private View view2131230998;

  private View view2131232470;

  private View view2131232464;

  private View view2131232465;

  private View view2131230894;

  @UiThread
  public TopicAllGoodsFragment_ViewBinding(final TopicAllGoodsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source; the description string
    // names the field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_all_goods_listview, "field 'mListView'", ListView.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.topic_all_goods_search_listview, "field 'mSearchListView'", ListView.class);
    // The search box is both a field and a click target, so it is found once and then cast to
    // EditText for the field.
    view = Utils.findRequiredView(source, R.id.topic_search_good_eidt, "field 'mSearchGoodEdit' and method 'onSearchEditClick'");
    target.mSearchGoodEdit = Utils.castView(view, R.id.topic_search_good_eidt, "field 'mSearchGoodEdit'", EditText.class);
    view2131232697 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = view;
    view2131230998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
    target.mSortLayout = Utils.findRequiredView(source, R.id.topic_all_goods_sort_layout, "field 'mSortLayout'");
    // The sort text and the sort type layout both call onShowSortLayoutClick and pass the clicked
    // view.
    view = Utils.findRequiredView(source, R.id.topic_all_sort_tv, "field 'mSortTv' and method 'onShowSortLayoutClick'");
    target.mSortTv = Utils.castView(view, R.id.topic_all_sort_tv, "field 'mSortTv'", TextView.class);
    view2131232470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSortLayoutClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_all_goods_sort_type_layout, "field 'mSortTypeLayout' and method 'onShowSortLayoutClick'");
    target.mSortTypeLayout = view;
    view2131232464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowSortLayoutClick(p0);
      }
    });
    target.mNoSearchLayout = Utils.findRequiredView(source, R.id.topic_all_goods_no_search_layout, "field 'mNoSearchLayout'");
    target.mPopupBgLayout = Utils.findRequiredView(source, R.id.topic_all_goods_sort_popup_bg_layout, "field 'mPopupBgLayout'");
    // The service and back buttons have no fields; only their views are kept so unbind can remove
    // their listeners.
    view = Utils.findRequiredView(source, R.id.topic_all_goods_to_service_tv, "method 'onToServiceClick'");
    view2131232465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToServiceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicAllGoodsFragment target = this.target;
    // Calling unbind again after the bindings are cleared throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchListView = null;
    target.mSearchGoodEdit = null;
    target.mCancelBtn = null;
    target.mSortLayout = null;
    target.mSortTv = null;
    target.mSortTypeLayout = null;
    target.mNoSearchLayout = null;
    target.mPopupBgLayout = null;

    // Removing the listeners stops these views from keeping the fragment reachable after the
    // bindings are cleared.
    view2131232697.setOnClickListener(null);
    view2131232697 = null;
    view2131230998.setOnClickListener(null);
    view2131230998 = null;
    view2131232470.setOnClickListener(null);
    view2131232470 = null;
    view2131232464.setOnClickListener(null);
    view2131232464 = null;
    view2131232465.setOnClickListener(null);
    view2131232465 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

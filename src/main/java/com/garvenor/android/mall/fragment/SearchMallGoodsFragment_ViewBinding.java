/*
 * Connects the search fragment's fields and click handlers to the views of its inflated layout.
 * The constructor finds each required view by id and casts it where a type is needed. It attaches
 * debouncing click listeners that forward to onSearchClick and onClearClick, keeping those two
 * views so unbind can detach them. unbind clears the fragment's fields and listeners and is
 * allowed once; a second call throws.
 */
package com.garvenor.android.mall.fragment;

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

public class SearchMallGoodsFragment_ViewBinding implements Unbinder {
  private SearchMallGoodsFragment target;

  private View searchBtnTvView;

  private View clearBtnView;

  @UiThread
  public SearchMallGoodsFragment_ViewBinding(final SearchMallGoodsFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    target.searchKeyWordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'searchKeyWordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
    target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    // Kept only so unbind can remove the listener later.
    searchBtnTvView = view;
    // The debouncing listener drops a second click arriving in quick succession, so a double tap
    // doesn't start two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
    target.emptyViewText = Utils.findRequiredView(source, R.id.empty_view_text, "field 'emptyViewText'");
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'clearBtn' and method 'onClearClick'");
    target.clearBtn = view;
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClearClick(clicked);
      }
    });
    target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchMallGoodsFragment target = this.target;
    // target is cleared before anything else, which makes a repeated unbind hit this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchKeyWordEt = null;
    target.searchBtnTv = null;
    target.emptyViewText = null;
    target.clearBtn = null;
    target.searchResultLv = null;

    searchBtnTvView.setOnClickListener(null);
    searchBtnTvView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}

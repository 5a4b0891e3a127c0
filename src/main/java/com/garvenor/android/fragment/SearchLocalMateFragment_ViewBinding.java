/*
 * Connects SearchLocalMateFragment to its layout: the constructor finds each required view by id,
 * stores it in the fragment and attaches click listeners to the search and clear buttons, which
 * call onSearchClick and onClearClick. unbind nulls every field and removes both listeners, and it
 * may run only once per binding.
 */
package com.garvenor.android.fragment;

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

public class SearchLocalMateFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind sees this and throws.
   */
  private SearchLocalMateFragment target;

  /**
   * Kept only so unbind can detach the listeners.
   */
  private View searchBtnView;

  private View clearBtnView;

  @UiThread
  public SearchLocalMateFragment_ViewBinding(final SearchLocalMateFragment target, View source) {
    this.target = target;

    View view;
    target.searchKeyWordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'searchKeyWordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
    target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    searchBtnView = view;
    // Debouncing drops taps that follow too closely on a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    target.emptyViewText = Utils.findRequiredView(source, R.id.empty_view_text, "field 'emptyViewText'");
    target.noneTextKeyTv = Utils.findRequiredViewAsType(source, R.id.none_text_key_tv, "field 'noneTextKeyTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'clearBtn' and method 'onClearClick'");
    target.clearBtn = view;
    clearBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    // The list gets no listener here; its touch and scroll handling is set in the fragment's
    // initView.
    target.searchResultLv = Utils.findRequiredViewAsType(source, R.id.search_result_lv, "field 'searchResultLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLocalMateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call fails at the check above.
    this.target = null;

    target.searchKeyWordEt = null;
    target.searchBtnTv = null;
    target.emptyViewText = null;
    target.noneTextKeyTv = null;
    target.clearBtn = null;
    target.searchResultLv = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
  }
}

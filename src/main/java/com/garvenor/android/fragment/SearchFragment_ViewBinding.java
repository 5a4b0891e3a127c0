/*
 * Connects SearchFragment to its layout: the constructor looks up each view by id, stores it in
 * the fragment's fields and attaches click listeners to the search, clear and re-search buttons,
 * which call onSearchClick, onClearClick and onReSearch. unbind reverses this by nulling the
 * fields and removing the listeners, and it may run only once per binding.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.tencent.smtt.sdk.WebView;

public class SearchFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private SearchFragment target;

  /**
   * Views that got listeners, kept so unbind can detach them.
   */
  private View clearBtnView;

  private View searchBtnView;

  private View reSearchBtnView;

  @UiThread
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    this.target = target;

    View view;
    // A required view that is missing from the layout, or has the wrong type, makes the lookup
    // fail here instead of leaving the field null.
    target.searchKeyWordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'searchKeyWordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
    target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    searchBtnView = view;
    // DebouncingOnClickListener drops clicks that come too soon after a previous one, so a double
    // tap does not run two searches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick(v);
      }
    });
    target.searchResultWb = Utils.findRequiredViewAsType(source, R.id.search_result_wv, "field 'searchResultWb'", WebView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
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
    // re_search_btn has no field in the fragment; only its listener and the local reference exist.
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReSearch'");
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReSearch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.searchKeyWordEt = null;
    target.searchBtnTv = null;
    target.searchResultWb = null;
    target.emptyView = null;
    target.emptyViewText = null;
    target.noneTextKeyTv = null;
    target.clearBtn = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;
    clearBtnView.setOnClickListener(null);
    clearBtnView = null;
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
  }
}

/*
 * Finds the search screen's views inside a given root view, stores eight of them in
 * NewSearchFragment's fields, and attaches debounced click listeners that call the fragment's
 * onSearchClick, onClearClick and onReSearch. The constructor does all binding in one pass, and
 * unbind reverses it once. The three View fields keep the clickable views so their listeners can
 * be removed later, including the re-search button, which the fragment never stores.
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
import com.garvenor.android.widget.TouchFrameLayout;
import com.tencent.smtt.sdk.WebView;

public class NewSearchFragment_ViewBinding implements Unbinder {
  private NewSearchFragment target;

  private View view2131232155;

  private View view2131231346;

  private View view2131232013;

  @UiThread
  public NewSearchFragment_ViewBinding(final NewSearchFragment target, View source) {
    this.target = target;

    View view;
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", TouchFrameLayout.class);
    target.searchKeyWordEt = Utils.findRequiredViewAsType(source, R.id.search_keyword_et, "field 'searchKeyWordEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_btn_tv, "field 'searchBtnTv' and method 'onSearchClick'");
    target.searchBtnTv = Utils.castView(view, R.id.search_btn_tv, "field 'searchBtnTv'", TextView.class);
    view2131232155 = view;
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
    view2131231346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick(v);
      }
    });
    // Only a listener is attached here, and no fragment field receives this button, so
    // view2131232013 is the only reference unbind can use to detach it.
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReSearch'");
    view2131232013 = view;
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
    NewSearchFragment target = this.target;
    // Because target is cleared right after this check, a second unbind call fails here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentLayout = null;
    target.searchKeyWordEt = null;
    target.searchBtnTv = null;
    target.searchResultWb = null;
    target.emptyView = null;
    target.emptyViewText = null;
    target.noneTextKeyTv = null;
    target.clearBtn = null;

    // Each listener is an anonymous class that captures target, so removing it stops these views
    // from reaching the fragment.
    view2131232155.setOnClickListener(null);
    view2131232155 = null;
    view2131231346.setOnClickListener(null);
    view2131231346 = null;
    view2131232013.setOnClickListener(null);
    view2131232013 = null;
  }
}

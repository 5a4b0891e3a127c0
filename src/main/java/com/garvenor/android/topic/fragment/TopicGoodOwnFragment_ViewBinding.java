/*
 * Connects TopicGoodOwnFragment to its inflated layout. The constructor finds each required view
 * by id and stores it on the fragment's fields. Clicks on the search edit, clear icon, cancel
 * button and back button are routed to the matching fragment methods. Each clicked view is also
 * kept in a field here so unbind can remove its listener. unbind then nulls the fragment's view
 * fields, which the fragment's null check on mListView relies on to drop late network responses.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class TopicGoodOwnFragment_ViewBinding implements Unbinder {
  private TopicGoodOwnFragment target;

  /**
   * Kept only so unbind can detach the listener set on this view; the same holds for the three
   * fields below.
   */
  private View view2131232183;

  private View view2131232188;

  private View view2131232157;

  private View view2131230894;

  @UiThread
  public TopicGoodOwnFragment_ViewBinding(final TopicGoodOwnFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_good_own_lv, "field 'mListView'", ListView.class);
    // The search edit is both a field and a click target, so it is found untyped first, cast to
    // EditText, and then given a listener.
    view = Utils.findRequiredView(source, R.id.search_input_et, "field 'mSearchGoodEdit' and method 'onSearchEditClick'");
    target.mSearchGoodEdit = Utils.castView(view, R.id.search_input_et, "field 'mSearchGoodEdit'", EditText.class);
    view2131232183 = view;
    // The debouncing listener filters rapid repeat clicks before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_kw_clear_iv, "field 'mClearIv' and method 'onClearClick'");
    target.mClearIv = view;
    view2131232188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cancel_tv, "field 'mCancelBtn' and method 'onCancelBtnClick'");
    target.mCancelBtn = view;
    view2131232157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelBtnClick();
      }
    });
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.topic_good_own_search_lv, "field 'mSearchListView'", ListView.class);
    target.mSearchInputLayout = Utils.findRequiredView(source, R.id.search_input_layout, "field 'mSearchInputLayout'");
    // The back button has no field on the fragment; only its click is wired.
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
    TopicGoodOwnFragment target = this.target;
    // Binding can be released once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mSearchGoodEdit = null;
    target.mClearIv = null;
    target.mCancelBtn = null;
    target.mSearchListView = null;
    target.mSearchInputLayout = null;

    // Listeners are removed so these views no longer hold the anonymous listeners, each of which
    // references the fragment.
    view2131232183.setOnClickListener(null);
    view2131232183 = null;
    view2131232188.setOnClickListener(null);
    view2131232188 = null;
    view2131232157.setOnClickListener(null);
    view2131232157 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

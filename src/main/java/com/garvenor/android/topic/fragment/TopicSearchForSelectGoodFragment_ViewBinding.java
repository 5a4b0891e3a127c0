/*
 * Binds the fragment's views and click handlers from a given root view, and clears them again in
 * unbind. The constructor looks up each required view by id, casts it to its field type and stores
 * it in the fragment. It keeps the three clickable views so unbind can remove their listeners.
 * Clicks reach the fragment's annotated methods through DebouncingOnClickListener.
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

public class TopicSearchForSelectGoodFragment_ViewBinding implements Unbinder {
  private TopicSearchForSelectGoodFragment target;

  /**
   * Kept only so unbind can detach the click listener; the same holds for the two fields below.
   */
  private View mSearchGoodEditView;

  private View cancelBtnView;

  private View toServiceView;

  @UiThread
  public TopicSearchForSelectGoodFragment_ViewBinding(final TopicSearchForSelectGoodFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted text names the
    // field in that error.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_all_goods_listview, "field 'mListView'", ListView.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.topic_all_goods_search_listview, "field 'mSearchListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.topic_search_good_eidt, "field 'mSearchGoodEdit' and method 'onSearchEditClick'");
    target.mSearchGoodEdit = Utils.castView(view, R.id.topic_search_good_eidt, "field 'mSearchGoodEdit'", EditText.class);
    mSearchGoodEditView = view;
    // DebouncingOnClickListener drops a second click that comes before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchEditClick();
      }
    });
    target.mNoSearchLayout = Utils.findRequiredView(source, R.id.topic_all_goods_no_search_layout, "field 'mNoSearchLayout'");
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onBackBtnClick'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_all_goods_to_service_tv, "method 'onToServiceClick'");
    toServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToServiceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicSearchForSelectGoodFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view fields so they no longer hold views after unbind.
    target.mListView = null;
    target.mSearchListView = null;
    target.mSearchGoodEdit = null;
    target.mNoSearchLayout = null;

    mSearchGoodEditView.setOnClickListener(null);
    mSearchGoodEditView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    toServiceView.setOnClickListener(null);
    toServiceView = null;
  }
}

/*
 * Connects DiaoTopicDetailFragment to its inflated layout. Six views, among them the article list,
 * author photo and name, are looked up by id and stored in the fragment's fields, and the back and
 * retry buttons are wired to onBackBtnClick and onReloadClick. unbind clears these and may be
 * called only once.
 */
package com.garvenor.android.newhome.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DiaoTopicDetailFragment_ViewBinding implements Unbinder {
  private DiaoTopicDetailFragment target;

  private View backBtnView;

  private View reSearchBtnView;

  @UiThread
  public DiaoTopicDetailFragment_ViewBinding(final DiaoTopicDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name if the id is missing or, for typed lookups, if
    // the view is not of the field's class.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.article_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.mPhotoIv = Utils.findRequiredViewAsType(source, R.id.author_photo_iv, "field 'mPhotoIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.author_name_tv, "field 'mNameTv'", TextView.class);
    target.mPopupBgLayout = Utils.findRequiredView(source, R.id.topic_detail_sort_popup_bg_layout, "field 'mPopupBgLayout'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // Debouncing drops repeated clicks that arrive before the main thread has finished the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReloadClick'");
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReloadClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaoTopicDetailFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mPhotoIv = null;
    target.mNameTv = null;
    target.mPopupBgLayout = null;
    target.emptyView = null;
    target.progressbar = null;

    // Listeners are removed so the button views no longer refer to the fragment.
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
  }
}

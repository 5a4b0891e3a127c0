/*
 * Connects DiaoHomeCategoryChildFragent to its inflated layout. The constructor finds each
 * required view by id, casts it and stores it in the fragment's fields, and it wires the back and
 * retry buttons to onBackBtnClick and onReloadClick. unbind reverses this and may be called only
 * once.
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

public class DiaoHomeCategoryChildFragent_ViewBinding implements Unbinder {
  private DiaoHomeCategoryChildFragent target;

  private View backBtnView;

  private View reSearchBtnView;

  @UiThread
  public DiaoHomeCategoryChildFragent_ViewBinding(final DiaoHomeCategoryChildFragent target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field or method name when the id is absent from the
    // layout, so a layout that drops one of these ids fails at binding time.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.category_title_tv, "field 'mTitleTv'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.category_good_list_view, "field 'mListView'", PullToRefreshListView.class);
    target.mPopupBgLayout = Utils.findRequiredView(source, R.id.sort_popup_bg_layout, "field 'mPopupBgLayout'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    // The debouncing listener drops repeated clicks that arrive before the main thread has
    // finished the first one, so a double tap does not go back twice.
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
    DiaoHomeCategoryChildFragent target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mListView = null;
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

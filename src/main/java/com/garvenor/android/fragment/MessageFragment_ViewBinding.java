/*
 * Binds MessageFragment's pull-to-refresh list, empty view, progress image and back button when
 * constructed. unbind clears them all. The fragment's onFinish checks progressbar for null so that
 * a late response after unbind does not touch released views.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View view2131230894;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when its id is missing or has the wrong type, so a broken layout fails
    // here.
    target.listView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'listView'", PullToRefreshListView.class);
    // The empty view is bound as a plain View because only its visibility is changed.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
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
    MessageFragment target = this.target;
    // A second unbind throws because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's progressbar null check skip UI work after
    // unbind.
    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;

    // Removing the listener stops a late back tap from reaching the released fragment.
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

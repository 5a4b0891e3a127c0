/*
 * Binds a comment list screen to a CommentFragment. The constructor finds three required views by
 * id and puts them in the fragment's fields. It also gives the back and publish buttons click
 * listeners that call the fragment's handlers. unbind undoes all of this and works only once.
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

public class CommentFragment_ViewBinding implements Unbinder {
  private CommentFragment target;

  /**
   * Keeps the back button so unbind can remove its listener later.
   */
  private View view2131296359;

  private View view2131296876;

  @UiThread
  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type. The quoted text
    // names the field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131296359 = view;
    // The debouncing listener drops a repeat click that comes before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_comment_btn, "method 'onPublishComment'");
    view2131296876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishComment(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;

    // Listeners are removed because each one captures the fragment.
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
    view2131296876.setOnClickListener(null);
    view2131296876 = null;
  }
}

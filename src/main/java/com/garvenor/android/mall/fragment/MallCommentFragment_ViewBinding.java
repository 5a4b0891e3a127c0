/*
 * Binds MallCommentFragment's list, empty view and spinner by id. It routes debounced clicks on
 * the back button to onBackBtnClick and on the publish label to onPublishComment, and both receive
 * the clicked view. unbind clears those fields and both listeners, and throws on a second call.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MallCommentFragment_ViewBinding implements Unbinder {
  private MallCommentFragment target;

  /**
   * Holds the back button so unbind can detach its listener; the next field does the same for the
   * publish label.
   */
  private View view2131230900;

  private View view2131230901;

  @UiThread
  public MallCommentFragment_ViewBinding(final MallCommentFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230900 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, since the target method takes a View parameter.
        target.onBackBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publish_comment_tv, "method 'onPublishComment'");
    view2131230901 = view;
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
    MallCommentFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.emptyView = null;
    target.progressbar = null;

    view2131230900.setOnClickListener(null);
    view2131230900 = null;
    view2131230901.setOnClickListener(null);
    view2131230901 = null;
  }
}

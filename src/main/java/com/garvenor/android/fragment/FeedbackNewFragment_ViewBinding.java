/*
 * Connects FeedbackNewFragment's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view, assigns it to the fragment and installs debouncing
 * click listeners that call onPublishComment and onBackBtnClick. unbind reverses this by nulling
 * the fragment's view fields and detaching both listeners; it may run once, and a second call
 * throws IllegalStateException.
 */
package com.garvenor.android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FeedbackNewFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind; a null value marks the bindings as already released.
   */
  private FeedbackNewFragment target;

  /**
   * Kept so unbind can detach the publish button's listener.
   */
  private View view2131231994;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View view2131230894;

  @UiThread
  public FeedbackNewFragment_ViewBinding(final FeedbackNewFragment target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'listView'", PullToRefreshListView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.progressbar = Utils.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
    // The publish button is both a bound field and a click target, so it is found once as a plain
    // View, then cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.publish_comment_btn, "field 'publishFeedback' and method 'onPublishComment'");
    target.publishFeedback = Utils.castView(view, R.id.publish_comment_btn, "field 'publishFeedback'", TextView.class);
    view2131231994 = view;
    // ButterKnife's debouncing listener lets only one click through at a time, so a double tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishComment(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackNewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are why the fragment null-checks listView, emptyView and progressbar in
    // callbacks that can arrive after unbind.
    target.listView = null;
    target.emptyView = null;
    target.titleTv = null;
    target.progressbar = null;
    target.publishFeedback = null;

    view2131231994.setOnClickListener(null);
    view2131231994 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

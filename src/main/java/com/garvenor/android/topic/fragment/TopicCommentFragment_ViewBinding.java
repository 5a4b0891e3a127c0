/*
 * Binds TopicCommentFragment's list, comment-entry layout, empty-message view and buttons from the
 * inflated view. topic_to_comment_layout is both stored in mToCommentLayout and given a click
 * listener, while topic_publish_comment_et only gets a listener. Both send the clicked view to
 * onCommentClick, and the back button calls onBackBtnClick. unbind clears the three fields and the
 * three listeners, and it can run only once.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicCommentFragment_ViewBinding implements Unbinder {
  private TopicCommentFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view2131232709;

  private View view2131230894;

  private View view2131232667;

  @UiThread
  public TopicCommentFragment_ViewBinding(final TopicCommentFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_comment_listview, "field 'mListView'", PullToRefreshListView.class);
    // One lookup serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.topic_to_comment_layout, "field 'mToCommentLayout' and method 'onCommentClick'");
    target.mToCommentLayout = view;
    view2131232709 = view;
    // A debouncing listener, so a quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onCommentClick switches on p0's id to tell the two comment views apart.
        target.onCommentClick(p0);
      }
    });
    target.mNoCommentTv = Utils.findRequiredView(source, R.id.topic_no_comment_tv, "field 'mNoCommentTv'");
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    view2131230894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_publish_comment_et, "method 'onCommentClick'");
    view2131232667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The publish box's click goes to the same handler, which opens login or the comment
        // editor.
        target.onCommentClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentFragment target = this.target;
    // target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mToCommentLayout = null;
    target.mNoCommentTv = null;

    view2131232709.setOnClickListener(null);
    view2131232709 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
    view2131232667.setOnClickListener(null);
    view2131232667 = null;
  }
}

/*
 * Wires the fragment's views and click handlers by resource id. The constructor looks up each
 * required view in the inflated layout and assigns it to the matching fragment field. Clickable
 * views also get a debouncing listener that forwards to the fragment's handler. unbind reverses
 * all of it, clearing the fragment's fields and the listeners held through the four view fields.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicCommentReplyFragment_ViewBinding implements Unbinder {
  private TopicCommentReplyFragment target;

  private View view2131232709;

  private View view2131232507;

  private View view2131232667;

  private View view2131230894;

  /**
   * Runs on the UI thread with the fragment's root view. findRequiredView throws if an id is
   * missing, and the message names the field or method that needed it.
   */
  @UiThread
  public TopicCommentReplyFragment_ViewBinding(final TopicCommentReplyFragment target,
      View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.topic_comment_reply_listview, "field 'mListView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.topic_to_comment_layout, "field 'mToCommentLayout' and method 'onCommentClick'");
    target.mToCommentLayout = view;
    view2131232709 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before calling the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick(p0);
      }
    });
    target.mUsefulLayout = Utils.findRequiredView(source, R.id.topic_to_set_useful_layout, "field 'mUsefulLayout'");
    view = Utils.findRequiredView(source, R.id.topic_comment_reply_tip_off_tv, "field 'mTipoffTv' and method 'onCommentClick'");
    // castView checks the type and fails with the field name if the view is not a TextView.
    target.mTipoffTv = Utils.castView(view, R.id.topic_comment_reply_tip_off_tv, "field 'mTipoffTv'", TextView.class);
    view2131232507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_publish_comment_et, "field 'mPublishCommentTv' and method 'onCommentClick'");
    target.mPublishCommentTv = Utils.castView(view, R.id.topic_publish_comment_et, "field 'mPublishCommentTv'", TextView.class);
    view2131232667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentClick(p0);
      }
    });
    target.mNoNetWorkLayout = Utils.findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetWorkLayout'");
    target.mNoCommentTv = Utils.findRequiredViewAsType(source, R.id.topic_no_comment_tv, "field 'mNoCommentTv'", TextView.class);
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // The back button has no field; only its listener is kept, so unbind can remove it.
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
    TopicCommentReplyFragment target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mToCommentLayout = null;
    target.mUsefulLayout = null;
    target.mTipoffTv = null;
    target.mPublishCommentTv = null;
    target.mNoNetWorkLayout = null;
    target.mNoCommentTv = null;
    target.mContentLayout = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held by the
    // views.
    view2131232709.setOnClickListener(null);
    view2131232709 = null;
    view2131232507.setOnClickListener(null);
    view2131232507 = null;
    view2131232667.setOnClickListener(null);
    view2131232667 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

/*
 * Connects each annotated field of TopicCommentItemView to its view in the inflated layout, and
 * sends clicks from four of those views through debouncing listeners to onOperationClick. The
 * constructor runs once the layout exists, and unbind reverses it by clearing every field and
 * detaching the four listeners; a second unbind throws.
 */
package com.garvenor.android.topic.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.NoScrollGridView;

public class TopicCommentItemView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind, where null means the bindings are already
   * released.
   */
  private TopicCommentItemView target;

  /**
   * The four clickable views are kept here only so unbind can remove their listeners.
   */
  private View view2131232510;

  private View view2131232505;

  private View view2131232508;

  private View view2131232500;

  @UiThread
  public TopicCommentItemView_ViewBinding(TopicCommentItemView target) {
    // Uses the item view itself as the root in which each id is looked up.
    this(target, target);
  }

  @UiThread
  public TopicCommentItemView_ViewBinding(final TopicCommentItemView target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or the type is wrong; the string names the field in
    // that error.
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_iv, "field 'mAuthorIv'", ImageView.class);
    target.mAuhtorTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_author_tv, "field 'mAuhtorTv'", TextView.class);
    target.mUpdateTime = Utils.findRequiredViewAsType(source, R.id.topic_experience_update_time, "field 'mUpdateTime'", TextView.class);
    target.mCommentTopTv = Utils.findRequiredView(source, R.id.topic_comment_top_tv, "field 'mCommentTopTv'");
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.topic_comment_content_tv, "field 'mContentTv'", TextView.class);
    target.mSingleImageIv = Utils.findRequiredViewAsType(source, R.id.topic_comment_single_image_iv, "field 'mSingleImageIv'", ImageView.class);
    target.mImageGv = Utils.findRequiredViewAsType(source, R.id.topic_comment_multi_image_gv, "field 'mImageGv'", NoScrollGridView.class);
    target.mOperationParentLayout = Utils.findRequiredView(source, R.id.topic_comment_operation_parent_layout, "field 'mOperationParentLayout'");
    target.mOperationLayout = Utils.findRequiredView(source, R.id.topic_comment_operation_layout, "field 'mOperationLayout'");
    // The view is found once and then used both to fill the field and to attach the click handler.
    view = Utils.findRequiredView(source, R.id.topic_comment_tip_off_tv, "field 'mTipOffTv' and method 'onOperationClick'");
    target.mTipOffTv = Utils.castView(view, R.id.topic_comment_tip_off_tv, "field 'mTipOffTv'", TextView.class);
    view2131232510 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before passing the view to
    // onOperationClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    // This listener is replaced once showReply sets its own listener on the same view.
    view = Utils.findRequiredView(source, R.id.topic_comment_reply_layout, "field 'mReplyLayout' and method 'onOperationClick'");
    target.mReplyLayout = view;
    view2131232505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mReplyContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_comment_reply_content_layout, "field 'mReplyContentLayout'", LinearLayout.class);
    target.mReplyCountTv = Utils.findRequiredViewAsType(source, R.id.topic_comment_reply_count_tv, "field 'mReplyCountTv'", TextView.class);
    target.mBottomLine = Utils.findRequiredView(source, R.id.topic_comment_bottom_line, "field 'mBottomLine'");
    view = Utils.findRequiredView(source, R.id.topic_comment_reply_tv, "field 'mReplyTv' and method 'onOperationClick'");
    target.mReplyTv = view;
    view2131232508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_comment_operation_iv, "field 'mOperationIv' and method 'onOperationClick'");
    target.mOperationIv = view;
    view2131232500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentItemView target = this.target;
    // Reading then nulling target makes a second call fail here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the item object lives on.
    target.mAuthorIv = null;
    target.mAuhtorTv = null;
    target.mUpdateTime = null;
    target.mCommentTopTv = null;
    target.mContentTv = null;
    target.mSingleImageIv = null;
    target.mImageGv = null;
    target.mOperationParentLayout = null;
    target.mOperationLayout = null;
    target.mTipOffTv = null;
    target.mReplyLayout = null;
    target.mReplyContentLayout = null;
    target.mReplyCountTv = null;
    target.mBottomLine = null;
    target.mReplyTv = null;
    target.mOperationIv = null;

    // Removing the listeners stops the views from holding a reference back to the item through
    // their handlers.
    view2131232510.setOnClickListener(null);
    view2131232510 = null;
    view2131232505.setOnClickListener(null);
    view2131232505 = null;
    view2131232508.setOnClickListener(null);
    view2131232508 = null;
    view2131232500.setOnClickListener(null);
    view2131232500 = null;
  }
}

/*
 * Binds the views of one comment row into the fields of a FeedbackNewAdapter.ViewHolder, and
 * clears them again on unbind. The constructor looks up each field's view by resource ID inside
 * the row view and stores it in the holder. unbind then sets every field to null so the holder
 * stops referencing the row's views. Each binding may be unbound once: the target field shows
 * whether the bindings are still live.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.NoScrollGridView;

public class FeedbackNewAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; it stays set until unbind, which nulls it, so a second
   * unbind can be detected.
   */
  private FeedbackNewAdapter.ViewHolder target;

  @UiThread
  public FeedbackNewAdapter$ViewHolder_ViewBinding(FeedbackNewAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field description in its message, if the ID
    // is missing from the row or the view is not of the given class, so a layout lacking any of
    // these IDs makes construction fail.
    target.userHeadPhoto = Utils.findRequiredViewAsType(source, R.id.user_head_photo, "field 'userHeadPhoto'", ImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick_tv, "field 'userNick'", TextView.class);
    // Looked up without a type check because the field is declared as a plain View.
    target.commentVoteLayout = Utils.findRequiredView(source, R.id.comment_vote_layout, "field 'commentVoteLayout'");
    target.voteTv = Utils.findRequiredViewAsType(source, R.id.comment_vote_tv, "field 'voteTv'", TextView.class);
    target.voteIv = Utils.findRequiredViewAsType(source, R.id.comment_vote_iv, "field 'voteIv'", ImageView.class);
    target.commentReplyTv = Utils.findRequiredViewAsType(source, R.id.comment_reply_tv, "field 'commentReplyTv'", TextView.class);
    target.replyUserTv = Utils.findRequiredViewAsType(source, R.id.reply_user_tv, "field 'replyUserTv'", TextView.class);
    target.commentContentTv = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'commentContentTv'", TextView.class);
    target.imagesGridView = Utils.findRequiredViewAsType(source, R.id.comment_images_gv, "field 'imagesGridView'", NoScrollGridView.class);
    target.singleImageView = Utils.findRequiredViewAsType(source, R.id.single_image_view, "field 'singleImageView'", ImageView.class);
    target.commentTimeTv = Utils.findRequiredViewAsType(source, R.id.comment_time_tv, "field 'commentTimeTv'", TextView.class);
    target.commentOperateIv = Utils.findRequiredViewAsType(source, R.id.comment_operate_iv, "field 'commentOperateIv'", ImageView.class);
    target.commentReplyLayout = Utils.findRequiredViewAsType(source, R.id.comment_reply_layout, "field 'commentReplyLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackNewAdapter.ViewHolder target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding is marked spent even though the holder's fields
    // are reset below.
    this.target = null;

    target.userHeadPhoto = null;
    target.userNick = null;
    target.commentVoteLayout = null;
    target.voteTv = null;
    target.voteIv = null;
    target.commentReplyTv = null;
    target.replyUserTv = null;
    target.commentContentTv = null;
    target.imagesGridView = null;
    target.singleImageView = null;
    target.commentTimeTv = null;
    target.commentOperateIv = null;
    target.commentReplyLayout = null;
  }
}

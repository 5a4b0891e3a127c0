/*
 * Fills the comment row's view fields on a ViewHolder by finding each view id in the inflated row
 * and casting it to the field's type, and nulls those fields again on unbind. The constructor must
 * run once per holder before its fields are read. unbind works only once, because a second call
 * finds the target already cleared and throws.
 */
package com.garvenor.android.mall.adapter;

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

/**
 * Keeps the one holder whose fields it filled. Dropping this reference in unbind is how a later
 * unbind can tell the bindings are already gone.
 */
public class MallCommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MallCommentAdapter.ViewHolder target;

  @UiThread
  public MallCommentAdapter$ViewHolder_ViewBinding(MallCommentAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is not in the source view, or the view has another type,
    // the helper throws an exception that names the field from the quoted description. The layout
    // and these ids must therefore stay in step.
    target.userHeadPhoto = Utils.findRequiredViewAsType(source, R.id.user_head_photo, "field 'userHeadPhoto'", ImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick_tv, "field 'userNick'", TextView.class);
    // The vote area is looked up without a type cast because the field is a plain View.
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
    MallCommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call hits the check above and throws
    // instead of nulling the fields twice.
    this.target = null;

    // After these fields are nulled, the holder no longer points at the row's views and must not
    // use them.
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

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

/**
 * Binds the comment row views of CommentAdapter.ViewHolder.
 */
public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.userHeadPhoto = Utils.findRequiredViewAsType(source, R.id.user_head_photo, "field 'userHeadPhoto'", ImageView.class);
    target.userNick = Utils.findRequiredViewAsType(source, R.id.user_nick_tv, "field 'userNick'", TextView.class);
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
    target.mIsAuhtorFlagTv = Utils.findRequiredViewAsType(source, R.id.is_author_flag_tv, "field 'mIsAuhtorFlagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
    target.mIsAuhtorFlagTv = null;
  }
}

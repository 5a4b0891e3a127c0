/*
 * Wires each view field of a message-row ViewHolder to the view with the matching id under a given
 * root, and clears those fields again on unbind. The constructor runs on the UI thread and fills
 * all thirteen fields in one pass. unbind nulls the same thirteen fields and detaches the holder,
 * so it can succeed only once.
 */
package com.garvenor.android.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.ScoreProgressStarView;

public class UserMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private UserMessageAdapter.ViewHolder target;

  @UiThread
  public UserMessageAdapter$ViewHolder_ViewBinding(UserMessageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the requested
    // class. A layout lacking any of these ids therefore fails here instead of leaving a null
    // field, and the quoted string names the field in that error.
    target.leftIconIv = Utils.findRequiredViewAsType(source, R.id.left_icon_iv, "field 'leftIconIv'", ImageView.class);
    target.docTitleTv = Utils.findRequiredViewAsType(source, R.id.doc_title_tv, "field 'docTitleTv'", TextView.class);
    // The comment_reply_tv view is stored in commentContentTv, not in a field named after the id.
    target.commentContentTv = Utils.findRequiredViewAsType(source, R.id.comment_reply_tv, "field 'commentContentTv'", TextView.class);
    target.replyContentTv = Utils.findRequiredViewAsType(source, R.id.reply_content_tv, "field 'replyContentTv'", TextView.class);
    target.messageTimeTv = Utils.findRequiredViewAsType(source, R.id.message_time_tv, "field 'messageTimeTv'", TextView.class);
    target.msgOperateIv = Utils.findRequiredViewAsType(source, R.id.message_operate_iv, "field 'msgOperateIv'", ImageView.class);
    // Untyped lookups for views that are only used as containers whose visibility is toggled.
    target.mReplyLayout = Utils.findRequiredView(source, R.id.comment_reply_layout, "field 'mReplyLayout'");
    target.mParentInfoLayout = Utils.findRequiredView(source, R.id.topic_parent_info_layout, "field 'mParentInfoLayout'");
    target.mInfoImageIv = Utils.findRequiredViewAsType(source, R.id.info_image_iv, "field 'mInfoImageIv'", ImageView.class);
    target.mInfoTitleTv = Utils.findRequiredViewAsType(source, R.id.info_title_tv, "field 'mInfoTitleTv'", TextView.class);
    target.mInfoScoreLayout = Utils.findRequiredView(source, R.id.info_score_layout, "field 'mInfoScoreLayout'");
    target.mStarView = Utils.findRequiredViewAsType(source, R.id.topic_experience_score_layout, "field 'mStarView'", ScoreProgressStarView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.topic_experience_score_tv, "field 'mScoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageAdapter.ViewHolder target = this.target;
    // The guard runs before target is cleared, so a repeated call throws instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftIconIv = null;
    target.docTitleTv = null;
    target.commentContentTv = null;
    target.replyContentTv = null;
    target.messageTimeTv = null;
    target.msgOperateIv = null;
    target.mReplyLayout = null;
    target.mParentInfoLayout = null;
    target.mInfoImageIv = null;
    target.mInfoTitleTv = null;
    target.mInfoScoreLayout = null;
    target.mStarView = null;
    target.mScoreTv = null;
  }
}

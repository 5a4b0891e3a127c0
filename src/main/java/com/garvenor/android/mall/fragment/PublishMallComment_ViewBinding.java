/*
 * Connects the fragment's fields to its layout's views through ButterKnife. The constructor looks
 * up each required view by id and fails if one is missing or has the wrong type. It also attaches
 * debounced click listeners that call onPublishComment and onBackBtnClick. unbind clears the
 * fields and listeners and can run only once.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;

public class PublishMallComment_ViewBinding implements Unbinder {
  private PublishMallComment target;

  private View commentPublishBtnClickView;

  private View backBtnClickView;

  @UiThread
  public PublishMallComment_ViewBinding(final PublishMallComment target, View source) {
    this.target = target;

    View view;
    target.fragment_title = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'fragment_title'", TextView.class);
    target.replyCommentLayout = Utils.findRequiredViewAsType(source, R.id.reply_comment_layout, "field 'replyCommentLayout'", LinearLayout.class);
    target.replyCommentContentTv = Utils.findRequiredViewAsType(source, R.id.reply_comment_content_tv, "field 'replyCommentContentTv'", TextView.class);
    target.replyCommentUserTv = Utils.findRequiredViewAsType(source, R.id.reply_comment_user_tv, "field 'replyCommentUserTv'", TextView.class);
    // The publish button view serves both as a field and as a click target, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.comment_publish_btn, "field 'commentPublishBtn' and method 'onPublishComment'");
    target.commentPublishBtn = Utils.castView(view, R.id.comment_publish_btn, "field 'commentPublishBtn'", TextView.class);
    commentPublishBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPublishComment();
      }
    });
    target.commentContetnEt = Utils.findRequiredViewAsType(source, R.id.comment_content_et, "field 'commentContetnEt'", EditText.class);
    target.commentImagesGv = Utils.findRequiredViewAsType(source, R.id.comment_images_gv, "field 'commentImagesGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishMallComment target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_title = null;
    target.replyCommentLayout = null;
    target.replyCommentContentTv = null;
    target.replyCommentUserTv = null;
    target.commentPublishBtn = null;
    target.commentContetnEt = null;
    target.commentImagesGv = null;

    // The click listeners are removed so the views no longer hold references back to the fragment.
    commentPublishBtnClickView.setOnClickListener(null);
    commentPublishBtnClickView = null;
    backBtnClickView.setOnClickListener(null);
    backBtnClickView = null;
  }
}

/*
 * Binds the fragment's annotated fields to views found in the inflated layout, and wires the
 * publish and back buttons to their handler methods through debouncing click listeners. The
 * constructor must run before the fragment uses those fields. unbind clears every field and
 * detaches both listeners, and a second call throws IllegalStateException.
 */
package com.garvenor.android.fragment;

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

public class PublishComment_ViewBinding implements Unbinder {
  private PublishComment target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View view2131231124;
  private View view2131230894;

  @UiThread
  public PublishComment_ViewBinding(final PublishComment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name when the view is missing or has
    // another type.
    target.fragment_title = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'fragment_title'", TextView.class);
    target.replyCommentLayout = Utils.findRequiredViewAsType(source, R.id.reply_comment_layout, "field 'replyCommentLayout'", LinearLayout.class);
    target.replyCommentContentTv = Utils.findRequiredViewAsType(source, R.id.reply_comment_content_tv, "field 'replyCommentContentTv'", TextView.class);
    target.replyCommentUserTv = Utils.findRequiredViewAsType(source, R.id.reply_comment_user_tv, "field 'replyCommentUserTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.comment_publish_btn, "field 'commentPublishBtn' and method 'onPublishComment'");
    target.commentPublishBtn = Utils.castView(view, R.id.comment_publish_btn, "field 'commentPublishBtn'", TextView.class);
    view2131231124 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublishComment();
      }
    });
    target.commentContetnEt = Utils.findRequiredViewAsType(source, R.id.comment_content_et, "field 'commentContetnEt'", EditText.class);
    target.commentImagesGv = Utils.findRequiredViewAsType(source, R.id.comment_images_gv, "field 'commentImagesGv'", GridView.class);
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
    PublishComment target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment_title = null;
    target.replyCommentLayout = null;
    target.replyCommentContentTv = null;
    target.replyCommentUserTv = null;
    target.commentPublishBtn = null;
    target.commentContetnEt = null;
    target.commentImagesGv = null;

    view2131231124.setOnClickListener(null);
    view2131231124 = null;
    view2131230894.setOnClickListener(null);
    view2131230894 = null;
  }
}

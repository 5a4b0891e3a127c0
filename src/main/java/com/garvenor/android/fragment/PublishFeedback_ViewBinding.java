/*
 * Binds the fragment's seven view fields by id and wires two clicks through debouncing listeners:
 * the publish button to onPublishComment and the back button to onBackBtnClick. unbind() clears
 * the fields and detaches both listeners, and it throws if called a second time.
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

public class PublishFeedback_ViewBinding implements Unbinder {
  private PublishFeedback target;

  /**
   * Keeps the publish button so unbind can remove its click listener.
   */
  private View view2131231124;

  /**
   * Keeps the back button for the same reason; it has no matching field on the fragment.
   */
  private View view2131230894;

  @UiThread
  public PublishFeedback_ViewBinding(final PublishFeedback target, View source) {
    this.target = target;

    View view;
    target.fragment_title = Utils.findRequiredViewAsType(source, R.id.fragment_title, "field 'fragment_title'", TextView.class);
    target.replyCommentLayout = Utils.findRequiredViewAsType(source, R.id.reply_comment_layout, "field 'replyCommentLayout'", LinearLayout.class);
    target.replyCommentContentTv = Utils.findRequiredViewAsType(source, R.id.reply_comment_content_tv, "field 'replyCommentContentTv'", TextView.class);
    target.replyCommentUserTv = Utils.findRequiredViewAsType(source, R.id.reply_comment_user_tv, "field 'replyCommentUserTv'", TextView.class);
    // The publish button is looked up once and serves as both a field and a click target, so it is
    // cast separately.
    view = Utils.findRequiredView(source, R.id.comment_publish_btn, "field 'commentPublishBtn' and method 'onPublishComment'");
    target.commentPublishBtn = Utils.castView(view, R.id.comment_publish_btn, "field 'commentPublishBtn'", TextView.class);
    view2131231124 = view;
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
    PublishFeedback target = this.target;
    // Clearing target first makes a second unbind fail at this check instead of nulling the fields
    // again.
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

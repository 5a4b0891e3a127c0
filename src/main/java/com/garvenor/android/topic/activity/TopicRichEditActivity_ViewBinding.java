/*
 * Wires the views of TopicRichEditActivity to its fields and click handlers, and later undoes that
 * wiring. The two-argument constructor looks up each view by id under the given root and casts it
 * where the field has a narrower type. It stores the view in the activity's field and attaches a
 * debouncing click listener that forwards to onOperationClick, or to onBackBtnClick for the back
 * button. Each clickable view is also kept in a field of this class so unbind can detach its
 * listener. unbind may run once after construction; a second call throws.
 */
package com.garvenor.android.topic.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.RichEditText;

public class TopicRichEditActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private TopicRichEditActivity target;

  /**
   * These clickable views are kept only so unbind can remove their listeners. The back, picture,
   * video, unfold and commit views have no activity field, so these references are this class's
   * only handles to them.
   */
  private View titleExpIvClick;
  private View maskViewClick;
  private View backBtnClick;
  private View takePicIvClick;
  private View takeVideoIvClick;
  private View unfoldIvClick;
  private View commitTvClick;

  @UiThread
  public TopicRichEditActivity_ViewBinding(TopicRichEditActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // activity layout. setContentView must have run first, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicRichEditActivity_ViewBinding(final TopicRichEditActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from the layout, and its description
    // string appears in that error message.
    target.mRichEditor = Utils.findRequiredViewAsType(source, R.id.rich_editor, "field 'mRichEditor'", RichEditText.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleTv'", TextView.class);
    target.mTitleLayout = Utils.findRequiredView(source, R.id.topic_edit_content_title_layout, "field 'mTitleLayout'");
    target.mContentTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_edit_content_title_tv, "field 'mContentTitleTv'", TextView.class);
    // One lookup serves both the field and the click listener. castView checks the type for the
    // field, while the plain View is kept for the listener.
    view = Utils.findRequiredView(source, R.id.topic_edit_content_title_iv, "field 'mTitleExpIv' and method 'onOperationClick'");
    target.mTitleExpIv = Utils.castView(view, R.id.topic_edit_content_title_iv, "field 'mTitleExpIv'", ImageView.class);
    titleExpIvClick = view;
    // DebouncingOnClickListener ignores a click that arrives right after one it has just handled,
    // so rapid taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onOperationClick can tell which control was
        // tapped.
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_eidt_mask_view, "field 'mMaskView' and method 'onOperationClick'");
    target.mMaskView = view;
    maskViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back button passes no view, since its handler takes no argument.
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_take_pic_iv, "method 'onOperationClick'");
    takePicIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_take_video_iv, "method 'onOperationClick'");
    takeVideoIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.editor_unfold_iv, "method 'onOperationClick'");
    unfoldIvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_commit_tv, "method 'onOperationClick'");
    commitTvClick = view;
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
    TopicRichEditActivity target = this.target;
    // A cleared target means unbind already ran, so a double unbind fails loudly instead of going
    // unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so the check above still catches a second call even if a
    // later step throws.
    this.target = null;

    // Nulling the activity's fields drops its hold on the view tree while the activity object
    // lives on.
    target.mRichEditor = null;
    target.mTitleTv = null;
    target.mTitleLayout = null;
    target.mContentTitleTv = null;
    target.mTitleExpIv = null;
    target.mMaskView = null;

    // Each listener's closure refers to the activity, so it is detached before the view reference
    // is dropped.
    titleExpIvClick.setOnClickListener(null);
    titleExpIvClick = null;
    maskViewClick.setOnClickListener(null);
    maskViewClick = null;
    backBtnClick.setOnClickListener(null);
    backBtnClick = null;
    takePicIvClick.setOnClickListener(null);
    takePicIvClick = null;
    takeVideoIvClick.setOnClickListener(null);
    takeVideoIvClick = null;
    unfoldIvClick.setOnClickListener(null);
    unfoldIvClick = null;
    commitTvClick.setOnClickListener(null);
    commitTvClick = null;
  }
}

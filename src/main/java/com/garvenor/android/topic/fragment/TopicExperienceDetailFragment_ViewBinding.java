/*
 * Binds a TopicExperienceDetailFragment's view fields to views found by resource id under a given
 * root, and sends clicks on six of those views to the fragment's onOperationClick or
 * onBackBtnClick. The constructor does every lookup and listener hookup in one pass. unbind undoes
 * it by nulling the fragment's fields and detaching each listener. The clickable views are kept in
 * this object's own fields so that unbind can reach them, including four that have no field on the
 * fragment. unbind works once after construction, and a second call throws.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicExperienceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. A null value means the bindings are already
   * cleared, and unbind checks this before doing anything.
   */
  private TopicExperienceDetailFragment target;

  /**
   * Each of these six fields keeps a view whose click listener is set in the constructor, so
   * unbind can detach it later.
   */
  private View mToShareView;
  private View mMaskLayoutView;
  private View mBackBtnView;
  private View mPublishCommentView;
  private View mToCommentLayoutView;
  private View mUsefulLayoutView;

  /**
   * Each lookup needs source to contain the id. The quoted description string only names the field
   * or method in the error raised when the id is missing.
   */
  @UiThread
  public TopicExperienceDetailFragment_ViewBinding(final TopicExperienceDetailFragment target,
      View source) {
    this.target = target;

    target.mContentView = Utils
        .findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentView'", PullToRefreshListView.class);
    target.mCommentCountTv = Utils
        .findRequiredViewAsType(source, R.id.topic_comment_count_tv, "field 'mCommentCountTv'", TextView.class);
    target.pragressBarImg = Utils
        .findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
    target.mNoNetWorkLayout = Utils
        .findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetWorkLayout'");
    target.mNoExpTv = Utils
        .findRequiredViewAsType(source, R.id.topic_no_exp_tv, "field 'mNoExpTv'", TextView.class);
    target.mContentLayout = Utils
        .findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    // Reused for each clickable view: it is looked up, stored in a field, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.topic_to_share_tv, "field 'mShareBtn' and method 'onOperationClick'");
    target.mShareBtn = view;
    mToShareView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before forwarding a click to
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view so onOperationClick can tell its five sources apart: share,
        // mask, publish comment, comment layout and useful layout.
        target.onOperationClick(v);
      }
    });
    // mUsefulBtn gets only a field and no listener. The onOperationClick binding for the useful
    // action is on topic_to_set_useful_layout below.
    target.mUsefulBtn = Utils
        .findRequiredViewAsType(source, R.id.topic_to_set_useful_btn, "field 'mUsefulBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topic_exp_detail_mask_layout, "field 'mMaskLayout' and method 'onOperationClick'");
    target.mMaskLayout = view;
    mMaskLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    mBackBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The back handler takes no argument, so the clicked view is not passed on.
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_publish_comment_et, "method 'onOperationClick'");
    mPublishCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_to_comment_layout, "method 'onOperationClick'");
    mToCommentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_to_set_useful_layout, "method 'onOperationClick'");
    mUsefulLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOperationClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicExperienceDetailFragment target = this.target;
    // A second call to unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call sees the bindings as gone.
    this.target = null;

    target.mContentView = null;
    target.mCommentCountTv = null;
    target.pragressBarImg = null;
    target.mNoNetWorkLayout = null;
    target.mNoExpTv = null;
    target.mContentLayout = null;
    target.mShareBtn = null;
    target.mUsefulBtn = null;
    target.mMaskLayout = null;

    // Removing each listener releases the anonymous listener that holds the fragment. Nulling the
    // field then frees the view from this object.
    mToShareView.setOnClickListener(null);
    mToShareView = null;
    mMaskLayoutView.setOnClickListener(null);
    mMaskLayoutView = null;
    mBackBtnView.setOnClickListener(null);
    mBackBtnView = null;
    mPublishCommentView.setOnClickListener(null);
    mPublishCommentView = null;
    mToCommentLayoutView.setOnClickListener(null);
    mToCommentLayoutView = null;
    mUsefulLayoutView.setOnClickListener(null);
    mUsefulLayoutView = null;
  }
}

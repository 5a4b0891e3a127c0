/*
 * Binds views from a fragment's layout to the fragment's fields and routes their clicks to its
 * handler methods, following ButterKnife's Unbinder contract. The constructor looks up each
 * required view in the source view and assigns it to the matching fragment field where one exists.
 * It attaches a debouncing click listener to each clickable view, forwarding to onOperationClick
 * or onBackBtnClick. The six clickable views are also kept here so that unbind can detach their
 * listeners. unbind may run only once after construction, and a second call throws.
 */
package com.garvenor.android.topic.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.widget.detail.DetailBuyListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TopicGoodDetailNewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. It is set to null by unbind, and that null is how a repeated
   * unbind is detected.
   */
  private TopicGoodDetailNewFragment target;

  /**
   * The views are held apart from the fragment fields because the back, share and refresh views
   * have no field on the target, yet their listeners still need removing in unbind.
   */
  private View buyTvView;
  private View ownBtnView;
  private View shareTvView;
  private View backBtnView;
  private View refreshBtnView;
  private View addQuestionBtnView;

  @UiThread
  public TopicGoodDetailNewFragment_ViewBinding(final TopicGoodDetailNewFragment target,
      View source) {
    this.target = target;

    View view;
    // This throws if the id is absent from source or the view is not of the given class. The
    // string names what was being bound in that error.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.content_list_view, "field 'mContentView'", PullToRefreshListView.class);
    target.mDetailBuyView = Utils.findRequiredViewAsType(source, R.id.detail_buy_list_view, "field 'mDetailBuyView'", DetailBuyListView.class);
    view = Utils.findRequiredView(source, R.id.topic_good_detail_buy_tv, "field 'mDetailBuyTv' and method 'onOperationClick'");
    target.mDetailBuyTv = view;
    buyTvView = view;
    // The debouncing listener suppresses rapid repeated clicks, so one double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that the shared onOperationClick handler can tell which
        // button fired.
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_good_detail_own_btn, "field 'mDetailOwnBtn' and method 'onOperationClick'");
    target.mDetailOwnBtn = view;
    ownBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    target.mContentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'mContentLayout'");
    target.mNoNetworkLayout = Utils.findRequiredView(source, R.id.topic_no_network_layout, "field 'mNoNetworkLayout'");
    view = Utils.findRequiredView(source, R.id.topic_good_detail_add_question_btn, "field 'mAddQuestionBtn' and method 'onOperationClick'");
    target.mAddQuestionBtn = view;
    addQuestionBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    // The back button is bound only for its click. Its handler takes no view argument.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_to_share_tv, "method 'onOperationClick'");
    shareTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOperationClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_no_network_refresh_btn, "method 'onOperationClick'");
    refreshBtnView = view;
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
    TopicGoodDetailNewFragment target = this.target;
    // A second unbind, or one after a failed bind, reaches this check with target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the remaining steps means any later call fails at the check above.
    this.target = null;

    target.mContentView = null;
    target.mDetailBuyView = null;
    target.mDetailBuyTv = null;
    target.mDetailOwnBtn = null;
    target.mContentLayout = null;
    target.mNoNetworkLayout = null;
    target.mAddQuestionBtn = null;

    // Removing each listener drops its anonymous instance's reference to the fragment, so views
    // that outlive the fragment do not keep it reachable.
    buyTvView.setOnClickListener(null);
    buyTvView = null;
    ownBtnView.setOnClickListener(null);
    ownBtnView = null;
    addQuestionBtnView.setOnClickListener(null);
    addQuestionBtnView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    shareTvView.setOnClickListener(null);
    shareTvView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
  }
}

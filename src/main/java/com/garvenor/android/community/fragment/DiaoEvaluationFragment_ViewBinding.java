/*
 * Connects DiaoEvaluationFragment to its layout: the constructor finds each view by id in the
 * given root, writes it into the matching fragment field, and connects the two click handlers.
 * unbind reverses this by nulling those fields and detaching the listeners. The fragment's null
 * checks on mContentSv depend on that nulling. The order of calls is fixed: construct once per
 * inflated root, then unbind at most once.
 */
package com.garvenor.android.community.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.garvenor.android.community.widget.CommunityDiaoTopItemView;
import com.garvenor.android.mall.widget.HorizontalScrollViewWithListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class DiaoEvaluationFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind, which makes a second unbind fail.
   */
  private DiaoEvaluationFragment target;

  /**
   * Kept only so unbind can remove the click listener from this button.
   */
  private View reSearchBtnView;

  private View allGoodsView;

  @UiThread
  public DiaoEvaluationFragment_ViewBinding(final DiaoEvaluationFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws an IllegalStateException naming the field when the id is
    // missing from the layout or the view has the wrong type, so a layout change shows up at bind
    // time.
    target.mContentSv = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentSv'", PullToRefreshScrollView.class);
    target.mNewReportsParentLayout = Utils.findRequiredView(source, R.id.diao_eval_reports_parent_layout, "field 'mNewReportsParentLayout'");
    target.mEvalTopParentLayout = Utils.findRequiredView(source, R.id.diao_eval_top_parent_layout, "field 'mEvalTopParentLayout'");
    target.mAllReportsParentLayout = Utils.findRequiredView(source, R.id.diao_eval_reports_all_parent_layout, "field 'mAllReportsParentLayout'");
    target.mNewReportsLayout = Utils.findRequiredViewAsType(source, R.id.diao_eval_reports_layout, "field 'mNewReportsLayout'", LinearLayout.class);
    target.mEvalTopLayout = Utils.findRequiredViewAsType(source, R.id.diao_eval_top_layout, "field 'mEvalTopLayout'", CommunityDiaoTopItemView.class);
    target.mAllReportsLayout = Utils.findRequiredViewAsType(source, R.id.diao_eval_reports_all_layout, "field 'mAllReportsLayout'", LinearLayout.class);
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'pragressBarImg'", ImageView.class);
    target.mCurrentItemTv = Utils.findRequiredViewAsType(source, R.id.current_item_tv, "field 'mCurrentItemTv'", TextView.class);
    target.mTotalItemsTv = Utils.findRequiredViewAsType(source, R.id.total_items_tv, "field 'mTotalItemsTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.diao_eval_reports_scrollview, "field 'mScrollView'", HorizontalScrollViewWithListener.class);
    target.mBannerIv = Utils.findRequiredViewAsType(source, R.id.diao_eval_banner_iv, "field 'mBannerIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onReLoadClick'");
    reSearchBtnView = view;
    // A debouncing listener drops extra clicks that come in quick succession, so a fast double tap
    // on reload starts only one loadData.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onReLoadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_main_all_goods_tv, "method 'onAllGoodsClick'");
    allGoodsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAllGoodsClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiaoEvaluationFragment target = this.target;
    // Calling unbind a second time throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentSv = null;
    target.mNewReportsParentLayout = null;
    target.mEvalTopParentLayout = null;
    target.mAllReportsParentLayout = null;
    target.mNewReportsLayout = null;
    target.mEvalTopLayout = null;
    target.mAllReportsLayout = null;
    target.mEmptyView = null;
    target.pragressBarImg = null;
    target.mCurrentItemTv = null;
    target.mTotalItemsTv = null;
    target.mScrollView = null;
    target.mBannerIv = null;

    // Listeners are removed so the buttons no longer reference the fragment through these
    // handlers.
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
    allGoodsView.setOnClickListener(null);
    allGoodsView = null;
  }
}

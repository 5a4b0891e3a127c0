/*
 * Connects a MallGoodDetailFragment to the views of its inflated layout. The constructor finds
 * every required view by resource id in the source view and assigns it to the fragment's fields.
 * It also attaches debouncing click listeners that forward to the fragment's onClick or
 * onBackBtnClick. The ten clickable views are also kept in this object's own fields, because
 * unbind needs them to detach those listeners after the fragment's fields are cleared.
 * Construction happens on the UI thread once the layout exists. The target reference is the shared
 * state that marks whether the binding is still live, so a second unbind throws.
 */
package com.garvenor.android.mall.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.R;
import com.garvenor.android.mall.widget.MallGoodDetailBenefitPannel;
import com.garvenor.android.mall.widget.ShoppingMallDetailBuyView;
import com.garvenor.android.widget.NoScrollGridView;
import com.garvenor.android.widget.detail.NewDetailContentView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.smtt.sdk.WebView;

public class MallGoodDetailFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind. A null value means the bindings were already cleared, and any later
   * unbind call throws.
   */
  private MallGoodDetailFragment target;

  /**
   * Kept so unbind can remove this view's click listener. The fragment's own field for the same
   * view is cleared separately.
   */
  private View viewGoodFavoTv;

  private View viewGoodCommentTv;

  private View viewGoodAddToCartTv;

  private View viewGoodToBuyTv;

  private View viewShopToCartBtn;

  /**
   * Back, share, score-rule, re_search and good_to_cs_layout views have no fragment field, so
   * these references are the only handle unbind has to detach their listeners.
   */
  private View viewBackBtn;

  private View viewShareBtn;

  private View viewGoodDetailToScoreRule;

  private View viewReSearchBtn;

  private View viewGoodToCsLayout;

  /**
   * Each lookup throws if the id is absent from source or the view has the wrong type, naming the
   * quoted field or method in the message. A layout that drops any of these ids therefore fails at
   * bind time rather than with a later null pointer.
   */
  @UiThread
  public MallGoodDetailFragment_ViewBinding(final MallGoodDetailFragment target, View source) {
    this.target = target;

    // Reused for each view that gets a click listener. It is copied into the matching private
    // field before being overwritten by the next lookup.
    View view;
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentScrollView'", PullToRefreshScrollView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.mall_good_detail_wv, "field 'webView'", WebView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'mTitleTv'", TextView.class);
    target.mGoodTitleTv = Utils.findRequiredViewAsType(source, R.id.good_title_tv, "field 'mGoodTitleTv'", TextView.class);
    // Views that are both a field and a click target are first looked up untyped and then cast.
    // This way the same View instance carries the listener and fills the typed field.
    view = Utils.findRequiredView(source, R.id.good_favo_tv, "field 'mGoodFavoTv' and method 'onClick'");
    target.mGoodFavoTv = Utils.castView(view, R.id.good_favo_tv, "field 'mGoodFavoTv'", TextView.class);
    viewGoodFavoTv = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // clicks after the previous one, so a quick double tap on this view reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets the fragment's single onClick tell the buttons apart by view id, since
        // nine listeners in this constructor call it.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_comment_tv, "field 'mGoodCommentTv' and method 'onClick'");
    target.mGoodCommentTv = Utils.castView(view, R.id.good_comment_tv, "field 'mGoodCommentTv'", TextView.class);
    viewGoodCommentTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.layout_viewager_content, "field 'mCycleViewPager'", CycleViewPager.class);
    target.mBuyView = Utils.findRequiredViewAsType(source, R.id.mall_detail_buy_pannel, "field 'mBuyView'", ShoppingMallDetailBuyView.class);
    target.mBenefitPannel = Utils.findRequiredViewAsType(source, R.id.good_detail_benefit_pannel, "field 'mBenefitPannel'", MallGoodDetailBenefitPannel.class);
    view = Utils.findRequiredView(source, R.id.good_add_to_cart_tv, "field 'mToCartTv' and method 'onClick'");
    target.mToCartTv = Utils.castView(view, R.id.good_add_to_cart_tv, "field 'mToCartTv'", TextView.class);
    viewGoodAddToCartTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.good_detail_price_tv, "field 'mPriceTv'", TextView.class);
    target.mPriceSecTv = Utils.findRequiredViewAsType(source, R.id.good_detail_price_sec_tv, "field 'mPriceSecTv'", TextView.class);
    // Fields declared as plain View, such as the price line, use findRequiredView with no cast
    // because any View subtype fits.
    target.mPriceLine = Utils.findRequiredView(source, R.id.good_detail_price_line, "field 'mPriceLine'");
    target.mOrigPriceTv = Utils.findRequiredViewAsType(source, R.id.good_detail_original_price_tv, "field 'mOrigPriceTv'", TextView.class);
    target.mFreightInfoTv = Utils.findRequiredViewAsType(source, R.id.good_detail_freight_info, "field 'mFreightInfoTv'", TextView.class);
    target.mSalesTv = Utils.findRequiredViewAsType(source, R.id.good_detail_sales_tv, "field 'mSalesTv'", TextView.class);
    target.mScoreTipsLayout = Utils.findRequiredView(source, R.id.good_detail_score_tips_layout, "field 'mScoreTipsLayout'");
    view = Utils.findRequiredView(source, R.id.good_to_buy_tv, "field 'mToBuyTv' and method 'onClick'");
    target.mToBuyTv = Utils.castView(view, R.id.good_to_buy_tv, "field 'mToBuyTv'", TextView.class);
    viewGoodToBuyTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mFailView = Utils.findRequiredView(source, R.id.style_gone_view, "field 'mFailView'");
    target.mContentLayout = Utils.findRequiredView(source, R.id.mall_detail_content_layout, "field 'mContentLayout'");
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.mall_good_content_view, "field 'mContentView'", NewDetailContentView.class);
    target.mCartGoodsCountTv = Utils.findRequiredViewAsType(source, R.id.shop_cart_goods_new_tv, "field 'mCartGoodsCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_to_cart_btn, "field 'mToCartBtn' and method 'onClick'");
    target.mToCartBtn = Utils.castView(view, R.id.shop_to_cart_btn, "field 'mToCartBtn'", ImageView.class);
    viewShopToCartBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGoodsListLayout = Utils.findRequiredView(source, R.id.mall_good_recommends_layout, "field 'mGoodsListLayout'");
    target.mGoodsGridView = Utils.findRequiredViewAsType(source, R.id.goods_grid_view, "field 'mGoodsGridView'", NoScrollGridView.class);
    target.mFeedbackPointIv = Utils.findRequiredViewAsType(source, R.id.personal_feedback_point, "field 'mFeedbackPointIv'", TextView.class);
    target.mGoodParamsLayout = Utils.findRequiredView(source, R.id.mall_detail_good_params_layout, "field 'mGoodParamsLayout'");
    target.mGoodParamsContentLayout = Utils.findRequiredViewAsType(source, R.id.mall_detail_good_params_content_layout, "field 'mGoodParamsContentLayout'", LinearLayout.class);
    target.mGoodLogisticsLayout = Utils.findRequiredView(source, R.id.mall_detail_good_logistics_layout, "field 'mGoodLogisticsLayout'");
    target.mGoodLogisticsContentLayout = Utils.findRequiredViewAsType(source, R.id.mall_detail_good_logistics_content_layout, "field 'mGoodLogisticsContentLayout'", LinearLayout.class);
    target.mGoodParamsTitleTv = Utils.findRequiredViewAsType(source, R.id.good_params_title_tv, "field 'mGoodParamsTitleTv'", TextView.class);
    target.mGoodLogisticsTitleTv = Utils.findRequiredViewAsType(source, R.id.good_logistics_title_tv, "field 'mGoodLogisticsTitleTv'", TextView.class);
    target.mGoodMatchBuyLayout = Utils.findRequiredView(source, R.id.good_detail_good_match_buy_layout, "field 'mGoodMatchBuyLayout'");
    target.mMatchBuyTitleTv = Utils.findRequiredViewAsType(source, R.id.match_buy_title_tv, "field 'mMatchBuyTitleTv'", TextView.class);
    target.mGoodMatchContentLayout = Utils.findRequiredViewAsType(source, R.id.match_buy_good_content_layout, "field 'mGoodMatchContentLayout'", LinearLayout.class);
    target.mGoodBenefitLayout = Utils.findRequiredView(source, R.id.good_detail_benefit_layout, "field 'mGoodBenefitLayout'");
    target.mGoodBenefitContentLayout = Utils.findRequiredViewAsType(source, R.id.good_detail_benefit_content_layout, "field 'mGoodBenefitContentLayout'", LinearLayout.class);
    // The description names only a method because the fragment keeps no field for this view.
    // onBackBtnClick takes no argument, so v is dropped.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    viewBackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_btn, "method 'onClick'");
    viewShareBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_detail_to_score_rule, "method 'onClick'");
    viewGoodDetailToScoreRule = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onClick'");
    viewReSearchBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_to_cs_layout, "method 'onClick'");
    viewGoodToCsLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MallGoodDetailFragment target = this.target;
    // Copying target to a local and nulling the field first makes a second unbind fail fast
    // instead of silently clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field lets the discarded view hierarchy be collected while the fragment
    // object lives on. Fragment code that touches these fields after unbind sees null.
    target.mContentScrollView = null;
    target.webView = null;
    target.mTitleTv = null;
    target.mGoodTitleTv = null;
    target.mGoodFavoTv = null;
    target.mGoodCommentTv = null;
    target.mCycleViewPager = null;
    target.mBuyView = null;
    target.mBenefitPannel = null;
    target.mToCartTv = null;
    target.mPriceTv = null;
    target.mPriceSecTv = null;
    target.mPriceLine = null;
    target.mOrigPriceTv = null;
    target.mFreightInfoTv = null;
    target.mSalesTv = null;
    target.mScoreTipsLayout = null;
    target.mToBuyTv = null;
    target.mFailView = null;
    target.mContentLayout = null;
    target.pragressBarImg = null;
    target.mContentView = null;
    target.mCartGoodsCountTv = null;
    target.mToCartBtn = null;
    target.mGoodsListLayout = null;
    target.mGoodsGridView = null;
    target.mFeedbackPointIv = null;
    target.mGoodParamsLayout = null;
    target.mGoodParamsContentLayout = null;
    target.mGoodLogisticsLayout = null;
    target.mGoodLogisticsContentLayout = null;
    target.mGoodParamsTitleTv = null;
    target.mGoodLogisticsTitleTv = null;
    target.mGoodMatchBuyLayout = null;
    target.mMatchBuyTitleTv = null;
    target.mGoodMatchContentLayout = null;
    target.mGoodBenefitLayout = null;
    target.mGoodBenefitContentLayout = null;

    // Each anonymous listener captures target, so a view that kept its listener would also keep
    // the fragment reachable. Removing listeners before dropping the references breaks that link.
    viewGoodFavoTv.setOnClickListener(null);
    viewGoodFavoTv = null;
    viewGoodCommentTv.setOnClickListener(null);
    viewGoodCommentTv = null;
    viewGoodAddToCartTv.setOnClickListener(null);
    viewGoodAddToCartTv = null;
    viewGoodToBuyTv.setOnClickListener(null);
    viewGoodToBuyTv = null;
    viewShopToCartBtn.setOnClickListener(null);
    viewShopToCartBtn = null;
    viewBackBtn.setOnClickListener(null);
    viewBackBtn = null;
    viewShareBtn.setOnClickListener(null);
    viewShareBtn = null;
    viewGoodDetailToScoreRule.setOnClickListener(null);
    viewGoodDetailToScoreRule = null;
    viewReSearchBtn.setOnClickListener(null);
    viewReSearchBtn = null;
    viewGoodToCsLayout.setOnClickListener(null);
    viewGoodToCsLayout = null;
  }
}

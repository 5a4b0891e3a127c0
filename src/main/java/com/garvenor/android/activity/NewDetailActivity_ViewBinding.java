/*
 * Binds the views of a NewDetailActivity layout into that activity's fields and routes clicks on
 * 15 of those views to the activity's handler methods through ButterKnife's
 * DebouncingOnClickListener. The two-argument constructor does all the lookups in one pass over a
 * root view. It stores on the activity every view the activity names as a field, and it keeps its
 * own references to each view that got a listener. unbind() later uses those references to remove
 * the listeners, and it nulls the activity's fields and its own. The constructor must run once
 * before unbind(), and unbind() may run only once.
 */
package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.R;
import com.garvenor.android.widget.NoScrollGridView;
import com.garvenor.android.widget.detail.DetailBuyListView;
import com.garvenor.android.widget.detail.NewDetailContentView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Holds the binding state for one activity instance; the activity calls unbind() through the
 * Unbinder interface when its views should be released.
 */
public class NewDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is set in the constructor and cleared in unbind(), and a null
   * here marks the binding as already released.
   */
  private NewDetailActivity target;

  /**
   * These 15 fields keep every view that received a click listener, so that unbind() can detach
   * them; several of them, such as the share, favo and comment views, are not stored on the
   * activity, so these references are the only way to reach them later.
   */
  private View topbarView;
  private View backBtnView;
  private View shareBtnView;
  private View toBuyView;
  private View titlebarAuthorInfoView;
  private View authorInfoTopView;
  private View authorInfoBottomView;
  private View detailToShareView;
  private View bottomAuthorLikeView;
  private View detailFavoView;
  private View detailToCommentView;
  private View authorInfoLayoutView;
  private View docAuthorInfoLayoutView;
  private View testEnterTopicBtnView;
  private View reSearchBtnView;

  @UiThread
  public NewDetailActivity_ViewBinding(NewDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window; the layout must already be inflated (for example by setContentView) or the
    // first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view is searched for every id; any missing id makes ButterKnife throw an
   * IllegalStateException naming the field or method in the quoted description, so a layout change
   * that drops one of these ids breaks the screen at bind time rather than later.
   */
  @UiThread
  public NewDetailActivity_ViewBinding(final NewDetailActivity target, View source) {
    // Stored first so unbind() can find the activity even though the listeners capture the final
    // parameter directly.
    this.target = target;

    // Reused for each view that needs both a field assignment and a listener, and for the views
    // that only get a listener; it is reassigned before each one.
    View view;
    // The topbar is bound as a plain View, so no cast is checked, and it is also wired to the
    // shared onBottomBarItemClick handler.
    view = Utils.findRequiredView(source, R.id.topbar, "field 'mTopbarLayout' and method 'onBottomBarItemClick'");
    target.mTopbarLayout = view;
    topbarView = view;
    // DebouncingOnClickListener ignores a click that arrives while debouncing is switched off;
    // ButterKnife switches it back on with a post to the main thread, so a fast double tap runs
    // the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onBottomBarItemClick, which serves eight different
        // views in this binder, receives the view that was tapped.
        target.onBottomBarItemClick(p0);
      }
    });
    // findRequiredViewAsType looks the view up and checks its class in one step; a view with the
    // right id but another type throws an IllegalStateException instead of failing later with a
    // ClassCastException.
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.style_gone_view, "field 'emptyView'");
    target.mContentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_view, "field 'mContentScrollView'", PullToRefreshScrollView.class);
    // For views that need both a field and a listener, the untyped lookup comes first so the same
    // View instance can be cast for the field and kept for listener removal.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtnClick'");
    // castView checks the already found view against ImageView and throws with the field
    // description if the layout holds another type under back_btn.
    target.mBackBtn = Utils.castView(view, R.id.back_btn, "field 'mBackBtn'", ImageView.class);
    // Kept here because unbind() clears the listener through this reference after the activity's
    // mBackBtn has been nulled.
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The back handler takes no arguments, so the clicked view is dropped here, unlike the
        // other three handlers.
        target.onBackBtnClick();
      }
    });
    // The share button and the detail_to_share view further down both call buttonOnClick, so that
    // handler receives two different source views.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'buttonOnClick'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOnClick(p0);
      }
    });
    // From here the activity receives only field bindings; these views get no listeners and are
    // not tracked for unbind().
    target.bottomBarInner = Utils.findRequiredView(source, R.id.detail_bottom_bar_inner, "field 'bottomBarInner'");
    target.favoCountTv = Utils.findRequiredViewAsType(source, R.id.detail_favo_count_tv, "field 'favoCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.detail_comment_count_tv, "field 'commentCountTv'", TextView.class);
    // Bound as a TextView field and also routed to onBottomBarItemClick.
    view = Utils.findRequiredView(source, R.id.detail_to_buy, "field 'toBuyTv' and method 'onBottomBarItemClick'");
    target.toBuyTv = Utils.castView(view, R.id.detail_to_buy, "field 'toBuyTv'", TextView.class);
    toBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    target.detailFavoIv = Utils.findRequiredViewAsType(source, R.id.detail_favo_iv, "field 'detailFavoIv'", ImageView.class);
    target.mContentTopicLayout = Utils.findRequiredView(source, R.id.content_topic_layout, "field 'mContentTopicLayout'");
    target.mContentDocLayout = Utils.findRequiredView(source, R.id.content_doc_layout, "field 'mContentDocLayout'");
    target.mTopicCoverIv = Utils.findRequiredViewAsType(source, R.id.topic_cover_iv, "field 'mTopicCoverIv'", ImageView.class);
    target.mTopicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title_tv, "field 'mTopicTitleTv'", TextView.class);
    target.mTopicDesTv = Utils.findRequiredViewAsType(source, R.id.topic_des_tv, "field 'mTopicDesTv'", TextView.class);
    target.mTopicContentLayout = Utils.findRequiredViewAsType(source, R.id.topic_content_layout, "field 'mTopicContentLayout'", LinearLayout.class);
    target.mMoreTopicLayout = Utils.findRequiredView(source, R.id.more_topic_list_layout, "field 'mMoreTopicLayout'");
    target.mMoreTopicList = Utils.findRequiredViewAsType(source, R.id.more_topic_list, "field 'mMoreTopicList'", LinearLayout.class);
    target.mGoodsListLayout = Utils.findRequiredView(source, R.id.goods_list_layout, "field 'mGoodsListLayout'");
    // The content view is cast to the app's own NewDetailContentView class, so the layout must
    // declare that exact type, or a subclass of it, under detail_content_view.
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.detail_content_view, "field 'mContentView'", NewDetailContentView.class);
    target.mGoodHeaderLayout = Utils.findRequiredView(source, R.id.good_header_layout, "field 'mGoodHeaderLayout'");
    target.mDocHeaderLayout = Utils.findRequiredView(source, R.id.doc_header_layout, "field 'mDocHeaderLayout'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.good_title_tv, "field 'mTitleTv'", TextView.class);
    target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.good_price_tv, "field 'mPriceTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.author_name_tv, "field 'mNameTv'", TextView.class);
    target.mAuthorIv = Utils.findRequiredViewAsType(source, R.id.author_photo_iv, "field 'mAuthorIv'", ImageView.class);
    target.mDocTitleTv = Utils.findRequiredViewAsType(source, R.id.doc_title_tv, "field 'mDocTitleTv'", TextView.class);
    target.mDocAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.doc_author_name_tv, "field 'mDocAuthorNameTv'", TextView.class);
    target.mDocAuthorIv = Utils.findRequiredViewAsType(source, R.id.doc_author_photo_iv, "field 'mDocAuthorIv'", ImageView.class);
    target.mDocPublishDateTv = Utils.findRequiredViewAsType(source, R.id.doc_publish_date_tv, "field 'mDocPublishDateTv'", TextView.class);
    target.mDocPublishDateLineV = Utils.findRequiredView(source, R.id.doc_publish_date_line_v, "field 'mDocPublishDateLineV'");
    // NoScrollGridView and CycleViewPager are library or app widget types; the typed lookup
    // requires the layout to use those classes and not a plain GridView or ViewPager.
    target.mGoodsGridView = Utils.findRequiredViewAsType(source, R.id.goods_grid_view, "field 'mGoodsGridView'", NoScrollGridView.class);
    // The id layout_viewager_content is bound to mCycleViewPager exactly as spelled in the layout
    // resources.
    target.mCycleViewPager = Utils.findRequiredViewAsType(source, R.id.layout_viewager_content, "field 'mCycleViewPager'", CycleViewPager.class);
    target.mGoodPriceLayout = Utils.findRequiredView(source, R.id.good_price_layout, "field 'mGoodPriceLayout'");
    target.mBuyListView = Utils.findRequiredViewAsType(source, R.id.detail_buy_list_view, "field 'mBuyListView'", DetailBuyListView.class);
    target.mDocAdvLayout = Utils.findRequiredView(source, R.id.detail_page_doc_adv_layout, "field 'mDocAdvLayout'");
    target.mDocAdvContentLayout = Utils.findRequiredViewAsType(source, R.id.detail_page_doc_adv_content_layout, "field 'mDocAdvContentLayout'", LinearLayout.class);
    target.mTopicAdvLayout = Utils.findRequiredView(source, R.id.detail_page_topic_adv_layout, "field 'mTopicAdvLayout'");
    target.mTopicAdvConentLayout = Utils.findRequiredViewAsType(source, R.id.detail_page_topic_adv_content_layout, "field 'mTopicAdvConentLayout'", LinearLayout.class);
    target.mTestLayout = Utils.findRequiredView(source, R.id.test_enter_topic_layout, "field 'mTestLayout'");
    target.mTestEt = Utils.findRequiredViewAsType(source, R.id.test_enter_topic_et, "field 'mTestEt'", EditText.class);
    target.mTopicCoverLayout = Utils.findRequiredView(source, R.id.topic_cover_layout, "field 'mTopicCoverLayout'");
    target.mDocCoverLayout = Utils.findRequiredView(source, R.id.doc_cover_layout, "field 'mDocCoverLayout'");
    target.mDocCoverIv = Utils.findRequiredViewAsType(source, R.id.doc_cover_iv, "field 'mDocCoverIv'", ImageView.class);
    // Three author info layouts, the titlebar one and the top and bottom ones, share
    // onAuthorClicked, which tells them apart only through the view it receives.
    view = Utils.findRequiredView(source, R.id.titlebar_author_info_layout, "field 'mTitlebarAuthorInfoLayout' and method 'onAuthorClicked'");
    target.mTitlebarAuthorInfoLayout = view;
    titlebarAuthorInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorClicked(p0);
      }
    });
    // Stored on the activity as an untyped View, so any view class in the layout satisfies this
    // binding.
    view = Utils.findRequiredView(source, R.id.detail_author_info_top_layout, "field 'mAuthorInfoTopLayout' and method 'onAuthorClicked'");
    target.mAuthorInfoTopLayout = view;
    authorInfoTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorClicked(p0);
      }
    });
    // Same pattern as the two author layouts above: a field on the activity plus a tracked
    // listener.
    view = Utils.findRequiredView(source, R.id.detail_author_info_bottom_layout, "field 'mAuthorInfoBottomLayout' and method 'onAuthorClicked'");
    target.mAuthorInfoBottomLayout = view;
    authorInfoBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorClicked(p0);
      }
    });
    // The author name, photo, tag and description views in the titlebar, top and bottom sections
    // are field-only bindings with no click handling of their own.
    target.mTitleBarAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.titlebar_author_name_tv, "field 'mTitleBarAuthorNameTv'", TextView.class);
    target.mTitlebarAuthorPhotoIv = Utils.findRequiredViewAsType(source, R.id.titlebar_author_photo_iv, "field 'mTitlebarAuthorPhotoIv'", ImageView.class);
    target.mTopAuthorPhotoIv = Utils.findRequiredViewAsType(source, R.id.top_author_photo_iv, "field 'mTopAuthorPhotoIv'", ImageView.class);
    target.mTopAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.top_author_name_tv, "field 'mTopAuthorNameTv'", TextView.class);
    target.mTopAuthorTagLayout = Utils.findRequiredViewAsType(source, R.id.top_author_tag_layout, "field 'mTopAuthorTagLayout'", LinearLayout.class);
    target.mTopAuthorDescTv = Utils.findRequiredViewAsType(source, R.id.top_author_desc_tv, "field 'mTopAuthorDescTv'", TextView.class);
    target.mBottomAuthorPhotoIv = Utils.findRequiredViewAsType(source, R.id.bottom_author_photo_iv, "field 'mBottomAuthorPhotoIv'", ImageView.class);
    target.mBottomAuthorNameTv = Utils.findRequiredViewAsType(source, R.id.bottom_author_name_tv, "field 'mBottomAuthorNameTv'", TextView.class);
    target.mBottomAuthorDescTv = Utils.findRequiredViewAsType(source, R.id.bottom_author_desc_tv, "field 'mBottomAuthorDescTv'", TextView.class);
    target.mBottomAuthorLikeCountTv = Utils.findRequiredViewAsType(source, R.id.bottom_author_like_count_tv, "field 'mBottomAuthorLikeCountTv'", TextView.class);
    // This view and the ones after it are listener-only: the description names just a method, no
    // activity field is set, and the binder's own field is the sole reference kept.
    view = Utils.findRequiredView(source, R.id.detail_to_share, "method 'buttonOnClick'");
    detailToShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buttonOnClick(p0);
      }
    });
    // The bottom like icon is routed to onAuthorClicked, not to a separate like handler, so that
    // method also receives this view.
    view = Utils.findRequiredView(source, R.id.bottom_author_like_iv, "method 'onAuthorClicked'");
    bottomAuthorLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorClicked(p0);
      }
    });
    // The favo, comment, author-info, doc-author-info, test-topic and re-search views all share
    // onBottomBarItemClick with the topbar and toBuy views.
    view = Utils.findRequiredView(source, R.id.detail_favo, "method 'onBottomBarItemClick'");
    detailFavoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_to_comment, "method 'onBottomBarItemClick'");
    detailToCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    // author_info_layout is a different id from the detail_author_info_* layouts above and goes to
    // onBottomBarItemClick, not onAuthorClicked.
    view = Utils.findRequiredView(source, R.id.author_info_layout, "method 'onBottomBarItemClick'");
    authorInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.doc_author_info_layout, "method 'onBottomBarItemClick'");
    docAuthorInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    // The test topic button is bound like every other view, so its id must exist in the layout or
    // binding fails.
    view = Utils.findRequiredView(source, R.id.test_enter_topic_btn, "method 'onBottomBarItemClick'");
    testEnterTopicBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    // This is the last lookup; if any earlier lookup threw, this binder is left partly filled and
    // unbind() must not be called on it.
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onBottomBarItemClick'");
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local before the field is cleared, so the field nulling below can still reach
    // the activity.
    NewDetailActivity target = this.target;
    // A second call finds target already null and throws, which makes unbind() usable only once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any view fields are touched, so that even if a later step throws, the next
    // unbind() call reports the binding as cleared.
    this.target = null;

    // Each activity field set in the constructor is nulled so the activity no longer holds these
    // views; code in the activity that reads them after unbind() gets null.
    target.mTopbarLayout = null;
    target.pragressBarImg = null;
    target.emptyView = null;
    target.mContentScrollView = null;
    target.mBackBtn = null;
    target.shareBtn = null;
    target.bottomBarInner = null;
    target.favoCountTv = null;
    target.commentCountTv = null;
    target.toBuyTv = null;
    target.detailFavoIv = null;
    target.mContentTopicLayout = null;
    target.mContentDocLayout = null;
    target.mTopicCoverIv = null;
    target.mTopicTitleTv = null;
    target.mTopicDesTv = null;
    target.mTopicContentLayout = null;
    target.mMoreTopicLayout = null;
    target.mMoreTopicList = null;
    target.mGoodsListLayout = null;
    target.mContentView = null;
    target.mGoodHeaderLayout = null;
    target.mDocHeaderLayout = null;
    target.mTitleTv = null;
    target.mPriceTv = null;
    target.mNameTv = null;
    target.mAuthorIv = null;
    target.mDocTitleTv = null;
    target.mDocAuthorNameTv = null;
    target.mDocAuthorIv = null;
    target.mDocPublishDateTv = null;
    target.mDocPublishDateLineV = null;
    target.mGoodsGridView = null;
    target.mCycleViewPager = null;
    target.mGoodPriceLayout = null;
    target.mBuyListView = null;
    target.mDocAdvLayout = null;
    target.mDocAdvContentLayout = null;
    target.mTopicAdvLayout = null;
    target.mTopicAdvConentLayout = null;
    target.mTestLayout = null;
    target.mTestEt = null;
    target.mTopicCoverLayout = null;
    target.mDocCoverLayout = null;
    target.mDocCoverIv = null;
    target.mTitlebarAuthorInfoLayout = null;
    target.mAuthorInfoTopLayout = null;
    target.mAuthorInfoBottomLayout = null;
    target.mTitleBarAuthorNameTv = null;
    target.mTitlebarAuthorPhotoIv = null;
    target.mTopAuthorPhotoIv = null;
    target.mTopAuthorNameTv = null;
    target.mTopAuthorTagLayout = null;
    target.mTopAuthorDescTv = null;
    target.mBottomAuthorPhotoIv = null;
    target.mBottomAuthorNameTv = null;
    target.mBottomAuthorDescTv = null;
    target.mBottomAuthorLikeCountTv = null;

    // Removing each listener drops the anonymous listener, which holds the activity, from the
    // view, so a view that outlives the activity no longer refers to it; each reference is then
    // nulled.
    topbarView.setOnClickListener(null);
    topbarView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    toBuyView.setOnClickListener(null);
    toBuyView = null;
    titlebarAuthorInfoView.setOnClickListener(null);
    titlebarAuthorInfoView = null;
    authorInfoTopView.setOnClickListener(null);
    authorInfoTopView = null;
    authorInfoBottomView.setOnClickListener(null);
    authorInfoBottomView = null;
    detailToShareView.setOnClickListener(null);
    detailToShareView = null;
    bottomAuthorLikeView.setOnClickListener(null);
    bottomAuthorLikeView = null;
    detailFavoView.setOnClickListener(null);
    detailFavoView = null;
    detailToCommentView.setOnClickListener(null);
    detailToCommentView = null;
    authorInfoLayoutView.setOnClickListener(null);
    authorInfoLayoutView = null;
    docAuthorInfoLayoutView.setOnClickListener(null);
    docAuthorInfoLayoutView = null;
    testEnterTopicBtnView.setOnClickListener(null);
    testEnterTopicBtnView = null;
    // The last tracked view is released here; once this method returns the binder holds no views
    // and no activity.
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
  }
}

package com.garvenor.android.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvenor.android.R;
import com.handmark.pulltorefresh.library.OldPullToRefreshWebView;

/**
 * Connects a DetailActivity's views to its fields and click handlers. unbind() undoes every
 * step so the activity no longer holds its views or listeners.
 */
public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Also serves as the bound flag: null means unbind() has already run.
   */
  private DetailActivity target;

  /**
   * Each of these holds a view that got a click listener, so unbind() can detach it. Views that
   * are only fields are not kept here.
   */
  private View shareBtnView;

  private View toBuyView;

  private View webPreView;

  private View webNextView;

  private View webFavoView;

  private View likeView;

  private View favoView;

  private View toCommentView;

  private View webRefreshView;

  private View reSearchBtnView;

  private View topbarView;

  private View backBtnView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any view that contains all the ids below, such as an inflated root. The ids are
   * searched only under it.
   */
  @UiThread
  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    // Reused for every lookup, so each found view is stored in its own field before the next
    // lookup replaces it.
    View view;
    // Each required lookup throws when the id is absent under source or the view has another type,
    // and the message names the quoted field. A layout change that drops or retypes one of these
    // views fails here at binding time rather than on first use.
    target.ptrWebView = Utils.findRequiredViewAsType(source, R.id.ptr_webview, "field 'ptrWebView'", OldPullToRefreshWebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.pragressBarImg = Utils.findRequiredViewAsType(source, R.id.progressbar_img, "field 'pragressBarImg'", ImageView.class);
    // Kept as a plain View, so no type check is made on it.
    target.emptyView = Utils.findRequiredView(source, R.id.style_gone_view, "field 'emptyView'");
    target.topbarText = Utils.findRequiredViewAsType(source, R.id.detail_topbar_text, "field 'topbarText'", TextView.class);
    // The share button is both a field on the activity and a click target, so the same view is
    // stored in both places.
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onShareClick'");
    target.shareBtn = view;
    shareBtnView = view;
    // The debouncing listener drops further clicks until the current one has been handled, so a
    // fast double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks call through the captured constructor parameter, not this.target. Nulling the
        // field in unbind() therefore does not stop clicks; only removing the listener does.
        target.onShareClick();
      }
    });
    target.bottomBarInner = Utils.findRequiredView(source, R.id.detail_bottom_bar_inner, "field 'bottomBarInner'");
    target.bottomBarSide = Utils.findRequiredView(source, R.id.detail_bottom_bar_side, "field 'bottomBarSide'");
    target.likeCountTv = Utils.findRequiredViewAsType(source, R.id.detail_like_count_tv, "field 'likeCountTv'", TextView.class);
    target.favoCountTv = Utils.findRequiredViewAsType(source, R.id.detail_favo_count_tv, "field 'favoCountTv'", TextView.class);
    target.commentCountTv = Utils.findRequiredViewAsType(source, R.id.detail_comment_count_tv, "field 'commentCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.detail_to_buy, "field 'toBuyTv' and method 'onBottomBarItemClick'");
    // castView checks the type of the view already found, so one lookup serves both the typed
    // field and the listener.
    target.toBuyTv = Utils.castView(view, R.id.detail_to_buy, "field 'toBuyTv'", TextView.class);
    toBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All bottom bar items share one handler that receives the clicked view, so it must tell
        // them apart by the view it gets.
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_web_pre_iv, "field 'webPreIv' and method 'onBottomBarItemClick'");
    target.webPreIv = Utils.castView(view, R.id.detail_web_pre_iv, "field 'webPreIv'", ImageView.class);
    webPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_web_next_iv, "field 'webNextIv' and method 'onBottomBarItemClick'");
    target.webNextIv = Utils.castView(view, R.id.detail_web_next_iv, "field 'webNextIv'", ImageView.class);
    webNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_web_favo_iv, "field 'webFavoIv' and method 'onBottomBarItemClick'");
    target.webFavoIv = Utils.castView(view, R.id.detail_web_favo_iv, "field 'webFavoIv'", ImageView.class);
    webFavoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    target.detailLikeIv = Utils.findRequiredViewAsType(source, R.id.detail_like_iv, "field 'detailLikeIv'", ImageView.class);
    target.detailFavoIv = Utils.findRequiredViewAsType(source, R.id.detail_favo_iv, "field 'detailFavoIv'", ImageView.class);
    target.detailUrlTv = Utils.findRequiredViewAsType(source, R.id.detail_url_tv, "field 'detailUrlTv'", TextView.class);
    // These views get only a click handler and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.detail_like, "method 'onBottomBarItemClick'");
    // Held only so unbind() can detach its listener.
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_favo, "method 'onBottomBarItemClick'");
    favoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_to_comment, "method 'onBottomBarItemClick'");
    toCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_web_refresh_tv, "method 'onBottomBarItemClick'");
    webRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_search_btn, "method 'onBottomBarItemClick'");
    reSearchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    // The top bar is routed to the same bottom bar handler, so that handler must also accept it.
    view = Utils.findRequiredView(source, R.id.topbar, "method 'onBottomBarItemClick'");
    topbarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomBarItemClick(p0);
      }
    });
    // The back button has its own handler that takes no view, unlike the bottom bar items.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackBtnClick'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtnClick();
      }
    });
  }

  /**
   * Subclasses that override this must call super.unbind(), or these fields and listeners stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The field clearing below works through this local copy, because this.target is nulled before
    // it.
    DetailActivity target = this.target;
    // A second call throws instead of doing nothing. The target is cleared first, so any later
    // call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, code in the activity that reads these fields gets null, so it must not touch
    // these views once unbind() has run.
    target.ptrWebView = null;
    target.progressbar = null;
    target.pragressBarImg = null;
    target.emptyView = null;
    target.topbarText = null;
    target.shareBtn = null;
    target.bottomBarInner = null;
    target.bottomBarSide = null;
    target.likeCountTv = null;
    target.favoCountTv = null;
    target.commentCountTv = null;
    target.toBuyTv = null;
    target.webPreIv = null;
    target.webNextIv = null;
    target.webFavoIv = null;
    target.detailLikeIv = null;
    target.detailFavoIv = null;
    target.detailUrlTv = null;

    // Each listener holds the activity, so it is removed to stop the views from keeping the
    // activity reachable.
    shareBtnView.setOnClickListener(null);
    // Every one of these fields is set in the constructor, so none is null here. The reference is
    // dropped only after its listener is removed, since it is the only handle to that view.
    shareBtnView = null;
    toBuyView.setOnClickListener(null);
    toBuyView = null;
    webPreView.setOnClickListener(null);
    webPreView = null;
    webNextView.setOnClickListener(null);
    webNextView = null;
    webFavoView.setOnClickListener(null);
    webFavoView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    favoView.setOnClickListener(null);
    favoView = null;
    toCommentView.setOnClickListener(null);
    toCommentView = null;
    webRefreshView.setOnClickListener(null);
    webRefreshView = null;
    reSearchBtnView.setOnClickListener(null);
    reSearchBtnView = null;
    topbarView.setOnClickListener(null);
    topbarView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

/*
 * Shows one web page in a WebView for three launch modes (a stored article by cid, a plain URL, or
 * a parcelled commodity) and surrounds it with a bottom toolbar for favourite, like, comment, buy
 * and back/forward actions. initData reads the intent and starts the load. The WebViewClient
 * callbacks reset UI state when a page starts, and when it finishes they resolve or fetch the
 * page's Meta, re-register bridge handlers, request share metadata and schedule the bottom bar.
 * The fields content, jsShareContent, type and currentPageUrl are shared by these callbacks, the
 * JS bridge handlers, network responses and the share-finish receiver, and each of them may
 * overwrite these fields. The page calls native code through named bridge handlers, and results go
 * back to it by loading a javascript: URL.
 */
package com.garvenor.android.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.base.SwipeBackActivity;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.KVDaoManager;
import com.garvenor.android.data.MetaDaoManager;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Commodity;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.parser.AllParser;
import com.garvenor.android.data.parser.JsShareContentParser;
import com.garvenor.android.fragment.CommentFragment;
import com.garvenor.android.fragment.SearchFragment;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.util.WebViewJavascriptBridge;
import com.garvenor.android.util.WebViewJavascriptBridge.WVJBHandler;
import com.garvenor.android.util.WebViewJavascriptBridge.WVJBResponseCallback;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ShareDialog;
import com.handmark.pulltorefresh.library.OldPullToRefreshWebView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends SwipeBackActivity {

    /**
     * Launch modes read from the EXTRA_TYPE extra. URL mode is also the default when the extra is
     * missing, and the page switches back to it after in-site navigation.
     */
    private static final int EXTRA_TYPE_URL = 0;
    private static final int EXTRA_TYPE_META = 1;
    private static final int EXTRA_TYPE_COMMODITY = 2;

    /**
     * Intent extra keys shared by initData and the static show methods. EXTRA_TOPBAR_TEXT holds a
     * string resource id, not the text itself.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_META_CID = "cid";
    private static final String EXTRA_TOPBAR_TEXT = "text";
    private static final String EXTRA_META_URL = "url";
    private static final String EXTRA_META_COMMODITY = "commodity";
    // 白名单（网站url前缀）
    private static final String WHITE_LIST_WEB_SITES = "white_list_web_sites";
    @BindView(R.id.ptr_webview)
    OldPullToRefreshWebView ptrWebView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Overlay image shown while progress is between 0 and 100 exclusive and hidden when a page
     * finishes.
     */
    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;
    @BindView(R.id.detail_url_tv)
    TextView detailUrlTv;
    /**
     * The side bar serves external pages. The inner bar below serves in-site pages that carry
     * non-coupon share content.
     */
    @BindView(R.id.detail_bottom_bar_side)
    View bottomBarSide;
    @BindView(R.id.detail_bottom_bar_inner)
    View bottomBarInner;

    @BindView(R.id.detail_comment_count_tv)
    TextView commentCountTv;
    @BindView(R.id.detail_favo_count_tv)
    TextView favoCountTv;
    @BindView(R.id.detail_like_count_tv)
    TextView likeCountTv;
    @BindView(R.id.detail_topbar_text)
    TextView topbarText;
    @BindView(R.id.share_btn)
    View shareBtn;
    @BindView(R.id.detail_to_buy)
    TextView toBuyTv;
    /**
     * Placeholder shown after a load error, when Meta mode has no stored URL, or when the type is
     * unknown.
     */
    @BindView(R.id.style_gone_view)
    View emptyView;

    /**
     * detailFavoIv and webFavoIv show the same favourite state and are updated together by setFavo
     * and showBottomBar.
     */
    @BindView(R.id.detail_favo_iv)
    ImageView detailFavoIv;
    @BindView(R.id.detail_like_iv)
    ImageView detailLikeIv;
    @BindView(R.id.detail_web_favo_iv)
    ImageView webFavoIv;
    @BindView(R.id.detail_web_next_iv)
    ImageView webNextIv;
    @BindView(R.id.detail_web_pre_iv)
    ImageView webPreIv;

    WebView webView;

    private WebViewJavascriptBridge bridge;

    /**
     * Current launch mode. shouldOverrideUrlLoading resets it to URL mode for in-site links so
     * that onPageFinished looks content up again by URL.
     */
    private int type = EXTRA_TYPE_URL;
    private ShareDialog shareDialog;
    /**
     * Meta of the page shown. It stays null until it is found locally or fetched, and favourite,
     * like, comment, buy and Meta sharing all do nothing without it.
     */
    private Meta content;
    private Commodity commodity;
    /**
     * Analytics params reused across toolbar clicks. buttonName is overwritten per click, so the
     * map keeps its last entry between events.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * Cleared on in-site navigation and set by get_share_meta replies or by activeshare calls.
     * When present, handler shows the share button, and the share-finish receiver reads it for
     * coupon callbacks.
     */
    private JsShareContent jsShareContent;//用于活动分享
    /**
     * Cleared after the first third-site toast and never set back, so that toast appears at most
     * once per activity.
     */
    private boolean canShowTips = true;
    /**
     * Set true in onPageStarted and false in onReceivedError. onPageFinished skips all follow-up
     * work while it is false.
     */
    private boolean isLoadSuccess = false;
    /**
     * Written in onPageStarted and read by JSHandler to gate private handlers. It is volatile so
     * that a read on another thread sees the latest write.
     */
    private volatile String currentPageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);

        // initView must run first: initData loads into webView, and webView is only taken from
        // ptrWebView inside initView.
        initView();
        initData(getIntent());
        registShareReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent and emptied of child views before destroy(), so
        // the view tree no longer holds it.
        if (webView != null) {
            if (webView.getParent() != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        unregistShareReceiver();
        // Cancels a pending delayed share-meta request so that it cannot reach the bridge after
        // the WebView is destroyed.
        App.handler.removeCallbacks(getShareMetaRunnable);
    }

    private void registShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvenor.android.SHARE_FINISH");
        // From API 33 the receiver is registered as not exported. Below that, only senders holding
        // the package's SHARE_FINISH permission can deliver to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(shareFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(shareFinishReceiver, filter, getPackageName() + ".permission.SHARE_FINISH", null);
        }
    }

    private void unregistShareReceiver() {
        // An exception here, for example from a receiver that was never registered, is caught and
        // logged so that onDestroy can finish.
        try {
            unregisterReceiver(shareFinishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first and leaves the activity only when there is
        // none. The share button hides until the previous page's share metadata is fetched again
        // after it finishes.
        if (webView.canGoBack()) {
            webView.goBack();
            shareBtn.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is handled like onCreate's data step and reuses the existing WebView and
        // bridge.
        initData(intent);
    }

    private void initData(Intent intent) {
        type = intent.getIntExtra(EXTRA_TYPE, EXTRA_TYPE_URL);
        if (type == EXTRA_TYPE_URL) {
            String url = intent.getStringExtra(EXTRA_META_URL);
            // An empty URL leaves the WebView blank and content unchanged.
            if (!TextUtils.isEmpty(url)) {
                L.d(url);
                showThridSiteTip(url);
                webView.loadUrl(checkUrl(url));
                // The local lookup uses the raw URL, before checkUrl adds any host prefix.
                content = MetaDaoManager.getByUrl(this, url);
                loadMetaStatus();
            }
        } else if (type == EXTRA_TYPE_META) {
            // A missing cid extra reads as 0.
            content = MetaDaoManager.getByCid(this, intent.getLongExtra(EXTRA_META_CID, 0L));
            // With no stored Meta or no URL, the placeholder replaces the WebView and the method
            // returns before the top bar step below.
            if (content == null || TextUtils.isEmpty(content.getUrl())) {
                emptyView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                return;
            } else {
                String url = content.getUrl();
                L.d(url);
                showThridSiteTip(url);
                webView.loadUrl(checkUrl(url));
                loadMetaStatus();
            }
        } else if (type == EXTRA_TYPE_COMMODITY) {
            // Commodity mode neither looks up a Meta nor shows the third-site tip, so content
            // keeps its previous value.
            commodity = intent.getParcelableExtra(EXTRA_META_COMMODITY);
            String url = commodity.getJumpLink();
            L.d(url);
            webView.loadUrl(checkUrl(url));
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        // 0 means no top bar resource was given. A non-zero id sets the title and hides the share
        // button until later page callbacks change them.
        int topBarText = intent.getIntExtra(EXTRA_TOPBAR_TEXT, 0);
        if (topBarText != 0) {
            shareBtn.setVisibility(View.GONE);
            topbarText.setText(topBarText);
        }
    }

    /**
     * 检查URL，如果不是以http://或https://开头，则添加文章域名前缀
     */
    private String checkUrl(String url) {
        // Null or empty input returns an empty string.
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        } else {
            // A relative path gets the configured article host prepended once AppConfig is
            // initialised. For example, path "p/1" with article_host "X/" becomes "X/p/1". When
            // the config is not initialised, the path is returned unchanged.
            AppConfig appConfig = AppConfig.getInstance(this);
            if (appConfig.isInit) {
                return appConfig.url_prefix.article_host + url;
            }
            return url;
        }
    }

    /**
     * 如果URL属于第三方网站，则显示提示toast
     */
    private void showThridSiteTip(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // URLs containing the site's own domain never trigger the tip.
        if (url.contains("garvenor.com")) {
            return;
        }
        // With no whitelist config the method returns here, so the tip appears only when a
        // whitelist is configured.
        String config = Stat.getConfigParam(this, WHITE_LIST_WEB_SITES);
        if (TextUtils.isEmpty(config)) {
            return;
        }
        try {
            JSONObject jo = new JSONObject(config);
            // A URL counts as whitelisted when it contains any entry of the webSiteurl array as a
            // substring.
            JSONArray jsonArray = jo.optJSONArray("webSiteurl");
            for (int i = 0; i < jsonArray.length(); i++) {
                if (url.contains(jsonArray.optString(i))) {
                    return;
                }
            }
        } catch (JSONException e) {
            // Malformed config JSON falls through to the toast below.
            e.printStackTrace();
        }
        if (canShowTips) {
            AlertToast.show(this, R.drawable.to_third_site_toast, Toast.LENGTH_SHORT);
            canShowTips = false;
        }
    }

    private void initView() {
        // The bridge is built on the inner WebView before handlers are registered.
        webView = ptrWebView.getRefreshableView();
        bridge = new WebViewJavascriptBridge(this, webView);
        loadInitJs();
        initJSBridge(webView);
        shareBtn.setVisibility(View.GONE);

        // Progress 0 and 100 hide the bar. Any value in between shows the bar and its overlay; for
        // example, 40 shows the bar filled to 40.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress == 100 || newProgress == 0) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                    if (pragressBarImg.getVisibility() == View.GONE) {
                        pragressBarImg.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }

                // Reaching 100 ends the pull-to-refresh spinner.
                if (newProgress == 100) {
                    ptrWebView.onRefreshComplete();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the previous top bar text stays.
                if (!TextUtils.isEmpty(title)) {
                    topbarText.setText(title);
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                // Returning true marks console messages as handled, so the default handling does
                // not log them.
                return true;
            }

        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.d("url:" + url);
                if (url.startsWith("diaodiao://")) {
                    String httpUrl = url.replace("diaodiao://", "http://");
                    // Only in-site targets clear share state and switch to URL mode. Other
                    // rewritten links keep the current share content and mode.
                    if (HttpManager.isDiaodiaoUrl(httpUrl)) {
                        // 内容页
                        jsShareContent = null;
                        shareBtn.setVisibility(View.GONE);
                        shareBtn.setEnabled(false);
                        type = EXTRA_TYPE_URL;
                    }
                    // Network images stay blocked for the new load. onPageFinished lifts the block
                    // only after a successful load.
                    view.stopLoading();
                    if (!webView.getSettings().getBlockNetworkImage()) {
                        webView.getSettings().setBlockNetworkImage(true);
                    }
                    showThridSiteTip(httpUrl);
                    view.loadUrl(httpUrl);
                    // Returning true after the explicit loadUrl stops the WebView from also
                    // loading the original URL.
                    return true;
                } else if (HttpManager.isDiaodiaoUrl(url)) {
                    jsShareContent = null;
                    shareBtn.setVisibility(View.GONE);
                    shareBtn.setEnabled(false);
                    view.stopLoading();
                    if (!webView.getSettings().getBlockNetworkImage()) {
                        webView.getSettings().setBlockNetworkImage(true);
                    }
                    view.loadUrl(url);
                    type = EXTRA_TYPE_URL;
                    return true;
                } else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Any other URL loads normally in the WebView after the possible third-site
                    // tip.
                    showThridSiteTip(url);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                pragressBarImg.setVisibility(View.GONE);
                // After an error, the bars and share button stay hidden and no lookup, bridge or
                // toolbar work runs for this page.
                if (!isLoadSuccess) {
                    bottomBarSide.setVisibility(View.GONE);
                    bottomBarInner.setVisibility(View.GONE);
                    shareBtn.setVisibility(View.GONE);
                    return;
                }
                if (webView.getSettings().getBlockNetworkImage()) {
                    webView.getSettings().setBlockNetworkImage(false);
                }
                // In URL mode content is looked up again for every finished page, so a Meta from
                // the previous page is not kept.
                if (type == EXTRA_TYPE_URL) {
                    content = null;
                    content = MetaDaoManager.getByUrl(DetailActivity.this, url);
                    loadMetaStatus();
                }
                // When no local Meta exists, the server is asked by URL. Its response fills
                // content and then shows the bottom bar.
                if (null == content) {
                    JSONObject cid_url = new JSONObject();
                    try {
                        cid_url.put("url", url);
                        loadMetaByCidOrUrl(cid_url);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Handlers are registered again on each finished page, since a new page does not
                // keep script injected into the previous one. Share metadata is requested after
                // 1000 ms and the bar is shown after 300 ms, so the bar can appear first without
                // share content and be set up again after the reply.
                initJSBridge(view);
                getShareMetaFromJs(1000L);
                showBottomBarDelay();

                // Back and forward icons follow the WebView history after this load.
                if (DetailActivity.this.webView.canGoBack()) {
                    webPreIv.setEnabled(true);
                } else {
                    webPreIv.setEnabled(false);
                }

                if (webView.canGoForward()) {
                    webNextIv.setEnabled(true);
                } else {
                    webNextIv.setEnabled(false);
                }
                DetailActivity.this.webView.setVisibility(View.VISIBLE);
                // The page title replaces any top bar text, including text set from the intent
                // extra.
                topbarText.setText(webView.getTitle());
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // Any reported error swaps the WebView for the placeholder and marks the load
                // failed, which makes onPageFinished skip its follow-up.
                emptyView.setVisibility(View.VISIBLE);
                DetailActivity.this.webView.setVisibility(View.INVISIBLE);
                isLoadSuccess = false;
                hideBottomBar();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // currentPageUrl is updated first so that bridge calls from the new page are
                // checked against it. isLoadSuccess starts true and only an error clears it.
                currentPageUrl = url;
                hideBottomBar();
                isLoadSuccess = true;
                emptyView.setVisibility(View.GONE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }
        });

        // Both animations share one listener that adjusts the WebView's bottom margin. The
        // in-animation adds 50dp when it ends, and the out-animation removes it when it starts.
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom);
        outAnimation = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom);

        inAnimation.setAnimationListener(barAnimListener);
        outAnimation.setAnimationListener(barAnimListener);
    }

    @SuppressLint("NewApi")
    private void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        // Images load automatically from API 19, and automatic loading is switched off below that.
        if (Build.VERSION.SDK_INT >= 19) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        if (Build.VERSION.SDK_INT >= 12) {
            // The WebView uses a software layer from API 12.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setDrawingCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAppCacheEnabled(true);
        // The cache size is set to the largest long, so no app-level limit applies.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webView.setDrawingCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Web databases live in the app's private "databases" directory; mode 0 is
        // Context.MODE_PRIVATE.
        String databasePath = webView.getContext().getDir("databases", 0).getPath();
        webSettings.setDatabasePath(databasePath);
    }

    private void showBottomBar(final String url) {
        // Both a URL and a Meta are required. Without either, the bars stay as they are.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (content == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // In-site pages use the inner bar, and external pages use the URL label, share button and
        // side bar.
        if (url.contains("garvenor.com")) {// 站内文章
            // 站内文章没有url，隐藏
            detailUrlTv.setVisibility(View.GONE);

            AppConfig appConfig = AppConfig.getInstance(this);
            if (appConfig != null && appConfig.isInit) {
                // A share-forbidden path prefix stops the method here, before the buy button,
                // inner bar, analytics event and like/favourite state are updated.
                for (String path : appConfig.getShare_forbidden_path_prefixes()) {
                    if (url.contains(path)) {
                        return;
                    }
                }
            }

            toBuyTv.setVisibility(View.GONE);
            // 有购买链接
            if (content != null && content.getHas_buylink()) {
                toBuyTv.setVisibility(View.VISIBLE);
            }

            // The inner bar appears only for share content whose action is not getcoupon. With no
            // share content it stays hidden.
            if (jsShareContent != null && !"getcoupon".equals(jsShareContent.getAction())) {
                // 活动
                bottomBarInner.startAnimation(inAnimation);
                bottomBarInner.setVisibility(View.VISIBLE);
            }

            params.put("detailType", "站内文章");
            Stat.onEvent(this, "dv", params);
        } else {
            detailUrlTv.setText(url);
            detailUrlTv.setVisibility(View.VISIBLE);
            shareBtn.setVisibility(View.VISIBLE);
            bottomBarSide.setVisibility(View.VISIBLE);
            bottomBarSide.startAnimation(inAnimation);

            params.put("detailType", "外站文章");
            Stat.onEvent(this, "dv", params);
        }

        // updateToolBarView stores this value under the cid. Finding it disables the like button
        // and tells the page to update its view.
        if ("0|1".equals(KVDaoManager.get(this, content.getCid() + ""))) {
            detailLikeIv.setEnabled(false);
            bridge.callHandler("updatePageView", "", null);
        } else {
            detailLikeIv.setEnabled(true);
        }

        // Both favourite icons are synced from the local favourites store.
        if (FavoriteDaoManager.isFavorite(this, content)) {
            detailFavoIv.setSelected(true);
            webFavoIv.setSelected(true);
        } else {
            detailFavoIv.setSelected(false);
            webFavoIv.setSelected(false);
        }
    }

    private void loadMetaStatusDelay() {
        // Runs loadMetaStatus once after 500 ms, unless a status request is in flight when the
        // delay ends.
        App.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isStatusLoading) {
                    loadMetaStatus();
                }
            }
        }, 500L);
    }

    /**
     * Set while loadMetaStatus or loadMetaByCidOrUrl has a request running, and cleared in their
     * onFinish.
     */
    private boolean isStatusLoading = false;

    private void loadMetaStatus() {
        if (content != null) {
            isStatusLoading = true;
            JSONArray cids = new JSONArray();
            // The request asks for counters for a single cid, the current one.
            cids.put(content.getCid());
            HttpManager.getMetaStatus(this, cids, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        L.d(responseString.toString());
                        JSONObject response = new JSONObject(responseString);
                        // Replies without result SUCCESS, or with an empty res object, are
                        // ignored. Counters come from the first key of res; for example, res
                        // {"7":{"comment":4}} shows 4 comments.
                        if (!"SUCCESS".equals(response.optString("result"))) {
                            return;
                        }
                        JSONObject res = response.optJSONObject("res");
                        if (res == null) {
                            return;
                        }
                        JSONArray names = res.names();
                        if (names == null || names.length() <= 0) {
                            return;
                        }
                        JSONObject jo = res.optJSONObject(names.getString(0));
                        showMetaStat(jo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    // A failure only logs the response.
                    L.d(responseString);
                }

                @Override
                public void onFinish() {
                    isStatusLoading = false;
                    super.onFinish();
                }
            });
        }

    }

    private boolean isMetaLoading = false;

    private void loadMetaByCidOrUrlDelay(final JSONObject cid_url) {
        // Runs loadMetaByCidOrUrl after 500 ms if isMetaLoading is false at that time.
        App.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (!isMetaLoading) {
                    loadMetaByCidOrUrl(cid_url);
                }
            }
        }, 500L);
    }

    private void loadMetaByCidOrUrl(final JSONObject cid_url) {
        isStatusLoading = true;
        JSONArray cids = new JSONArray();
        // The request array holds a single {url: ...} object.
        cids.put(cid_url);
        HttpManager.getMetas(this, cids, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    L.d(responseString.toString());
                    JSONObject response = new JSONObject(responseString);
                    if (!"SUCCESS".equals(response.optString("result"))) {
                        return;
                    }
                    JSONArray res = response.optJSONArray("res");
                    if (res == null || res.length() <= 0) {
                        return;
                    }
                    // Only the first result is used. Its status counters and its meta are applied
                    // independently.
                    JSONObject jo = res.getJSONObject(0);
                    if (jo.has("status")) {
                        showMetaStat(jo.optJSONObject("status"));
                    }
                    if (jo.has("meta")) {
                        JSONObject meta = jo.optJSONObject("meta");
                        // A meta with fields is parsed into content. An empty meta becomes a
                        // minimal Meta holding the requested URL and the current top bar title, so
                        // that favourite and share still have content to act on.
                        if (meta.names() != null && meta.names().length() > 0) {
                            content = AllParser.parserMetas(DetailActivity.this, jo.optJSONObject("meta"));
                        } else {
                            content = new Meta();
                            content.setUrl(cid_url.optString("url"));
                            if (!TextUtils.isEmpty(topbarText.getText())) {
                                content.setTitle(topbarText.getText().toString());
                            }
                        }
                        // The bottom bar is shown for the requested URL only when the response
                        // contains a meta key.
                        showBottomBar(cid_url.optString("url"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  String responseString, Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onFinish() {
                isStatusLoading = false;
                super.onFinish();
            }
        });
    }

    private void showMetaStat(JSONObject jo) {
        // Each counter changes only if its key is present, and a count of 0 or below hides its
        // label. For example, {fav:0, up:3} hides favourites, shows 3 likes and leaves comments
        // unchanged.
        if (jo.has("comment")) {
            int commentCount = jo.optInt("comment");
            if (commentCount > 0) {
                commentCountTv.setVisibility(View.VISIBLE);
                commentCountTv.setText(commentCount + "");
            } else {
                commentCountTv.setVisibility(View.GONE);
            }
        }

        if (jo.has("fav")) {
            int favoCount = jo.optInt("fav");
            if (favoCount > 0) {
                favoCountTv.setVisibility(View.VISIBLE);
                favoCountTv.setText(favoCount + "");
            } else {
                favoCountTv.setVisibility(View.GONE);
            }
        }

        if (jo.has("up")) {
            int likeCount = jo.optInt("up");
            if (likeCount > 0) {
                likeCountTv.setVisibility(View.VISIBLE);
                likeCountTv.setText(likeCount + "");
            } else {
                likeCountTv.setVisibility(View.GONE);
            }
        }
    }

    private Animation inAnimation;
    private Animation outAnimation;
    private Animation.AnimationListener barAnimListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            // The margin is removed as the bar starts leaving, so the page fills that space during
            // the animation.
            if (animation == outAnimation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
                params.bottomMargin = 0;
                webView.setLayoutParams(params);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The 50dp margin is added only after the bar has fully slid in, so the page is not
            // cut short during the slide.
            if (animation == inAnimation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
                params.bottomMargin = DisplayUtil.dip2px(DetailActivity.this, 50);
                webView.setLayoutParams(params);
            }
        }
    };


    private void hideBottomBar() {
        // Only visible bars are animated out, so repeated calls do not replay the animation.
        if (bottomBarInner.getVisibility() == View.VISIBLE) {
            bottomBarInner.startAnimation(outAnimation);
            bottomBarInner.setVisibility(View.GONE);
        }
        if (bottomBarSide.getVisibility() == View.VISIBLE) {
            bottomBarSide.startAnimation(outAnimation);
            bottomBarSide.setVisibility(View.GONE);
        }
    }

    private void loadInitJs() {
    }

    private void initJSBridge(WebView webView) {
        // Loads the bridge script into the current page, registers each handler as a JSHandler
        // tagged with its name, then calls the page's removeBlankForA function.
        bridge.loadJs();
        bridge.registerHandler("getAppEnv", new JSHandler("getAppEnv"));
        bridge.registerHandler("clientKVGet", new JSHandler("clientKVGet"));
        bridge.registerHandler("clientKVSet", new JSHandler("clientKVSet"));
        bridge.registerHandler("checkLogin", new JSHandler("checkLogin"));
        bridge.registerHandler("showComment", new JSHandler("showComment"));
        bridge.registerHandler("activeshare", new JSHandler("activeshare"));
        bridge.registerHandler("search", new JSHandler("search"));
        bridge.registerHandler("getcoupon", new JSHandler("getcoupon"));
        bridge.registerHandler("updateToolBarView", new JSHandler("updateToolBarView"));
        bridge.registerHandler("enter_pic_browser", new JSHandler("enter_pic_browser"));
        webView.loadUrl("javascript:removeBlankForA();");
    }

    /**
     * Dispatches one bridge call by the name it was registered under.
     */
    private class JSHandler implements WVJBHandler {
        private final String handleName;

        public JSHandler(String handleName) {
            this.handleName = handleName;
        }


        @Override
        public void handle(String data, WVJBResponseCallback jsCallback) {
            L.d(data);
            // getAppEnv, clientKVGet, clientKVSet and checkLogin expose device, login and
            // key-value data. They run only while the current page URL is in-site, and otherwise
            // the call is dropped with no callback.
            boolean isPrivate = "getAppEnv".equals(handleName) || "clientKVGet".equals(handleName)
                    || "clientKVSet".equals(handleName) || "checkLogin".equals(handleName);
            String pageUrl = currentPageUrl;
            if (isPrivate && (TextUtils.isEmpty(pageUrl) || !HttpManager.isDiaodiaoUrl(pageUrl))) {
                return;
            }
            if ("getAppEnv".equals(handleName)) {
                getAppEnv(data, jsCallback);
            } else if ("clientKVGet".equals(handleName)) {
                clientKVGet(data, jsCallback);
            } else if ("clientKVSet".equals(handleName)) {
                clientKVSet(data, jsCallback);
            } else if ("enter_pic_browser".equals(handleName)) {
                enterPicBrowser(data, jsCallback);
            } else if ("checkLogin".equals(handleName)) {
                checkLogin(data, jsCallback);
            } else if("updateToolBarView".equals(handleName)){
                updateToolBarView();
            } else if ("activeshare".equals(handleName)) {
                activeShare(data);
            } else if ("search".equals(handleName)) {
                activeSearch(data);
            } else if ("showComment".equals(handleName)) {
                // showComment expects a JSON object with a numeric content_id. Malformed data is
                // logged and ignored.
                try {
                    JSONObject jo = new JSONObject(data);
                    long cid = jo.getLong("content_id");
                    showComment(cid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("getcoupon".equals(handleName)) {
                getCoupon(data, jsCallback);
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (jsShareContent != null && shareBtn != null) {
                shareBtn.setVisibility(View.VISIBLE);
                shareBtn.setEnabled(true);
            }
        }

    };

    /**
     * Receives the page's reply to a native call. A get_share_meta reply updates jsShareContent,
     * and every reply messages handler to refresh the share button.
     */
    private class JSCallback implements WVJBResponseCallback {

        private final String handleName;

        public JSCallback(String handleName) {
            this.handleName = handleName;
        }

        @Override
        public void callback(String data) {
            L.d(handleName + " response:" + data);
            if ("get_share_meta".equals(handleName)) {
                dealShareMeta(data);
            }
            handler.sendEmptyMessage(0);
        }
    }

    @OnClick(R.id.share_btn)
    void onShareClick() {
        // The dialog is created once and reused.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }

        // Page-supplied share content takes priority. Otherwise the Meta is shared in URL or Meta
        // mode, skipped while the dialog is showing, and nothing is shared in commodity mode.
        if (jsShareContent != null) {
            shareDialog.share(jsShareContent);
        } else if (type == EXTRA_TYPE_META || type == EXTRA_TYPE_URL) {
            if (content != null && !shareDialog.isShowing()) {
                shareDialog.share(content);
            }
        }
    }

    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the platform name and outcome carried by the SHARE_FINISH broadcast.
            String plat = intent.getStringExtra("plat");
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);

            if (jsShareContent == null) {
                return;
            }
            // Share content without an action, activity id, callback function or target list is
            // ignored.
            if (TextUtils.isEmpty(jsShareContent.getAction())
                    || TextUtils.isEmpty(jsShareContent.getActivityId())
                    || TextUtils.isEmpty(jsShareContent.getCallbackJs())
                    || jsShareContent.getTarget() == null) {
                return;
            }
            // Coupons are granted only for getcoupon shares.
            if ("getcoupon".equals(jsShareContent.getAction())) {
                JSONArray targets = jsShareContent.getTarget();
                boolean isCouponPlat = false;
                // The target "all" matches any platform. "weibo", "message" and "timeline" match
                // the corresponding ShareSDK platform names. For example, targets ["timeline"]
                // with a share to Wechat friends do not match.
                for (int i = 0; i < targets.length(); i++) {
                    String target = targets.optString(i);
                    if ("all".equals(target)) {
                        isCouponPlat = true;
                        break;
                    } else if ("weibo".equals(target)) {
                        if (SinaWeibo.NAME.equals(plat)) {
                            isCouponPlat = true;
                            break;
                        }
                    } else if ("message".equals(target)) {
                        if (Wechat.NAME.equals(plat)) {
                            isCouponPlat = true;
                            break;
                        }
                    } else if ("timeline".equals(target)) {
                        if (WechatMoments.NAME.equals(plat)) {
                            isCouponPlat = true;
                            break;
                        }
                    }
                }
                // A share to a platform outside the targets reports ctype 1000 to the page
                // callback.
                if (!isCouponPlat) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("ctype", 1000);
                        jo.put("stype", plat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shareCallback(jsShareContent.getCallbackJs(), jo.toString());
                    return;
                }

                // A matching but failed share reports ctype 1001.
                if (!isSuccess) {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("ctype", 1001);
                        jo.put("stype", plat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    shareCallback(jsShareContent.getCallbackJs(), jo.toString());
                    return;
                }
                // A matching, successful share requests the coupon, with the platform mapped to a
                // numeric type by Const.getStpye.
                grabCouponByActivityId(jsShareContent.getActivityId(), Const.getStpye(plat));
            }
        }
    };

    private void grabCouponByActivityId(String activityId, final int plat) {
        if (TextUtils.isEmpty(activityId)) {
            return;
        }
        HttpManager.getCouponByActivityId(this, "grab_coupon", activityId,
                plat, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String responseString) {
                        try {
                            L.d(responseString.toString());
                            JSONObject jo = new JSONObject();
                            JSONObject response = new JSONObject(responseString);
                            // A non-SUCCESS result, an empty res, or a res with no code reports
                            // ctype "1002". A res with a code is cached in Persist and sent to the
                            // page itself.
                            if (!"SUCCESS".equals(response.optString("result"))) {
                                jo.put("ctype", "1002");
                            } else {
                                JSONObject res = response.optJSONObject("res");
                                if (res != null && res.length() > 0) {
                                    if (!TextUtils.isEmpty(res.optString("code"))) {
                                        jo = res;
                                        Persist.setCouponRes(res.toString());
                                        res.put("stype", plat);
                                    } else {
                                        jo.put("ctype", "1002");
                                    }
                                } else {
                                    jo.put("ctype", "1002");
                                }
                            }
                            // stype is set on whichever object is sent, so the page learns the
                            // platform in every successful-response branch.
                            jo.put("stype", plat);
                            shareCallback(jsShareContent.getCallbackJs(), jo.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // A network failure reports ctype 1002 with the platform.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("ctype", 1002);
                            jo.put("stype", plat);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        shareCallback(jsShareContent.getCallbackJs(), jo.toString());
                    }
                });
    }


    @OnClick({R.id.detail_favo, R.id.detail_to_comment, R.id.detail_to_buy, R.id.detail_like,
            R.id.detail_web_pre_iv, R.id.detail_web_next_iv, R.id.detail_web_favo_iv,
            R.id.detail_web_refresh_tv, R.id.re_search_btn, R.id.topbar})
    void onBottomBarItemClick(View view) {
        // Each click stores a buttonName in the shared params map, then one v2_webToolBarAction
        // event is logged. Cases that set no name log the map as earlier clicks left it.
        switch (view.getId()) {
            case R.id.detail_favo:
                params.put("buttonName", "DD_Favo");
                // Toggles from the icon's current selection, and setFavo then updates both icons.
                setFavo(!detailFavoIv.isSelected());
                break;
            case R.id.detail_web_favo_iv:
                params.put("buttonName", "Nav_Favo");
                setFavo(!webFavoIv.isSelected());
                break;
            case R.id.detail_like:
                // A like is accepted only while the button is enabled, that is, before the cid has
                // been marked liked.
                if (detailLikeIv.isEnabled()) {
                    params.put("buttonName", "DD_UP");
                    refresnVote();
                }
                break;
            case R.id.detail_to_comment:
                if (content != null) {
                    params.put("buttonName", "DD_Comment");
                    showComment(content.getCid());
                }
                break;
            case R.id.detail_to_buy:
                params.put("buttonName", "DD_Buy");
                toBuy();
                break;
            case R.id.detail_web_next_iv:
                params.put("buttonName", "Nav_GoForward");
                webView.goForward();
                break;
            case R.id.detail_web_pre_iv:
                params.put("buttonName", "Nav_GoBack");
                webView.goBack();
                break;
            case R.id.re_search_btn:
                params.put("buttonName", "Refresh");
                webView.reload();
                break;
            case R.id.detail_web_refresh_tv:
                params.put("buttonName", "Nav_Close");
                finish();
                // Closing leaves with a slide-out-to-the-right transition.
                overridePendingTransition(0, R.anim.out_to_right);
                break;
            case R.id.topbar:
                // Tapping the top bar scrolls the page to the top with a jQuery animation, which
                // depends on the page defining $.
                ptrWebView.getRefreshableView().loadUrl(
                        "javascript:$('body,html').animate({scrollTop:0},500);"
                );
                break;
        }

        Stat.onEvent(this, "v2_webToolBarAction", params);
    }

    private void toBuy() {
        if (content == null) {
            return;
        }
        // Without a stored buy link, the link is the configured prefix plus the upper 32 bits of
        // the cid. For example, cid 0x0000000300000009 gives prefix + "3". Either link opens in a
        // new DetailActivity in URL mode.
        if (TextUtils.isEmpty(content.getBuylink())) {
            AppConfig appConfig = AppConfig.getInstance(this);
            show(this, appConfig.url_prefix.buylink_url_prefix
                    + (content.getCid() >> 32));
        } else {
            show(this, content.getBuylink());
        }

    }

    @OnClick(R.id.detail_back)
    void onBackBtnClick() {
        onBackPressed();
    }

    /**
     * A single shared runnable, so that onDestroy can cancel the pending request with
     * removeCallbacks.
     */
    private Runnable getShareMetaRunnable = new Runnable() {

        @Override
        public void run() {
            getShareMetaFromJs();
        }
    };

    private void getShareMetaFromJs(long milliSecond) {
        // A positive delay schedules the request on App.handler. Zero or a negative value runs it
        // immediately.
        if (milliSecond > 0) {
            App.handler.postDelayed(getShareMetaRunnable, milliSecond);
        } else {
            getShareMetaFromJs();
        }
    }

    /**
     * Reads webView.getUrl() when it runs, that is after the delay, not when it is scheduled.
     */
    private Runnable showBottomBarRunnable = new Runnable() {

        @Override
        public void run() {
            showBottomBar(webView.getUrl());
        }
    };

    private void showBottomBarDelay() {
        // Each call posts another run without removing earlier pending ones, so the bar setup can
        // run more than once per page.
        App.handler.postDelayed(showBottomBarRunnable, 300L);
    }

    private void getShareMetaFromJs() {
        // Asks the page's get_share_meta handler for its share payload, and JSCallback processes
        // the reply.
        bridge.callHandler("get_share_meta", "",
                new JSCallback("get_share_meta"));
    }

    private void activeShare(final String data) {
        // Runs on the UI thread because it replaces jsShareContent and opens the share dialog
        // straight away, without the share button.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                JsShareContentParser parser = new JsShareContentParser();
                jsShareContent = parser.parse(data);
                onShareClick();
            }
        });
    }

    private void activeSearch(final String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject(data);
                    // Only a query key opens the search screen, in Web search mode with that
                    // keyword.
                    if (jo.has("query")) {
                        String keyword = jo.optString("query");
                        Bundle bundle = new Bundle();
                        bundle.putString("search_keyword", keyword);
                        bundle.putString("search_type", "Web");
                        IOCFragmentActivity.showFragment(DetailActivity.this, SearchFragment.class,
                                bundle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void getAppEnv(String data, final WVJBResponseCallback callback) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("app_name", "diaodiao");
            // uid is included only when the user is logged in. A JSON error is logged and the
            // partly filled object is still returned.
            if (LoginManager.isLogin()) {
                jo.put("uid", LoginManager.getUid());
            }
            jo.put("os", "android");
            jo.put("did", DeviceInfo.getDid(this));
            jo.put("version", DeviceInfo.getAppVersionName(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.callback(jo.toString());
        }
    }

    private void setFavo(boolean isFavo) {
        // Login is checked before content, so a logged-out user sees the login prompt even when
        // there is no Meta.
        if (!LoginManager.isLogin()) {
            LoginManager.showLoginConfirmDialog(this);
            return;
        }
        if (content == null) {
            return;
        }
        if (isFavo) {
            FavoriteDaoManager.add(this, content);
            detailFavoIv.setSelected(true);
            webFavoIv.setSelected(true);
            // The counter changes locally without waiting for a server reply. An empty label
            // becomes "1"; otherwise the shown number moves by one, so "5" becomes "6" on add.
            String count = favoCountTv.getText().toString();
            if (TextUtils.isEmpty(count)) {
                favoCountTv.setText("1");
            } else {
                favoCountTv.setText((Integer.parseInt(count) + 1) + "");
            }
        } else {
            FavoriteDaoManager.delete(this, content);
            detailFavoIv.setSelected(false);
            webFavoIv.setSelected(false);
            String count = favoCountTv.getText().toString();
            // Removing while the label is empty leaves it empty.
            if (!TextUtils.isEmpty(count)) {
                favoCountTv.setText((Integer.parseInt(count) - 1) + "");
            }
        }
    }

    private void updateToolBarView() {
        // Runs on the UI thread because bridge and network callbacks call it. It disables like,
        // adds one to the shown count (empty counts as 0), and stores the liked marker under the
        // cid so that showBottomBar disables like on later visits.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                detailLikeIv.setEnabled(false);
                String likeCount = likeCountTv.getText().toString();
                int count = TextUtils.isEmpty(likeCount) ? 0 : Integer.parseInt(likeCount);
                count += 1;
                likeCountTv.setText(count + "");
                KVDaoManager.put(DetailActivity.this, content.getCid() + "", "0|1");
            }
        });

    }

    private void refresnVote() {
        if (content != null) {
            // The page is told to update before the vote request is sent. The local count and
            // marker change only after a SUCCESS reply.
            bridge.callHandler("updatePageView", "", null);
            HttpManager.contVote(this, content.getCid(), new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    L.d(responseString);
                    try {
                        JSONObject response = new JSONObject(responseString);
                        if (response.has("result")
                                && "SUCCESS".equals(response.optString("result"))) {
                            updateToolBarView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    L.d(responseString);
                }
            });
        }
    }

    private void clientKVGet(String data, final WVJBResponseCallback callback) {
        // Replies with the stored value for data.key, or with the initial empty string when data
        // is not JSON or has no key.
        String value = "";
        try {
            JSONObject jo = new JSONObject(data);
            String key = jo.getString("key");
            value = KVDaoManager.get(this, key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.callback(value);
        }
    }

    private void clientKVSet(String data, final WVJBResponseCallback callback) {
        // Replies Const.YES after storing, and Const.NO when data is not JSON or lacks key or
        // value.
        String result = Const.NO;
        try {
            JSONObject jo = new JSONObject(data);
            String key = jo.getString("key");
            String value = jo.getString("value");
            KVDaoManager.put(this, key, value);
            result = Const.YES;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.callback(result);
        }
    }

    private void enterPicBrowser(String data, final WVJBResponseCallback callback) {
        // Expects {current, urls:[{url, id}, ...]} and opens the viewer at the index whose id
        // equals current, or at 0 when none does. For example, current "b" with ids a, b, c opens
        // at index 1.
        try {
            JSONObject jo = new JSONObject(data);
            String current = jo.getString("current");
            JSONArray urls = jo.getJSONArray("urls");
            ArrayList<String> urlStringList = new ArrayList<>();
            int currentIndex = 0;
            int length = urls == null ? 0 : urls.length();
            for (int i = 0; i < length; i++) {
                JSONObject url = urls.getJSONObject(i);
                String url_url = url.getString("url");
                String url_id = url.getString("id");
                urlStringList.add(url_url);
                if (current.equals(url_id)) {
                    currentIndex = i;
                }
            }
            // The page is told YES before the viewer starts. An exception thrown earlier replies
            // NO and opens nothing.
            if (callback != null) {
                callback.callback(Const.YES);
            }

            PhotoViewerActivity.show(this, urlStringList, currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.callback(Const.NO);
            }
        }
    }

    private void checkLogin(String data, WVJBResponseCallback callback) {
        JSONObject jo = new JSONObject();
        try {
            // "0" or "false" only reports the login state, while "1" or "true" also starts login
            // when logged out. Any other value returns only os and did.
            if ("0".equals(data) || "false".equals(data)) {
                if (LoginManager.isLogin()) {
                    jo.put("result", Const.YES);
                    jo.put("uid", LoginManager.getUid());
                } else {
                    jo.put("result", Const.NO);
                }
            } else if ("1".equals(data) || "true".equals(data)) {
                if (LoginManager.isLogin()) {
                    jo.put("result", Const.YES);
                    jo.put("uid", LoginManager.getUid());
                } else {
                    jo.put("result", Const.NO);
                    LoginManager.login(this, getString(R.string.login_first));
                }
            }
            jo.put("os", "android");
            jo.put("did", DeviceInfo.getDid(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.callback(jo.toString());
    }

    private void dealShareMeta(String data) {
        JsShareContentParser parser = new JsShareContentParser();
        // Replaces jsShareContent with the page's payload and schedules the bottom bar again,
        // which reads it to decide on the inner bar.
        jsShareContent = parser.parse(data);
        showBottomBarDelay();
    }

    private void getCoupon(String data, WVJBResponseCallback callback) {
        // Calls made while logged out are ignored, and no callback is run.
        if (LoginManager.isLogin()) {
            try {
                final JSONObject dataJson = new JSONObject(data);
                // A coupon result cached in Persist is sent straight to the page's callback.
                // Otherwise the server is queried with the activity id and target platform, and a
                // result with a code is cached for later calls.
                if (TextUtils.isEmpty(Persist.getCouponRes())) {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    HttpManager.getCouponByActivityId(this, "query_coupon",
                            dataJson.optString("activity_id"),
                            Const.getStpye(dataJson.optString("target")),
                            new TextHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode,
                                                      Header[] headers, String responseString) {
                                    try {
                                        L.d(responseString.toString());
                                        JSONObject response = new JSONObject(responseString);
                                        if (!"SUCCESS".equals(response.optString("result"))) {
                                            return;
                                        }
                                        JSONObject res = response.optJSONObject("res");
                                        if (res != null && res.length() > 0) {
                                            if (!TextUtils.isEmpty(res.optString("code"))) {
                                                Persist.setCouponRes(res.toString());
                                            }
                                            // Any non-empty res is passed to the page callback,
                                            // whether or not it has a code.
                                            shareCallback(dataJson.optString("callback"), res.toString());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode,
                                                      Header[] headers, String responseString,
                                                      Throwable throwable) {

                                }
                            });
                } else {
                    shareCallback(dataJson.optString("callback"), Persist.getCouponRes());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void shareCallback(final String callback, final String result) {
        // Calls a page function by building a javascript: URL, posted on App.handler after 10 ms.
        // For example, callback "cb" and result {"ctype":1000} load
        // javascript:cb({"ctype":1000});.
        App.handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                String url = "javascript:" + callback + "(" + result + ");";
                webView.loadUrl(url);
            }
        }, 10);
    }

    private void showComment(long cid) {
        CommentFragment.show(this, cid);
    }

    public static void show(Context context, long cid) {
        // Opens Meta mode for a stored cid and logs an access stat for it.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_META_CID, cid);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_META);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
        AppLogStat.accessStat(context, cid);
    }

    public static void show(Context context, Commodity c) {
        // Commodity mode passes the Commodity as a parcelable extra and logs no access stat.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_META_COMMODITY, c);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_COMMODITY);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
    }

    public static void show(Context context, String url) {
        // Opens URL mode and logs an access stat for the URL.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_META_URL, url);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_URL);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
        AppLogStat.accessStat(context, url);
    }

    public static void show(Context context, long cid, String logChain) {
        // Behaves like show(Context, long): Meta mode plus an access stat for the cid.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_META_CID, cid);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_META);
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
        AppLogStat.accessStat(context, cid);
    }

    public static void show(Context context, String url, String logChain) {
        show(context, url, false, logChain);
    }

    /**
     * @param newTask 从推送等非 Activity 的 context 打开时为 true
     */
    public static void show(Context context, String url, boolean newTask, String logChain) {
        // newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an
        // Activity.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(EXTRA_META_URL, url);
        intent.putExtra(EXTRA_TYPE, EXTRA_TYPE_URL);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ViewUtil.setActivityInAnim(context);
        AppLogStat.accessStat(context, url);
    }

    public static void show(Context context, String url, boolean canLeave, boolean newTask, String logChain) {
        // Delegates to the four-argument overload, passing newTask through.
        show(context, url, newTask, logChain);
    }
}

/*
 * Loads the page named by the url argument into a pull-to-refresh WebView whose settings come from
 * WebViewJavascriptBridge. Tapped links load inside the same view, and a pull reloads the current
 * page. The spinner stops when load progress reaches 100. Back steps through the WebView history
 * before the fragment gives up the back press. A fast burst of taps on the top bar toggles the
 * stored WebView debug flag, and the debug label follows that flag.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.util.WebViewJavascriptBridge;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 测试网页：参数 url、title，下拉刷新重新加载；连续点击标题栏 5 次切换 WebView 调试
 */
public class TestWebviewFragment extends IOCFragment {

    /**
     * Number of taps in one burst that toggles the flag; each tap must come less than 500 ms after
     * the one before.
     */
    private static final int DEBUG_CLICK_COUNT = 5;

    @BindView(R.id.webview)
    PullToRefreshWebView pullWebView;
    @BindView(R.id.debug_status_tv)
    View debugStatus;
    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Length of the current tap burst and the time of its last tap in epoch milliseconds; starting
     * from 0 makes the first tap begin a new burst.
     */
    private int topBarClickCount = 0;
    private long lastTopBarClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_test_webview, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        Bundle args = getArguments();
        // Missing arguments leave url null, which skips loading later, and give an empty title.
        String url = args == null ? null : args.getString("url");
        titleTv.setText(args == null ? "" : args.getString("title"));
        debugStatus.setVisibility(Persist.getWebviewDebug() ? View.VISIBLE : View.GONE);

        WebView webView = pullWebView.getRefreshableView();
        WebViewJavascriptBridge.setWebSettings(getActivity(), webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Only a finished load (100) stops the pull spinner; partial progress leaves it
                // running.
                if (newProgress == 100) {
                    pullWebView.onRefreshComplete();
                }
            }
        });
        pullWebView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {
            @Override
            public void onRefresh(PullToRefreshBase<WebView> refreshView) {
                refreshView.getRefreshableView().reload();
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true after stepping back one page in the WebView history, and false when there
        // is no earlier page or no view.
        WebView webView = pullWebView == null ? null : pullWebView.getRefreshableView();
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.topbar)
    void topBarClick() {
        long now = System.currentTimeMillis();
        // A tap less than 500 ms after the previous one extends the burst, and a slower tap starts
        // over at 1. For example, taps 300 ms apart count 1, 2, 3, 4, 5, and the fifth toggles the
        // flag; a 700 ms gap anywhere resets the count to 1.
        topBarClickCount = now - lastTopBarClickTime < 500 ? topBarClickCount + 1 : 1;
        lastTopBarClickTime = now;
        if (topBarClickCount >= DEBUG_CLICK_COUNT) {
            // The count goes back to 0, so the next toggle needs five new taps; the label reads
            // the flag again after the toggle call.
            topBarClickCount = 0;
            ViewUtil.enableWebviewDebug(!Persist.getWebviewDebug());
            debugStatus.setVisibility(Persist.getWebviewDebug() ? View.VISIBLE : View.GONE);
        }
    }
}

/*
 * Shows a web page in a WebView inside a fragment, loading either the url from the arguments or a
 * fixed default page. Link clicks stay inside the same WebView, the back key first walks the
 * WebView's history, and the WebView is destroyed along with the view. Taps on the top bar are
 * counted, and a quick run of them flips a persisted WebView debug flag and the marker that shows
 * it.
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
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页说明页（关于我们、积分说明等）：参数 url、title，不传时显示关于我们；
 * 连续点击标题栏 5 次切换 WebView 调试
 */
public class AboutFragment extends IOCFragment {

    private static final String ABOUT_URL = "http://www.garvenor.com/";
    private static final int DEBUG_CLICK_COUNT = 5;

    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.debug_status_tv)
    View debugStatus;
    @BindView(R.id.title_tv)
    TextView titleTv;

    private int topBarClickCount = 0;
    private long lastTopBarClickTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        String url = ABOUT_URL;
        String title = "关于我们";
        Bundle args = getArguments();
        // The title is taken from the arguments only when url is non-empty, so a title passed
        // without a url is ignored and the default page and title show.
        if (args != null && !TextUtils.isEmpty(args.getString("url"))) {
            url = args.getString("url");
            title = args.getString("title");
        }
        titleTv.setText(title);
        debugStatus.setVisibility(Persist.getWebviewDebug() ? View.VISIBLE : View.GONE);

        WebViewJavascriptBridge.setWebSettings(getActivity(), webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the page has history; returning false lets
        // the host handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.topbar)
    void topBarClick() {
        long now = System.currentTimeMillis();
        // A tap within 500 ms of the previous one extends the run, and a slower tap restarts it at
        // 1; for example, five taps 300 ms apart reach 5 on the fifth tap and toggle debugging.
        topBarClickCount = now - lastTopBarClickTime < 500 ? topBarClickCount + 1 : 1;
        lastTopBarClickTime = now;
        if (topBarClickCount >= DEBUG_CLICK_COUNT) {
            // Reset so that a sixth quick tap starts a new run instead of toggling the flag again.
            topBarClickCount = 0;
            ViewUtil.enableWebviewDebug(!Persist.getWebviewDebug());
            // Read back from Persist after the toggle, so the marker matches the stored flag.
            debugStatus.setVisibility(Persist.getWebviewDebug() ? View.VISIBLE : View.GONE);
        }
    }
}

// Small replacement of the pull-to-refresh library (com.handmark.pulltorefresh) written for this app.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class OldPullToRefreshWebView extends PullToRefreshBase<WebView> {

    public OldPullToRefreshWebView(Context context) {
        super(context);
    }

    public OldPullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        return new WebView(context, attrs);
    }
}

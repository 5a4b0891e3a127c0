// Small replacement of the pull-to-refresh library (com.handmark.pulltorefresh) written for this app.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.garvenor.android.widget.ScrollListenerView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollListenerView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollListenerView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollListenerView(context, attrs);
    }

    /** Scrolls the content to the given y. */
    public void smoothScrollTo(int y) {
        getRefreshableView().smoothScrollTo(0, y);
    }
}

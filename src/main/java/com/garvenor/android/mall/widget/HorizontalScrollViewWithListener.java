/*
 * Forwards each scroll change of this horizontal scroll view to a single registered
 * ScrollListenerView.OnScrollChanged callback, after the platform has handled it. With no callback
 * set, it behaves as a plain HorizontalScrollView.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.garvenor.android.widget.ScrollListenerView;

/**
 * HorizontalScrollView that reports scroll changes the way ScrollListenerView does.
 */
public class HorizontalScrollViewWithListener extends HorizontalScrollView {

    /**
     * Only one callback is held at a time: setting another replaces it, and null detaches it.
     */
    private ScrollListenerView.OnScrollChanged mOnScrollChanged;

    public HorizontalScrollViewWithListener(Context context) {
        super(context);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChanged(ScrollListenerView.OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Super runs first, so the view's own scroll handling is done before the callback sees the
        // new and old offsets.
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScrollChanged(l, t, oldl, oldt);
        }
    }
}

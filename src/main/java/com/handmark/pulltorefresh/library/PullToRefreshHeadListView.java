/*
 * Pull-to-refresh list that snaps whenever scrolling comes to rest, so the first visible row ends
 * up either fully shown or fully scrolled away. Each snap is a 500 ms smooth scroll, posted to the
 * list.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class PullToRefreshHeadListView extends PullToRefreshListView {
    public PullToRefreshHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshHeadListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public PullToRefreshHeadListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshHeadListView(Context context) {
        super(context);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // An empty list has no first child, so there is nothing to snap.
        if (scrollState == SCROLL_STATE_IDLE){
            //位置监听
            View item = view.getChildAt(0);
            if (item == null) {
                return;
            }
            final int h = item.getHeight();
            // top is how far the first row has scrolled above the list's top edge.
            final int top = -item.getTop();
            // Past half the row, it scrolls forward to the next row: with h 200 and top 120 it
            // scrolls by 80. Otherwise it scrolls back to reveal the row: with top 60 it scrolls
            // by -60.
            if (top > h/2){
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.smoothScrollBy(h - top, 500);
                    }
                });
            }else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.smoothScrollBy(-top, 500);
                    }
                });
            }
        }
    }
}

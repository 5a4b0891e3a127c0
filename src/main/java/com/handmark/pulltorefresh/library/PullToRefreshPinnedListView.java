/*
 * Pull-to-refresh list whose inner list is a PinnedSectionListView. The constructors only pass
 * their arguments on to PullToRefreshListView.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.hb.views.PinnedSectionListView;

public class PullToRefreshPinnedListView extends PullToRefreshListView {

    public PullToRefreshPinnedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshPinnedListView(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public PullToRefreshPinnedListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshPinnedListView(Context context) {
        super(context);
    }

    /**
     * Returns a pinned-section list, built with the same context and attributes, in place of the
     * default list view.
     */
    @Override
    protected PinnedSectionListView createListView(Context context, AttributeSet attrs) {
        //内容改为PinnedListView
        return new PinnedSectionListView(context, attrs);
    }
}

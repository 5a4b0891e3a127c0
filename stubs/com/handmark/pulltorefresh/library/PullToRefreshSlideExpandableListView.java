// Small replacement of the pull-to-refresh library (com.handmark.pulltorefresh) written for this app.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.tjerkw.slideexpandable.library.ActionSlideExpandableListView;

public class PullToRefreshSlideExpandableListView extends PullToRefreshAdapterViewBase<ActionSlideExpandableListView> {

    public PullToRefreshSlideExpandableListView(Context context) {
        super(context);
    }

    public PullToRefreshSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        return new ActionSlideExpandableListView(context, attrs);
    }
}

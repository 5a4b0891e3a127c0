// Small replacement of the slide-expandable list library (com.tjerkw.slideexpandable) written for this app.
package com.tjerkw.slideexpandable.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.garvenor.android.R;

/**
 * A ListView whose rows open their R.id.expandable view when their R.id.expandable_toggle view
 * is tapped.
 */
public class ActionSlideExpandableListView extends ListView {

    private AbstractSlideExpandableListAdapter adapter;
    private AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener expandCollapseListener;

    public ActionSlideExpandableListView(Context context) {
        super(context);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionSlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean collapse() {
        return adapter != null && adapter.collapseLastOpen();
    }

    public void setItemExpandCollapseListener(AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
        if (adapter != null) adapter.setItemExpandCollapseListener(listener);
    }

    @Override
    public void setAdapter(ListAdapter wrapped) {
        // Rows are matched by the ids expandable_toggle and expandable. The library's default
        // slide-expandable adapter looks for expandable_toggle_button as the toggle.
        adapter = wrapped == null ? null : new AbstractSlideExpandableListAdapter(wrapped) {
            @Override
            public View getExpandToggleButton(View parent) {
                return parent.findViewById(R.id.expandable_toggle);
            }

            @Override
            public View getExpandableView(View parent) {
                return parent.findViewById(R.id.expandable);
            }
        };
        if (adapter != null) adapter.setItemExpandCollapseListener(expandCollapseListener);
        super.setAdapter(adapter);
    }
}

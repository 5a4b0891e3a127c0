// Small replacement of the slide-expandable list library (com.tjerkw.slideexpandable) written for this app.
package com.tjerkw.slideexpandable.library;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that a tap on each row's toggle view shows or hides the row's
 * expandable view; only one row is open at a time.
 */
public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    private final ListAdapter wrapped;
    private int openPosition = -1;
    private View openItemView;
    private View openExpandable;
    private OnItemExpandCollapseListener expandCollapseListener;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    public abstract View getExpandToggleButton(View parent);

    public abstract View getExpandableView(View parent);

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public boolean collapseLastOpen() {
        if (openPosition == -1) return false;
        int position = openPosition;
        View itemView = openItemView;
        if (openExpandable != null && Integer.valueOf(position).equals(openExpandable.getTag())) {
            // The row closes at once by switching its visibility, with no slide animation; the
            // slide-expandable library animates rows open and closed.
            openExpandable.setVisibility(View.GONE);
        }
        openPosition = -1;
        openItemView = null;
        openExpandable = null;
        if (expandCollapseListener != null) expandCollapseListener.onCollapse(itemView, position);
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View itemView = wrapped.getView(position, convertView, parent);
        final View toggle = getExpandToggleButton(itemView);
        final View expandable = getExpandableView(itemView);
        if (toggle == null || expandable == null) return itemView;
        expandable.setTag(position);
        expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
        if (position == openPosition) {
            openItemView = itemView;
            openExpandable = expandable;
        }
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean wasOpen = position == openPosition;
                collapseLastOpen();
                if (wasOpen) return;
                // The row opens at once by switching its visibility, where the library slides it
                // open with an animation.
                expandable.setVisibility(View.VISIBLE);
                openPosition = position;
                openItemView = itemView;
                openExpandable = expandable;
                if (expandCollapseListener != null) expandCollapseListener.onExpand(itemView, position);
            }
        });
        return itemView;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}

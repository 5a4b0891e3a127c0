// Small replacement of the PinnedSectionListView library (com.hb.views) written for this app.
package com.hb.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * A ListView that keeps the section row above the first visible row drawn at its top, pushed up
 * by the next section row. The adapter marks section view types as pinned.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    private OnScrollListener mDelegateOnScrollListener;
    private View mPinnedView;
    private int mPinnedPosition = -1;
    private int mTranslateY;

    private final OnScrollListener mOnScrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mDelegateOnScrollListener != null) mDelegateOnScrollListener.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mDelegateOnScrollListener != null) {
                mDelegateOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mDelegateOnScrollListener = listener;
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        ListAdapter inner = adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
        int viewType = adapter.getItemViewType(position);
        return inner instanceof PinnedSectionListAdapter && viewType >= 0
                && ((PinnedSectionListAdapter) inner).isItemViewTypePinned(viewType);
    }

    private void updatePinnedSection(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        View first = getChildAt(0);
        int section = -1;
        if (adapter != null && first != null && !(firstVisibleItem == 0 && first.getTop() >= getPaddingTop())) {
            for (int i = Math.min(firstVisibleItem, adapter.getCount() - 1); i >= 0; i--) {
                if (isPinned(adapter, i)) {
                    section = i;
                    break;
                }
            }
        }
        if (section == -1) {
            mPinnedView = null;
            mPinnedPosition = -1;
            invalidate();
            return;
        }
        if (section != mPinnedPosition || mPinnedView == null) {
            View view = adapter.getView(section, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            mPinnedView = view;
            mPinnedPosition = section;
        }
        mTranslateY = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            int position = firstVisibleItem + i;
            View child = getChildAt(i);
            if (child == null || position >= adapter.getCount()) break;
            if (isPinned(adapter, position)) {
                int bottom = getPaddingTop() + mPinnedView.getHeight();
                if (child.getTop() < bottom) mTranslateY = child.getTop() - bottom;
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Unlike the library, this stub draws no shadow under the pinned row and handles no
        // touches on it, so taps there reach the list row drawn beneath.
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mTranslateY);
            drawChild(canvas, mPinnedView, getDrawingTime());
            canvas.restore();
        }
    }
}

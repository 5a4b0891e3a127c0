/*
 * Renders adapter rows without adding them as children. The rows around the current one are built
 * into a private LinearLayout and drawn through a translated canvas. Touches go to a
 * GestureDetector: drags call doScroll directly, while flings and the final settle run through a
 * Scroller. mScrollRunnable polls that Scroller and feeds per-frame deltas into the same doScroll.
 * doScroll and setCurrentItem both change rows through changeCurrentItem, the one place listeners
 * are notified. Adapter data changes mark the built rows invalid, so the next measure or draw
 * rebuilds them.
 */
package com.garvenor.android.wheel.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.garvenor.android.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows visibleItems rows of the adapter with the current one in the middle
 * between two lines, scrolls and flings with the finger, settles on the nearest row and tells the
 * changing listeners each time the current row changes.
 */
public class WheelView extends View {

    private static final int DEF_VISIBLE_ITEMS = 5;
    /**
     * Length in milliseconds of the settle animation that justify starts.
     */
    private static final int JUSTIFY_DURATION = 300;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem = 0;
    private int mVisibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Measured height of the first built row. It stays 0 until rows exist, and getItemHeight falls
     * back to an even share of the view height meanwhile.
     */
    private int mItemHeight = 0;

    // rows from mFirstItem on, built into a layout that is drawn shifted by the scroll offset
    private LinearLayout mItemsLayout;
    /**
     * Adapter index of the first row in mItemsLayout. It can be negative near the top; buildItems
     * fills such slots with getEmptyItem when getItem returns null.
     */
    private int mFirstItem = -1;
    /**
     * Set whenever the adapter, visible count or data change. It forces buildItems to rebuild even
     * if the window start is unchanged.
     */
    private boolean mItemsInvalid = true;

    /**
     * Pixel shift of the rows from their resting place, positive downward. doScroll keeps it under
     * one row by making a new row current each time a whole row passes.
     */
    private int mScrollingOffset = 0;
    /**
     * Last Scroller Y read by mScrollRunnable. It is reset to 0 before each fling or settle,
     * because both start the Scroller at 0.
     */
    private int mLastScrollY;
    private Scroller mScroller;
    private GestureDetector mGestureDetector;

    private Paint mLinePaint = new Paint();

    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();

    private DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling or settle, so the finger takes over from the current
                // offset. Returning true lets the detector see the rest of the gesture.
                stopScrolling();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated to make a
                // downward drag positive, as doScroll expects.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastScrollY = 0;
                // Flings from 0 with effectively unbounded limits. doScroll, not the Scroller,
                // keeps the wheel inside the row range.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                post(mScrollRunnable);
                return true;
            }
        });
        mLinePaint.setColor(0xFFDDDDDD);
        // One density-independent pixel wide.
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        if (mViewAdapter != null) {
            mViewAdapter.registerDataSetObserver(mDataObserver);
        }
        // The current row is kept when the new adapter has it, else the wheel goes to the first row.
        if (mViewAdapter == null || mCurrentItem >= mViewAdapter.getItemsCount()) {
            mCurrentItem = 0;
        }
        // Any running scroll is stopped and the offset cleared, so the new rows start at rest.
        stopScrolling();
        mScrollingOffset = 0;
        invalidateWheel();
    }

    public void setVisibleItems(int count) {
        // Changes both how many rows are built and the measured height, which is this count times
        // the row height.
        mVisibleItems = count;
        invalidateWheel();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the given row without animation; listeners are told if the row changed.
     */
    public void setCurrentItem(int index) {
        stopScrolling();
        mScrollingOffset = 0;
        changeCurrentItem(index);
        // Only a redraw is needed: onDraw's buildItems rebuilds when the window start has moved.
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) return;
        // Clamps to the adapter range: with 10 rows, 12 becomes 9 and -3 becomes 0. An empty
        // adapter changes nothing.
        index = Math.max(0, Math.min(count - 1, index));
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            // Loops over a copy, so a listener can add listeners during the callback.
            for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
                listener.onChanged(this, old, mCurrentItem);
            }
        }
    }

    private void invalidateWheel() {
        mItemsInvalid = true;
        // requestLayout is needed because new rows can change the row height, and with it the
        // measured height.
        requestLayout();
        invalidate();
    }

    /**
     * Builds the rows from half a screen above the current row to half a screen below it, one
     * extra on each side for the row sliding in while scrolling.
     */
    private void buildItems(int width) {
        // Example: current 7 with 5 visible gives first = 7 - 2 - 1 = 4, and the loop builds
        // indices 4 through 10, seven rows.
        int first = mCurrentItem - mVisibleItems / 2 - 1;
        // Skips the rebuild when nothing was invalidated and the window still starts at the same
        // row.
        if (!mItemsInvalid && first == mFirstItem && mItemsLayout.getChildCount() > 0) {
            return;
        }
        mItemsLayout.removeAllViews();
        mFirstItem = first;
        for (int i = first; i <= first + mVisibleItems + 1; i++) {
            View view = null;
            if (mViewAdapter != null) {
                // No view is offered for reuse; the adapter gets null as convertView on every
                // rebuild.
                view = mViewAdapter.getItem(i, null, mItemsLayout);
                // An out-of-range slot gets the adapter's empty row, so the slot still takes a row
                // and the rows below keep their positions.
                if (view == null) {
                    view = mViewAdapter.getEmptyItem(null, mItemsLayout);
                }
            }
            if (view != null) {
                mItemsLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        }
        mItemsInvalid = false;
        layoutItems(width);
    }

    private void layoutItems(int width) {
        // Width is fixed to the view's width, and height is left free, so the layout reports the
        // total height of its rows.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
        if (mItemsLayout.getChildCount() > 0) {
            // Row height comes from the first row only; all offset arithmetic treats every row as
            // this height.
            mItemHeight = mItemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    private int getItemHeight() {
        if (mItemHeight > 0) return mItemHeight;
        // Before any row exists, use an even share of the view height, or 1, so doScroll's
        // division never divides by zero.
        return getHeight() > 0 ? getHeight() / mVisibleItems : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every measure pass forces a rebuild, so row views are recreated on each layout.
        mItemsInvalid = true;
        buildItems(width);
        // Asks for exactly visibleItems rows: 5 rows of 40 px request 200 px, which resolveSize
        // may cap.
        int height = Math.max(getItemHeight() * mVisibleItems, getSuggestedMinimumHeight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() > 0) {
            buildItems(getWidth());
            int itemHeight = getItemHeight();
            // the current row's top, inside the built rows, lands in the middle of the view
            int top = (mCurrentItem - mFirstItem) * itemHeight - (getHeight() - itemHeight) / 2;
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            // Example: current 7, first 4, 40 px rows, 200 px view gives top = 3 * 40 - 80 = 40.
            // After the shift of -40, the current row spans 80 to 120, centred on 100.
            canvas.translate(0, -top + mScrollingOffset);
            mItemsLayout.draw(canvas);
            canvas.restore();
        }
        // The two lines frame the middle row slot and are drawn even when the adapter is empty.
        float center = getHeight() / 2f;
        float half = getItemHeight() / 2f;
        canvas.drawLine(0, center - half, getWidth(), center - half, mLinePaint);
        canvas.drawLine(0, center + half, getWidth(), center + half, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes and ignores touches when disabled or empty, so views behind the wheel do not
        // receive them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // If the detector does not consume the up or cancel, no fling started, so the wheel
        // settles from where the drag left it. A fling settles later from mScrollRunnable instead.
        if (!mGestureDetector.onTouchEvent(event) && (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            justify();
        }
        return true;
    }

    /**
     * Moves the rows by delta pixels (down is positive); each whole row passed makes the row
     * above or below current. Past the first or last row the wheel moves at most half a row.
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = getItemsCount();
        mScrollingOffset += delta;
        // Counts whole rows passed. Division truncates toward zero, so with 40 px rows an offset
        // of 95 passes 2 and keeps 15, and -95 passes -2 and keeps -15.
        int passed = mScrollingOffset / itemHeight;
        int pos = mCurrentItem - passed;
        // At the ends, only the rows actually available are passed, and the leftover offset
        // carries the excess. Example: current 1, offset 95 gives passed 1 and offset 55, which is
        // then capped to 20 at row 0.
        if (pos < 0) {
            passed = mCurrentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = mCurrentItem - count + 1;
            pos = count - 1;
        }
        int offset = mScrollingOffset - passed * itemHeight;
        changeCurrentItem(pos);
        if (pos == 0) {
            offset = Math.min(offset, itemHeight / 2);
        }
        if (pos == count - 1) {
            offset = Math.max(offset, -itemHeight / 2);
        }
        mScrollingOffset = offset;
        invalidate();
    }

    /**
     * Settles on the row nearest the middle.
     */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = mScrollingOffset;
        int target = 0;
        // Past half a row, the wheel finishes moving to the neighbouring row. With 40 px rows,
        // offset 25 targets 40 and animates 15 px; offset 15 animates -15 px back to 0. The
        // mCurrentItem checks stop a settle past the first or last row.
        if (offset > itemHeight / 2 && mCurrentItem > 0) {
            target = itemHeight;
        } else if (offset < -itemHeight / 2 && mCurrentItem < getItemsCount() - 1) {
            target = -itemHeight;
        }
        int distance = target - offset;
        // Already at rest, so no animation starts and no runnable is posted.
        if (distance == 0) {
            return;
        }
        mLastScrollY = 0;
        // The Scroller only produces a path from 0. mScrollRunnable turns it into deltas for
        // doScroll, which changes the row when the target is reached.
        mScroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        post(mScrollRunnable);
    }

    private void stopScrolling() {
        // Both the Scroller and the queued runnable are stopped; a pending run would otherwise
        // keep feeding deltas.
        mScroller.forceFinished(true);
        removeCallbacks(mScrollRunnable);
    }

    private final Runnable mScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // One animation frame: the Scroller's new Y minus the last Y read is applied as a
            // scroll step.
            boolean more = mScroller.computeScrollOffset();
            int currY = mScroller.getCurrY();
            int delta = currY - mLastScrollY;
            mLastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // Reposts until the Scroller ends. A fling that stops between rows then ends in
            // justify; a finished settle normally leaves offset 0 and stops there.
            if (more && !mScroller.isFinished()) {
                post(this);
            } else if (mScrollingOffset != 0) {
                justify();
            }
        }
    };
}

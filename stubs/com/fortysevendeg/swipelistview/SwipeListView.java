// Small replacement of the 47deg SwipeListView library (com.fortysevendeg.swipelistview) written for this app.
package com.fortysevendeg.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView whose rows hold a back view under a front view (the row's first and last child):
 * swiping a row to the left slides its front view aside to show the back view's width.
 */
public class SwipeListView extends ListView {

    private final int mTouchSlop;
    private final List<View> mOpenedFronts = new ArrayList<>();
    private View mFront;
    private int mOpenOffset;
    private float mDownX, mDownY;
    private boolean mSwiping;

    public SwipeListView(Context context) {
        this(context, null);
    }

    /**
     * The attributes only reach ListView and no swipe settings are read here, unlike the 47deg
     * library, which takes the front and back view ids, offsets and swipe mode from them.
     */
    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Rows snap shut at once here, while the 47deg library animates each opened row closed.
     */
    public void closeOpenedItems() {
        for (View front : mOpenedFronts) {
            front.setTranslationX(0);
        }
        mOpenedFronts.clear();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            mFront = null;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
                ViewGroup group = (ViewGroup) row;
                mFront = group.getChildAt(group.getChildCount() - 1);
                mOpenOffset = Math.min(group.getChildAt(0).getWidth(), group.getWidth());
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mFront != null) {
            float dx = ev.getX() - mDownX;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                mSwiping = true;
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping || mFront == null) return super.onTouchEvent(ev);
        boolean opened = mOpenedFronts.contains(mFront);
        float dx = ev.getX() - mDownX + (opened ? -mOpenOffset : 0);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mFront.setTranslationX(Math.max(-mOpenOffset, Math.min(0, dx)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean open = dx < -mOpenOffset / 2f;
                closeOpenedItems();
                if (open) {
                    mFront.setTranslationX(-mOpenOffset);
                    mOpenedFronts.add(mFront);
                }
                mSwiping = false;
                break;
        }
        return true;
    }
}

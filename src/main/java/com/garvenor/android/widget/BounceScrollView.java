/*
 * Adds edge overscroll to ScrollView by laying out its single child directly. onLayout records the
 * child's resting bounds. dispatchTouchEvent shifts the child while the scroll is at the top or
 * bottom and the drag points outward. restore puts the child back. mMoved marks that the child is
 * displaced and keeps onLayout from recording the shifted bounds.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

/**
 * ScrollView whose content follows the finger past the top and bottom edges at half speed and
 * springs back on release.
 */
public class BounceScrollView extends ScrollView {

    private static final float MOVE_FACTOR = 0.5f;
    private static final int ANIM_TIME = 300;

    private View mContentView;
    private Rect mOriginalRect = new Rect();
    private float mStartY;
    private boolean mMoved = false;

    public BounceScrollView(Context context) {
        super(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BounceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child once inflated; onLayout covers a child added in code.
        if (getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        // Resting bounds are recorded only while the child is not displaced, so a layout pass
        // mid-bounce keeps the true position.
        if (mContentView != null && !mMoved) {
            mOriginalRect.set(mContentView.getLeft(), mContentView.getTop(), mContentView.getRight(), mContentView.getBottom());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mContentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Start of the drag; MOVE deltas are measured from here.
                mStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (ev.getY() - mStartY);
                // At the top, getScrollY is 0. At the bottom, the child's height fits within the
                // view height plus the scroll, e.g. child 2000, view 800, scroll 1200.
                boolean atTop = getScrollY() == 0;
                boolean atBottom = mContentView.getHeight() <= getHeight() + getScrollY();
                if ((atTop && delta > 0) || (atBottom && delta < 0)) {
                    // An outward drag at an edge moves the child by half the distance: 100 px down
                    // at the top shifts it 50 px. The event is consumed, so the ScrollView itself
                    // does not scroll.
                    int offset = (int) (delta * MOVE_FACTOR);
                    mContentView.layout(mOriginalRect.left, mOriginalRect.top + offset,
                            mOriginalRect.right, mOriginalRect.bottom + offset);
                    mMoved = true;
                    return true;
                }
                // Any other move resets the start, so a later bounce counts only from the edge. A
                // displaced child snaps back without animation before normal scrolling resumes.
                mStartY = ev.getY();
                if (mMoved) {
                    restore(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    // Releasing or cancelling after a bounce animates the child back.
                    restore(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void restore(boolean animate) {
        if (animate) {
            // The layout is reset at once, and the animation draws the child from its displaced
            // top back to 0. A child displaced by 50 slides from +50 to 0.
            TranslateAnimation anim = new TranslateAnimation(0, 0, mContentView.getTop() - mOriginalRect.top, 0);
            anim.setDuration(ANIM_TIME);
            mContentView.startAnimation(anim);
        }
        mContentView.layout(mOriginalRect.left, mOriginalRect.top, mOriginalRect.right, mOriginalRect.bottom);
        mMoved = false;
    }
}

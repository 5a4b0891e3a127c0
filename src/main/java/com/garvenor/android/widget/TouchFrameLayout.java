package com.garvenor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout that shows every touch to onTouchListener before its children get it.
 */
public class TouchFrameLayout extends FrameLayout {

    /**
     * A public field; while null, every touch goes straight to normal dispatch.
     */
    public OnTouchListener onTouchListener;

    public TouchFrameLayout(Context context) {
        super(context);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A listener returning true consumes the touch.
        if (onTouchListener != null && onTouchListener.onTouch(this, ev)) {
            return true;
        }
        // Normal dispatch, the children included.
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Lets a list nested in another scroller report its touches: each event goes through the list's
 * own handling first, then to one optional observer.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView nested in another scroller; it passes each touch to the list touch listener.
 */
public class SubListView extends ListView {

    private OnTouchListener mOnListTouchListener;

    public SubListView(Context context) {
        super(context);
    }

    public SubListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnListTouchListener(OnTouchListener listener) {
        mOnListTouchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (mOnListTouchListener != null) {
            // The listener's return value is ignored, so it only observes. The event counts as
            // handled only if the list itself handled it.
            mOnListTouchListener.onTouch(this, ev);
        }
        return handled;
    }
}

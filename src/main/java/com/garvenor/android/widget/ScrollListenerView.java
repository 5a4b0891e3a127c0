/*
 * Keeps a list of scroll callbacks and, after the ScrollView has handled each scroll change, calls
 * every one of them in the order they were added.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView that reports each scroll change to its listeners.
 */
public class ScrollListenerView extends ScrollView {

    private List<OnScrollChanged> mListeners = new ArrayList<>();

    public ScrollListenerView(Context context) {
        super(context);
    }

    public ScrollListenerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the listeners added before with this one.
     */
    public void setOnScrollChanged(OnScrollChanged listener) {
        mListeners.clear();
        addOnScrollChanged(listener);
    }

    public void addOnScrollChanged(OnScrollChanged listener) {
        // Null and already-added listeners are ignored. As a result, setOnScrollChanged(null) just
        // removes all listeners, and no listener is called twice for one change.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Iterates over a copy so that a listener may add or remove listeners during its callback
        // without a ConcurrentModificationException. Such changes take effect from the next scroll
        // change.
        for (OnScrollChanged listener : new ArrayList<>(mListeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChanged {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}

/*
 * Callback pair marking when a WheelView's scrolling starts and when it finishes.
 */
package com.garvenor.android.wheel.widget;

public interface OnWheelScrollListener {

    public void onScrollingStarted(WheelView wheel);
    public void onScrollingFinished(WheelView wheel);
}

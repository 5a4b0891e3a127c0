/*
 * Callback told which item index of a WheelView was clicked.
 */
package com.garvenor.android.wheel.widget;

public interface OnWheelClickedListener {
    public void onItemClicked(WheelView wheel, int itemIndex);
}

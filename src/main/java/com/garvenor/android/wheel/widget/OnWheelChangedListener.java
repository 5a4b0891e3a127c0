/*
 * Callback receiving a WheelView together with its previous and new integer values.
 */
package com.garvenor.android.wheel.widget;

public interface OnWheelChangedListener {

    public void onChanged(WheelView wheel, int oldResponse, int newResponse);
}

/*
 * Text source for a wheel: item strings by index, item count and a maximum length.
 */
package com.garvenor.android.wheel.widget;

public interface WheelAdapter {

    public String getItem(int index);
    public int getItemsCount();
    public int getMaximumLength();
}

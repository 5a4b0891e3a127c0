/*
 * Supplies WheelView rows from a fixed array. The row count is the array length. An in-range index
 * yields a TextView row, and an out-of-range one yields null, which makes the wheel ask for a
 * blank getEmptyItem row instead. Observers are kept in a list.
 */
package com.garvenor.android.wheel.widget.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter over an array: each row is a centered text of the item's toString().
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private Context mContext;
    private T[] mItems;
    private List<DataSetObserver> mObservers = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        mContext = context;
        mItems = items;
    }

    public T getItem(int index) {
        // The bounds check lets WheelView ask for padding rows before 0 and past the end. A null
        // element also gives null text.
        if (index >= 0 && index < mItems.length) {
            return mItems[index];
        }
        return null;
    }

    private CharSequence getItemText(int index) {
        T item = getItem(index);
        return item == null ? null : item.toString();
    }

    @Override
    public int getItemsCount() {
        return mItems.length;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Returning null here tells WheelView to request getEmptyItem for this slot.
        if (index < 0 || index >= mItems.length) {
            return null;
        }
        TextView textView = getTextView(convertView);
        textView.setText(getItemText(index));
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = getTextView(convertView);
        textView.setText("");
        return textView;
    }

    private TextView getTextView(View convertView) {
        // A TextView passed in is reused as it is, with whatever styling it already has. Otherwise
        // a new, styled one is built.
        if (convertView instanceof TextView) {
            return (TextView) convertView;
        }
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(0xFF333333);
        textView.setSingleLine();
        // 10 dp of padding above and below, e.g. 20 px at density 2. Together with the text, it
        // sets the row height the wheel measures.
        int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(0, padding, 0, padding);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The same observer added twice is stored twice, and each remove drops one copy.
        mObservers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservers.remove(observer);
    }
}

/*
 * Row of equal-width text tabs for order states, built from a JSON array. setData rebuilds the
 * tabs and resets each tab's tap count to zero. A tap selects its tab, adds one to that tab's
 * count, and passes the index and the new count to the listener, so the listener can tell a first
 * visit from a repeat one. setCurrentItem changes only the highlight and never the counts.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tab bar of the order states in My orders, the tabs sharing the width equally.
 */
public class MyOrdersTabBarView extends LinearLayout {

    /**
     * Holds the tabs in array order, in step with mWatchTimes by index.
     */
    private List<TextView> mItemViewList = new ArrayList<>();
    // how many times each tab has been tapped
    private List<Integer> mWatchTimes = new ArrayList<>();
    private int mCurrentItem = 0;
    private OnTabItemClickListener mOnTabItemClickListener;

    public MyOrdersTabBarView(Context context) {
        super(context);
    }

    public MyOrdersTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOrdersTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * One tab per entry of tab_list, labelled with its "o_status_str".
     */
    public void setData(JSONArray tabs) {
        removeAllViews();
        mItemViewList.clear();
        mWatchTimes.clear();
        if (tabs == null) return;
        // Set only once there is data; with a null array the bar is left empty and keeps its
        // previous orientation.
        setOrientation(HORIZONTAL);
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(tab == null ? "" : tab.optString("o_status_str"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setTextColor(0xFF333333);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(position);
                    // Example: the first tap on a tab gives 1 and the second gives 2. The count
                    // lasts until the next setData.
                    int watchTime = mWatchTimes.get(position) + 1;
                    mWatchTimes.set(position, watchTime);
                    if (mOnTabItemClickListener != null) {
                        mOnTabItemClickListener.onTabItemClick(v, position, watchTime);
                    }
                }
            });
            // A width of 0 with weight 1 gives each tab the same share of the bar's width.
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mItemViewList.add(item);
            mWatchTimes.add(0);
        }
        // Reset so that the next call doesn't index past a shorter list. With no tabs,
        // setCurrentItem does nothing.
        mCurrentItem = 0;
        setCurrentItem(0);
    }

    public void setCurrentItem(int position) {
        if (position < 0 || position >= mItemViewList.size()) return;
        // Skips the clearing step when the stored index is beyond the list.
        if (mCurrentItem < mItemViewList.size()) {
            mItemViewList.get(mCurrentItem).setSelected(false);
            mItemViewList.get(mCurrentItem).setTextColor(0xFF333333);
        }
        TextView item = mItemViewList.get(position);
        item.setSelected(true);
        item.setTextColor(0xFFE8453C);
        mCurrentItem = position;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mOnTabItemClickListener = listener;
    }

    public interface OnTabItemClickListener {
        void onTabItemClick(View view, int position, int watchTime);
    }
}

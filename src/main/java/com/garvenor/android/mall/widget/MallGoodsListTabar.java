/*
 * Builds a horizontally scrolling row of text tabs from a JSON array and keeps one of them
 * highlighted. setData rebuilds the row and selects the first tab. A tap, or a call to
 * setSelectItem, moves the highlight and scrolls the chosen tab toward the middle of the bar. A
 * tap also reports the tab's index, its left edge and its width within the row to the registered
 * listener. mSelectedPosition is the state these calls share.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scrollable row of category tabs for the mall goods list; one tab is selected at a time.
 */
public class MallGoodsListTabar extends HorizontalScrollView {

    /**
     * The scroll view's only child. It grows with its tabs, which is what lets the row scroll when
     * they are wider than the bar.
     */
    private LinearLayout mTabLayout;
    /**
     * Kept in the same order as the tabs in mTabLayout, so a tab's index here is its position.
     */
    private List<TextView> mItemViewList = new ArrayList<>();
    private int mSelectedPosition = 0;
    private OnTabItemClickListener mOnTabItemClickListener;

    public MallGoodsListTabar(Context context) {
        super(context);
        init();
    }

    public MallGoodsListTabar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MallGoodsListTabar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(getContext());
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * One tab per entry, labelled with its "title".
     */
    public void setData(JSONArray tabs) {
        mTabLayout.removeAllViews();
        mItemViewList.clear();
        if (tabs == null) return;
        // 14dp of side padding, converted to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            final int position = i;
            final TextView item = new TextView(getContext());
            // An entry that isn't a JSON object still gets an empty tab, so tab positions stay
            // equal to array indexes.
            item.setText(tab == null ? "" : tab.optString("title"));
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            item.setGravity(Gravity.CENTER);
            item.setPadding(padding, 0, padding, 0);
            item.setTextColor(0xFF333333);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectItem(position);
                    if (mOnTabItemClickListener != null) {
                        // left and width are the tab's offset and size inside the row, in pixels,
                        // and are not corrected for the current scroll.
                        mOnTabItemClickListener.onItemClick(v, position, v.getLeft(), v.getWidth());
                    }
                }
            });
            mTabLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            mItemViewList.add(item);
        }
        // Reset before selecting, so an index left over from a longer earlier list isn't used.
        // With no tabs, setSelectItem does nothing.
        mSelectedPosition = 0;
        setSelectItem(0);
    }

    public void setSelectItem(int position) {
        if (position < 0 || position >= mItemViewList.size()) return;
        // Falls back to the first tab if the stored index is past the end. Selecting the current
        // tab again clears it and then sets it again.
        TextView old = mItemViewList.get(mSelectedPosition < mItemViewList.size() ? mSelectedPosition : 0);
        old.setSelected(false);
        old.setTextColor(0xFF333333);
        TextView item = mItemViewList.get(position);
        item.setSelected(true);
        item.setTextColor(0xFFE8453C);
        mSelectedPosition = position;
        scrollToSelected(position);
    }

    /**
     * Scrolls so that the tab at position sits in the middle of the bar, as far as the row allows.
     */
    public void scrollToSelected(int position) {
        if (position < 0 || position >= mItemViewList.size()) return;
        View item = mItemViewList.get(position);
        // Example: with a 400px bar and a 100px tab at left 500, the target is 500 - (400 - 100) /
        // 2 = 350. HorizontalScrollView clamps targets that fall outside the row's scroll range.
        smoothScrollTo(item.getLeft() - (getWidth() - item.getWidth()) / 2, 0);
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        mOnTabItemClickListener = listener;
    }

    public interface OnTabItemClickListener {
        void onItemClick(View v, int pos, int left, int width);
    }
}

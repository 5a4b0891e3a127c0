/*
 * Builds a row of tab labels from a JSON category list read through Persist, sizes them to the
 * screen width, and highlights one tab at a time. initView parses the stored string and calls
 * show, which rebuilds every TextView from scratch and selects the first one. Taps go to an
 * AdapterView.OnItemClickListener with the tab index as the position and the category id as the id
 * argument. A tap does not move the highlight by itself; setSelectedItem must be called for that.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorthBuyTabView extends LinearLayout {

    /**
     * Tabs in display order; an index here equals the position passed to the click listener and to
     * setSelectedItem.
     */
    private List<TextView> mItemViewList = new ArrayList<TextView>();
    /**
     * Index of the highlighted tab, read by setSelectedItem so it can un-highlight that tab.
     */
    private int mCurrentPosition = 0;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Parsed category array; it stays null when nothing is stored, and then no tabs are shown.
     */
    private JSONArray mShowCategory;

    public WorthBuyTabView(Context context) {
        super(context);
    }

    public WorthBuyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorthBuyTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // A parse failure is only logged. mShowCategory then keeps whatever it held before, which
        // is null on the first call.
        if (!TextUtils.isEmpty(Persist.getWorthBuyingShowCategory())) {
            try {
                mShowCategory = new JSONArray(Persist.getWorthBuyingShowCategory());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mShowCategory == null) {
            return;
        }
        show();
    }

    private void show() {
        if (mShowCategory != null && mShowCategory.length() > 0) {
            // Existing tabs are removed from both the layout and the list, so repeated calls do
            // not stack duplicate tabs.
            removeAllViews();
            mItemViewList.clear();

            // more than three tabs: show 3.4 per screen so the next one peeks in
            float itemWidth = DisplayUtil.getScreenWidth(getContext()) * 1f / (mShowCategory.length() > 3 ? 3.4f : mShowCategory.length());
            for (int i = 0; i < mShowCategory.length(); i ++) {
                JSONObject object = mShowCategory.optJSONObject(i);
                // optLong yields 0 when category_id is absent or not a number, while the tag below
                // stores its string form, which is empty when the key is absent.
                final Long categoryId = object.optLong("category_id");
                final TextView item = new TextView(getContext());
                item.setText(object.optString("category_name"));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                item.setGravity(Gravity.CENTER);
                item.setTag(object.optString("category_id"));
                // The width is truncated to int here. On a 1080 px screen, five tabs become 317 px
                // each (1080 / 3.4 ≈ 317.6), while two tabs get 540 px each.
                item.setLayoutParams(new LayoutParams((int) itemWidth, LayoutParams.MATCH_PARENT));
                item.setTextColor(getContext().getResources().getColorStateList(R.color.tab_text_color_selector));
                final int index = i;
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // There is no AdapterView, so the parent argument is null and the view
                            // argument is the tapped TextView.
                            onItemClickListener.onItemClick(null, item, index, categoryId);
                        }
                    }
                });
                addView(item);
                mItemViewList.add(item);
            }
            // mCurrentPosition is reset here, so it always falls within the new list when
            // setSelectedItem reads it.
            mCurrentPosition = 0;
            setSelectedItem(0);
        }
    }

    public void setSelectedItem(int position) {
        // Positions past the end are ignored, as is any call made before tabs exist.
        if (mItemViewList.size() == 0 || position >= mItemViewList.size()) return;

        TextView lastItem = mItemViewList.get(mCurrentPosition);
        lastItem.setSelected(false);
        lastItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        TextView selectedItem = mItemViewList.get(position);
        // Selection is shown by the selected state, which drives the colour selector set in show,
        // and by growing the text from 13 to 15 sp.
        selectedItem.setSelected(true);
        selectedItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        mCurrentPosition = position;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

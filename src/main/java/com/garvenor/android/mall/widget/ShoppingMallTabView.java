/*
 * Builds a row of text tabs from a "tag_list" array stored as persisted JSON under
 * "home_goods_data_key_4". onFinishInflate() only binds, so a caller must call initView(), which
 * parses the stored data and then show() rebuilds every tab. Taps are passed to an
 * AdapterView.OnItemClickListener; the highlight changes only through setSelectedItem(), which
 * enlarges the chosen tab and restores the previous one.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class ShoppingMallTabView extends LinearLayout {
    /**
     * Kept in the same order as the child views, so a list index equals a tab position.
     */
    private List<TextView> mItemViewList = new ArrayList<>();
    /**
     * Index of the highlighted tab; show() resets it to 0 before rebuilding.
     */
    private int mCurrentPosition = 0;

    private AdapterView.OnItemClickListener onItemClickListener;

    private JSONArray mShowCategory;

    public ShoppingMallTabView(Context context) {
        super(context);
    }

    public ShoppingMallTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShoppingMallTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    public void initView() {
        // Missing or unparsable data leaves mShowCategory as it was. While it is still null, the
        // method returns without touching existing tabs.
        String data=Persist.getString("home_goods_data_key_4", "");
        if(!TextUtils.isEmpty(data)){
            try {
                JSONObject jsonObject=new JSONObject(data);
                mShowCategory=jsonObject.optJSONArray("tag_list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(mShowCategory==null){
            return;
        }
        show();
    }

    private void show() {
        removeAllViews();
        mItemViewList.clear();
        mCurrentPosition = 0;

        if (mShowCategory != null && mShowCategory.length() > 0) {
            // Screen width minus 40dp is divided by the tab count, or by 3.4 when there are more
            // than three tabs, so the row then spans more than the usable width. For example,
            // 1080px at density 3 gives 960px: five tabs are 282px each, two tabs are 480px each.
            float itemWidth = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dip2px(getContext(), 40)) * 1.f
                    / ((mShowCategory.length() > 3) ? 3.4f : mShowCategory.length());

            for (int i = 0; i < mShowCategory.length(); i++) {
                final int index=i;
                JSONObject object=mShowCategory.optJSONObject(i);
                final TextView item=new TextView(getContext());
                item.setText(object.optString("tag"));
                // The tag's "id" (0 when absent) is stored on the view, because the click callback
                // passes -1 as the id argument.
                item.setTag(object.optInt("id"));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                item.setGravity(Gravity.CENTER);
                item.setLayoutParams(new LinearLayout.LayoutParams((int) itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                item.setTextColor(getContext().getResources().getColorStateList(R.color.tab_text_color_selector));
                item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The listener gets a null parent, the tapped TextView and its index.
                            // The tap does not change the highlight, so the listener must call
                            // setSelectedItem() itself.
                            onItemClickListener.onItemClick(null, item, index ,-1);
                        }
                    }
                });
                addView(item);
                mItemViewList.add(item);
            }
            setSelectedItem(0);
        }
    }

    public void setSelectedItem(int position) {
        // Calls with no tabs or a position past the last tab are ignored.
        if (mItemViewList.size() == 0 || position >= mItemViewList.size()) {
            return;
        }

        // The previous tab is reset to 13sp and unselected before the new one is raised to 15sp.
        // When both are the same tab, it ends up selected.
        TextView selectItem1 = mItemViewList.get(mCurrentPosition);
        selectItem1.setSelected(false);
        selectItem1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        TextView selectItem = mItemViewList.get(position);
        selectItem.setSelected(true);
        selectItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        mCurrentPosition = position;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

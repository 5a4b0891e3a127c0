/*
 * Horizontally scrolling row of single-choice text options for one gift filter. `setData` inflates
 * one label for each non-empty string and selects the first one. Clicking a label selects it,
 * deselects the rest and logs a stat event chosen by `type`. `getSelectedItem` returns the
 * selected text, or "不限" when nothing is selected, and `resetItemState` restores the first choice
 * and scrolls back to the start. `onFinishInflate` binds the container and creates `mItemViews`,
 * so the other methods need inflation to have happened first.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Stat;

import java.util.ArrayList;
import java.util.List;

public class GiftFilterSelectorView extends BounceHorizontalScrollView {

    @BindView(R.id.gift_filter_layout)
    LinearLayout mGiftFilterLayout;

    private Context mContext;

    private String[] mData;

    /**
     * 当前选择tv
     */
    private TextView mCurrenItemtView;
    /**
     * Mirrors the labels in the container in order, leaving out empty strings, so index 0 is the
     * first non-empty option.
     */
    private List<TextView> mItemViews;
    /**
     * Picks the stat event on click; null or an unrecognised value logs nothing.
     */
    private String type;

    public GiftFilterSelectorView(Context context) {
        super(context);
        mContext = context;
    }

    public GiftFilterSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GiftFilterSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        mItemViews = new ArrayList<>();
    }


    public void setData(String[] data) {
        this.mData = data;
        showData();
    }

    private void showData() {
        // Null or empty data keeps the previous labels and selection.
        if (mData != null && mData.length > 0) {
            mGiftFilterLayout.removeAllViews();
            mItemViews.clear();
            for (int i = 0; i < mData.length; i++) {
                TextView itemTv = getItemView(mData[i]);
                if (itemTv != null) {
                    mGiftFilterLayout.addView(itemTv);
                    mItemViews.add(itemTv);
                    // Selects index 0 only if the first string is non-empty. For example, {"",
                    // "A"} leaves no label selected by this loop.
                    if (i == 0){
                        itemTv.setSelected(true);
                        mCurrenItemtView = itemTv;
                    }
                }
            }
        }
    }

    private TextView getItemView(String data) {
        // Empty or null strings produce no label and are skipped by the caller.
        if (TextUtils.isEmpty(data)) return null;
        TextView itemView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_gfit_filter_selector, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 5dp margins on both sides space the labels apart in the row.
        params.leftMargin = DisplayUtil.dip2px(mContext, 5);
        params.rightMargin = DisplayUtil.dip2px(mContext, 5);
        itemView.setLayoutParams(params);
        itemView.setText(data);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeItemState(v);
                if("relation".equals(type)){
                    Stat.onEvent(getContext(), "GSSelectedPageClickRelation");
                }else if("scene".equals(type)){
                    Stat.onEvent(getContext(), "GSSelectedPageClickScene");
                }else if("category".equals(type)){
                    Stat.onEvent(getContext(), "GSSelectedPageClickCategory");
                }else if("price".equals(type)){
                    Stat.onEvent(getContext(), "GSSelectedPageClickPrice");
                }
            }
        });
        return itemView;
    }

    private void changeItemState(View view) {
        for (TextView item : mItemViews) {
            // Compares by reference, so exactly the tapped label is selected and the rest are
            // cleared.
            if (item == view) {
                item.setSelected(true);
                mCurrenItemtView = item;
            } else {
                item.setSelected(false);
            }
        }
    }

    public void resetItemState() {
        for (int i = 0; i < mItemViews.size(); i++) {
            TextView item = mItemViews.get(i);
            if (i == 0) {
                item.setSelected(true);
                mCurrenItemtView = item;
            } else {
                item.setSelected(false);
            }
        }
        // Scrolls back to the start so the restored first choice is visible.
        smoothScrollTo(0, 0);
    }

    public String getSelectedItem() {
        if (mCurrenItemtView != null) {
            return mCurrenItemtView.getText().toString();
        } else {
            // The fallback text is returned only when no label has ever been selected.
            return "不限";
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

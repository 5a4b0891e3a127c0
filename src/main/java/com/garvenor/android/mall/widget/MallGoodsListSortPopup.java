/*
 * Shows a drop-down where one of four goods-list sort orders is picked, and reports the pick to a
 * listener. The constructor sets up the popup, inflates and binds its content and marks the time
 * option as selected. Tapping an option sets the sort key, moves the selected state from the
 * previous option to the tapped one, dismisses the popup and passes the option's label and key to
 * the listener. Tapping the option that is already selected does nothing, and the popup stays
 * open.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;

public class MallGoodsListSortPopup extends PopupWindow {
    @BindView(R.id.good_sort_time_tv)
    TextView mTimeTv;
    @BindView(R.id.good_sort_sale_tv)
    TextView mSaleTv;
    @BindView(R.id.good_sort_price_desc_tv)
    TextView mPriceDescTv;
    @BindView(R.id.good_sort_price_asc_tv)
    TextView mPriceAscTv;
    private Context mContext;
    /**
     * The sort key sent to the listener; it starts as time to match the option marked selected in
     * initPopup.
     */
    private String mSortType = "time";
    /**
     * Set to the time option in initPopup, so after construction it always holds one of the four
     * options.
     */
    private TextView mLastSelectedView = null;
    private OnSortItemSelectedListener onSortItemSelectedListener;

    public MallGoodsListSortPopup(Context context) {
        mContext = context;
        initPopup();
    }

    private void initPopup()  {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_mall_good_sort, null);
        setContentView(contentView);
        // mTimeTv is null until this call, so the default selection has to come after it.
        ButterKnife.bind(this, contentView);

        mTimeTv.setSelected(true);
        mLastSelectedView = mTimeTv;
    }

    @OnClick({R.id.good_sort_time_tv, R.id.good_sort_sale_tv,
            R.id.good_sort_price_desc_tv, R.id.good_sort_price_asc_tv})
    void onItemSelected(View view) {
        TextView selectedView = null;
        switch (view.getId()) {
            case R.id.good_sort_time_tv:
                selectedView = mTimeTv;
                mSortType = "time";
                break;
            case R.id.good_sort_sale_tv:
                selectedView = mSaleTv;
                mSortType = "sale";
                break;
            case R.id.good_sort_price_desc_tv:
                selectedView = mPriceDescTv;
                mSortType = "price_desc";
                break;
            case R.id.good_sort_price_asc_tv:
                selectedView = mPriceAscTv;
                mSortType = "price_asc";
                break;
        }

        if (mLastSelectedView != null) {
            // The sort key has already been set above, but re-tapping the current option returns
            // before dismiss or the listener.
            if (mLastSelectedView == selectedView) {
                return;
            } else {
                mLastSelectedView.setSelected(false);
            }
        }
        // Example: with time selected, tapping sale deselects time, dismisses the popup, selects
        // sale and sends the sale label with the key sale.
        dismiss();
        selectedView.setSelected(true);
        mLastSelectedView = selectedView;
        if (onSortItemSelectedListener != null) {
            // The listener is optional; without one, only the selection state changes.
            onSortItemSelectedListener.onSelected(selectedView.getText().toString(), mSortType);
        }
    }

    public OnSortItemSelectedListener getOnSortItemSelectedListener() {
        return onSortItemSelectedListener;
    }

    public void setOnSortItemSelectedListener(OnSortItemSelectedListener onSortItemSelectedListener) {
        this.onSortItemSelectedListener = onSortItemSelectedListener;
    }

    public interface OnSortItemSelectedListener {
        void onSelected(String name, String query);
    }
}

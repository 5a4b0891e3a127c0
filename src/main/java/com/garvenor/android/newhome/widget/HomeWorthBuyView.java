/*
 * Shows a home-page section that lists worth-buy entries three at a time. setData fills the
 * header, and setWorthBuyData stores the entry array and calls refreshShow, which inflates a
 * HomeWorthBuyItemView for each of three entries starting at mLastIndex. The refresh button moves
 * that index on by three and redraws, and the more button sends a broadcast. Each card's toggle
 * listener keeps only one card expanded by collapsing the one recorded in mLastItemView.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.util.AppLogStat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorthBuyView extends HomeBaseModelView {

    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv)
    TextView mSubTitleTv;

    @BindView(R.id.home_worthbuy_layout)
    LinearLayout mWorthBuyLayout;

    /**
     * Set only by setWorthBuyData with a non-empty array; refreshShow reads it modulo its length.
     */
    private JSONArray mWorthBuyData;
    /**
     * The card whose toggle was tapped last, kept so that the next card's toggle can collapse it.
     */
    private HomeWorthBuyItemView mLastItemView;

    /**
     * Index of the first entry shown. It grows by three per refresh and wraps through the modulo
     * in refreshShow.
     */
    private int mLastIndex = 0;
    private Context mContext;

    public HomeWorthBuyView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeWorthBuyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeWorthBuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void setData(JSONObject dataObj) {
        // A null header hides the section, the same as an empty entry array does.
        if(dataObj == null){
            setVisibility(View.GONE);
            return;
        }
        mTitleTv.setText(dataObj.optString("title"));
        mSubTitleTv.setText(dataObj.optString("desc"));
    }

    public void setWorthBuyData(JSONArray dataAry){
        // Null or empty data hides the section and leaves any earlier array and cards in place.
        if( dataAry == null || dataAry.length() <= 0){
            setVisibility(View.GONE);
            return;
        }
        mWorthBuyData = dataAry;
        setVisibility(View.VISIBLE);
        refreshShow();
    }

    // Shows three items starting at mLastIndex, wrapping around the data
    private void refreshShow(){
        // Cards are recreated on every refresh rather than reused.
        mWorthBuyLayout.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        int count = 0;

        for(int i=mLastIndex;i<Integer.MAX_VALUE;i++){
            // With five entries and mLastIndex 3, the loop reads 3, 4, then 0. With two entries it
            // shows 0, 1, 0, so a short array repeats an entry.
            JSONObject worthButObj = mWorthBuyData.optJSONObject(i%mWorthBuyData.length());
            final HomeWorthBuyItemView itemView = (HomeWorthBuyItemView) layoutInflater.inflate(R.layout.item_new_home_worth_buying,null);
            itemView.setData(worthButObj);
            itemView.setOnToggleClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped card has already toggled itself, so only a different, earlier
                    // card is collapsed.
                    if (mLastItemView != null && mLastItemView != itemView) {
                        mLastItemView.expand(false);
                    }
                    mLastItemView = itemView;
                }
            });
            mWorthBuyLayout.addView(itemView);
            count++;
            // The loop always stops at the third card, which also loses its bottom divider.
            if(count == 3){
                itemView.setIsLast(true);
                break;
            }
        }
    }

    @OnClick({
            R.id.home_worthbuy_refresh_layout,
            R.id.home_worthbuy_to_all_layout,
    })
    void onOperationClick(View view){
        String operationType = "";
        switch (view.getId()){
            case R.id.home_worthbuy_refresh_layout:
                // After a refresh, the three cards start three entries later.
                mLastIndex+=3;
                refreshShow();
                operationType = "zdm_change_button";
                break;
            case R.id.home_worthbuy_to_all_layout:
                Intent broadcastIntent = new Intent();
                broadcastIntent.setAction("com.garvenor.android.RECIVED_MESSAGE");
                broadcastIntent.putExtra("message_type", 3);
                broadcastIntent.putExtra("channel_type",2);
                broadcastIntent.putExtras(new Bundle());
                mContext.sendBroadcast(broadcastIntent);
                operationType = "zdm_more_button";
                break;
        }
        // Every handled click is logged with its operation type, which stays empty for any other
        // id.
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("type",operationType);
            AppLogStat.saveOperationLogData(getContext(),"v4_homeClicked",dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Lays out one row of up to two goods cells side by side with equal weight, each built from the
 * same cell layout and price rules as the topic block. The caller sets subjectId and calls setData
 * with a goods array; only entries 0 and 1 are used, and any further entries are ignored. Tapping
 * a filled cell opens that good's detail screen, tagged with subjectId.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallHomeTopicItem extends LinearLayout {

    /**
     * Topic id sent as from_id on cell taps. It is read at tap time, so it can be set before or
     * after setData; if left null, the bundle carries a null from_id.
     */
    public String subjectId;

    public MallHomeTopicItem(Context context) {
        super(context);
    }

    public MallHomeTopicItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHomeTopicItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(JSONArray goods, boolean lastItem) {
        // Children are cleared before the empty check, so a null or empty array leaves an empty,
        // hidden row.
        removeAllViews();
        if (goods == null || goods.length() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Width 0 with weight 1 splits the row evenly between the two cells; the same params
        // object is used for both addView calls.
        LayoutParams p = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        p.weight = 1;
        JSONObject good = goods.optJSONObject(0);
        View itemView = createItemView(good, lastItem);
        addView(itemView, p);

        // With a single good, an invisible placeholder fills the second slot, so the first cell
        // keeps half the width instead of stretching across the row.
        if (goods.length() < 2) {
            itemView = createItemView(null, lastItem);
        } else {
            good = goods.optJSONObject(1);
            itemView = createItemView(good, lastItem);
        }
        addView(itemView, p);
    }

    /**
     * Cells without gid become invisible; lastItem hides the divider of both cells in the row.
     * Price type 3 with price "9.9" and score "100" reads ￥9.9 / 100 followed by the score suffix.
     */
    private View createItemView( final JSONObject good, boolean lastItem) {
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mall_home_topic_good, null);

        if (good == null || !good.has("gid")) {
            view.setVisibility(INVISIBLE);
        } else {
            final ImageView imgIv = ButterKnife.findById(view, R.id.meta_img_iv);
            final TextView titleTv = ButterKnife.findById(view, R.id.meta_title_tv);
            final TextView priceTv = ButterKnife.findById(view, R.id.meta_price_tv);
            final TextView orgPriceTv = ButterKnife.findById(view, R.id.meta_org_price_tv);
            final View worthLineV = ButterKnife.findById(view, R.id.item_worth_line_v);
            final View newFlagTv = ButterKnife.findById(view, R.id.new_publish_flag_tv);
            if (lastItem) {
                worthLineV.setVisibility(GONE);
            } else {
                worthLineV.setVisibility(VISIBLE);
            }

            orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//中间加一横线
            ImageLoader.getInstance().displayImage(good.optString("icon"), imgIv, ImageManager.getToolImageOptions());
            titleTv.setText(good.optString("title"));
            int type = good.optInt("price_type");
            orgPriceTv.setVisibility(GONE);
            boolean isNew = good.optInt("isnew", 0) == 1;
            if (isNew) {
                newFlagTv.setVisibility(VISIBLE);
            } else {
                newFlagTv.setVisibility(GONE);
            }
            switch (type) {
                case 1:
                    priceTv.setText("￥" + good.optString("price"));
                    final double orgPrice = good.optDouble("original_price");
                    // A missing original_price is NaN, which fails this test, so the struck price
                    // stays hidden.
                    if (orgPrice > 0) {
                        orgPriceTv.setVisibility(VISIBLE);
                        orgPriceTv.setText("￥"+ orgPrice);
                    }
                    break;
                case 2: //积分
                    priceTv.setText(good.optString("score") + "积分");
                    break;
                case 3:
                    priceTv.setText("￥" + good.optString("price") +" / " + good.optString("score") + "积分");
                    break;
                case 4:
                    priceTv.setText("￥"+ good.optString("price") +"\n或 " + good.optString("g_score") + "积分 + ￥" + good.optString("g_price"));
                    break;
                case 5:
                    priceTv.setText(good.optString("score") + "积分\n或 " + good.optString("g_score") + "积分 + ￥" + good.optString("g_price"));
                    break;
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    Good goodObj = new Good();
                    goodObj.id = good.optInt("gid");
                    bundle.putSerializable("goodObj", goodObj);
                    bundle.putString("from", "subject");
                    // subjectId is read here, at tap time, rather than captured when the cell was
                    // built.
                    bundle.putString("from_id", subjectId);
                    IOCFragmentActivity.showFragment(getContext(), MallGoodDetailFragment.class, bundle);
                }
            });
        }
        return view;
    }

}

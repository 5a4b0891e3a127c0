/*
 * Shows a home-screen mall section. setData fills only the title and description, while
 * setGoodsData builds one inflated card per good in mMallGoodLayout and decides visibility.
 * setData(null) hides the view, but a later setGoodsData with a non-empty array sets it VISIBLE
 * again, so the call made last wins. Each card formats its price according to a numeric
 * price_type. Tapping a card or the channel button logs a "v4_homeClicked" event first, then opens
 * the good's detail screen or sends a broadcast.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeShopMallView extends HomeBaseModelView {

    @BindView(R.id.view_title_tv) TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv) TextView mSubTitleTv;
    @BindView(R.id.mall_good_layout) LinearLayout mMallGoodLayout;

    private Context mContext;

    public HomeShopMallView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeShopMallView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeShopMallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override protected void initView() {

    }


    /**
     * Goods are not read from this object; they arrive through setGoodsData.
     */
    @Override public void setData(JSONObject data) {
        JSONObject mallData = data;
        if (mallData == null) {
            this.setVisibility(GONE);
            return;
        }
        // A missing "title" or "desc" shows an empty string, since optString defaults to "".
        mTitleTv.setText(mallData.optString("title"));
        mSubTitleTv.setText(mallData.optString("desc"));

    }

    /**
     * Null or empty input hides the section but keeps the old cards. Otherwise the old cards are
     * removed and one card is added for each non-null entry, with no cap on the count.
     */
    public void setGoodsData(JSONArray goodArray) {

        if (goodArray!=null && goodArray.length() > 0) {
            mMallGoodLayout.removeAllViews();

            this.setVisibility(VISIBLE);
            for (int i=0; i<goodArray.length(); i++) {
                JSONObject goodObj = goodArray.optJSONObject(i);
                View itemView = createItemView(goodObj);
                if (itemView!=null) {
                    mMallGoodLayout.addView(itemView);
                }
            }
        } else {
            this.setVisibility(GONE);
        }
    }


    private View createItemView(final JSONObject goodObj) {
        if (goodObj == null) {
            return null;
        }

        //先引用本地布局
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_home_shopmall, null);
        ImageView imgIv = ButterKnife.findById(itemView, R.id.mall_good_img_iv);
        TextView titleTv = ButterKnife.findById(itemView, R.id.mall_good_title_tv);
        TextView subTitleTv = ButterKnife.findById(itemView, R.id.mall_good_sub_title_tv);
        TextView priceTv = ButterKnife.findById(itemView, R.id.mall_good_price_tv);
        TextView orgPriceTv = ButterKnife.findById(itemView, R.id.meta_org_price_tv);
        //给原价添加删除线
        orgPriceTv.setPaintFlags(orgPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        //加载图片
        String imgUrl = goodObj.optString("icon");
        ImageLoader.getInstance().displayImage(imgUrl, imgIv, ImageManager.getToolImageOptions());

        //给标题设置内容
        String title = goodObj.optString("title");
        titleTv.setText(title);

        //给子标题设置内容
        String subTitle = goodObj.optString("summary");
        subTitleTv.setText(goodObj.optString("summary"));

        // With no summary the title gets exactly two lines and the subtitle is hidden; with a
        // summary the title is held to exactly one line.
        if (TextUtils.isEmpty(subTitle)) {
            titleTv.setMaxLines(2);
            titleTv.setMinLines(2);
            subTitleTv.setVisibility(View.GONE);
        } else {
            titleTv.setMaxLines(1);
            titleTv.setMinLines(1);
            subTitleTv.setVisibility(View.VISIBLE);
        }

        // optInt returns 0 when the key is missing, which falls to default and leaves the price
        // text as the item layout set it.
        int priceType = goodObj.optInt("price_type");

        // Hidden first, so only case 1 with a positive original price shows it.
        orgPriceTv.setVisibility(View.GONE);
        switch (priceType) {
            case 1 :
                priceTv.setText("￥" + goodObj.optString("price"));
                // optDouble gives NaN for a missing value, and NaN > 0 is false, so the struck
                // price stays hidden. A value of 99 shows as "￥99.0" because the double is
                // concatenated.
                double orgPrice = goodObj.optDouble("original_price");
                if (orgPrice > 0) {
                    orgPriceTv.setVisibility(View.VISIBLE);
                    orgPriceTv.setText("￥" + orgPrice);
                }
                break;
            case 2 :
                priceTv.setText(goodObj.optString("score") + "积分");
                break;
            case 3 :
                // Example: price "10" and score "200" show "￥10 / 200积分".
                priceTv.setText("￥" + goodObj.optString("price") + " / " + goodObj.optString("score") + "积分");
                break;
            case 4 :
                // Example: price "10", g_score "100" and g_price "5" show "￥10 / 100积分 + ￥5".
                priceTv.setText("￥" + goodObj.optString("price") + " / "
                        + goodObj.optString("g_score") + "积分" + " + ￥" + goodObj.optString("g_price"));
                break;
            case 5 :
                // Unlike case 4, this starts with score and no currency sign, e.g. "200 / 100积分 +
                // ￥5".
                priceTv.setText(goodObj.optString("score") + " / "
                        + goodObj.optString("g_score") + "积分" + " + ￥" + goodObj.optString("g_price"));
                break;
            default:
                break;
        }


        //点击跳转
        itemView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {

                //v4 点击统计
                JSONObject logData = new JSONObject();
                try {
                    logData.put("type", "ec_goods");
                    // A missing id is logged as 0, the optInt default.
                    logData.put("value", goodObj.optInt("id"));
                    AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logData);
                }  catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                Good good = new Good();
                // Only the id is set on the Good passed to the detail screen under "goodObj".
                good.id = goodObj.optInt("id");
                bundle.putSerializable("goodObj", good);

                bundle.putString("from", "v4_home");
                IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);

            }
        });

        return itemView;
    }


    @OnClick(R.id.to_mall_channel)
    void toMallChannel() {

        //v4 首页点击统计
        JSONObject logData = new JSONObject();
        try {
            logData.put("type", "ec_all_button");
            AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", logData);
        }  catch (JSONException e) {
            e.printStackTrace();
        }

        // Instead of starting a screen directly, the view broadcasts an intent with this action,
        // carrying message_type 3 and channel_type 4.
        Intent intent = new Intent();
        intent.setAction("com.garvenor.android.RECIVED_MESSAGE");
        int msg_type = 3;
        intent.putExtra("message_type", msg_type);
        intent.putExtra("channel_type", 4);
        intent.putExtras(new Bundle());
        mContext.sendBroadcast(intent);
    }



}

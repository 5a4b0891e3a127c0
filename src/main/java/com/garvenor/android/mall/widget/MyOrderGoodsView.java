/*
 * Vertical list of the goods in one order. setData parses the order's goods_list string, a JSON
 * array, into Good objects and keeps them for getmGoodsList. It then adds one inflated row per
 * good, showing image, title, sku, price by price type, and count. isDetail must be set before
 * setData, because a row only gets its click handler when it is built.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.garvenor.android.mall.model.Order;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The goods of one order, one row each. On the order detail page (isDetail) a row opens the
 * goods' detail page.
 */
public class MyOrderGoodsView extends LinearLayout {

    /**
     * Read once per row, when the row is built; changing it later doesn't change rows already
     * shown.
     */
    public boolean isDetail = false;

    private ArrayList<Good> mGoodsList = new ArrayList<>();

    public MyOrderGoodsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public MyOrderGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public MyOrderGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the goods of the order's goods_list JSON.
     */
    public void setData(Order order) {
        removeAllViews();
        // A fresh list on each call, so a list returned earlier by getmGoodsList keeps the goods
        // of the previous order.
        mGoodsList = new ArrayList<>();
        // A null order or an empty goods_list leaves the view and the list empty.
        if (order == null || TextUtils.isEmpty(order.goods_list)) return;
        try {
            JsonParser.setJson2Obj(mGoodsList, new JSONArray(order.goods_list), Good.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (Good good : mGoodsList) {
            addView(createItemView(good));
        }
    }

    public List<Good> getmGoodsList() {
        return mGoodsList;
    }

    private View createItemView(final Good good) {
        // Inflated with this view as parent for the layout params but not attached; setData adds
        // it.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_my_order_goods, this, false);
        ImageView iconIv = ButterKnife.findById(v, R.id.order_good_icon_iv);
        TextView titleTv = ButterKnife.findById(v, R.id.order_good_title_tv);
        TextView skuTv = ButterKnife.findById(v, R.id.order_good_sku_tv);
        TextView priceTv = ButterKnife.findById(v, R.id.order_good_price_tv);
        TextView countTv = ButterKnife.findById(v, R.id.order_good_count_tv);
        ImageLoader.getInstance().displayImage(good.icon, iconIv, ImageManager.getToolImageOptions());
        titleTv.setText(good.title);
        skuTv.setText(good.sku_key);
        // price_type 2 is paid in points, 3 in cash and points, the others in cash.
        if (good.price_type == 2) {
            // Example: price_type 3 with price 10 and score 200 shows ￥10 + 200积分.
            priceTv.setText(good.score + "积分");
        } else if (good.price_type == 3) {
            priceTv.setText("￥" + good.price + " + " + good.score + "积分");
        } else {
            priceTv.setText("￥" + good.price);
        }
        // Example: a gcount of 2 shows "x2".
        countTv.setText("x" + good.gcount);
        if (isDetail) {
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Good goodObj = new Good();
                    // Only the id is set: gid is used when it is positive, otherwise the good's
                    // own id.
                    goodObj.id = good.gid > 0 ? good.gid : good.id;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodObj", goodObj);
                    bundle.putString("from", "order_detail");
                    IOCFragmentActivity.showFragment(getContext(), MallGoodDetailFragment.class, bundle);
                }
            });
        }
        return v;
    }
}

/*
 * Shows up to four promotional cards, one each from the "hot_sell", "new_sell", "score" and "pc"
 * objects of the JSON given to setData, each in its own bound container. setData empties the
 * containers and refills them through createItemView, which inflates a card, fills its title,
 * description and up to two thumbnails, and tags the card with its key. One shared click listener
 * reads that tag back to pick the fragment to open and its arguments. The tag strings in setData
 * and the switch cases must therefore stay identical.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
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

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallHotAndNewGoodsFragment;
import com.garvenor.android.mall.fragment.MallScoreGoodsFragment;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallHomeSpecial extends MallHomeBaseModelView {

    @BindView(R.id.mall_home_spec_sale_layout)
    LinearLayout mSaleLayoyt;
    @BindView(R.id.mall_home_spec_new_layout)
    LinearLayout mNewLayout;
    @BindView(R.id.mall_home_spec_score_layout)
    LinearLayout mScoreLayout;
    @BindView(R.id.mall_home_spec_top_layout)
    LinearLayout mTopLayout;
    private JSONObject mSpecialData;

    public MallHomeSpecial(Context context) {
        super(context);
    }

    public MallHomeSpecial(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHomeSpecial(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {

    }

    @Override
    public void setData(JSONObject d) {
        mSpecialData = d;
        // A null payload hides the widget and returns before the containers are cleared, so
        // earlier cards stay attached but unseen.
        if (d == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Clearing all four containers first keeps repeated setData calls from stacking duplicate
        // cards.
        mSaleLayoyt.removeAllViews();
        mNewLayout.removeAllViews();
        mScoreLayout.removeAllViews();
        mTopLayout.removeAllViews();

        //hot_sell
        if (d.has("hot_sell")) {
            // has() only checks that the key exists; if its value is not a JSON object,
            // optJSONObject yields null, createItemView returns null and this container stays
            // empty.
            View v = createItemView(d.optJSONObject("hot_sell"), "hot_sell");
            if (v != null) {
                mSaleLayoyt.addView(v);
            }
        }
        //new_sell
        if (d.has("new_sell")) {
            View v = createItemView(d.optJSONObject("new_sell"), "new_sell");
            if (v != null) {
                mNewLayout.addView(v);
            }
        }
        //score
        if (d.has("score")) {
            View v = createItemView(d.optJSONObject("score"), "score");
            if (v != null) {
                mScoreLayout.addView(v);
            }
        }
        //pc
        if (d.has("pc")) {
            View v = createItemView(d.optJSONObject("pc"), "pc");
            if (v != null) {
                mTopLayout.addView(v);
            }
        }
    }

    /**
     * Returns null for a null object so callers can skip adding; otherwise builds one card tagged
     * with dataKey, which onItemViewClick later switches on. An empty dataKey leaves the card
     * untagged, so its clicks do nothing.
     */
    private View createItemView(JSONObject d, String dataKey) {
        if (d == null) return null;
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_mall_home_special, null);
        if (!TextUtils.isEmpty(dataKey)) {
            v.setTag(dataKey);
        }
        TextView titleTv = (TextView) v.findViewById(R.id.view_title_tv);
        TextView subTitleTv = (TextView) v.findViewById(R.id.view_sub_title_tv);
        ImageView leftIv = (ImageView) v.findViewById(R.id.spec_thumb_left_iv);
        ImageView rightIv = (ImageView) v.findViewById(R.id.spec_thumb_right_iv);
        titleTv.setText(d.optString("title"));
        subTitleTv.setText(d.optString("desc"));
        JSONArray imgArray = d.optJSONArray("data");
        // Thumbnails follow the array length. None hides both image views; INVISIBLE keeps their
        // space. One fills only the left view. Two or more fill left and right from entries 0 and
        // 1 and ignore the rest: ["a","b","c"] shows a on the left and b on the right.
        if (imgArray != null && imgArray.length() > 0) {
            if (imgArray.length() == 1) {
                rightIv.setVisibility(View.INVISIBLE);
                leftIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgArray.optString(0), leftIv, ImageManager.getToolImageOptions());
            } else {
                rightIv.setVisibility(View.VISIBLE);
                leftIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgArray.optString(0), leftIv, ImageManager.getToolImageOptions());
                ImageLoader.getInstance().displayImage(imgArray.optString(1), rightIv, ImageManager.getToolImageOptions());
            }
        } else {
            leftIv.setVisibility(View.INVISIBLE);
            rightIv.setVisibility(View.INVISIBLE);
        }
        // Every card shares this one listener; only the tag set above tells them apart.
        v.setOnClickListener(onItemViewClick);
        return v;
    }

    /**
     * 点击事件
     */
    private final View.OnClickListener onItemViewClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag() != null ? v.getTag().toString() : null;
            // Cards with no tag or an empty tag are ignored.
            if (TextUtils.isEmpty(tag)) return;
            Bundle mallBundle = new Bundle();
            Class clz = null;
            // "hot_sell" and "new_sell" open the same goods fragment with type "hot" or "new".
            // "score" and "pc" open the score goods fragment with tab_id "2" or "3". Any other tag
            // leaves clz null, so nothing opens.
            switch (tag) {
                case "hot_sell":
                    mallBundle.putString("type", "hot");
                    clz = MallHotAndNewGoodsFragment.class;
                    break;
                case "new_sell":
                    mallBundle.putString("type", "new");
                    clz = MallHotAndNewGoodsFragment.class;
                    break;
                case "score":
                    mallBundle.putString("tab_id", "2");
                    clz = MallScoreGoodsFragment.class;
                    break;
                case "pc":
                    mallBundle.putString("tab_id", "3");
                    clz = MallScoreGoodsFragment.class;
                    break;
            }
            if (clz != null) {
                IOCFragmentActivity.showFragment(mContext, clz, mallBundle);
            }
        }
    };
}

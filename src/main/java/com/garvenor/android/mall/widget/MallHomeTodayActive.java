/*
 * Shows a horizontally scrolling strip of activity banners from the "data" array of the object
 * given to setData, with a "current / total" counter. initView computes the banner size from the
 * screen width, and createItemView builds one fixed-size image per entry and wires its click. The
 * scroll listener installed by setData updates the counter through getCurrentItemPosition.
 * Clicking a banner saves an operation log entry, then opens a screen chosen by the entry's
 * "act_type".
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.ScrollListenerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallHomeTodayActive extends MallHomeBaseModelView {

    @BindView(R.id.view_title_tv)
    TextView mTitleTv;
    @BindView(R.id.today_actives_layout)
    LinearLayout mAcirviesLayout;
    @BindView(R.id.current_item_tv)
    TextView mCurrentItemTv;
    @BindView(R.id.total_items_tv)
    TextView mTotalItemsTv;
    @BindView(R.id.today_actives_scrollview)
    HorizontalScrollViewWithListener mScrollView;
    private JSONObject mActiveData;
    /**
     * Banner size in pixels, set by initView and read by createItemView. Both must be set before
     * setData builds items; left at 0 they would give zero-size banners.
     */
    private int acImgW;
    private int acImgH;


    public MallHomeTodayActive(Context context) {
        super(context);
    }

    public MallHomeTodayActive(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MallHomeTodayActive(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Width is 86% of the screen width minus 36dp, and height is a fixed ratio of that width.
        // With a 1080px screen and 36dp equal to 108px: (1080 - 108) * 0.86 = 835.92, cast to 835;
        // then 835 * 0.5762195 = 481.1, cast to 481.
        acImgW = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 36)) * 0.86f);
        acImgH = (int) (acImgW * 0.5762195f);
    }

    @Override
    public void setData(JSONObject d) {
        mActiveData = d;
        if (mActiveData == null) {
            setVisibility(GONE);
            return;
        }
        // The title is set before the array is checked, so it changes even when the widget is then
        // hidden.
        mTitleTv.setText(mActiveData.optString("title"));
        mAcirviesLayout.removeAllViews();

        JSONArray actives = mActiveData.optJSONArray("data");
        if (actives != null && actives.length() > 0) {
            setVisibility(VISIBLE);
            // N counts every array entry, including any that is not an object and so adds no
            // banner.
            mTotalItemsTv.setText(actives.length() + "");
            mCurrentItemTv.setText("1");
            for (int i = 0; i < actives.length(); i++) {
                View v = createItemView(actives.optJSONObject(i));
                if (v != null) {
                    mAcirviesLayout.addView(v);
                }
            }
            mScrollView.setOnScrollChanged(new ScrollListenerView.OnScrollChanged() {
                @Override
                public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    int currentPos = getCurrentItemPosition();
                    // A result of -1, meaning no banner is fully in view, leaves the counter
                    // showing its previous value.
                    if (currentPos < 0) return;
                    mCurrentItemTv.setText((currentPos + 1) + "");
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * 获取当前item位置，索引从0开始
     */
    private int getCurrentItemPosition() {
        // Returns the index of the first child lying wholly inside the span from scrollX to
        // scrollX plus the screen width; returns -1 if there are no children or none fits. With
        // the sizes above and 27px margins, child 0 spans 27 to 862 and child 1 spans 916 to 1751.
        // At scrollX 900, child 0 starts before 900 while child 1 fits inside 900 to 1980, so 1 is
        // returned and the counter shows 2.
        int size = mAcirviesLayout.getChildCount();
        if (size == 0) {
            return -1;
        }

        int scrollX = mScrollView.getScrollX();
        int screenW = DisplayUtil.getScreenWidth(mContext);
        for (int i = 0; i < size; i++) {
            View v = mAcirviesLayout.getChildAt(i);
            if (v != null) {
                int leftX = v.getLeft();
                int rightX = leftX + v.getMeasuredWidth();
                if (leftX >= scrollX && rightX <= screenW + scrollX) {
                    return i;
                }
            }
        }

        return -1;
    }

    private View createItemView(final JSONObject item) {
        if (item == null) return null;
        final ImageView v = new ImageView(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(acImgW, acImgH);
        // Equal 9dp margins on both sides put 18dp between neighbouring banners.
        lp.leftMargin = DisplayUtil.dip2px(mContext, 9);
        lp.rightMargin = DisplayUtil.dip2px(mContext, 9);
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        v.setLayoutParams(lp);
        ImageLoader.getInstance().displayImage(item.optString("pic"), v, ImageManager.getToolImageOptions());
        final View.OnClickListener onItemClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The log entry is saved on every click before the type is checked, so an
                // unrecognised act_type still logs but opens nothing.
                String actType = item.optString("act_type");
                String aid = item.optString("act_id");
                JSONObject fromJson = new JSONObject();
                try {
                    fromJson.put("from_type", "ec_channel_active");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject logJson = new JSONObject();
                try {
                    logJson.put("type", "meta");
                    logJson.put("value", aid);
                    AppLogStat.saveOperationLogData(getContext(), "ec_channel_activity", logJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // "meta" and "url" pass act_id and the same from_type JSON to two different detail
                // activities. "ec" parses act_id as an integer goods id for the goods detail
                // fragment. "topic" opens the topic screen and applies an entry animation.
                if ("meta".equals(actType)) {
                    NewDetailActivity.show(mContext, aid, fromJson.toString());
                } else if ("ec".equals(actType)) {
                    Good good = new Good();
                    good.id = Integer.parseInt(aid);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodObj", good);
                    bundle.putString("from", "ec_activity");
                    IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
                } else if ("topic".equals(actType)) {
                    TopicMainNewActivity.show(mContext, aid, "ec_channel_active");
                    ViewUtil.setActivityInAnim(mContext);
                } else if ("url".equals(actType)) {
                    DetailActivity.show(mContext, aid, fromJson.toString());
                }
            }
        };
        v.setOnClickListener(onItemClick);
        return v;
    }
}

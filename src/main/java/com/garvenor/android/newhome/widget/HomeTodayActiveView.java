/*
 * Shows a horizontally scrolling row of activity banners with a "current / total" counter. Each
 * banner opens a screen chosen by its entry's "type". initView computes one banner size from the
 * screen width, and createItemView uses it for every banner. acImgW and acImgH stay 0 until
 * initView runs, so banners built before that would have zero size. setData fills the row and
 * installs a scroll listener. On each scroll, getCurrentItemPosition finds the first banner lying
 * fully inside the screen width, and the counter shows its 1-based index.
 */
package com.garvenor.android.newhome.widget;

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
import com.garvenor.android.mall.widget.HorizontalScrollViewWithListener;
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

public class HomeTodayActiveView extends HomeBaseModelView {

    @BindView(R.id.view_title_tv) TextView mTitleTv;
    @BindView(R.id.today_actives_layout) LinearLayout mAcirviesLayout;
    @BindView(R.id.today_actives_scrollview) HorizontalScrollViewWithListener mScrollView;
    @BindView(R.id.total_items_tv) TextView mTotalItemsTv;
    @BindView(R.id.current_item_tv) TextView mCurrentItemTv;

    private Context mContext;
    /**
     * Stored here but read only inside setData.
     */
    private JSONObject mActiveData;

    //根据屏幕宽度算的图片高宽
    private int acImgW;
    private int acImgH;


    public HomeTodayActiveView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeTodayActiveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeTodayActiveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override protected void initView() {
        // Banner width is 86% of the screen width minus 36 dp. On a 1080 px screen where 36 dp is
        // 108 px, that gives (1080 - 108) * 0.86 = 835.92, cast to 835; the height is then 835 *
        // 0.5762195 = 481.14, cast to 481.
        acImgW = (int)((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 36)) * 0.86f);
        //按宽度比例计算图片高度
        acImgH = (int) (acImgW * 0.5762195f);

    }

    @Override public void setData(JSONObject data) {
        mActiveData = data;
        // Null data hides the row and returns before clearing, so the previous banners stay.
        if (mActiveData == null) {
            this.setVisibility(GONE);
            return;
        }

        mTitleTv.setText(mActiveData.optString("title"));
        // Removing old banners first keeps repeated setData calls from duplicating them.
        mAcirviesLayout.removeAllViews();

        final JSONArray acArray = mActiveData.optJSONArray("data");
        if (acArray!=null && acArray.length() > 0) {
            this.setVisibility(VISIBLE);
            //初始化
            mTotalItemsTv.setText(acArray.length() + "");
            // The counter starts at 1 before any scroll happens.
            mCurrentItemTv.setText(1 + "");

            for (int i=0; i<acArray.length(); i++) {
                JSONObject active = acArray.optJSONObject(i);
                View itemView = createItemView(active);
                if (itemView!=null) {
                    mAcirviesLayout.addView(itemView);
                }
            }

            mScrollView.setOnScrollChanged(new ScrollListenerView.OnScrollChanged() {
                @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {

                    // The position is recomputed on every scroll change; a negative result leaves
                    // the counter at its last value.
                    int currentPosition = getCurrentItemPosition();
                    if (currentPosition < 0) {
                        return;
                    }
                    mCurrentItemTv.setText((currentPosition + 1) + "");
                }
            });
        } else {
            // A missing or empty "data" array hides the row, with the layout already cleared.
            this.setVisibility(GONE);
        }

    }


    /**
     * 根据横向滚动的距离算出当前栏目数
     */
    private int getCurrentItemPosition() {


        // Returns -1 when no banner has been added, so the listener leaves the counter alone.
        int itemCount = mAcirviesLayout.getChildCount();
        if (itemCount == 0) {
            return -1;
        }

        int scrollX = mScrollView.getScrollX();
        int screenW = DisplayUtil.getScreenWidth(mContext);
        // Compares each child's left and right offsets within mAcirviesLayout with the window
        // [scrollX, scrollX + screen width] and returns the first child that fits wholly. With 835
        // px banners and 27 px margins on a 1080 px screen, banner 1 spans 916..1751 and is
        // reported only for scrollX from 671 to 916. At scrollX 0, banner 0 (27..862) wins.
        for (int i=0; i<itemCount; i++) {
            View view = mAcirviesLayout.getChildAt(i);
            if (view == null) {
                continue;
            }

            int viewLeft = view.getLeft();
            int viewWidth = view.getMeasuredWidth();
            int viewRight = viewLeft + viewWidth;

            if (viewLeft >= scrollX &&
                    viewRight <= scrollX + screenW) {
                return i;
            }
        }
        // Reached when every banner is cut by an edge of the window.
        return -1;
    }


    /**
     * Returns null for a null entry, which setData skips.
     */
    private View createItemView(final JSONObject active) {
        if (active == null) {
            return null;
        }
        ImageView itemView = new ImageView(mContext);

        //设置宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(acImgW, acImgH);
        //设置边距
        params.leftMargin = DisplayUtil.dip2px(mContext, 9);
        params.rightMargin = DisplayUtil.dip2px(mContext, 9);
        // CENTER_CROP fills the computed box so every banner keeps the same size whatever the
        // picture's shape.
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setLayoutParams(params);

        //加载图片
        String imgUrl = active.optString("thumb_image_url");
        ImageLoader.getInstance().displayImage(imgUrl, itemView, ImageManager.getToolImageOptions());



        itemView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // Both values are read at click time; a missing key gives "".
                String type = active.optString("type");
                String data = active.optString("data");

                // logData only carries the source tag passed to the meta and url screens;
                // LogStatData is the click event that is actually saved.
                JSONObject logData = new JSONObject();
                try {
                    logData.put("from_type", "v4_home_activity");
                }  catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONObject LogStatData = new JSONObject();
                try {
                    LogStatData.put("type", "activity");
                    // The raw "data" string is logged as the value whatever the type.
                    LogStatData.put("value", data);
                    AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", LogStatData);
                }  catch (JSONException e) {
                    e.printStackTrace();
                }

                // Entries whose type is not meta, ec_goods, topic or url are still logged but open
                // nothing.
                if ("meta".equals(type)) {
                    NewDetailActivity.show(mContext, data, logData.toString());
                } else if ("ec_goods".equals(type)) {
                    Good good = new Good();
                    // For ec_goods, data must be a decimal integer string; otherwise
                    // Integer.parseInt throws NumberFormatException inside the click handler.
                    good.id = Integer.parseInt(data);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodObj", good);
                    bundle.putString("from", "v4_home_active");
                    IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
                } else if ("topic".equals(type)) {
                    TopicMainNewActivity.show(mContext, data, "v4_home_activity");
                    // Applies the entry animation right after the topic screen is started.
                    ViewUtil.setActivityInAnim(mContext);
                } else if ("url".equals(type)) {
                    DetailActivity.show(mContext, data, logData.toString());
                }

            }
        });

        return itemView;
    }


}

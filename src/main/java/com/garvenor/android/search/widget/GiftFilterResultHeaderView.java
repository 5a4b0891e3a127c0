/*
 * Header shown above gift filter results. setData stores a JSON array of strategy entries and
 * rebuilds the content rows, showing at most the first two, each with image, title and
 * favorite_count. Tapping a row opens its detail screen. When there are more than two entries, a
 * see-all view passes the whole array as a string to GiftStrategyFragment. Sort clicks go to a
 * listener set from outside, and setNoMetasStatus hides the content, see-all and sort views. Views
 * are bound in onFinishInflate, and setData relies on them, so it expects an inflated header.
 */
package com.garvenor.android.search.widget;

import android.content.Context;
import android.os.Bundle;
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
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.search.fragment.GiftStrategyFragment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class GiftFilterResultHeaderView extends LinearLayout {

    @BindView(R.id.strategy_title_layout)
    View mStrategyTitleLayout;
    @BindView(R.id.header_content_layout)
    LinearLayout mContentLayout;
    @BindView(R.id.to_strategy_result_tv)
    View mToStrategyTv;
    @BindView(R.id.gift_filter_result_sort_layout)
    View mSortLayout;
    @BindView(R.id.gift_filter_sort_tv)
    TextView mSortTv;

    private JSONArray mStrategyList;

    private OnClickListener onSortTvClickListener;

    /**
     * Kept alongside getContext() and used for inflating rows, reading colors and launching
     * activities.
     */
    private Context mContext;

    public GiftFilterResultHeaderView(Context context)
    {
        super(context);
        this.mContext = context;
    }

    public GiftFilterResultHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
    }

    public GiftFilterResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        initView();
    }

    private void initView()
    {
        ButterKnife.bind(this);
    }

    public void setData(JSONArray metas)
    {
        this.mStrategyList = metas;
        showData();
    }

    private void showData()
    {
        // Visibility is reset first so that an earlier setNoMetasStatus is undone. With a null or
        // empty array, only the strategy title row is hidden; the content, see-all and sort views
        // stay visible.
        mContentLayout.removeAllViews();
        mContentLayout.setVisibility(VISIBLE);
        mToStrategyTv.setVisibility(VISIBLE);
        mSortLayout.setVisibility(VISIBLE);


        if(mStrategyList == null || mStrategyList.length() <= 0)
        {
            mStrategyTitleLayout.setVisibility(View.GONE);
            return;
        }
        mStrategyTitleLayout.setVisibility(View.VISIBLE);

        // For example, 5 entries show 2 rows plus the see-all view, while 2 entries show both rows
        // and hide it.
        if(mStrategyList.length() > 2)
        {
            mToStrategyTv.setVisibility(VISIBLE);
        }
        else
        {
            mToStrategyTv.setVisibility(GONE);
        }

        for (int i = 0; i < mStrategyList.length(); i++)
        {
            final JSONObject meta = mStrategyList.optJSONObject(i);
            // Entries from index 2 onward get no row here and are reachable only through the
            // strategy fragment.
            if(i < 2)
            {
                View sview = LayoutInflater.from(mContext).inflate(R.layout.item_search_gift_strategy, null);
                ImageView giftImg = (ImageView)sview.findViewById(R.id.gift_img_iv);
                TextView titleTextView = (TextView)sview.findViewById(R.id.gift_title_tv);
                TextView discountTextView = (TextView)ButterKnife.findById(sview, R.id.price_tv);

                String image = meta.optString("cover_image");
                // cover_image is preferred, and thumb_image is the fallback when cover_image is
                // missing or empty.
                if(TextUtils.isEmpty(image))
                {
                    image = meta.optString("thumb_image");
                }
                ImageLoader.getInstance().displayImage(image, giftImg, ImageManager.getToolImageOptions());
                titleTextView.setText(meta.optString("title"));
                sview.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The cid is read at tap time from the captured meta. An entry without a
                        // cid does nothing and logs no event.
                        String cid = meta.optString("cid");

                        if (TextUtils.isEmpty(cid)) return;
                        NewDetailActivity.show(mContext, cid, null);
                        Stat.onEvent(getContext(),"GSResulRadiusClick");
                    }
                });
                // The view with id price_tv displays the favorite_count value.
                discountTextView.setText(meta.optString("favorite_count"));

                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each row spans the width and
                // wraps its height.
                LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(-1, -2);
                mContentLayout.addView(sview, slp);

                // A 1px divider, indented 10dp on the left, follows only the first row. Two rows
                // therefore get one divider between them, and a single row gets one below it.
                if(i < 1)
                {
                    View line = new View(mContext);
                    LinearLayout.LayoutParams lp = new LayoutParams(-1,1);
                    lp.leftMargin = DisplayUtil.dip2px(mContext, 10);
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.home_border_color));
                    mContentLayout.addView(line, lp);
                }
            }
        }
    }

    @OnClick(R.id.to_strategy_result_tv)
    void onToStrategyClick()
    {

        Bundle bundle = new Bundle();
        // The whole array travels as its toString() form, not just the first two entries, and the
        // fragment parses it back under the same key.
        bundle.putString("strategy_data",mStrategyList.toString());
        IOCFragmentActivity.showFragment(mContext, GiftStrategyFragment.class, bundle);

        Stat.onEvent(getContext(),"GSResulSellAllRadius");
    }

    @OnClick(R.id.gift_filter_sort_tv)
    void onSortTvClick(View view)
    {
        if (onSortTvClickListener != null)
        {
            onSortTvClickListener.onClick(view);
        }
    }

    /**
     * These visibilities are overridden by the next setData, which makes the three views visible
     * again.
     */
    public void setNoMetasStatus()
    {
        mContentLayout.setVisibility(GONE);
        mToStrategyTv.setVisibility(GONE);
        mSortLayout.setVisibility(GONE);
    }

    public void setSortText(String text)
    {
        mSortTv.setText(text);
    }

    public int getHeaderBottom()
    {
        // Gives the header's bottom edge minus the sort row's height, in parent coordinates. It
        // uses the measured height, so it is meaningful only after measuring.
        return getBottom() - mSortLayout.getMeasuredHeight();
    }

    public OnClickListener getOnSortTvClickListener()
    {
        return onSortTvClickListener;
    }

    public void setOnSortTvClickListener(OnClickListener onSortTvClickListener)
    {
        this.onSortTvClickListener = onSortTvClickListener;
    }
}

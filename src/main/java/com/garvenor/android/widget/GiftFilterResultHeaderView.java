/*
 * Header above gift filter results that shows at most two strategy cards, a "see all" link and a
 * sort label. Views are bound by ButterKnife in `onFinishInflate`, so `setData` works only after
 * inflation. `setData` stores the list and rebuilds the card area. Each card shows a processed
 * cover image, a title assembled from JSON, and two keyword labels, and opens `DetailActivity`
 * when tapped. "See all" passes the whole list to `GiftStrategyFragment` through
 * `IOCFragmentActivity`, while sort-label clicks go to a listener set from outside.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.fragment.GiftStrategyFragment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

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

    /**
     * Holds the full list, even though only the first two entries are drawn, so "see all" can hand
     * every entry on.
     */
    private List<Meta> mStrategyList; //攻略
    private Context mContext;

    /**
     * Images are cached in memory and on disk and shown unscaled, with the same placeholder while
     * loading and on failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    public GiftFilterResultHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public GiftFilterResultHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GiftFilterResultHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        // Fills the `@BindView` fields; until this runs they are null and `showData` would fail.
        ButterKnife.bind(this);
    }


    public void setData(List<Meta> strategyList) {
        this.mStrategyList = strategyList;
        showData();
    }

    private void showData() {
        // Cleared on each call so repeated `setData` calls replace the cards instead of appending
        // to them.
        mContentLayout.removeAllViews();
        if (mStrategyList != null && mStrategyList.size() > 0) {
            mStrategyTitleLayout.setVisibility(VISIBLE);
            // "See all" appears only when some entries are hidden. For example, 3 entries make it
            // visible and 2 hide it.
            if (mStrategyList.size() > 2) {
                mToStrategyTv.setVisibility(VISIBLE);
            } else {
                mToStrategyTv.setVisibility(GONE);
            }
            for (int i = 0; i < mStrategyList.size(); i++) {
                final Meta meta = mStrategyList.get(i);
                // Only indices 0 and 1 produce cards; later entries are looped over but skipped.
                if (i < 2) {
                    View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_gift_strategy, null);
                    ImageView imgIv = (ImageView) itemView.findViewById(R.id.gift_img_iv);
                    TextView titleTv = (TextView) itemView.findViewById(R.id.gift_title_tv);
                    TextView keyWordTv1 = (TextView) itemView.findViewById(R.id.keyword_tv_1);
                    TextView keyWordTv2 = (TextView) itemView.findViewById(R.id.keyword_tv_2);

                    keyWordTv1.setText("");
                    keyWordTv1.setText("");
                    String cover_img_url = meta.getCover_image_url();
                    if (!TextUtils.isEmpty(cover_img_url)) {
                        // Everything from the first "@" onward is replaced with a fixed suffix.
                        // For example, "a.jpg@100w" becomes "a.jpg@594w_594h_1e|594x594-5rc". A
                        // URL containing "alimmdn" but no "@" gets the suffix appended instead.
                        if (cover_img_url.contains("@")) {
                            cover_img_url = cover_img_url.substring(0, cover_img_url.indexOf("@")) + "@594w_594h_1e|594x594-5rc";
                        } else if (cover_img_url.contains("alimmdn")) {
                            cover_img_url = cover_img_url + "@594w_594h_1e|594x594-5rc";
                        }
                        // Relative paths get the configured image prefix from `AppConfig` in front
                        // of them.
                        if (!cover_img_url.startsWith("http://") && !cover_img_url.startsWith("https://")) {
                            cover_img_url = AppConfig.getInstance(mContext).url_prefix.img_url_prefix + cover_img_url;
                        }
                    }
                    ImageLoader.getInstance().displayImage(cover_img_url, imgIv, options);

                    String title = "";
                    if (!TextUtils.isEmpty(meta.getTitle())) {
                        try {
                            // The title is stored as a JSON array of pieces that are joined
                            // together. For `ctype` 3 the last piece is dropped, so ["A","B","C"]
                            // becomes "AB". Text that is not JSON is shown as it is.
                            JSONArray jsonArray = new JSONArray(meta.getTitle());
                            int length = jsonArray.length();
                            if (meta.getCtype() == 3) length--;
                            title = "";
                            for (int j = 0; j < length; j++) {
                                title += jsonArray.optString(j);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            title = meta.getTitle();
                        }
                    }
                    titleTv.setText(title);

                    if (!TextUtils.isEmpty(meta.getRendered_keywords())) {
                        try {
                            // Keywords are an array of arrays; label 1 takes the first string of
                            // the first inner array and label 2 that of the second. For example,
                            // [["x","y"],["z"]] gives "x" and "z".
                            JSONArray jsonArray = new JSONArray(meta.getRendered_keywords());
                            if (jsonArray.length() > 0) {
                                if (jsonArray.length()>0) {
                                    JSONArray jsonArray1 = jsonArray.optJSONArray(0);
                                    keyWordTv1.setText(jsonArray1.optString(0));
                                }
                                if (jsonArray.length()>1) {
                                    JSONArray jsonArray2 = jsonArray.optJSONArray(1);
                                    keyWordTv2.setText(jsonArray2.optString(0));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on a card with no URL are ignored; otherwise the card opens the
                            // detail page and logs a stat event.
                            if (TextUtils.isEmpty(meta.getUrl())) return;
                            DetailActivity.show(mContext, meta.getUrl());
                            Stat.onEvent(getContext(), "GSResulRadiusClick");
                        }
                    });

                    LinearLayout.LayoutParams itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    mContentLayout.addView(itemView, itemParams);

                    // A divider goes only after the first card, so it sits between the two cards;
                    // it is 1px high with a 10dp left inset.
                    if (i < 1) {
                        View border = new View(mContext);
                        LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
                        borderParams.leftMargin = DisplayUtil.dip2px(mContext, 10);
                        border.setBackgroundColor(mContext.getResources().getColor(R.color.home_border_color));
                        mContentLayout.addView(border, borderParams);
                    }
                }
            }

        } else {
            mStrategyTitleLayout.setVisibility(GONE);
        }
    }

    @OnClick(R.id.to_strategy_result_tv)
    void onToStrategyClick() {
        Bundle bundle = new Bundle();
        // The raw cast means the list given to `setData` must be an `ArrayList` at runtime; any
        // other `List` throws `ClassCastException` here.
        bundle.putParcelableArrayList("strategy_data", (ArrayList) mStrategyList);
        IOCFragmentActivity.showFragment(mContext, GiftStrategyFragment.class, bundle);
        Stat.onEvent(getContext(), "GSResulSellAllRadius");
    }

    /**
     * Receives sort-label clicks; while it is null, those clicks do nothing.
     */
    private OnClickListener onSortTvClickListener;

    @OnClick(R.id.gift_filter_sort_tv)
    void onSortTvClick(View view) {
        if (onSortTvClickListener != null) {
            onSortTvClickListener.onClick(view);
        }
    }

    public void setSortText(String str) {
        mSortTv.setText(str);
    }


    /**
     * Gives the header's bottom edge minus the measured sort bar height, valid only after layout.
     * For example, bottom 800 and bar height 120 give 680.
     */
    public int getHeaderBottom() {
        return getBottom() - mSortLayout.getMeasuredHeight();
    }

    public OnClickListener getOnSortTvClickListener() {
        return onSortTvClickListener;
    }

    public void setOnSortTvClickListener(OnClickListener onSortTvClickListener) {
        this.onSortTvClickListener = onSortTvClickListener;
    }
}

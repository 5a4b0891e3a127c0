/*
 * Lays out a JSON array of products as a two-column grid built by hand. showItems clears the view
 * and adds one horizontal row per pair of entries, with a one-pixel divider after each row but the
 * last, and createItemView fills each cell. currentPage is public shared state that the parent
 * sets. Each cell's tap reads currentPage at click time and forwards it as "from" when opening
 * TopicGoodDetailNewFragment for the entry's "sid".
 */
package com.garvenor.android.community.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调评-top 部分的子ItemView
 */
public class CommunityDiaoTopItemView extends LinearLayout {
    public CommunityDiaoTopItemView(Context context) {
        super(context);
    }

    public CommunityDiaoTopItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityDiaoTopItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private JSONArray mDataArr;

    public String currentPage = "";

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    /**
     * Stores the array and rebuilds at once. A null or empty array leaves the previous rows on
     * screen, since showItems returns before removeAllViews.
     */
    public void setData(JSONArray dataArr) {
        mDataArr = dataArr;
        showItems();
    }

    private void showItems() {
        if (mDataArr == null || mDataArr.length() <= 0) {
            return;
        }

        removeAllViews();
        // Rows get 9 and dividers 18 on each side, both passed through DisplayUtil.dip2px; a
        // divider is a full-width view 1 pixel tall.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.leftMargin = DisplayUtil.dip2px(getContext(), 9);
        rowParams.rightMargin = DisplayUtil.dip2px(getContext(), 9);

        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lineParams.leftMargin = DisplayUtil.dip2px(getContext(), 18);
        lineParams.rightMargin = DisplayUtil.dip2px(getContext(), 18);

        int screenWidth = DisplayUtil.getScreenWidth(getContext());
        // Each cell is half the screen width, e.g. 540 on a 1080-wide screen. weightParams is a
        // single LayoutParams object shared by every cell.
        int width = screenWidth / 2;
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT);

        LinearLayout lineLayout = null;
        for (int i = 0; i < mDataArr.length(); i++) {
            final JSONObject itemObj = mDataArr.optJSONObject(i);
            int flag = i % 2;
            // Even indices open a new row. With 5 entries, rows start at i = 0, 2 and 4, and the
            // check i < 3 adds dividers only after the first two rows. With 4 entries, only i = 0
            // passes i < 2.
            if (flag == 0) {
                lineLayout = new LinearLayout(getContext());
                lineLayout.setOrientation(HORIZONTAL);
                addView(lineLayout, rowParams);
                if (i < mDataArr.length() - 2) {
                    View lineView = new View(getContext());
                    lineView.setBackgroundColor(getContext().getResources().getColor(R.color.gray_white_color));
                    addView(lineView, lineParams);
                }
            }
            View itemView = createItemView(itemObj);
            if (itemView != null && lineLayout != null) {
                lineLayout.addView(itemView, weightParams);
                // An odd count leaves the last row with one cell, so an invisible empty cell is
                // added beside it and the real cell keeps its half-width slot.
                if (i == mDataArr.length() - 1 && flag == 0) {
                    View emptyView = createItemView(null);
                    emptyView.setVisibility(INVISIBLE);
                    lineLayout.addView(emptyView, weightParams);
                }
            }

        }
    }

    /**
     * Inflates layout_topic_choice_item and fills it from the entry. A null entry, or one with two
     * keys or fewer, gets the bare layout with no text, image or click handler. showItems relies
     * on this for the placeholder cell.
     */
    private View createItemView(final JSONObject itemObj) {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_topic_choice_item, null);
        if (itemObj == null || itemObj.length() <= 2) {
            return itemView;
        }
        TextView sourceTitleTv = (TextView) ButterKnife.findById(itemView, R.id.item_source_title_tv);
        TextView titleTv = (TextView) ButterKnife.findById(itemView, R.id.item_title_tv);
        TextView subTitleTv = (TextView) ButterKnife.findById(itemView, R.id.item_sub_title_tv);
        TextView priceTv = (TextView) ButterKnife.findById(itemView, R.id.item_price_tv);
        ImageView coverIv = (ImageView) ButterKnife.findById(itemView, R.id.item_cover_iv);

        // The "from" value is placed between bold tags inside a fixed phrase, and the whole string
        // is parsed as HTML.
        sourceTitleTv.setText(Html.fromHtml("来自 <b>" + itemObj.optString("from") + "</b> 评测"));
        titleTv.setText(itemObj.optString("title"));
        subTitleTv.setText(itemObj.optString("summary"));
        priceTv.setText(itemObj.optString("price"));

        JSONArray thumbArray = itemObj.optJSONArray("thumb");
        // Only the first element of "thumb" is loaded; with no thumb, the cover keeps its layout
        // default.
        if (thumbArray != null && thumbArray.length() > 0) {
            String picUrl = thumbArray.optString(0);
            ImageLoader.getInstance().displayImage(picUrl, coverIv, ImageManager.getToolImageOptions());
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TopicGood carries only the sid; optInt yields 0 if "sid" is missing or not a
                // number.
                TopicGood good = new TopicGood();
                good.setSid(itemObj.optInt("sid"));
                Bundle bundle = new Bundle();
                bundle.putParcelable("TopicGood_Object", good);
                bundle.putString("from", CommunityDiaoTopItemView.this.currentPage);
                IOCFragmentActivity.showFragment(getContext(), TopicGoodDetailNewFragment.class, bundle);
            }
        });
        return itemView;
    }
}

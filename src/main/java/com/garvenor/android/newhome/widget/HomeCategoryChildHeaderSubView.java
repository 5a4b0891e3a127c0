/*
 * Header for a category page that shows sections of topics, evaluation reports and articles, plus
 * a goods title with a count and a sort control. setData stores the JSON and hands each array to
 * its process method. A missing or empty array hides that section; otherwise the section is
 * cleared and one row is inflated per entry, with a click handler that opens the topic or detail
 * screen. The stored JSON is also read by the "all" click. The sort click is forwarded, along with
 * the sort label view, to a listener set by the owner, which can update the label through
 * setSortText.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.garvenor.android.newhome.fragment.DiaoHomeCategoryAllArticleFragment;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCategoryChildHeaderSubView extends LinearLayout{

    @BindView(R.id.category_topic_layout) LinearLayout mTopicLayout;
    @BindView(R.id.category_topic_count_tv) TextView mTopicCountTv;
    @BindView(R.id.category_topic_parent_layout) View mTopicParentLayout;

    @BindView(R.id.category_report_layout) LinearLayout mReportLayout;
    @BindView(R.id.category_report_parent_layout) View mReportParentLayout;
    @BindView(R.id.category_report_count_tv) TextView mReportCountTv;
    @BindView(R.id.category_good_title_layout) View mGoodTitleLayout;
    @BindView(R.id.category_good_count_tv) TextView mGoodCountTv;
    @BindView(R.id.category_good_sort_tv) TextView mSortTv;

    @BindView(R.id.category_article_layout) LinearLayout mArticleLayout;
    @BindView(R.id.category_article_parent_layout) View mArticlePrentLayout;
    @BindView(R.id.category_article_count_tv) TextView mArticleCountTv;

    /**
     * Kept from the constructor and used for inflation, the image URL helper and starting screens.
     */
    private Context mContext;

    /**
     * Holds the last value passed to setData. It is null before the first call, and onToAllClick
     * does nothing while it is null.
     */
    private JSONObject mHeaderData;

    public HomeCategoryChildHeaderSubView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeCategoryChildHeaderSubView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeCategoryChildHeaderSubView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private int mCategoryItemW;

    /**
     * Computes one third of the screen width minus 12dp, truncated to int. For example, a 1080px
     * screen where dip2px returns 36 gives (1080 - 36) / 3 = 348px.
     */
    private void initView() {

        mCategoryItemW = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 12);
        mCategoryItemW = (int)(mCategoryItemW/3f);
    }

    /**
     * Opens DiaoHomeCategoryAllArticleFragment in IOCFragmentActivity with the header's tid as
     * "tag_id". A missing tid becomes an empty string through optString.
     */
    @OnClick(R.id.category_all_tv)
    void onToAllClick() {
        if(mHeaderData == null) {
            return;
        }
        Bundle b = new Bundle();
        b.putString("tag_id", mHeaderData.optString("tid"));
        IOCFragmentActivity.showFragment(mContext, DiaoHomeCategoryAllArticleFragment.class, b);
    }

    /**
     * A null argument returns early and leaves the previously shown rows and counts on screen,
     * even though mHeaderData becomes null. The count texts use optInt, so a missing count shows
     * as 0.
     */
    public void setData(JSONObject data) {
        mHeaderData = data;
        if(mHeaderData == null) {
            return;
        }
        //专题
        processTopic(mHeaderData.optJSONArray("topic"));
        mTopicCountTv.setText("共" + mHeaderData.optInt("topic_count") + "个正在讨论的话题");

        //评测
        processReport(mHeaderData.optJSONArray("report"));
        mReportCountTv.setText("共" + mHeaderData.optInt("report_count") + "篇官方评测报告");
        //文章
        processArticle(mHeaderData.optJSONArray("article"));
        mArticleCountTv.setText("共" + mHeaderData.optInt("article_count", 0) + "篇文章");
        //商品
        int goodCount = mHeaderData.optInt("sku_count", 0);
        // The goods title row hides when sku_count is 0, negative or missing. The count text is
        // still set, so it is current whenever the row is visible.
        if (goodCount <= 0) {
            mGoodTitleLayout.setVisibility(GONE);
        } else {
            mGoodTitleLayout.setVisibility(VISIBLE);
        }
        mGoodCountTv.setText("共" + goodCount + "件商品");


    }

    /**
     * 专题
     */
    private void processTopic(JSONArray topics) {
        // A null or empty array hides the whole section, title included, and returns without
        // touching the old rows in mTopicLayout.
        if(topics == null || topics.length() <= 0) {
            mTopicParentLayout.setVisibility(GONE);
            return;
        }
        mTopicParentLayout.setVisibility(VISIBLE);
        // Clearing first keeps repeated setData calls from stacking duplicate rows; the same
        // applies to reports and articles.
        mTopicLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < topics.length(); i++) {
            // Declared final so the click listener can read the item's id when tapped. Each row
            // opens TopicMainNewActivity with source "category" and then plays the entry
            // animation.
            final JSONObject itemObj = topics.optJSONObject(i);
            View itemView = inflater.inflate(R.layout.item_category_topic, null);
            TextView titleTv = ButterKnife.findById(itemView, R.id.category_topic_title_tv);
            ImageView coverIv = ButterKnife.findById(itemView, R.id.category_topic_cover_iv);
            titleTv.setText(itemObj.optString("title"));
            ImageLoader.getInstance().displayImage(itemObj.optString("cover"), coverIv, ImageManager.getToolImageOptions());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicMainNewActivity.show(getContext(),itemObj.optString("id"),"category");
                    ViewUtil.setActivityInAnim(getContext());
                }
            });
            mTopicLayout.addView(itemView);
        }
    }

    /**
     * 评测报告
     */
    private void processReport(JSONArray reports) {
        if(reports == null || reports.length() <= 0) {
            mReportParentLayout.setVisibility(GONE);
            return;
        }
        mReportParentLayout.setVisibility(VISIBLE);
        mReportLayout.removeAllViews();
        for (int i = 0; i < reports.length(); i++) {
            JSONObject reportObj = reports.optJSONObject(i);
            // enLast is true only for the final index: with 3 reports, indices 0 and 1 keep their
            // divider and index 2 hides it. It is measured against the array, so if the last entry
            // is null and skipped, the row before it still shows its divider.
            View reportItemView = createReportItemView(reportObj, i >= reports.length() - 1);
            if(reportItemView != null) {
                mReportLayout.addView(reportItemView);
            }
        }
    }

    /**
     * Returns null for a null entry so the caller can skip it. The last row's divider becomes
     * INVISIBLE and keeps its space, whereas article rows use GONE.
     */
    private View createReportItemView(final JSONObject report,boolean enLast) {
        if(report == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.item_new_home_eval_report, null);
        ImageView coverIv = ButterKnife.findById(itemView, R.id.report_cover_iv);
        TextView titleTv = ButterKnife.findById(itemView, R.id.report_title_tv);
        TextView tagTv = ButterKnife.findById(itemView, R.id.report_tag_tv);
        View bottomLineView = ButterKnife.findById(itemView, R.id.report_bottom_line);
        if(enLast) {
            bottomLineView.setVisibility(INVISIBLE);
        } else {
            bottomLineView.setVisibility(VISIBLE);
        }
        titleTv.setText(report.optString("title"));
        tagTv.setText(report.optString("tag"));
        ImageLoader.getInstance().displayImage(report.optString("thumb_image_url"), coverIv,
                ImageManager.getToolImageOptions());
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen receives the report's aid and its origin as the JSON string
                // {"from_type":"category"}.
                JSONObject fromJson = new JSONObject();
                try {
                    fromJson.put("from_type", "category");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NewDetailActivity.show(mContext, report.optString("aid"), fromJson.toString());
            }
        });
        return itemView;
    }

    /**
     * 文章
     */
    private void processArticle(JSONArray articles) {
        if(articles == null || articles.length() <= 0) {
            mArticlePrentLayout.setVisibility(GONE);
            return;
        }
        mArticlePrentLayout.setVisibility(VISIBLE);
        mArticleLayout.removeAllViews();
        for (int i = 0; i < articles.length(); i++) {
            JSONObject article = articles.optJSONObject(i);
            // Applies the same last-row rule as processReport to the article dividers.
            View articleView = createArticleItemView(article, i >= articles.length() - 1);
            if(articleView != null) {
                mArticleLayout.addView(articleView);
            }

        }
    }

    private View createArticleItemView(final JSONObject articleObj, boolean enLast) {
        if(articleObj == null) {
            return null;
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.item_category_article, null);
        ImageView coverIv = ButterKnife.findById(itemView, R.id.article_cover_iv);
        TextView titleTv = ButterKnife.findById(itemView, R.id.article_title_tv);
        TextView favoTv = ButterKnife.findById(itemView, R.id.topic_good_article_favo_count_tv);
        View bottomLine = ButterKnife.findById(itemView, R.id.bottom_line);
        final ImageView photoIv = ButterKnife.findById(itemView, R.id.article_author_photo_iv);

        if(enLast) {
            // GONE removes the divider's space entirely for the last article.
            bottomLine.setVisibility(GONE);
        } else {
            bottomLine.setVisibility(VISIBLE);
        }
        ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(mContext,
                articleObj.optString("thumb_image_url")),
                coverIv, ImageManager.getToolImageOptions());
        titleTv.setText(articleObj.optString("title"));
        favoTv.setText(articleObj.optString("fav"));
        final JSONObject authorObj = articleObj.optJSONObject("author");
        if(authorObj != null) {
            String pic = authorObj.optString("pic");
            if (pic.contains("alimmdn")) {
                String picUrl = authorObj.optString("pic") + "@600-1ci.png";
                ImageLoader.getInstance().displayImage(picUrl, photoIv, ImageManager.getUserPhotoOptions());
            } else {
                String picUrl = "";
                if (pic.startsWith("http://") || pic.startsWith("https://")) {
                    picUrl = pic;
                } else {
                    picUrl = "https://c.gadgetfeed.example/cms/app/" + pic;
                }
                ImageLoader.getInstance().displayImage(picUrl, photoIv, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
                    // The other callbacks are empty; only completion changes the view.
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Only this branch crops the avatar to a circle, redrawing the loaded
                        // bitmap with a radius of half its width. For example, a bitmap 120px wide
                        // gets radius 60.
                        if(loadedImage != null) {
                            photoIv.setImageBitmap(ImageUtil.drawCircle(loadedImage,loadedImage.getWidth()/2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream in) {

                    }
                });
            }
        }

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Article rows send "category_lv3" as their origin, while report rows send
                // "category".
                JSONObject fromJson = new JSONObject();
                try {
                    fromJson.put("from_type","category_lv3");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                NewDetailActivity.show(mContext, articleObj.optString("aid"), fromJson.toString());
            }
        });
        return itemView;
    }

    /**
     * Passes mSortTv rather than the clicked layout, so the listener receives the label view. Does
     * nothing when no listener is set.
     */
    @OnClick(R.id.category_good_sort_layout)
    void onSortClick() {
        if(mOnSortClickListener != null) {
            mOnSortClickListener.onClick(mSortTv);
        }
    }

    private OnClickListener mOnSortClickListener;

    public OnClickListener getOnSortClickListener() {
        return mOnSortClickListener;
    }

    public void setOnSortClickListener(OnClickListener onSortClickListener) {
        mOnSortClickListener = onSortClickListener;
    }

    /**
     * Lets the owner show the chosen sort. The view must already be inflated and bound, because
     * mSortTv is null before that.
     */
    public void setSortText(String text){
        mSortTv.setText(text);
    }

}

/*
 * Header widget for a second-level category screen, built from one JSONObject. After XML
 * inflation, onFinishInflate binds the child views and computes a grid cell width. setData then
 * fills three parts: a ViewPager of subcategory grids with dot indicators (processCategory), a
 * list of article rows (processArticle), and the article and product count labels. setData relies
 * on the bound views, so it must come after inflation. Tapping a grid cell, an article row or the
 * to-all area opens another screen and passes values from the JSON in a Bundle or string. State
 * shared between steps: mHeaderData is read by the to-all click, indicators by setIndicator, and
 * mCategoryItemW by the pager adapter.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garvenor.android.newhome.fragment.DiaoHomeCategoryChildFragent;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.widget.FixGridLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页分类二级页面头部viewpager
 */
public class HomeCategoryChildHeaderView extends LinearLayout {

    /**
     * Context kept for inflating rows, loading images and starting screens from click handlers.
     */
    private Context mContext;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.layout_tool_viewpager_indicator)
    LinearLayout mIndicatorLayout;

    @BindView(R.id.category_article_count_tv)
    TextView mArticleCountTv;
    @BindView(R.id.category_article_layout)
    LinearLayout mArticleLayout;

    @BindView(R.id.category_good_count_tv)
    TextView mGoodCountTv;
    @BindView(R.id.category_good_sort_tv)
    TextView mSortTv;
    @BindView(R.id.category_viewpager_layout)
    View mCategoryPagerLayout;
    @BindView(R.id.category_viewpager_bottom_line)
    View mPagerBottomLine;
    @BindView(R.id.category_good_title_layout)
    View mGoodTitleLayout;
    @BindView(R.id.category_article_parent_layout)
    View mArticlePrentLayout;
    /**
     * Width in pixels of one subcategory cell; set once in initView and read by the adapter for
     * every cell.
     */
    private int mCategoryItemW;

    /**
     * viewpager indicator图标
     */
    private ImageView[] indicators;

    public HomeCategoryChildHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeCategoryChildHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeCategoryChildHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * onFinishInflate only runs for views inflated from XML, so a header created in code gets no
     * bound fields.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Screen width minus a 12 dp margin, split into three columns; for example, a 1080 px
        // screen with a 36 px margin gives (1080 - 36) / 3f = 348, truncated to int.
        mCategoryItemW = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 12);
        mCategoryItemW = (int) (mCategoryItemW / 3f);

    }

    /**
     * Does nothing until setData has stored non-null data; the category "tid" is passed on as
     * "tag_id", and optString yields an empty string when it is missing.
     */
    @OnClick(R.id.to_all_layout)
    void onToAllClick() {
        if (mHeaderData == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("tag_id", mHeaderData.optString("tid"));
        IOCFragmentActivity.showFragment(mContext, DiaoHomeCategoryAllArticleFragment.class, bundle);
    }

    /**
     * Last object passed to setData; it may be null.
     */
    private JSONObject mHeaderData;

    /**
     * A null argument is stored but returns before any view changes, so the earlier content stays
     * on screen while the to-all tap becomes a no-op.
     */
    public void setData(JSONObject categoryObj) {
        mHeaderData = categoryObj;
        if (mHeaderData == null)
            return;
        processCategory(mHeaderData.optJSONArray("childs"));
        processArticle(mHeaderData.optJSONArray("article"));
        // optInt falls back to 0, so missing counts still produce text such as "共0篇文章".
        mArticleCountTv.setText("共" + mHeaderData.optInt("article_count", 0) + "篇文章");
        int goodCount = mHeaderData.optInt("sku_count", 0);
        // The product title row is hidden for zero or negative counts, but its count text is still
        // updated below.
        if (goodCount <= 0) {
            mGoodTitleLayout.setVisibility(View.GONE);
        } else {
            mGoodTitleLayout.setVisibility(View.VISIBLE);
        }
        mGoodCountTv.setText("共" + goodCount + "件商品");

    }


    /**
     * An empty or missing array hides the whole article block; otherwise old rows are removed
     * first, so repeated setData calls do not stack rows.
     */
    private void processArticle(final JSONArray articleArr) {
        if (articleArr == null || articleArr.length() <= 0) {
            mArticlePrentLayout.setVisibility(View.GONE);
            return;
        }
        mArticlePrentLayout.setVisibility(View.VISIBLE);
        mArticleLayout.removeAllViews();
        for (int i = 0; i < articleArr.length(); i++) {
            final JSONObject articleObj = articleArr.optJSONObject(i);
            // Only the last index is flagged as last. With 3 entries, only i = 2 hides its bottom
            // line. If the last entry is not an object, no row is added for it, and the row shown
            // last keeps its line.
            View itemView = createArticleItemView(articleObj, i < articleArr.length() - 1 ? false : true);
            if (itemView != null) {
                mArticleLayout.addView(itemView);
            }
        }
    }

    private View createArticleItemView(final JSONObject articleObj, boolean isLastRow) {
        if (articleObj == null) {
            return null;
        }
        // Inflating with no parent means the layout_ attributes on the item's root element are not
        // applied.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_category_article, null);
        ImageView articleCoverImgView = (ImageView) ButterKnife.findById(rootView, R.id.article_cover_iv);
        TextView titleTv = (TextView) ButterKnife.findById(rootView, R.id.article_title_tv);
        TextView goodCountTv = (TextView) ButterKnife.findById(rootView, R.id.topic_good_article_favo_count_tv);
        View bottomLineView = ButterKnife.findById(rootView, R.id.bottom_line);

        final ImageView photoImgView = (ImageView) ButterKnife.findById(rootView, R.id.article_author_photo_iv);

        if (isLastRow)
            bottomLineView.setVisibility(GONE);
        else
            bottomLineView.setVisibility(VISIBLE);
        String cover = ImageManager.getAriticleImgUrl(mContext, articleObj.optString("thumb_image_url"));
        ImageLoader.getInstance().displayImage(cover, articleCoverImgView, ImageManager.getToolImageOptions());
        titleTv.setText(articleObj.optString("title"));

        // The favourite count is shown as the raw string from the JSON, with no formatting.
        goodCountTv.setText(articleObj.optString("fav"));

        JSONObject authorObj = articleObj.optJSONObject("author");
        if (authorObj != null) {
            String picUrl = authorObj.optString("pic");
            // optString gives an empty string when "pic" is absent. URLs containing "alimmdn" get
            // a size suffix and load without cropping. Any other URL is made absolute with a fixed
            // base when it lacks an http or https scheme, and is then cropped to a circle once
            // loaded.
            if (picUrl.contains("alimmdn")) {
                picUrl = picUrl + "@600-1ci.png";
                ImageLoader.getInstance().displayImage(picUrl, photoImgView, ImageManager.getUserPhotoOptions());
            } else {
                if (picUrl.startsWith("http://") || picUrl.startsWith("https://")) {

                } else {
                    picUrl = "https://c.garvenor.com/cms/diaodiao/" + picUrl;
                }
                ImageLoader.getInstance().displayImage(picUrl, photoImgView, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Uses half the bitmap width as the radius, so the circle fits the
                            // image width.
                            photoImgView.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream is) {

                    }
                });
            }
        }
        // Opens the article detail with its "aid" and a JSON string marking the source as
        // category_lv2; with a literal key and string value the put cannot realistically fail, so
        // the catch only prints.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject json = new JSONObject();
                try {
                    json.put("from_type", "category_lv2");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                NewDetailActivity.show(mContext, articleObj.optString("aid"), json.toString());
            }
        });
        return rootView;
    }

    /**
     * Shows and sizes the subcategory pager. The height is 61 dp per row, 3 cells per row, at most
     * 3 rows. For example, 10 children give 10 / 3 = 3 rows plus 1 for the remainder, which is 4
     * rows, capped to 3 rows. With 4 children there are 2 rows of 61 dp.
     */
    private void processCategory(final JSONArray categoriesArr) {
        if (categoriesArr == null || categoriesArr.length() <= 0) {
            mCategoryPagerLayout.setVisibility(View.GONE);
            mPagerBottomLine.setVisibility(GONE);
            return;
        }
        mCategoryPagerLayout.setVisibility(View.VISIBLE);
        mPagerBottomLine.setVisibility(VISIBLE);
        //计算viewpager高度
        int maxRows = categoriesArr.length() / 3;
        if (categoriesArr.length() % 3 > 0) {
            maxRows += 1;
        }
        int pagerH;
        //viewpager 最多显示3行
        if (maxRows > 3) {
            pagerH = 3 * DisplayUtil.dip2px(mContext, 61);
        } else {
            pagerH = maxRows * DisplayUtil.dip2px(mContext, 61);
        }
        // Changing the height through the existing layout params needs requestLayout to take
        // effect.
        mViewPager.getLayoutParams().height = pagerH;
        mViewPager.requestLayout();

        //分页显示 每页显示3行
        final JSONArray pagerArr = new JSONArray();
        JSONArray onePagerCateArr = null;
        for (int i = 0; i < categoriesArr.length(); i++) {
            if (i % (3 * 3) == 0) {
                onePagerCateArr = new JSONArray();
                pagerArr.put(onePagerCateArr);
            }
            onePagerCateArr.put(categoriesArr.optJSONObject(i));
        }
        // A new adapter is built on every call, so the pages always match the latest data.
        CategoryPagerAdapter categoryPagerAdapter = new CategoryPagerAdapter(pagerArr);
        mViewPager.setAdapter(categoryPagerAdapter);

        // One dot per page. A single page still gets a dot, but the row is hidden since there is
        // nothing to switch between.
        indicators = new ImageView[pagerArr.length()];
        mIndicatorLayout.removeAllViews();
        if (indicators.length <= 1) {
            mIndicatorLayout.setVisibility(GONE);
        } else {
            mIndicatorLayout.setVisibility(VISIBLE);
        }
        for (int i = 0; i < indicators.length; i++) {
            View indicatorView = LayoutInflater.from(getContext()).inflate(R.layout.view_cycle_viewpager_indicator, null);
            indicators[i] = (ImageView) indicatorView.findViewById(R.id.image_indicator);
            mIndicatorLayout.addView(indicatorView);
        }
        // setOnPageChangeListener holds a single listener, so each call replaces the previous one
        // instead of adding another.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Highlights the first dot after the dots are rebuilt.
        setIndicator(0);
    }

    /**
     * Resets every dot to gray, then highlights the chosen one; the length check skips the
     * highlight when position is out of range, for example with no pages.
     */
    private void setIndicator(int position) {
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setBackgroundResource(R.drawable.icon_gray_point);
        }
        if (indicators.length > position) {
            indicators[position].setBackgroundResource(R.drawable.icon_point_pre);
        }
    }

    /**
     * Builds one page at a time from the pre-split page array; each page is a FixGridLayout
     * holding up to 9 inflated cells.
     */
    class CategoryPagerAdapter extends PagerAdapter {
        private JSONArray mPagersArr;
        private List<View> mViews;

        public CategoryPagerAdapter(JSONArray pagerArr) {
            mPagersArr = pagerArr;
            mViews = new ArrayList<View>();
        }

        @Override
        public int getCount() {
            return mPagersArr == null ? 0 : mPagersArr.length();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page view itself is the key object returned by instantiateItem, so identity
            // comparison is enough.
            return arg0 == arg1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed pages are not reused; instantiateItem builds them again from the JSON when
            // they come back into range.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each element was created as a JSONArray by processCategory, so this lookup finds a
            // page array for every position below getCount.
            final JSONArray categoryArr = mPagersArr.optJSONArray(position);
            FixGridLayout fixGridLayout = new FixGridLayout(mContext);
            fixGridLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));

            mViews.add(fixGridLayout);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (int i = 0; i < categoryArr.length(); i++) {
                // A null entry here is skipped and produces no grid item.
                final JSONObject item = categoryArr.optJSONObject(i);
                if (item == null) {
                    continue;
                }

                View view = inflater.inflate(R.layout.item_home_all_category_right, null);

                final TextView nameTv = (TextView) ButterKnife.findById(view, R.id.category_right_name_tv);
                final View ceTagIv = ButterKnife.findById(view, R.id.category_right_ce_tag_iv);

                nameTv.setText(item.optString("name"));
                // optBoolean treats a missing or non-boolean "HASPC" as false, which hides the
                // tag.
                boolean tag = item.optBoolean("HASPC");
                if (tag) {
                    ceTagIv.setVisibility(View.VISIBLE);
                } else {
                    ceTagIv.setVisibility(View.GONE);
                }
                // Every cell gets the precomputed third-of-width, so the grid's column count comes
                // from that width.
                view.setLayoutParams(new ViewGroup.LayoutParams(mCategoryItemW, ViewGroup.LayoutParams.WRAP_CONTENT));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //分类点击
                        Bundle bundle = new Bundle();
                        // The whole subcategory object is passed on as a string, with level 3 for
                        // the next screen down.
                        bundle.putString("category", item.toString());
                        bundle.putInt("level", 3);
                        IOCFragmentActivity.showFragment(mContext, DiaoHomeCategoryChildFragent.class, bundle);
                    }
                });
                fixGridLayout.addView(view);
            }
            container.addView(fixGridLayout);
            return fixGridLayout;
        }
    }

}

/*
 * Renders one day's article block on the new home screen from a JSON object and reacts to taps and
 * parent scrolling. setData reads the block title, description, date and "data" array, and hides
 * the whole view when the object or the array is missing or empty. It then passes the array to
 * showMoreArticle, which inflates one row per article through createItemView with thin dividers
 * between rows. Each row resolves its title through getTitle, loads cover and author images, and
 * on tap opens an author, topic or detail screen tagged with fromType. onParentScroll plays a
 * scale animation on the "more" button at most once per calendar day, using the animation that
 * initView loads.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.AuthorActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.newhome.fragment.ArticleDatePreviewFragment;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.AppUtils;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.sql.Timestamp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTodayArticleView extends HomeBaseModelView{
    @BindView(R.id.view_title_tv)TextView mTitleTv;
    @BindView(R.id.view_sub_title_tv)TextView mSubTitleTv;
    @BindView(R.id.article_date_month_tv)TextView mDateMonthTv;
    @BindView(R.id.article_date_day_tv)TextView mDateDayTv;

    @BindView(R.id.article_title_tv)TextView mArticleTitleTv;
    @BindView(R.id.article_sub_title_tv)TextView mArticleSubTitleTv;
    @BindView(R.id.article_cover_iv)ImageView mCoverIv;
    @BindView(R.id.article_tag_tv)TextView mTagTv;
    @BindView(R.id.article_author_photo_iv)ImageView mAuthorPhotoIv;
    @BindView(R.id.article_author_name_tv)TextView mAuthorNameTv;

    @BindView(R.id.article_more_layout)LinearLayout mMoreLayout;
    @BindView(R.id.first_article_layout)View mFirstArticleLayout;
    @BindView(R.id.article_bottom_line_view)View mBottomLine;

    @BindView(R.id.to_more_article_tv)TextView mToMoreTv;

    /**
     * Last block passed to setData; onParentScroll reads its "more" flag, so setData must have
     * stored a non-null block before scrolling is reported.
     */
    private JSONObject mArticlesData;
    private Context mContext;

    /**
     * Source tag sent with every launch. setData switches it only for two exact block titles and
     * otherwise keeps its current value. Click listeners read it at tap time rather than capturing
     * it.
     */
    private String fromType = "v4_home_daily_articles";

    /**
     * Cover height in pixels, computed in initView and shared by the main cover and every row
     * cover.
     */
    private int mCoverH;

    public HomeTodayArticleView(Context context) {

        super(context);
        mContext = context;
    }

    public HomeTodayArticleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    public HomeTodayArticleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void initView() {
        mScaleAnim = AnimationUtils.loadAnimation(mContext, R.anim.anim_new_home_btn_scale);
        // animIsFinished tracks whether mScaleAnim is running, so onParentScroll does not restart
        // it mid-play.
        mScaleAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animIsFinished = false;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animIsFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Two-thirds of the screen width minus 18dp on each side gives a 3:2 cover. For example, a
        // width of 1080 with 36dp converting to 108px gives (1080-108)*0.6667 = 648px.
        mCoverH = (int)((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 18 * 2)) * 0.6666666667f);
        mCoverIv.getLayoutParams().height = mCoverH;
        mCoverIv.requestLayout();
    }

    @Override
    public void setData(JSONObject data) {
        // A null block hides the view and returns; the views keep their earlier content but are
        // not shown.
        if(data == null){
            setVisibility(GONE);
            return;
        }
        mArticlesData = data;
        String title = mArticlesData.optString("title");
        // Only these two exact titles change fromType; any other title leaves the current tag in
        // place.
        if("昨日文章".equals(title)){
            fromType = "v4_home_yesterday_articles";
        }else if("前日文章".equals(title)){
            fromType = "v4_home_before_yesterday_articles";
        }
        mTitleTv.setText(title);
        // Checking has() and isEmpty together skips both a missing key and an empty description.
        if(mArticlesData.has("desc") && !TextUtils.isEmpty(mArticlesData.optString("desc"))){
            mSubTitleTv.setText(mArticlesData.optString("desc"));
            mSubTitleTv.setVisibility(VISIBLE);
        }else{
            mSubTitleTv.setVisibility(GONE);
        }

        JSONArray data_list = mArticlesData.optJSONArray("data");
        // A missing or empty article list hides the block, even though the title and description
        // were already set above.
        if(data_list == null || data_list.length() <= 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The "more" button shows only when "more" equals 1; a missing key reads as 0.
        if(mArticlesData.optInt("more") == 1){
            mToMoreTv.setVisibility(VISIBLE);
        }else{
            mToMoreTv.setVisibility(GONE);
        }
        // Sort 2 or the daily title draws a 2px hairline under the block; every other block gets
        // an 8dp gap.
        if(mArticlesData.optInt("sort") == 2 || "每日文章".equals(title)){
            mBottomLine.getLayoutParams().height = 2;
        }else{
            mBottomLine.getLayoutParams().height = DisplayUtil.dip2px(mContext, 8);
        }
        mBottomLine.requestLayout();
        // The date must be in yyyy-MM-dd form. When parsing yields null, both date labels are
        // hidden rather than left showing stale text.
        Timestamp ts = AppUtils.parseTime(mArticlesData.optString("date"), "yyyy-MM-dd");
        if(ts != null){
            mDateMonthTv.setText(AppUtils.getMonthSortStr(ts.getTime(), true));
            mDateDayTv.setText(AppUtils.formatDateTime(ts.getTime(), "dd"));
            mDateMonthTv.setVisibility(VISIBLE);
            mDateDayTv.setVisibility(VISIBLE);
        }else{
            mDateMonthTv.setVisibility(GONE);
            mDateDayTv.setVisibility(GONE);
        }

        showMoreArticle(data_list);
    }

    private void showMoreArticle(JSONArray data_list){
        // Cleared first so that repeated setData calls don't stack rows.
        mMoreLayout.removeAllViews();
        // A single-article list leaves the layout empty, so rows appear only when there are at
        // least two articles.
        if(data_list == null || data_list.length() <= 1){
            return;
        }
        // Divider params are full width and 2px high, and one instance is shared by every divider.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
        for(int i = 0; i < data_list.length(); ++i){
            View view = createItemView(data_list.optJSONObject(i));
            if(view != null){
                mMoreLayout.addView(view);
                // Dividers go only between rows, so n articles give n-1 lines.
                if(i < data_list.length() -1){
                    View line = new View(mContext);
                    line.setBackgroundResource(R.color.search_border_color);
                    mMoreLayout.addView(line, lp);
                }
            }
        }
    }

    /**
     * Builds one detached article row. article must be non-null because its fields are read
     * without a check.
     */
    private View createItemView(final JSONObject article){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent drops the root's layout_ attributes, so the row takes
        // default params when addView attaches it.
        View view = inflater.inflate(R.layout.item_new_home_today_article, null);
        TextView tagTv = ButterKnife.findById(view,R.id.article_tag_tv);
        ImageView coverIv = ButterKnife.findById(view,R.id.article_cover_iv);
        TextView titleTv = ButterKnife.findById(view,R.id.article_title_tv);
        TextView subTitleTv = ButterKnife.findById(view,R.id.article_sub_title_tv);
        final ImageView photoIv = ButterKnife.findById(view,R.id.article_author_photo_iv);
        TextView authorNameTv = ButterKnife.findById(view,R.id.article_author_name_tv);
        View authorLayout = ButterKnife.findById(view,R.id.article_author_layout);

        // Relies on initView having set mCoverH; before that it is 0.
        coverIv.getLayoutParams().height = mCoverH;
        coverIv.requestLayout();
        // The 18dp vertical padding replaces any padding the layout declared, and horizontal
        // padding becomes 0.
        int v = DisplayUtil.dip2px(mContext,18);
        view.setPadding(0,v,0,v);
        String tag = article.optString("tag");
        if(TextUtils.isEmpty(tag)){
            tagTv.setVisibility(GONE);
        }else{
            tagTv.setText(tag);
            tagTv.setVisibility(VISIBLE);
        }
        String title = getTitle(article);
        try {
            // A title that is not a JSON array throws here. Because the reset below is then
            // skipped, the title is shown unchanged.
            JSONArray array = new JSONArray(title);
            title = "";
            // For ctype 3 the last element is dropped, so ["A","B","C"] becomes "A B", while other
            // types give "A B C". A one-element array under ctype 3 gives an empty title.
            if(article.optInt("ctype") == 3){
                for(int k = 0; k < array.length()-1; ++k){
                    title += array.optString(k);
                    if(k < array.length() - 2){
                        title += " ";
                    }
                }
            }else{
                for(int j = 0; j < array.length(); ++j){
                    title += array.optString(j);
                    if(j < array.length()-1){
                        title += " ";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        titleTv.setText(title);
        if(TextUtils.isEmpty(article.optString("subtitle"))){
            subTitleTv.setVisibility(GONE);
        }else{
            subTitleTv.setText(article.optString("subtitle"));
            subTitleTv.setVisibility(VISIBLE);
        }

        // The cover URL passes through ImageManager before it is loaded with the shared tool
        // options.
        ImageLoader.getInstance().displayImage(ImageManager.getAriticleImgUrl(mContext,article.optString("cover_image_url")),coverIv,ImageManager.getToolImageOptions());
        final JSONObject authorInfo = article.optJSONObject("author");
        // Without an author object, the whole author area is hidden and gets no click listener.
        if(authorInfo == null){
            authorLayout.setVisibility(GONE);
        }else{
            authorLayout.setVisibility(VISIBLE);
            authorNameTv.setText(authorInfo.optString("name"));
            authorLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject args = new JSONObject();
                    try {
                        args.put("from_type", fromType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AuthorActivity.show(mContext, authorInfo.optString("source"), args.toString());
                }
            });

            String imgUrl = authorInfo.optString("pic");
            // URLs containing this marker get a fixed suffix appended and load without the circle
            // crop below.
            if(imgUrl.contains("alimmdn")) {
                imgUrl += "@600-1ci.png";
                ImageLoader.getInstance().displayImage(imgUrl, photoIv, ImageManager.getUserPhotoOptions());
            }else{
                // Paths without an http or https scheme are treated as relative and get a base
                // prefix.
                if(!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")){
                    imgUrl = "https://cdn.example/cms/content/" + imgUrl;
                }
                ImageLoader.getInstance().displayImage(imgUrl, photoIv, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Crops the loaded bitmap to a circle of radius half its width, replacing
                        // the image the loader set.
                        if (loadedImage != null) {
                            Bitmap b = ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2);
                            photoIv.setImageBitmap(b);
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

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject args = new JSONObject();
                try {
                    args.put("from_type", fromType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // ctype 10 opens a topic screen with the raw tag plus an entry animation; any
                // other type opens the detail screen with the JSON args.
                if (article.optInt("ctype") == 10) {
                    TopicMainNewActivity.show(mContext, article.optString("aid")+"",fromType);
                    ViewUtil.setActivityInAnim(getContext());
                } else {
                    NewDetailActivity.show(mContext, article.optString("aid"), args.toString());
                }
            }
        });
        return view;
    }

    /**
     * Returns an A/B variant of the title when the "test" field holds a JSON object whose "title"
     * object has at least one key and Const.getABName picks a non-empty name for key
     * "ab_<cid>_title". On a parse failure, or when no name is picked, it falls back to the plain
     * "title" field; null input gives "".
     */
    private String getTitle(JSONObject contents) {
        if (contents == null)
            return "";

        if (!TextUtils.isEmpty(contents.optString("test"))) {
            try {
                JSONObject testJson = new JSONObject(contents.optString("test"));
                if (testJson.has("title")) {
                    JSONObject test = testJson.optJSONObject("title");
                    if (test != null && test.names() != null && test.names().length() > 0) {
                        //  选取同样的组
                        String abType = Const.getABName(test.names(), "ab_" + contents.optString("cid") + "_title");
                        if (!TextUtils.isEmpty(abType))
                            return test.optString(abType);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return contents.optString("title");
    }

    @OnClick(R.id.to_more_article_tv)
    void onToMoreClick(){
        // Logs the tap as an operation event before opening the date preview; a JSON error while
        // logging is caught and does not block navigation.
        JSONObject extJson = new JSONObject();
        try {
            extJson.put("type", "past_article_botton");
            AppLogStat.saveOperationLogData(getContext(), "v4_homeClicked", extJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IOCFragmentActivity.showFragment(mContext, ArticleDatePreviewFragment.class, null);
    }

    /**
     * True when no scale animation is running; it starts true so the first eligible scroll can
     * play it.
     */
    private boolean animIsFinished = true;
    private Animation mScaleAnim;
    @Override
    public void onParentScroll(int scrollX, int scrollY) {
        super.onParentScroll(scrollX, scrollY);
        if(!animIsFinished){
            return;
        }
        // No animation unless the "more" button is shown; mArticlesData must be non-null here.
        if(mArticlesData.optInt("more") != 1){
            return;
        }

        // The key includes today's date in yyyyMMdd form, so the once-only flag resets each day.
        String dateStr = AppUtils.formatDateTime(System.currentTimeMillis(), "yyyyMMdd");
        if(Persist.getBoolean("new_home_anim_"+dateStr, false)){
            return;
        }

        // mScaleAnim stays null until initView runs.
        if(mScaleAnim == null){
            return;
        }
        int[] location = new int[2];
        mToMoreTv.getLocationInWindow(location);
        // Plays only when the button's top, in window coordinates, lies within 35px of two-thirds
        // of the screen height. For example, a height of 1920 gives a centre of 1280 and a band of
        // 1245–1315.
        float centerY = DisplayUtil.getScreenHeight(mContext) * 0.6666666667f;
        if(location[1] >= (centerY-35) && location[1] <= (centerY + 35)){
            mToMoreTv.startAnimation(mScaleAnim);
            // Setting the flag right after starting makes later scrolls that day return early at
            // the Persist check.
            Persist.set("new_home_anim_"+dateStr, true);
        }
    }
}

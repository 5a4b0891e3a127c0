/*
 * Renders one activity-experience card: author avatar and name, post time, answer text, pictures
 * or videos, the linked product, comment count and a ten-point score, and logs clicks through
 * AppLogStat. After inflation, onFinishInflate binds the child views and initView fills the
 * picture area with six sample entries. A later setData call, given a model or JSON copied into
 * one, stores mExperience and runs show(), which redraws the card from it. The inner GridAdapter
 * lays out multiple pictures as square cells and reads the outer mExperience and mCurrentPage when
 * a cell is clicked. Callers set mCurrentPage, setIsLastItem and setShowGood to pick log actions
 * and to toggle the divider and product block.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.activity.VideoPlayerActivity;
import com.garvenor.android.temppic.NoScrollGridView;
import com.garvenor.android.topic.fragment.TopicExperienceDetailFragment;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 活动经验
 */
public class TopicExperienceItemView extends LinearLayout {

    /**
     * These fields are filled by ButterKnife.bind in onFinishInflate, so they are null until
     * inflation finishes, and each id must exist in the inflated layout.
     */
    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuhtorTv;
    @BindView(R.id.topic_experience_update_time)
    TextView mUpdateTime;
    @BindView(R.id.topic_experience_top_tv)
    View mExpTopTv;
    @BindView(R.id.topic_experience_go_detail_tv)
    View mGoDetailTv;
    @BindView(R.id.topic_experience_conent_tv)
    TextView mContentTv;
    @BindView(R.id.topic_experience_pics_single_iv)
    ImageView mPicsSingleIv;
    @BindView(R.id.topic_experience_pics_multi_gv)
    NoScrollGridView mPicsMultiGv;
    @BindView(R.id.topic_experience_good_pic_iv)
    ImageView mGoodPicIv;
    @BindView(R.id.topi_experience_good_title_tv)
    TextView mGoodTitleTv;
    @BindView(R.id.topic_experience_good_layout)
    View mGoodLayout;
    @BindView(R.id.topic_experience_score_layout)
    ScoreProgressStarView mScoreStarView;
    @BindView(R.id.topic_experience_score_tv)
    TextView mScoreTv;
    @BindView(R.id.topic_exp_item_bottom_line)
    View mBottomLine;
    @BindView(R.id.topic_experience_video_play_iv)
    View mPlayIv;
    @BindView(R.id.topic_exp_good_name_layout)
    View mGoodNameLayout;
    @BindView(R.id.topic_exp_good_score_label_tv)
    TextView mScoreLableTv;
    @BindView(R.id.topic_exp_comment_count_tv)
    TextView mCommentCountTv;



    /**
     * Context from the constructor; the card click casts it to Activity, so the view has to be
     * created with an Activity context.
     */
    private Context mContext;
    /**
     * Model that show() reads; only setData assigns it, so show() depends on an earlier non-null
     * setData call.
     */
    private Experience mExperience;

    /**
     * Page tag set by the host: "sku", "all_from_topic" or "all_from_sku" choose the logged click
     * action, and any other value, including the empty default, falls back to the generic action.
     */
    public String mCurrentPage = "";

    /**
     * Used for the single picture in initView, the product thumbnail and every grid cell, with the
     * activities-tool placeholder both while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)//设置为true，就是直接在内存开辟一块空间保存图片
            .cacheOnDisk(true)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE)//保持原图
            .showImageOnLoading(R.drawable.bg_default_activities_tool)//正在载入图片设置该图片
            .showImageOnFail(R.drawable.bg_default_activities_tool)//加载失败设置图片为这个
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Avatar options: the default portrait is the placeholder, and CircleBitmapDisplayer draws the
     * loaded bitmap as a circle.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)//设置为true，就是直接在内存开辟一块空间保存图片
            .cacheOnDisk(true)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE)//保持原图
            .showImageOnLoading(R.drawable.user_portrait_default)//正在载入图片设置该图片
            .showImageOnFail(R.drawable.user_portrait_default)//加载失败设置图片为这个
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Used only for the single picture that show() displays, with the activities placeholder.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)//设置为true，就是直接在内存开辟一块空间保存图片
            .cacheOnDisk(true)
            .considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）
            .imageScaleType(ImageScaleType.NONE)//保持原图
            .showImageOnLoading(R.drawable.bg_default_activities)//正在载入图片设置该图片
            .showImageOnFail(R.drawable.bg_default_activities)//加载失败设置图片为这个
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Picture entries currently on screen; initView fills it with samples, and show() replaces it
     * with the answer's "pic" array, which may be null.
     */
    private JSONArray mImagesList = new JSONArray();


    /**
     * Each constructor only keeps the context; child views are looked up in onFinishInflate, so
     * the fields stay null unless the view is inflated from XML.
     */
    public TopicExperienceItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicExperienceItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicExperienceItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding has to come before initView, which reads mPicsMultiGv and mPicsSingleIv.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Even indices are videos that carry an "image" cover and odd ones are pictures with a "url";
     * six entries give a length over 1, so only the grid branch below runs here.
     */
    private void initView(){
        //占位用的示例图片，视频与图片交替
        try {
            mImagesList = new JSONArray();
            for (int i = 0; i < 6; i++) {
                JSONObject imgObj = new JSONObject();
                if (i%2 == 0){
                    imgObj.put("type","video");
                    imgObj.put("image","https://search.image.alimmdn.com/shop/c0be0bca-7646-11e7-9434-00163e05acba.jpg");
                }else {
                    imgObj.put("type","pic");
                    imgObj.put("url","https://search.image.alimmdn.com/shop/c0be0bca-7646-11e7-9434-00163e05acba.jpg");
                }
                mImagesList.put(imgObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Same branching as in show(): more than one entry goes to the grid, exactly one goes to
        // the single ImageView, whose URL comes from "url" for pictures and from "image"
        // otherwise.
        if (mImagesList.length() > 0) {
            JSONObject jsonObject = mImagesList.optJSONObject(0);
            if (mImagesList.length() > 1) {
                mPicsMultiGv.setVisibility(VISIBLE);
                mPicsSingleIv.setVisibility(GONE);
                GridAdapter adapter = new GridAdapter(mContext, mImagesList);
                mPicsMultiGv.setAdapter(adapter);
            } else {
                mPicsMultiGv.setVisibility(GONE);
                mPicsSingleIv.setVisibility(VISIBLE);
                String url;
                String type = jsonObject.optString("type");
                if ("pic".equals(type)) {
                    url = jsonObject.optString("url");
                } else {
                    url = jsonObject.optString("image");
                }

                ImageLoader.getInstance().displayImage(url, mPicsSingleIv, toolOptions);
            }
        }

        // Single-image width is the screen width minus 30dp, and height is 0.5625 of that.
        // Example: a 1080px screen at density 3 gives 30dp = 90px, so width 990 and height 990 ×
        // 0.5625 = 556.875, truncated to 556.
        int width = (int) (((float) DisplayUtil.getScreenWidth(mContext) - (float) (DisplayUtil.dip2px(getContext(),30))));
        int height = (int)(width*0.5625f);
        // The existing LayoutParams object is changed in place; only its height is set, and the
        // width stays as the layout declares it.
        ViewGroup.LayoutParams params = mPicsSingleIv.getLayoutParams();
        params.height = height;
    }

    /**
     * 数据
     * @param experience
     */
    public void setData(Experience experience){
        // A null argument leaves the card as it was; otherwise the model is stored and the whole
        // card is redrawn.
        if (experience == null)
            return;

        this.mExperience = experience;

        show();
    }

    /**
     * Builds a fresh Experience and fills it through JsonParser.setJson2Obj, catching its JSON and
     * reflection exceptions. Each exception is only printed, so show() still runs on whatever
     * fields were set before the failure. Null input returns without touching the card.
     */
    public void setData(JSONObject obj) {
        if (obj == null)
            return;

        mExperience = new Experience();
        try {
            JsonParser.setJson2Obj(mExperience, obj);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        show();
    }


    /**
     * Redraws the card from mExperience, so it must only run after setData. The play icon and the
     * "view all" link are reset to GONE first, because a branch below may have shown them for an
     * earlier experience.
     */
    private void show() {
        mPlayIv.setVisibility(GONE);
        String authorHead = mExperience.author_headpic;
        if (!TextUtils.isEmpty(authorHead)) {
            // Avatar URLs containing "alimmdn" get a suffix appended and are drawn round by
            // photoOptions' displayer. Other URLs load with a listener that redraws the finished
            // bitmap with ImageUtil.drawCircle, using half the width as radius, e.g. 200 for a
            // 400px-wide image.
            if (authorHead.contains("alimmdn")) {
                String authorHeadUrl = authorHead + "@400-1ci.png";
                ImageLoader.getInstance().displayImage(authorHeadUrl, mAuthorIv, photoOptions);
            }else {
                ImageLoader.getInstance().displayImage(authorHead, mAuthorIv, photoOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String uri, View view, InputStream inputStream) {

                    }
                });

            }
        } else {
            // Cancelling stops an earlier avatar request for this ImageView from finishing after
            // the default portrait is set.
            ImageLoader.getInstance().cancelDisplayTask(mAuthorIv);
            mAuthorIv.setImageResource(R.drawable.user_portrait_default);
        }
        mAuhtorTv.setText(mExperience.author_nickname);
        // create is treated as seconds and multiplied into milliseconds for Formater; the 1000L
        // literal keeps the product in long arithmetic.
        mUpdateTime.setText(Formater.formatDateTime(mExperience.create * 1000L));
        mGoDetailTv.setVisibility(GONE);
        JSONObject answerObj = mExperience.answer;
        if (answerObj != null) {
            // Lifts any four-line cap left by an earlier show(), so that the pre-draw check below
            // measures the full text.
            mContentTv.setMaxLines(100);
            final String content = answerObj.optString("text");
            if (TextUtils.isEmpty(content)) {
                mContentTv.setVisibility(GONE);
            } else {
                mContentTv.setVisibility(VISIBLE);
            }
            mContentTv.setText(content);
            //显示"查看全部"文本
            int more = answerObj.optInt("more");
            // Three separate rules can turn the "view all" link on: a "more" flag of 1, text
            // longer than four lines, or more than nine pictures with text. Nothing in this branch
            // hides it again after the reset at the top.
            if (more == 1) {
                mGoDetailTv.setVisibility(VISIBLE);
            }

            // Line count is only known after layout. Text longer than four lines is cut to four
            // and "view all" is shown. The listener removes itself on its first run, so it does
            // not pile up over repeated show() calls. Returning true lets the draw go on.
            mContentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (mContentTv.getLineCount() > 4) {
                        mContentTv.setMaxLines(4);
                        mGoDetailTv.setVisibility(VISIBLE);
                    }
                    return true;
                }
            });

            // optJSONArray returns null when "pic" is missing or is not an array; that case, like
            // an empty array, goes to the else branch, which hides both picture views.
            mImagesList = answerObj.optJSONArray("pic");
            if (mImagesList != null && mImagesList.length() > 0) {
                final JSONObject jsonObject = mImagesList.optJSONObject(0);
                if (mImagesList.length() > 1) {
                    mPicsMultiGv.setVisibility(VISIBLE);
                    mPicsSingleIv.setVisibility(GONE);
                    GridAdapter adapter = new GridAdapter(mContext, mImagesList);
                    mPicsMultiGv.setAdapter(adapter);
                } else {
                    mPicsMultiGv.setVisibility(GONE);
                    mPicsSingleIv.setVisibility(VISIBLE);
                    // A lone entry whose type is not "pic" is handled as a video: its "image"
                    // cover is shown with the play overlay, and a click opens the player with its
                    // "url".
                    String url;
                    final String type = jsonObject.optString("type");
                    if ("pic".equals(type)) {
                        url = jsonObject.optString("url");
                        mPlayIv.setVisibility(GONE);
                    } else {
                        url = jsonObject.optString("image");
                        mPlayIv.setVisibility(VISIBLE);
                    }
                    // URLs containing "oss.garvenor" get a processing style query appended:
                    // topicSingleImg here, topicMutableImg for grid cells and the product
                    // thumbnail.
                    if (!TextUtils.isEmpty(url) && url.contains("oss.garvenor")) {
                        url += "?x-oss-process=style/topicSingleImg";
                    }

                    ImageLoader.getInstance().displayImage(url, mPicsSingleIv, options);
                     // Each show() sets a new listener that replaces the old one and captures this
                     // entry's type and object. A click opens the viewer and then logs tid and eid
                     // with an action chosen by mCurrentPage.
                     mPicsSingleIv.setOnClickListener(new OnClickListener() {
                         @Override
                         public void onClick(View v) {
                            try {
                                JSONObject logObj = new JSONObject();
                                logObj.put("tid",mExperience.tid);
                                logObj.put("eid",mExperience.id);
                                if ("pic".equals(type)){
                                    ArrayList<String> photos = new ArrayList<>();
                                    photos.add(jsonObject.optString("url"));
                                    PhotoViewerActivity.show(mContext,photos,0);

                                    if ("sku".equals(mCurrentPage)){
                                        logObj.put("action","skuImageCardClicked");
                                    }else {
                                        logObj.put("action","imageCardClicked\u00a0");
                                    }
                                }else {
                                    VideoPlayerActivity.show(mContext,jsonObject.optString("url"));
                                    if ("sku".equals(mCurrentPage)){
                                        logObj.put("action","skuImageCardClicked");
                                    }else {
                                        logObj.put("action","imageCardClicked\u00a0");
                                    }


                                }
                                AppLogStat.sendTopicOperationLog(mContext,logObj);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                         }
                     });
                }

                // Example: 12 pictures with non-empty text show the link through this rule, while
                // 12 pictures with empty text do not.
                if (mImagesList.length()>9 && !TextUtils.isEmpty(content)){
                    mGoDetailTv.setVisibility(VISIBLE);
                }

            } else {
                mPicsMultiGv.setVisibility(GONE);
                mPicsSingleIv.setVisibility(GONE);
            }

        }

        // With a product, the name row shows and the score label reads "综合评分"; without one, the
        // row is hidden and the label reads "评分".
        TopicGood good = mExperience.sku;
        if (good != null) {
            mGoodNameLayout.setVisibility(VISIBLE);
            mScoreLableTv.setText("综合评分");
            JSONArray thumbArray = good.thumb;
            String title = good.title;
            String url = "";
            // Only the first thumbnail is used; a missing or empty array leaves url as the empty
            // string.
            if (thumbArray != null && thumbArray.length() > 0) {
                url = thumbArray.optString(0);
            }
            if (!TextUtils.isEmpty(url) && url.contains("oss.garvenor")){
                url += "?x-oss-process=style/topicMutableImg";
            }
            ImageLoader.getInstance().displayImage(url,mGoodPicIv,toolOptions);
            mGoodTitleTv.setText(title);
        } else {
            mGoodNameLayout.setVisibility(GONE);
            mScoreLableTv.setText("评分");
        }

        // Negative counts hide the text, zero shows the no-comments wording, and a positive count
        // such as 5 shows "5 评论".
        int commentCount = mExperience.comment_count;
        if (commentCount < 0){
            mCommentCountTv.setVisibility(GONE);
        }else if (commentCount == 0){
            mCommentCountTv.setText("暂无评论");
        }else {
            mCommentCountTv.setText(commentCount+" 评论");
        }

        // The score is drawn against a maximum of 10.0; the text uses Java's double formatting, so
        // 8 prints as "8.0" and 7.25 as "7.25".
        double answerAverage = mExperience.answer_average;
        mScoreStarView.setMaxProgress(10.0f);
        mScoreStarView.setCurrentProgress((float) answerAverage);
        mScoreTv.setText(answerAverage + "");
        // A card click opens the detail fragment with request code 1, passing the id as a string
        // under "experience_id"; the Activity cast throws ClassCastException if mContext is not an
        // Activity. It then logs tid and eid with an action chosen by mCurrentPage, falling back
        // to "experienceClicked".
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExperience != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("experience_id", mExperience.id + "");
                    IOCFragmentActivity.showFragmentForResult(((Activity) mContext),
                            TopicExperienceDetailFragment.class, bundle, 1);

                    try {
                        JSONObject logObj = new JSONObject();
                        logObj.put("tid",mExperience.tid);
                        logObj.put("eid",mExperience.id);
                        if ("sku".equals(mCurrentPage)){
                            logObj.put("action","skuExperienceCardClicked");
                        }else if ("all_from_topic".equals(mCurrentPage)){
                            logObj.put("action","allExperienceItemClickedFromTopic");
                        }else if ("all_from_sku".equals(mCurrentPage)){
                            logObj.put("action","allExperienceItemClickedFromSku");
                        }else {
                        logObj.put("action","experienceClicked");
                        }
                        AppLogStat.sendTopicOperationLog(mContext,logObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // A worth of 1 shows the top badge; any other value hides it.
        int worth = mExperience.worth;
        if (worth == 1){
            mExpTopTv.setVisibility(VISIBLE);
        }else {
            mExpTopTv.setVisibility(GONE);
        }

    }

    /**
     * Hides the bottom divider for the last card and shows it for all others; it does not depend
     * on setData.
     */
    public void setIsLastItem(boolean isLastItem){
        if (isLastItem){
            mBottomLine.setVisibility(GONE);
        }else {
            mBottomLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Toggles the whole product area; show() separately toggles only mGoodNameLayout, depending on
     * whether sku is present.
     */
    public void setShowGood(boolean showGood) {
        if (showGood) {
            mGoodLayout.setVisibility(View.VISIBLE);
        } else {
            mGoodLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Adapter for the multi-picture grid over a JSONArray of entries. As a non-static inner class
     * it reads the outer mExperience and mCurrentPage at click time, so a click uses their values
     * at that moment.
     */
    class GridAdapter extends BaseAdapter{

        private Context mContext;

        private JSONArray mImages;
        public GridAdapter(Context context, JSONArray images) {
            mContext = context;
            mImages = images;
        }

        @Override
        public int getCount() {
            // A null array counts as zero cells.
            return mImages == null ? 0 : mImages.length();
        }

        @Override
        public JSONObject getItem(int position) {
            return mImages == null ? null : mImages.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is ignored, so each call builds a new cell with its own views and
            // listener. Each cell is square with side (screen width − 50dp) / 3; on a 1080px
            // screen at density 3, 50dp is 150px, giving (1080 − 150) / 3 = 310px.
            FrameLayout frameLayout = new FrameLayout(mContext);
            int wh = (DisplayUtil.getScreenWidth(mContext) - (DisplayUtil.dip2px(mContext, 50))) / 3;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(wh,wh);
            frameLayout.setLayoutParams(params);

            ImageView itemIv = new ImageView(mContext);
            itemIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.addView(itemIv,layoutParams);
            final JSONObject itemObj = getItem(position);
            String url;
            // Entries not typed "pic" are videos: a play icon is centred over the cell, and the
            // cover comes from "image".
            final String type = itemObj.optString("type");
            if ("pic".equals(type)) {
                url = itemObj.optString("url");
            } else {
                ImageView playIv = new ImageView(mContext);
                playIv.setImageResource(R.drawable.icon_topic_video_play_tag);
                FrameLayout.LayoutParams paramsVideo = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                paramsVideo.gravity = Gravity.CENTER;
                frameLayout.addView(playIv,paramsVideo);
                url = itemObj.optString("image");

            }

            if (!TextUtils.isEmpty(url) && url.contains("oss.garvenor")){
                url += "?x-oss-process=style/topicMutableImg";
            }
            // An empty URL shows the tool placeholder directly instead of going through
            // ImageLoader.
            if (TextUtils.isEmpty(url)) {
                itemIv.setImageResource(R.drawable.bg_default_activities_tool);
            } else {
                ImageLoader.getInstance().displayImage(url, itemIv, toolOptions);
            }

            // Pictures open the photo viewer with only this picture, and videos open the player
            // with the entry's "url". Both log tid and eid with an action chosen by mCurrentPage.
            itemIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject logObj = new JSONObject();
                        logObj.put("tid",mExperience.tid);
                        logObj.put("eid",mExperience.id);
                        if ("pic".equals(type)) {

                            ArrayList<String> picList = new ArrayList<>();
                            picList.add(itemObj.optString("url"));
                            PhotoViewerActivity.show(mContext,picList,0);
                            if ("sku".equals(mCurrentPage)){
                                logObj.put("action","skuImageCardClicked");
                            }else {
                                logObj.put("action","imageCardClicked\u00a0");
                            }

                        } else {
                            if ("sku".equals(mCurrentPage)){
                                logObj.put("action","skuVideoCardClicked");
                            }else {
                                logObj.put("action","videoCardClicked");
                            }
                            VideoPlayerActivity.show(mContext,itemObj.optString("url"));
                        }
                        AppLogStat.sendTopicOperationLog(mContext,logObj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

           return frameLayout;
        }
    }
}

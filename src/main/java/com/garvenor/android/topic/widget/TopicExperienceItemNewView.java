/*
 * Renders one experience card from an Experience model: the author avatar and nickname, up to
 * three lines of answer text, the first picture or video cover, the linked product title, comment
 * and vote counts, a star score and a top badge. onFinishInflate binds the child views and sizes
 * the picture, so it must run before either setData overload. Both overloads end in show(), which
 * resets per-item visibility and then fills every view from mExperience. show() also installs the
 * click listener, which reads mCurrentPage only at click time, logs an operation event and opens
 * the detail screen.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicExperienceDetailFragment;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicExperienceItemNewView extends LinearLayout {
    /**
     * Kept for screen-size lookups, the click log call and the Activity cast that opens the detail
     * screen.
     */
    private Context mContext;

    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuhtorTv;
    @BindView(R.id.topic_experience_top_tv)
    View mExpTopTv;
    @BindView(R.id.topic_experience_go_detail_tv)
    View mGoDetailTv;
    @BindView(R.id.topic_experience_conent_tv)
    TextView mContentTv;
    @BindView(R.id.topic_experience_pics_single_iv)
    ImageView mPicsSingleIv;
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
    @BindView(R.id.topic_exp_vote_count_tv)
    TextView mVoteCountTv;
    @BindView(R.id.topic_exp_comment_count_tv)
    TextView mCommentCountTv;

    /**
     * Read when the card is clicked, so callers may set it before or after setData; "sku",
     * "all_from_topic" and "all_from_sku" pick specific log actions, and any other value falls
     * back to the topic-page action.
     */
    public String mCurrentPage = "";

    /**
     * Replaced on each setData call and read by both show() and the click listener, so a recycled
     * card always opens the experience it last displayed.
     */
    private Experience mExperience;

    public TopicExperienceItemNewView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicExperienceItemNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicExperienceItemNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Assigns every @BindView field through the generated binding, so initView and show() can
        // only run after this call.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Gives the single image a 9:16 height relative to the screen width minus 30dp; for example, a
     * 1080px screen at density 3 gives (1080 - 90) * 0.5625 = 556 after truncation.
     */
    private void initView() {
        int picHeight = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(getContext(), 30)) * 0.5625f);

        ViewGroup.LayoutParams params = mPicsSingleIv.getLayoutParams();
        // This changes the LayoutParams object the view already holds, so the new height applies
        // on its next layout pass.
        params.height = picHeight;
        mPicsSingleIv.invalidate();
    }

    public void setData(Experience experience) {
        if (experience == null) return;
        this.mExperience = experience;
        show();
    }

    /**
     * Each reflection or JSON failure is only printed, and show() still runs with whatever fields
     * the parser managed to fill before it failed.
     */
    public void setData(JSONObject object) {
        if (object == null) return;
        mExperience = new Experience();
        try {
            JsonParser.setJson2Obj(mExperience, object);
        } catch (JSONException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (final ClassNotFoundException ex) {
            ex.printStackTrace();
        }
        show();
    }

    /**
     * Avatar options: the circle displayer rounds the image, and the default portrait shows while
     * loading and on failure.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default)
            .showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new CircleBitmapDisplayer()).build();

    /**
     * Picture options are the same as for the avatar but without circular cropping, and they use a
     * separate placeholder drawable.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * Overwritten by show() from the answer's "pic" array, and becomes null when that key is
     * absent.
     */
    private JSONArray mImagesList = new JSONArray();

    private void show() {
        // Hiding these three views first matters for reused cards, because show() later only sets
        // them visible and would otherwise leave a previous item's play icon or detail link on
        // screen.
        mPlayIv.setVisibility(GONE);
        mGoDetailTv.setVisibility(GONE);
        mPicsSingleIv.setVisibility(GONE);

        /* 头像、昵称 */
        String author_headpic = mExperience.author_headpic;
        if (!TextUtils.isEmpty(author_headpic)) {
            // URLs containing this marker get a fixed suffix and rely on the circle displayer
            // alone; other URLs also get a listener that redraws the loaded bitmap as a circle
            // with radius width/2.
            if (author_headpic.contains("alimmdn")) {
                String headpicUrl = author_headpic + "@400-1ci.png";
                ImageLoader.getInstance().displayImage(headpicUrl, mAuthorIv, photoOptions);
            } else {
                ImageLoader.getInstance().displayImage(author_headpic, mAuthorIv, photoOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null)
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {

                    }
                });
            }
        }
        mAuhtorTv.setText(mExperience.author_nickname);

        /*感受内容， 图片及视频， go详情*/
        JSONObject answer = mExperience.answer;
        if (answer != null) {
            // The text is capped at three lines, and the go-detail link appears when the answer
            // has more==1, when it measures past three lines, or when it has more than nine
            // pictures and non-empty text.
            mContentTv.setMaxLines(3);
            String text = answer.optString("text");

            if (TextUtils.isEmpty(text)) {
                mContentTv.setVisibility(GONE);
            } else {
                mContentTv.setVisibility(View.VISIBLE);
                // Newlines become spaces so the three visible lines hold prose rather than blank
                // breaks; an empty text still goes to setText, which clears any earlier item's
                // content.
                text = text.replaceAll("\\n", " ");
            }
            mContentTv.setText(text);

            int more = answer.optInt("more");
            if (more == 1) {
                mGoDetailTv.setVisibility(VISIBLE);
            }

            // The StaticLayout measures the text at the screen width minus 15dp on each side,
            // using the TextView's own paint and spacing, so it matches what the view would wrap;
            // for example, text that wraps to 4 lines turns on the go-detail link.
            int w = DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 15) * 2;
            StaticLayout layout = new StaticLayout(mContentTv.getText().toString(), mContentTv.getPaint(),
                    w, Layout.Alignment.ALIGN_NORMAL, mContentTv.getLineSpacingMultiplier(), mContentTv.getLineSpacingExtra(), false);
            int lineCount = layout.getLineCount();
            if (lineCount > 3) {
                mGoDetailTv.setVisibility(VISIBLE);
            }

            /* 图片及视频*/
            mImagesList = answer.optJSONArray("pic");
            if (mImagesList != null && mImagesList.length() > 0) {
                // Only the first entry is shown: a "pic" entry supplies its "url", while any other
                // type supplies its "image" cover and shows the play icon over it.
                JSONObject object = mImagesList.optJSONObject(0);
                String url;
                mPicsSingleIv.setVisibility(VISIBLE);

                if ("pic".equals(object.optString("type"))) {
                    url = object.optString("url");
                    mPlayIv.setVisibility(GONE);
                } else {
                    url = object.optString("image");
                    mPlayIv.setVisibility(VISIBLE);
                }

                String displayUrl = url;
                // The topicSingleImg style parameter is added only for oss.garvenor URLs.
                if (!TextUtils.isEmpty(url) && url.contains("oss.garvenor")) {
                    displayUrl = url + "?x-oss-process=style/topicSingleImg";
                }
                ImageLoader.getInstance().displayImage(displayUrl, mPicsSingleIv, options);

                if (mImagesList.length() > 9 && !TextUtils.isEmpty(text)) {
                    mGoDetailTv.setVisibility(VISIBLE);
                }
            } else {
                mPicsSingleIv.setVisibility(GONE);
            }
        }

        /* 商品 */
        TopicGood sku = mExperience.sku;
        // With no sku, the product-name row is hidden; setShowGood controls mGoodLayout
        // separately.
        if (sku != null) {
            mGoodNameLayout.setVisibility(View.VISIBLE);
            String title = sku.title;
            mGoodTitleTv.setText(title);
        } else {
            mGoodNameLayout.setVisibility(View.GONE);
        }

        /*评论*/
        if (mExperience.comment_count <= 0) {
            mCommentCountTv.setText("评论");
        } else if (mExperience.comment_count > 999) {
            mCommentCountTv.setText("评论 999+");
        } else {
            mCommentCountTv.setText("评论 " + mExperience.comment_count);
        }

        /*有用*/
        if (mExperience.up <= 0) {
            mVoteCountTv.setText("有用");
        } else if (mExperience.up > 999) {
            mVoteCountTv.setText("有用 999+");
        } else {
            mVoteCountTv.setText("有用 " + mExperience.up);
        }

        /*评分*/
        double answer_average = mExperience.answer_average;
        // The score is read on a 10-point scale, and the text shows the double as printed by Java,
        // for example "8.5" or "8.0".
        mScoreStarView.setMaxProgress(10f);
        mScoreStarView.setCurrentProgress((float) answer_average);
        mScoreTv.setText(answer_average + "");

        // A new listener replaces the previous one each time show() runs; the page-specific action
        // goes into the log and the matching "from" value goes into the detail screen's arguments.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExperience != null) {
                    Bundle arg = new Bundle();
                    arg.putString("experience_id", mExperience.id + "");
                    String from = "";
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("tid", mExperience.tid);
                        jsonObject.put("eid", mExperience.id);
                        if ("sku".equals(mCurrentPage)) {// sku 详情页中的精彩感受
                            jsonObject.put("action", "skuExperienceCardClicked");
                            from = "sku";
                        } else if ("all_from_topic".equals(mCurrentPage)) {// 专题中的相关感受详情列表
                            jsonObject.put("action", "allExperienceItemClickedFromTopic");
                            from = "list";
                        } else if ("all_from_sku".equals(mCurrentPage)) {// sku 中的相关感受详情列表
                            jsonObject.put("action", "allExperienceItemClickedFromSku");
                            from = "list";
                        } else {// 专题页面上
                            from = "topic";
                            jsonObject.put("action", "experienceClicked");

                        }
                        AppLogStat.sendTopicOperationLog(mContext, jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    arg.putString("from", from);
                    // The cast requires the view to have been created with an Activity context;
                    // the detail fragment is opened for a result with request code 1.
                    IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicExperienceDetailFragment.class, arg, 1);
                }
            }
        });

        /* 优质感受*/
        if (mExperience.worth == 1) {
            mExpTopTv.setVisibility(View.VISIBLE);
        } else {
            mExpTopTv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the divider under the final card in a list and shows it on every other card.
     */
    public void setIsLastItem(boolean isLastItem) {
        if (isLastItem) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }
    }

    public void setShowGood(boolean showGood) {
        if (showGood) {
            mGoodLayout.setVisibility(View.VISIBLE);
        } else {
            mGoodLayout.setVisibility(View.GONE);
        }
    }
}

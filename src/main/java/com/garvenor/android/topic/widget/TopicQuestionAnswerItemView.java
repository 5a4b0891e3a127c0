/*
 * Shows one answer in a topic, product or question list. setData builds a Question, either parsed
 * from JSON by JsonParser or passed in directly, and show() writes its title, author avatar, time,
 * pinned mark, comment count, answer text and picture or video into the views bound in
 * onFinishInflate. The answer body comes from the content JSON string, or from the content object
 * inside the answer JSON string, and its text is cut to four lines once it has been laid out.
 * Tapping the image opens a photo viewer or a video player, and tapping the whole item opens the
 * answer detail and sends click logs that depend on mCurrentPage. The setIs* methods only change
 * the visibility of rows that show() never touches, so they may be called before or after setData.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.activity.VideoPlayerActivity;
import com.garvenor.android.topic.fragment.TopicQuestionAnswerDetailFragment;
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题/单品/问题或体验下 的回答回答
 */

public class TopicQuestionAnswerItemView extends LinearLayout {
    @BindView(R.id.topic_question_content_tv)
    TextView mQuestionContentTv;
    @BindView(R.id.topic_question_answer_author_layout)
    View mAuthorLayout;
    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuthorTv;
    @BindView(R.id.topic_experience_update_time)
    TextView mUpdateTime;
    @BindView(R.id.topic_question_answer_top_tv)
    TextView mTopAnswerTv;

    @BindView(R.id.topic_answer_content_iv)
    ImageView mAnswerContentIv;
    @BindView(R.id.topic_answer_content_tv)
    TextView mAnswerContentTv;
    @BindView(R.id.topic_answer_comment_count_tv)
    TextView mCommentCountTv;
    //查看全部
    @BindView(R.id.topic_answer_go_detail_tv)
    View mGoDetailTv;

    @BindView(R.id.topic_bottom_line)
    View mBottomLine;
    @BindView(R.id.topic_question_title_layout)
    View mQuestionTitleLayout;

    @BindView(R.id.topic_answer_video_play_iv)
    View mPlayIv;


    /**
     * Set by either setData overload and read later by the item click listener, so the logs
     * describe the latest bound answer.
     */
    private Question mQuestion;
    private boolean mIsSkutDetail = false;
    private boolean mIsQuestionDetail = false;

    /**
     * Compared with "question" in the item click log: that value logs the question id, and any
     * other value, including the default empty string, logs parentid as the experience id.
     */
    public String mCurrentPage = "";

    /**
     * Avatar options: cached in memory and on disk, drawn as a circle, with the default portrait
     * shown while loading and on failure.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default)
            .showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new CircleBitmapDisplayer())
            .build();

    /**
     * Cast to Activity when the detail page is opened, so the view must be created with an
     * Activity context.
     */
    private Context mContext;

    public TopicQuestionAnswerItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicQuestionAnswerItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicQuestionAnswerItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to happen before initView, which reads mAnswerContentIv's layout params.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sizes the content image to 16:9 at the screen width less 15dp of padding on each side. For
     * example, a 1080px screen at density 3 gives w = 1080 - 90 = 990, and h = (int)(0.5625 * 990)
     * = 556.
     */
    private void initView() {
        /**设置图片视屏大小 为16:9*/
        int w = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(getContext(), 15 * 2));
        int h = (int) (0.5625f * w);
        mAnswerContentIv.getLayoutParams().height = h;
    }

    /**
     * An empty or null object returns early and leaves any earlier mQuestion in place. Parse
     * exceptions are only printed, and show() still runs with whatever fields were filled.
     */
    public void setData(JSONObject jsAnswer) {
        if (jsAnswer == null || jsAnswer.length() <= 0) {
            return;
        }

        mQuestion = new Question();
        try {
            JsonParser.setJson2Obj(mQuestion, jsAnswer);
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

    public void setData(Question question) {
        mQuestion = question;
        show();
    }

    /**
     * The play icon is hidden first, so a recycled view never keeps it, even when mQuestion is
     * null and the method returns.
     */
    private void show() {
        mPlayIv.setVisibility(GONE);
        if (mQuestion == null) {
            return;
        }

        mQuestionContentTv.setText(mQuestion.title);
        String headPic = mQuestion.author_headpic;
        if (!TextUtils.isEmpty(headPic)) {
            // Hosts containing "alimmdn" get a fixed suffix appended and use the circle displayer.
            // Any other URL is also redrawn as a circle in the listener, with radius half the
            // bitmap width.
            if (headPic.contains("alimmdn")) {
                String image = headPic + "@400-1ci.png";
                ImageLoader.getInstance().displayImage(image, mAuthorIv, photoOptions);

            } else {

                ImageLoader.getInstance().displayImage(headPic, mAuthorIv, photoOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(bitmap, bitmap.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {
                    }
                });
            }
        }
        mAuthorTv.setText(mQuestion.author_nickname);
        // create holds seconds and is scaled to milliseconds; for example 1500000000 becomes
        // 1500000000000L. The long literal keeps the product from overflowing int.
        mUpdateTime.setText(Formater.formatDateTime(mQuestion.create * 1000l));

        //是否是置顶回答
        if (mQuestion.worth == 1) {
            mTopAnswerTv.setVisibility(VISIBLE);
        } else {
            mTopAnswerTv.setVisibility(GONE);
        }

        //评论数量
        int commentCount = mQuestion.comment_count;

        JSONObject json = null;
        String answerId = null;
        //回答的内容存在 content里 或者 存在 answer里
        if (!TextUtils.isEmpty(mQuestion.content) && mQuestion.content.length() > 2) {
            try {
                if (mQuestion.answer_id <= 0) {
                    answerId = mQuestion.id + "";
                } else {
                    answerId = mQuestion.answer_id + "";
                }

                json = new JSONObject(mQuestion.content);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(mQuestion.answer) && mQuestion.answer.length() > 2) {

            try {
                // In this form the id and the content object both sit inside the answer JSON; a
                // missing id gives "" from optString.
                JSONObject jsAnswer = new JSONObject(mQuestion.answer);

                answerId = jsAnswer.optString("id");

                json = jsAnswer.optJSONObject("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }


        // A count of 0 shows the no-comments text; otherwise the count is prefixed, e.g. 5 becomes
        // "5条评论".
        if (commentCount == 0) {
            mCommentCountTv.setText("暂无评论");
        } else {
            mCommentCountTv.setText(commentCount + "条评论");
        }

        if (json != null) {
            int more = json.optInt("more");
            if (more == 1) {
                mGoDetailTv.setVisibility(VISIBLE);
            }
            mGoDetailTv.setVisibility(GONE);

            // This lifts any four-line cap left from an earlier binding, so the pre-draw check
            // below sees the real line count.
            mAnswerContentTv.setMaxLines(100);
            if (TextUtils.isEmpty(json.optString("text"))) {
                mAnswerContentTv.setVisibility(GONE);
                mGoDetailTv.setVisibility(GONE);
            } else {
                mAnswerContentTv.setText(json.optString("text"));
                mAnswerContentTv.setVisibility(VISIBLE);
            }

            ViewTreeObserver observer = mAnswerContentTv.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs on one frame only. Returning
                    // true lets that frame draw.
                    mAnswerContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Text longer than four lines is cut to four and the "see all" view is shown;
                    // shorter text leaves that view hidden.
                    if (mAnswerContentTv.getLineCount() > 4) {
                        mAnswerContentTv.setMaxLines(4);
                        mGoDetailTv.setVisibility(VISIBLE);
                    }
                    return true;
                }
            });


            //图片/视频
            final JSONObject pic = json.optJSONObject("pic");


            //如果图片存在 显示图片
            if (pic != null && pic.length() > 0) {

                mAnswerContentIv.setVisibility(VISIBLE);

            } else {
                mAnswerContentIv.setVisibility(GONE);
            }


            final String url;
            final String type;
            // For a picture the image url is both shown and opened. For a video the "image" field
            // is shown as a thumbnail with the play icon. Any other type yields an empty url and
            // keeps the play icon hidden.
            if (pic != null && "pic".equals(pic.optString("type"))) {//如果是图片
                url = pic.optString("url");
                type = "pic";
                mPlayIv.setVisibility(View.GONE);
            } else if (pic != null && "video".equals(pic.optString("type"))) {//"type":"video"
                url = pic.optString("image");
                type = "video";
                mPlayIv.setVisibility(View.VISIBLE);
            } else {
                url = "";
                type = "";
            }
            String picUrl = "";
            // Images on the oss.garvenor store get a processing style appended. Other URLs load
            // unchanged.
            if (!TextUtils.isEmpty(url) && url.contains("oss.garvenor")) {
                picUrl = url + "?x-oss-process=style/topicSingleImg";
            } else {
                picUrl = url;
            }
            // options is declared further down the class, but field initializers run before any
            // constructor body, so it is already built here.
            ImageLoader.getInstance().displayImage(picUrl, mAnswerContentIv, options);

            mAnswerContentIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A picture opens the photo viewer on a one-item list at index 0. Any other
                    // type opens the video player with the "url" field, not the thumbnail field.
                    if ("pic".equals(type)) {
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(pic.optString("url"));
                        PhotoViewerActivity.show(mContext, dataList, 0);
                    } else {
                        VideoPlayerActivity.show(mContext, pic.optString("url"));
                    }

                }
            });
        } else {
            // With no content JSON, both the text and the image are hidden.
            mAnswerContentTv.setVisibility(GONE);
            mAnswerContentIv.setVisibility(GONE);
        }

        // Copied into a final local so the anonymous listener can capture it. It is null when
        // neither content nor answer passed the length check.
        final String _answerId = answerId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("answer_id", _answerId);
                // Request code 3 lets the host Activity identify the result from the answer detail
                // page.
                IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicQuestionAnswerDetailFragment.class,
                        bundle, 3);

                try {
                    JSONObject json = new JSONObject();

                    if ("question".equals(mCurrentPage)) {
                        json.put("qid", mQuestion.id);
                        json.put("action", "questionAnwserClicked");


                    } else {
                        json.put("eid", mQuestion.parentid);
                        json.put("action", "experienceAnswerClicked");
                    }
                    AppLogStat.sendTopicOperationLog(mContext, json);

                    //置顶回答
                    if (mQuestion.worth == 1) {//置顶回答
                        // The same JSON object is reused, so only "action" is replaced and qid or
                        // eid stays. Pinned answers therefore send two logs per click.
                        json.put("action", "questionTopAnwserClicked");
                        AppLogStat.sendTopicOperationLog(mContext, json);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 单品详情
     *
     * @param isSkutDetail
     */
    public void setIsSkuDetail(boolean isSkutDetail) {
        mIsSkutDetail = isSkutDetail;
        if (mIsSkutDetail) {
            mAuthorLayout.setVisibility(VISIBLE);
        } else {
            mAuthorLayout.setVisibility(GONE);
        }
    }

    /**
     * On a question detail page the question title row is hidden, since the page already shows the
     * title.
     */
    public void setIsQuestionDetail(boolean isQuestionDetail) {
        if (isQuestionDetail) {
            mQuestionTitleLayout.setVisibility(GONE);
        } else {
            mQuestionTitleLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Content image options, with the activities placeholder while loading and on failure. Unlike
     * the avatar options there is no circle displayer.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * The last item hides its bottom divider; every other item shows it.
     */
    public void setIsLastItem(boolean isLast) {
        if (isLast) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }
    }


}

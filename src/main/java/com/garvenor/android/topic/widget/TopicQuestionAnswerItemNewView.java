/*
 * Renders one answer row under a topic: after inflation it binds its child views and sizes the
 * answer image area. setData, from JSON or a Question, stores the model, and show() fills in the
 * title, author avatar and name, the top-answer badge, and the comment and vote labels. show()
 * also draws an optional text and image or video-cover preview parsed from the content field. The
 * text is capped at three lines, and a pre-draw pass measures the full text to decide whether the
 * detail link appears. Tapping the row opens the answer detail fragment and sends click log
 * events; the setIs* toggles show or hide the author block, title block and divider, so they need
 * onFinishInflate to have bound the views first.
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
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicQuestionAnswerDetailFragment;
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 话题领域或话题商品下的经验回答
 *
 */
public class TopicQuestionAnswerItemNewView extends LinearLayout {

    //话题商品下的经验
    @BindView(R.id.topic_question_content_tv)
    TextView mQuestionContentTv;
    @BindView(R.id.topic_question_answer_author_layout)
    View mAuthorLayout;
    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuthorTv;
    @BindView(R.id.topic_question_answer_top_tv)
    TextView mTopAnswerTv;
    @BindView(R.id.topic_answer_content_iv)
    ImageView mAnswerContentIv;
    @BindView(R.id.topic_answer_content_tv)
    TextView mAnswerContentTv;

    //Common
    @BindView(R.id.topic_bottom_line)
    View mBottomLine;
    @BindView(R.id.topic_question_title_layout)
    View mQuestionTitleLayout;
    @BindView(R.id.topic_answer_video_play_iv)
    View mPlayIv;
    @BindView(R.id.topic_answer_comment_count_tv)
    TextView mCommentCountTv;
    @BindView(R.id.topic_answer_go_detail_tv)
    View mGoDetailTv;
    @BindView(R.id.topic_answer_vote_count_tv)
    TextView mVoteCountTv;


    /**
     * Kept from the constructor and cast to Activity when the row is tapped, so the view must be
     * created with an Activity context or a click throws ClassCastException.
     */
    private Context mContext;
    /**
     * Last model passed to setData; the click listener reads it when the tap happens, so a later
     * setData changes which ids the next click logs.
     */
    private Question mQuestion;

    //用来判断是否是在商品详情页
    private boolean mIsSkutDetail = false;
    //用来判断是否是详情页面
    private boolean mIsQuestionDetail = false;
    //当前页面 用于日志统计
    public String mCurrentPage = "";


    /**
     * The constructors only record the context; child views stay null until onFinishInflate binds
     * them.
     */
    public TopicQuestionAnswerItemNewView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicQuestionAnswerItemNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicQuestionAnswerItemNewView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding must come before initView, which reads mAnswerContentIv; a view built in code
        // without inflation never reaches this and keeps null fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Height is the screen width minus 30dp, times 0.5625; for example a 1080px screen at
        // density 3 gives (1080 - 90) * 0.5625 = 556.875, truncated to 556px.
        int height = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(getContext(), 30)) * 0.5625f);
        mAnswerContentIv.getLayoutParams().height = height;
    }

    /**
     * Null or empty JSON returns without touching the row, so earlier content stays shown. Parse
     * exceptions are only printed, and the Question, however far it was filled, is still rendered.
     */
    public void setData(JSONObject jo) {
        if (jo == null || jo.length() <= 0) {
            return;
        }
        Question question = new Question();
        try {
            JsonParser.setJson2Obj(question, jo);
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

        setData(question);
    }


    public void setData(Question question) {
        // Replaces the model and redraws at once. A null question hides only the play icon and
        // leaves every other view as it was.
        mQuestion = question;
        show();
    }

    private void show() {
        // Reset first so a reused row drops the video marker from earlier data; only the video
        // branch below turns it back on.
        mPlayIv.setVisibility(View.GONE);
        if (mQuestion == null) {
            return;
        }

        //content 可能是json格式 也可能是string 格式
        JSONObject jo = null;
        int comment_count;
        String mAnswerId = null;

        mQuestionContentTv.setText(mQuestion.title);
        String authorHeaderUrl = mQuestion.author_headpic;
        if (!TextUtils.isEmpty(authorHeaderUrl)) {
            // Both branches load with photoOptions, whose CircleBitmapDisplayer rounds the image.
            // URLs containing the marker also get a suffix appended; the others add a listener
            // that redraws the loaded bitmap through ImageUtil.drawCircle.
            if (authorHeaderUrl.contains("alimmdn")) {
                authorHeaderUrl = authorHeaderUrl + "@400-1ci.png";
                ImageLoader.getInstance().displayImage(authorHeaderUrl, mAuthorIv, photoOptions);
            } else {
                ImageLoader.getInstance().displayImage(authorHeaderUrl, mAuthorIv, photoOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        // The radius is half the bitmap width, e.g. 100px for a 200px-wide avatar;
                        // a null bitmap leaves whatever the loader displayed.
                        if (bitmap != null)
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(bitmap, bitmap.getWidth() / 2));
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String s, View view, InputStream inputStream) {

                    }
                });
            }
        }
        mAuthorTv.setText(mQuestion.author_nickname);
        // Only a worth of exactly 1 shows the badge; the same test adds a second log event on
        // click.
        if (mQuestion.worth == 1) {
            mTopAnswerTv.setVisibility(View.VISIBLE);
        } else {
            mTopAnswerTv.setVisibility(View.GONE);
        }
        comment_count = mQuestion.comment_count;
        // An answer_id of zero or less falls back to the question id, e.g. answer_id 0 and id 57
        // give "57"; the result is passed as a string in the click bundle.
        if (mQuestion.answer_id <= 0)
            mAnswerId = mQuestion.id + "";
        else
            mAnswerId = mQuestion.answer_id + "";
        // Content of two characters or fewer is treated as not JSON; parse errors leave jo null,
        // so the text and image are hidden.
        if (!TextUtils.isEmpty(mQuestion.content) && mQuestion.content.length() > 2) {
            try {
                jo = new JSONObject(mQuestion.content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Counts of zero or less show just the label, above 999 show "999+", so 1000 gives "评论
        // 999+" and 42 gives "评论 42".
        if (comment_count <= 0) {
            mCommentCountTv.setText("评论");
        } else if (comment_count > 999) {
            mCommentCountTv.setText("评论 999+");
        } else {
            mCommentCountTv.setText("评论 " + comment_count);
        }
        // Same capping for the vote count: 0 gives "有用", 5 gives "有用 5", 1500 gives "有用 999+".
        if (mQuestion.up > 0) {
            if (mQuestion.up > 999) {
                mVoteCountTv.setText("有用 999+");
            } else {
                mVoteCountTv.setText("有用 " + mQuestion.up);
            }
        } else {
            mVoteCountTv.setText("有用");
        }
        if (jo != null) {
            //是否有更多
            if (jo.optInt("more") == 1) {
                mGoDetailTv.setVisibility(View.VISIBLE);
            }
            mGoDetailTv.setVisibility(View.GONE);
            // The visible text is capped at three lines; the pre-draw check below measures the
            // uncapped text to see whether more exists.
            mAnswerContentTv.setMaxLines(3);
            //没有文字内容
            if (TextUtils.isEmpty(jo.optString("text"))) {
                mAnswerContentTv.setVisibility(View.GONE);
                mGoDetailTv.setVisibility(View.GONE);
            } else {
                mAnswerContentTv.setText(jo.optString("text"));
                mAnswerContentTv.setVisibility(View.VISIBLE);
            }
            //实际内容超过3行 设置更多可见
            mAnswerContentTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed before doing anything so the check runs only once per listener; each
                    // show() call adds a fresh one.
                    mAnswerContentTv.getViewTreeObserver().removeOnPreDrawListener(this);
                    // StaticLayout lays out the whole string at the view's measured width,
                    // ignoring the three-line cap, so its line count is the true length; five
                    // lines, for example, turns the detail link on.
                    StaticLayout layout = new StaticLayout(mAnswerContentTv.getText().toString(), mAnswerContentTv.getPaint(), mAnswerContentTv.getMeasuredWidth(), Layout.Alignment.ALIGN_NORMAL, mAnswerContentTv.getLineSpacingMultiplier(), mAnswerContentTv.getLineSpacingExtra(), false);
                    if (layout.getLineCount() > 3) {
                        mGoDetailTv.setVisibility(View.VISIBLE);
                    }
                    // Returning true lets this frame draw normally.
                    return true;
                }
            });
            //设置图片
            JSONObject joPic = jo.optJSONObject("pic");
            // Type "pic" loads url and hides the play icon; type "video" loads the image cover and
            // shows it. Any other type leaves urlStr empty and the play icon as it was reset.
            if (joPic != null && joPic.length() > 0) {
                String type = joPic.optString("type");
                String urlStr = "";
                if ("pic".equals(type)) {
                    urlStr = joPic.optString("url");
                    mPlayIv.setVisibility(View.GONE);
                } else if ("video".equals(type)) {
                    urlStr = joPic.optString("image");
                    mPlayIv.setVisibility(View.VISIBLE);
                }

                // The style parameter is appended only for hosts containing "oss.garvenor".
                if (!TextUtils.isEmpty(urlStr) && urlStr.contains("oss.garvenor")) {
                    // For example an "oss.garvenor" image URL becomes that URL plus
                    // "?x-oss-process=style/topicSingleImg"; other hosts are loaded unchanged.
                    urlStr = urlStr + "?x-oss-process=style/topicSingleImg";
                }
                ImageLoader.getInstance().displayImage(urlStr, mAnswerContentIv, options);

                mAnswerContentIv.setVisibility(VISIBLE);

            } else {
                mAnswerContentIv.setVisibility(View.GONE);
            }
        } else {
            //不是json格式
            mAnswerContentTv.setVisibility(View.GONE);
            // Content that did not parse as JSON, or has two characters or fewer, shows neither
            // text nor image.
            mAnswerContentIv.setVisibility(View.GONE);

        }

        // Copied into a final local so the anonymous click listener can capture it.
        final String _answerId = mAnswerId;
        //点击进入经验详情详情
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("answer_id", _answerId);
                // Opens the detail fragment for a result with request code 3, passing the answer
                // id under "answer_id".
                IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicQuestionAnswerDetailFragment.class, bundle, 3);

                try {
                    JSONObject jsonMsg = new JSONObject();
                    // On the question page the event carries qid with a question action; on any
                    // other page it carries parentid as eid with an experience action.
                    if ("question".equals(mCurrentPage)) {
                        jsonMsg.put("qid", mQuestion.id);
                        jsonMsg.put("action", "questionAnwserClicked");
                    } else {
                        jsonMsg.put("eid", mQuestion.parentid);
                        jsonMsg.put("action", "experienceAnswerClicked");
                    }
                    AppLogStat.sendTopicOperationLog(mContext, jsonMsg);
                    // The same JSON object is reused, so the second event keeps the qid or eid and
                    // only its action is overwritten; it is sent after the first.
                    if (mQuestion.worth == 1) {
                        jsonMsg.put("action", "questionTopAnwserClicked");
                        AppLogStat.sendTopicOperationLog(mContext, jsonMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Stores the flag and shows the author block only when true.
     */
    public void setIsSkuDetail(boolean isDetail) {
        mIsSkutDetail = isDetail;
        if (isDetail) {
            mAuthorLayout.setVisibility(VISIBLE);
        } else {
            mAuthorLayout.setVisibility(GONE);
        }
    }

    /**
     * In question detail the title block is hidden, since true hides it and false shows it.
     */
    public void setIsQuestionDetail(boolean isDetail) {
        if (isDetail) {
            mQuestionTitleLayout.setVisibility(GONE);
        } else {
            mQuestionTitleLayout.setVisibility(VISIBLE);
        }

    }

    /**
     * The last row hides its divider line.
     */
    public void setIsLastItem(boolean isLastItem) {
        if (isLastItem) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Avatar load options: memory and disk cache, default portrait while loading and on failure,
     * full-size ARGB_8888 decoding and a circular displayer. Field initializers run before the
     * constructor body, so both option sets exist before show() can be called.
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
            .displayer(new CircleBitmapDisplayer()).build();// 设置图片以如何的编码方式显示

    /**
     * Options for the answer image: same caching and decoding as the avatar, with the activities
     * background as placeholder and no circle cropping.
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
            .build();// 设置图片以如何的编码方式显示


}

/*
 * Shows one question as a list item. setData takes either a Question or a JSON object mapped into
 * a fresh Question. show then fills the title, answer count, product line and the answerer's name
 * and avatar. showAnswer parses the question's answer JSON into an optional text and picture or
 * video preview, and show installs a click handler that logs an action chosen by mCurrentPage
 * before opening the question detail screen. Views are bound in onFinishInflate, so setData must
 * come after inflation, and setShowGood after setData.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicQuestionDetailFragment;
import com.garvenor.android.topic.model.Question;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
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

public class TopicQuestionItemNewView extends LinearLayout {

    /**
     * The click handler casts this to Activity, so the view must be created with an Activity
     * context.
     */
    private Context mContext;

    @BindView(R.id.topic_question_content_tv)
    TextView contentTv;
    @BindView(R.id.topic_question_answer_count_tv)
    TextView answerTv;
    @BindView(R.id.topic_question_good_title_tv)
    TextView goodTitleTv;
    private Question mQuestion;
    @BindView(R.id.topic_quesion_item_bottom_line)
    View mBottomLine;
    @BindView(R.id.topic_question_go_answer_tv)
    TextView mGoAnswerTv;
    /**
     * Set by the owner before a click: "sku", "all_from_topic" and "all_from_sku" pick the logged
     * action and the "from" extra, and any other value counts as the topic page.
     */
    public String mCurrentPage = "";
    @BindView(R.id.topic_question_answer_layout)
    View mAnswerLayout;
    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuthorTv;
    @BindView(R.id.topic_answer_content_iv)
    ImageView mAnswerPicIv;
    @BindView(R.id.topic_answer_video_play_iv)
    View mPlayBtnIv;

    @BindView(R.id.topic_answer_content_tv)
    TextView mAnswerContentTv;

    //photo options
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
     * Options for the answer's picture: a plain rectangular display with the activity placeholder,
     * unlike photoOptions, which shows the avatar through a circle displayer.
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

    public TopicQuestionItemNewView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicQuestionItemNewView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicQuestionItemNewView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before any setData call, since show writes to these views.
        ButterKnife.bind(this);
        initView();
    }

    public void setData(Question question) {

        // A null question leaves the view showing whatever it showed before.
        if (question == null) {
            return;
        }

        mQuestion = question;

        show();
    }

    public void setData(JSONObject json) {
        if (json == null) {
            return;
        }
        // A fresh Question on each call, so fields missing from the JSON keep their defaults
        // instead of values from an earlier item.
        mQuestion = new Question();
        try {
            // Parse failures are only printed; show still runs on the partly filled Question.
            JsonParser.setJson2Obj(mQuestion, json);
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

    private void show() {
        contentTv.setText(mQuestion.title);
        // Zero or a negative count shows the no-answers text and hides the answer preview.
        if (mQuestion.answer_count <= 0) {
            answerTv.setText("暂无回答");
            mGoAnswerTv.setText("去回答");
            mAnswerLayout.setVisibility(View.GONE);
        } else {
            answerTv.setText("回答 " + mQuestion.answer_count);
            mGoAnswerTv.setText("全部回答");
            showAnswer();
        }
        TopicGood good = mQuestion.sku;
        // A product counts as present when sid is 0 or more; its title is wrapped in gray prefix
        // and suffix text rendered through Html.fromHtml.
        if (good != null && good.sid >= 0) {
            goodTitleTv.setVisibility(VISIBLE);
            String title = "<font color=\"#999999\">关于    </font>"+good.title+"<font color=\"#999999\">    有一个新问题</font>";
            goodTitleTv.setText(Html.fromHtml(title));
        } else {
            // This branch only changes the text and leaves goodTitleTv's visibility as it was.
            goodTitleTv.setText("有一个新问题");
        }

        // Replaced on every show; the handler reads mQuestion when clicked, so it acts on the
        // question set last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("question_id", "" + mQuestion.id);
                String from = "";
                try {
                    JSONObject json = new JSONObject();
                    json.put("tid", mQuestion.parentid);
                    json.put("id", mQuestion.id);
                    // Example: with mCurrentPage "all_from_sku" the log action is
                    // allQuestionItemClickedFromSku and from is "list"; with an empty page it is
                    // questionClicked and from is "topic".
                    if ("sku".equals(mCurrentPage)) {
                        json.put("action", "skuQuestionClicked");
                        from = "sku";
                    } else if ("all_from_topic".equals(mCurrentPage)) {
                        json.put("action", "allQuestionItemClickedFromTopic");
                        from = "list";
                    } else if ("all_from_sku".equals(mCurrentPage)) {
                        json.put("action", "allQuestionItemClickedFromSku");
                        from = "list";
                    } else {
                        json.put("action", "questionClicked");
                        from = "topic";
                    }
                    AppLogStat.sendTopicOperationLog
                            (mContext, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                bundle.putString("from", from);
                // Runs after logging; if a JSONException was thrown before from was set, the
                // detail screen still opens, with from empty. Request code is 1.
                IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicQuestionDetailFragment.class, bundle, 1);
            }
        });

        //show the head picture of the answer's author
        String headPic = mQuestion.answer_author_headpic;
        // An empty URL skips loading and shows the default avatar in mAuthorIv.
        if (!TextUtils.isEmpty(headPic)) {
            // URLs containing "alimmdn" get a fixed suffix and rely on photoOptions' circle
            // displayer; other URLs go through the listener below.
            if (headPic.contains("alimmdn")) {
                String gifPicFormat = "@400-1ci.png";
                String newHeadPic = headPic + gifPicFormat;
                ImageLoader.getInstance().displayImage(newHeadPic, mAuthorIv, photoOptions);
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
                            // Redraws the loaded bitmap as a circle with radius half its width,
                            // e.g. a 120 px wide bitmap gets radius 60.
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(bitmap, bitmap.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String s, View view, InputStream inputStream) {

                    }
                });
            }
        } else {
            // Cancelling first keeps a load started for an earlier question from replacing the
            // default avatar after it is set.
            ImageLoader.getInstance().cancelDisplayTask(mAuthorIv);
            mAuthorIv.setImageResource(R.drawable.user_portrait_default);
        }
        mAuthorTv.setText(mQuestion.answer_author_nick_name);
    }


    /**
     * Called from show only when answer_count is positive; it hides mAnswerLayout when the answer
     * JSON is missing, unparsable, or has neither text nor a picture.
     */
    private void showAnswer() {
        JSONObject answer = null;
        // Strings of two characters or fewer, such as "{}", are not parsed and count as no answer.
        if (!TextUtils.isEmpty(mQuestion.answer) && mQuestion.answer.length() > 2) {
            try {
                answer = new JSONObject(mQuestion.answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (answer == null) {
            mAnswerLayout.setVisibility(View.GONE);
            return;
        } else {
            mAnswerLayout.setVisibility(View.VISIBLE);
        }



        //pic
        JSONObject pic = answer.optJSONObject("pic");
        //if the answer has neither text nor pic, hide the layout
        if (TextUtils.isEmpty(answer.optString("text")) && (pic == null || pic.length() <= 0)) {
            mAnswerLayout.setVisibility(View.GONE);
            return;
        }

        //content
        if (TextUtils.isEmpty(answer.optString("text"))) {
            mAnswerContentTv.setVisibility(View.GONE);
        } else {
            mAnswerContentTv.setText(answer.optString("text"));
            mAnswerContentTv.setVisibility(View.VISIBLE);
        }


        // A "pic" entry shows its url with no play button, and a "video" entry shows its cover
        // from "image" with the play button. For any other type imgUrl stays empty and the play
        // button keeps its previous visibility.
        if (pic != null && pic.length() > 0) {
            String type = pic.optString("type");
            String imgUrl = "";
            if ("pic".equals(type)) {
                imgUrl = pic.optString("url");
                mPlayBtnIv.setVisibility(View.GONE);
            } else if ("video".equals(type)) {
                imgUrl = pic.optString("image");
                mPlayBtnIv.setVisibility(View.VISIBLE);
            }
            // Matching URLs get an image-processing style query appended; other URLs are used as
            // given.
            if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("oss.garvenor")) {
                imgUrl += "?x-oss-process=style/topicSingleImg";
            }
            ImageLoader.getInstance().displayImage(imgUrl, mAnswerPicIv, options);
            mAnswerPicIv.setVisibility(View.VISIBLE);
        } else {
            mAnswerPicIv.setVisibility(View.GONE);
        }
    }

    /**
     * Reads mQuestion, so it must follow setData; with show true the product title is visible only
     * when a product with sid above 0 exists.
     */
    public void setShowGood(boolean show) {
        if (show) {
            if (mQuestion.sku != null && mQuestion.sku.sid > 0) {
                goodTitleTv.setVisibility(VISIBLE);
            } else {
                goodTitleTv.setVisibility(GONE);
            }
        } else {
            goodTitleTv.setVisibility(GONE);
        }
    }

    /**
     * Hides the divider under the final item of a list and restores it for any other position.
     */
    public void setIsLastItem(boolean isLastItem) {
        if (isLastItem) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }
    }

    private void initView() {

    }
}

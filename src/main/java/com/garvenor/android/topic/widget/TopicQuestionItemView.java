/*
 * Shows one question as a list item with an optional product thumbnail. setData takes a Question
 * or a JSON object mapped into a fresh Question, and show fills the title, answer count and
 * product block and installs a click handler. The handler opens the question detail screen, then
 * logs an action picked from mCurrentPage. Views are bound in onFinishInflate, so setData must
 * follow inflation, and setShowGood must follow setData because it reads mQuestion.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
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
import com.garvenor.android.util.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicQuestionItemView extends LinearLayout {

    private Context mContext;

    @BindView(R.id.topic_question_content_tv)
    TextView contentTv;
    @BindView(R.id.topic_question_answer_count_tv)
    TextView answerTv;
    @BindView(R.id.topic_question_good_title_tv)
    TextView goodTitleTv;
    private Question mQuestion;
    @BindView(R.id.topic_question_good_layout)
    View goodLayout;
    @BindView(R.id.topic_question_good_pic_iv)
    ImageView goodPicIv;
    @BindView(R.id.topic_quesion_item_bottom_line)
    View mBottomLine;
    /**
     * Set by the owner: "sku", "all_from_topic" and "all_from_sku" each select their own logged
     * action, and any other value logs questionClicked.
     */
    public String mCurrentPage = "";

    /**
     * Options for the product thumbnail, cached in memory and on disk, with the same placeholder
     * while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    public TopicQuestionItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicQuestionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicQuestionItemView(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    public void setData(Question question) {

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
        // A fresh Question on each call, so fields missing from the JSON keep their defaults;
        // parse failures are only printed and show still runs.
        mQuestion = new Question();
        try {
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
        // Zero or a negative count shows the no-answers label; otherwise the count follows the
        // label, e.g. 3 gives "回答 3".
        if (mQuestion.answer_count <= 0) {
            answerTv.setText("暂无回答");
        } else {
            answerTv.setText("回答 " + mQuestion.answer_count);
        }
        TopicGood good = mQuestion.sku;
        // A product counts as present when sid is 0 or more, which makes both the product block
        // and its title visible.
        if (good != null && good.sid >= 0) {
            goodLayout.setVisibility(VISIBLE);
            goodTitleTv.setVisibility(VISIBLE);
            JSONArray thumbImg = good.thumb;
            String title = "<font color=\"#999999\">关于    </font>" + good.title + "<font color=\"#999999\">    的问题</font>";
            goodTitleTv.setText(Html.fromHtml(title));
            String goodThumbUrl = "";
            // Only the first entry of the thumb array is used; with no entries the URL stays empty
            // and no suffix is added.
            if (thumbImg != null && thumbImg.length() > 0) {
                goodThumbUrl = thumbImg.optString(0);
            }
            // An "alimmdn" URL gets a fixed suffix only when it has no "@" yet, so an already
            // suffixed URL is left alone.
            if (goodThumbUrl.contains("alimmdn")) {
                if (!goodThumbUrl.contains("@")) {
                    goodThumbUrl += "@200w_1e_1c";
                }
            } else if (goodThumbUrl.contains("oss.garvenor")) {
                // Matching URLs get a resize query to width 200; URLs matching neither marker are
                // used as given.
                goodThumbUrl += "?x-oss-process=image/resize,w_200";
            }
            ImageLoader.getInstance().displayImage(goodThumbUrl,
                    goodPicIv, toolOptions);
        } else {
            // goodLayout is hidden here and made visible again in the branch above when a product
            // is present.
            goodLayout.setVisibility(GONE);
            goodTitleTv.setVisibility(GONE);
        }

        // Replaced on each show and reads mQuestion at click time. Navigation runs before logging,
        // so a JSONException while logging cannot stop it; the cast needs an Activity context.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("question_id", "" + mQuestion.id);
                IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicQuestionDetailFragment.class, bundle, 1);
                try {
                    JSONObject json = new JSONObject();
                    json.put("tid", mQuestion.parentid);
                    json.put("id", mQuestion.id);
                    if ("sku".equals(mCurrentPage)) {
                        json.put("action", "skuQuestionClicked");
                    } else if ("all_from_topic".equals(mCurrentPage)) {
                        json.put("action", "allQuestionItemClickedFromTopic");
                    } else if ("all_from_sku".equals(mCurrentPage)) {
                        json.put("action", "allQuestionItemClickedFromSku");
                    } else {
                        json.put("action", "questionClicked");
                    }
                    AppLogStat.sendTopicOperationLog
                            (mContext, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must follow setData; it shows the product title only when show is true and the product's sid
     * is above 0, and it never changes goodLayout.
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

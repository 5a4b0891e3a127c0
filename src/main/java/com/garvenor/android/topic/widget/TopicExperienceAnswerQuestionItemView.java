/*
 * Presents one question in the write-experience flow, with either a prompt to answer it or the
 * answer's rich content, and sends that content to and from TopicRichEditActivity. The editor is
 * started for a result with the question id as the request code. The hosting activity must
 * therefore forward onActivityResult here, where a matching code re-renders the returned content.
 * Rendered answers are written into the static answers object of TopicShareExperienceFirstFragment
 * under the question id, which other items and screens share. setQuestion should come before
 * setAnswer, because building an answer reads the question's id and type.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.activity.TopicRichEditActivity;
import com.garvenor.android.topic.fragment.TopicAnswerPreviewFragment;
import com.garvenor.android.topic.fragment.TopicShareExperienceFirstFragment;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写体验版的 回答问题 item 视图组件
 */
public class TopicExperienceAnswerQuestionItemView extends LinearLayout {
    private Context mContext;
    @BindView(R.id.topic_question_title_tv)
    TextView mTitleView;
    @BindView(R.id.topic_to_answer_tv)
    TextView mToAnswerTv;
    @BindView(R.id.topic_share_experience_answer_content_view)
    TopicShareExpAnswerContentView mAnswerContentView;
    @BindView(R.id.topic_answer_question_bottom_line)
    View mBottomLine;

    private JSONObject mQuestion;
    /**
     * Answer for this question; after initAnswer, or after showContent renders content, it is the
     * same instance stored in the shared answers map.
     */
    private JSONObject answer;
    public String mCurrentPage = ""; //当前所在页面用于log
    public String mSid = "";//来源话题id用于log

    public TopicExperienceAnswerQuestionItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicExperienceAnswerQuestionItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicExperienceAnswerQuestionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Editing reopens the editor with the content currently shown, then logs the click with
        // the question's parentid as tid.
        mAnswerContentView.setOnToEditClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //修改回答
                openRichEditor(mAnswerContentView.getContent());

                try {
                    JSONObject params = new JSONObject();
                    if (mQuestion != null) {
                        params.put("tid", mQuestion.optString("parentid"));
                    }
                    params.put("sid", mSid);
                    params.put("action", "questionChangeAnswerClicked");

                    AppLogStat.sendTopicOperationLog(mContext, params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        //点击预览
        mAnswerContentView.setOnToPreviewClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview receives the answer as a string wrapped in {"content": [...]},
                // alongside the question title.
                JSONObject answer = new JSONObject();
                try {
                    answer.put("content", mAnswerContentView.getContent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle bundle = new Bundle();
                bundle.putString("question", mQuestion.optString("title"));
                bundle.putString("answer", answer.toString());
                IOCFragmentActivity.showFragment(mContext, TopicAnswerPreviewFragment.class, bundle);
            }
        });
    }

    public void setQuestion(JSONObject question) {
        if (question != null) {
            mQuestion = question;
        }
        // A null argument keeps the previously set question and only refreshes the title from it.
        mTitleView.setText(mQuestion.optString("title"));
    }

    public void setAnswer(JSONObject answer) {
        this.answer = answer;
        if (answer != null) {
            // The content array is passed on as its JSON text; a missing field gives an empty
            // string, which shows the answer prompt.
            showContent(answer.optString("content"));
        }
    }

    public JSONObject getAnswer() {
        return answer;
    }

    //点击去填写回答，打开回答问题编辑器
    @OnClick(R.id.topic_to_answer_tv)
    void onToAnswerClick() {
        openRichEditor(null);

        try {
            JSONObject params = new JSONObject();
            if (mQuestion != null) {
                params.put("tid", mQuestion.optString("parentid"));
            }
            // mCurrentPage selects the logged action: "first" gives reqQuestionAnswerClicked, and
            // any other value gives optQuestionAnswerClicked.
            if ("first".equals(mCurrentPage)) {
                //某个问题下“回答我”，进入对应的“回答问题”编辑器时触发
                params.put("action", "reqQuestionAnswerClicked");
            } else {
                //某个问题下“参考答案里的回答问题”，进入对应的“回答问题”编辑器时触发。
                params.put("action", "optQuestionAnswerClicked");
            }

            params.put("sid", mSid);

            AppLogStat.sendTopicOperationLog(mContext, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开回答问题编辑器
     *
     * @param data 已有的回答内容，修改时传入；为空时新写回答
     */
    private void openRichEditor(JSONArray data) {
        // Nothing opens without a question, since the request code comes from its id. The context
        // is cast to Activity below, so this view must live in an Activity.
        if (mQuestion != null) {
            //打开编写页
            Intent intent = new Intent(mContext, TopicRichEditActivity.class);
            intent.putExtra("editor_title", "回答问题");
            if (mQuestion != null) {
                intent.putExtra("content_title", mQuestion.optString("title"));
            }

            // Existing content is passed only when non-empty, so a new answer opens a blank
            // editor.
            if (data != null && data.length() > 0) {
                intent.putExtra("richeditor_content_key", data.toString());
            }

            ((Activity) mContext).startActivityForResult(intent, mQuestion.optInt("id"));
            // The request code just used is the question's numeric id, which is 0 when the field
            // is absent.
            ViewUtil.setActivityInAnim(mContext);
        }
    }

    /**
     * 回答问题编辑器返回时结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other items reach the same activity callback, so the request code is
        // compared with this question's id to pick the right item.
        if (mQuestion != null && requestCode == mQuestion.optInt("id")) {
            String json = data.getStringExtra("richeditor_content_key");
            showContent(json);
        }
    }

    public void setIsLastItem(boolean isLast) {
        if (isLast) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only when an answer exists and its content array has at least one entry.
     */
    public boolean hasContent() {
        if (answer == null) {
            return false;
        } else {
            JSONArray content = answer.optJSONArray("content");
            return content != null && content.length() > 0;
        }
    }

    //显示 回答问题编辑器 生成的内容
    private void showContent(String json) {
        if (answer == null) {
            //当答案对象为空时，再次初始化
            initAnswer();
        }

        // An empty result switches back to the answer prompt and leaves the stored answer
        // unchanged.
        if (TextUtils.isEmpty(json)) {
            mAnswerContentView.setVisibility(GONE);
            mToAnswerTv.setVisibility(VISIBLE);
        } else {
            mAnswerContentView.setVisibility(VISIBLE);
            mToAnswerTv.setVisibility(GONE);

            //设置答案内容数据
            try {
                // If the text is not a JSON array, the exception is printed and nothing is stored,
                // but the content view has already been made visible.
                JSONArray array = new JSONArray(json);
                mAnswerContentView.setData(array);

                answer.put("content", array);
                // Storing under the question id as a string makes the answer visible to the
                // fragment and to later items for the same question.
                TopicShareExperienceFirstFragment.answers.put(mQuestion.optString("id"), answer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //初始化答案对象，包括答案容器对象和答案的头部标识
    private void initAnswer() {
        try {
            // An answer already stored for this question id is reused, so content written during
            // an earlier view of the question is kept.
            if (TopicShareExperienceFirstFragment.answers.has(mQuestion.optString("id"))) {
                answer = TopicShareExperienceFirstFragment.answers.optJSONObject(mQuestion.optString("id"));
            } else {
                answer = new JSONObject();
                if (!TopicShareExperienceFirstFragment.answers.has(mQuestion.optString("id"))) {
                    TopicShareExperienceFirstFragment.answers.put(mQuestion.optString("id"), answer);
                }
            }

            if (mQuestion != null) {
                // Question id and type are stamped onto the answer each time, whether it was
                // reused or newly created.
                answer.put("question_id", mQuestion.optInt("id"));
                answer.put("question_type", mQuestion.optInt("type"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

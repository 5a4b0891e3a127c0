/*
 * Drives the first step of sharing an experience of a good within a topic: the good, topic id,
 * edit flag and source come from the fragment arguments, and the question set for that topic and
 * good is then fetched from the server. The reply splits into required questions, shown here, and
 * optional ones, handed on to the second step. The first gradePrint required questions are score
 * questions: a type-12 one goes to the star bar and the rest go to the score view. The remaining
 * required questions become answer item views. All answers collect in the static answers object,
 * keyed by question id as a string. The Next button validates and then either opens the second
 * step or submits; onActivityResult handles request code 1 (good changed), 3 (second step done)
 * and forwards any other code to the item views.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.topic.widget.TopicExperienceAnswerQuestionItemView;
import com.garvenor.android.topic.widget.TopicGoodScoreView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小组分享第一步填空
 */
public class TopicShareExperienceFirstFragment extends BaseFragment {

    @BindView(R.id.topic_detail_page_good_view)
    TopicDetailPageGoodView mGoodView;
    @BindView(R.id.topic_add_good_layout)
    View mAddGoodLayout;
    @BindView(R.id.topic_question_layout)
    LinearLayout mQuestionLayout;
    @BindView(R.id.topic_share_experience_good_score)
    TopicGoodScoreView mGoodScoreView;
    /**
     * Star bar for the type-12 average-score question; checkAnswer reads its progress and requires
     * it to be above 0.
     */
    @BindView(R.id.topic_exp_good_score_view)
    ScoreProgressStarView mStarView;
    @BindView(R.id.topic_exp_good_score_tv)
    TextView mScoreTv;
    /**
     * Hidden at the end of initView, then shown when the stars are touched, when prefilled answers
     * exist, or when there is no average-score question.
     */
    @BindView(R.id.topic_share_experience_good_score_layout)
    View mGoodScoreLayout;
    @BindView(R.id.topic_exp_good_score_state_tv)
    TextView mScoreStateTv;
    @BindView(R.id.topic_exp_good_avg_score_layout)
    View mAvgScoreLayout;

    @BindView(R.id.topic_share_next_tv)
    TextView mNextTv;


    private String mTopicId;
    /**
     * May be null when the arguments carry no good; showGood then shows the add-good layout and
     * loads no questions.
     */
    private TopicGood mGood;

    /**
     * Starts from the arguments, but processData sets it to false whenever required questions
     * arrive and to true if any prefilled answer is found; commitAnswer uses it to choose between
     * the modify and publish outcomes.
     */
    private boolean isEdit = false;
    /**
     * Count of leading entries in mustArr treated as score questions, read from model.grade_print
     * (0 when absent).
     */
    private int gradePrint;
    /**
     * Set when an answer item view returns an activity result; checkEdited reports it to the good
     * picker.
     */
    private boolean isEditing = false;
    /**
     * 答案
     */
    public static JSONObject answers;

    /**
     * Item views for the required non-score questions; each must report hasContent before Next
     * proceeds. Cleared when a different good is picked.
     */
    private List<TopicExperienceAnswerQuestionItemView> mQuestionItemViews = new ArrayList<>();

    /**
     * Required and optional question objects in the order their ids appear in model.must and
     * model.option.
     */
    private JSONArray mustArr;
    private JSONArray optionsArr;
    /**
     * The type-12 question found among the score questions, or null; when set, checkAnswer stores
     * the star answer for it.
     */
    private JSONObject mAvgScoreObj;
    /**
     * Maps a half-score key such as "3" to a label; null when nothing is persisted or the stored
     * text fails to parse.
     */
    private JSONObject mScoreMap;
    /**
     * "sku" hides the change-good control and makes a successful publish return a result instead
     * of opening the topic home.
     */
    private String mFrom;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_share_experience_first, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {
        // Arguments are required; a missing "selected_good_key" leaves mGood null.
        Bundle bundle = getArguments();

        mGood = bundle.getParcelable("selected_good_key");
        mTopicId = bundle.getString("topic_id");
        isEdit = bundle.getBoolean("is_edit", false);
        mFrom = bundle.getString("from");


        // The change control is offered only for new shares, and never when opened from "sku".
        mGoodView.setShowChange(!isEdit);
        if ("sku".equals(mFrom)) {
            mGoodView.setShowChange(false);
        }
        // loadTopicQuestions only starts an asynchronous request, so answers is reset below before
        // its reply is processed.
        showGood();
        isEditing = false;
        mGoodView.setOnToChangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeGood();
            }
        });

        // Static, so it is reset on each opening and does not carry answers over from a previous
        // instance.
        answers = new JSONObject();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tid", mTopicId);
            jsonObject.put("sid", mGood.sid);
            AppLogStat.saveOperationLogData(getActivity(),"topic_reqQuestionPage",jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The score map is stored as JSON text; an empty string skips parsing and a parse failure
        // leaves mScoreMap null.
        String scoreMapStr = Persist.getString("topic_score_map_key", "");
        if (!TextUtils.isEmpty(scoreMapStr)) {
            try {
                mScoreMap = new JSONObject(scoreMapStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mStarView.setCanEdit(true);

        // The score view gets the same labels and ids used for logging here.
        mGoodScoreView.scoreMap = mScoreMap;
        mGoodScoreView.tid = mTopicId;
        mGoodScoreView.sid = "" + mGood.sid;

        mStarView.setOnScoreSelectedChanged(new ScoreProgressStarView.OnScoreSelectedChanged() {
            @Override
            public void onChanged(float progress) {
                if (mScoreMap != null) {
                    // The label key is half the progress, truncated: progress 7 gives key "3" and
                    // progress 10 gives "5".
                    mScoreStateTv.setText(mScoreMap.optString((int) (progress / 2) + ""));
                }

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("tid", mTopicId);
                    jsonObject.put("sid", mGood.sid);
                    AppLogStat.saveOperationLogData(getActivity(),"topic_reqQuestionGradeClicked",jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The score layout is revealed once the user first rates with the stars.
                mGoodScoreLayout.setVisibility(View.VISIBLE);
            }
        });

        mGoodScoreLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.topic_share_next_tv)
    void onNextTvClick() {

        // checkAnswer also writes the star and score-view answers into answers, so it must run
        // before either branch below.
        if (!checkAnswer()) {
            return;
        }

        // With optional questions the second step opens under request code 3, whose OK result
        // closes this screen; otherwise answers are submitted from here.
        if (optionsArr != null && optionsArr.length() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("questions", optionsArr.toString());
            bundle.putString("topic_id", mTopicId);

            if (mGood != null) {
                bundle.putString("sku_id", mGood.sid + "");
            }
            bundle.putBoolean("is_edit", isEdit);
            bundle.putString("from", mFrom);
            IOCFragmentActivity.showFragmentForResult(getActivity(), TopicShareExperienceSecondFragment.class, bundle, 3);
        } else {
            commitAnswer();
        }
    }

    /**
     * 检查答案是否填写完毕
     */
    private boolean checkAnswer() {

        // The star answer is the truncated progress, so 7.5 is stored as 7; 0 rejects with a toast
        // naming the question title.
        if (mAvgScoreObj != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("question_id", mAvgScoreObj.optInt("id"));
                jsonObject.put("question_type", mAvgScoreObj.optInt("type"));
                int currentPro = (int) mStarView.getCurrentProgress();
                if (currentPro <= 0) {
                    Toast.makeText(getActivity(), "请对 [" + mAvgScoreObj.optString("title") + "]进行打分", Toast.LENGTH_SHORT).show();
                    return false;
                }

                jsonObject.put("content", currentPro);
                // Stored under the question id as a string, replacing any earlier answer for that
                // id.
                answers.put(jsonObject.optString("question_id"), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // 获取团购评分题答案
        JSONArray scoreAnswers = mGoodScoreView.getScoreAnswer();
        // A null from the score view stops here without a toast from this method.
        if (scoreAnswers == null) {
            return false;
        }
        // Each score answer is keyed by its own question_id, overwriting prefilled answers with
        // the same id.
        for (int i = 0; i < scoreAnswers.length(); i++) {
            JSONObject tempObj = scoreAnswers.optJSONObject(i);
            try {
                answers.put(tempObj.optString("question_id"), tempObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 题验证答案
        if (mQuestionItemViews != null) {
            // The first item view without content stops validation with a single toast.
            for (TopicExperienceAnswerQuestionItemView view : mQuestionItemViews) {
                if (!view.hasContent()) {
                    Toast.makeText(getActivity(), "有必答题还未答，请回答后再继续", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 显示团购
     */
    private void showGood() {
        // With no good the add-good prompt shows in place of the good card.
        if (mGood == null) {//显示修改商品的UI
            mGoodView.setVisibility(View.GONE);
            mAddGoodLayout.setVisibility(View.VISIBLE);
        } else {
            mGoodView.setVisibility(View.VISIBLE);
            mAddGoodLayout.setVisibility(View.GONE);

            mGoodView.setData(mGood);

            isEditing = false;

            // Each time a good is shown its questions are fetched again.
            loadTopicQuestions();
        }
    }

    /**
     * 修改商品
     */
    private void changeGood() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mTopicId);
        bundle.putBoolean("is_change_good", true);
        // Tells the picker whether any answer has been touched, using checkEdited.
        bundle.putBoolean("is_edited", checkEdited());

        if (mGood != null) {
            bundle.putInt("good_id", mGood.sid);
        }
        // The picked good returns through onActivityResult with request code 1.
        IOCFragmentActivity.showFragmentForResult(getActivity(), TopicSearchForSelectGoodFragment.class, bundle, 1);

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tid", mTopicId);
            jsonObject.put("sid", "" + mGood.sid);
            jsonObject.put("action", "reqQuestionChangeSkuClicked");
            AppLogStat.sendTopicOperationLog(getActivity(), jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * True if an item view has returned a result or the score view reports edits.
     */
    private boolean checkEdited() {
        boolean edited = false;
        if (isEditing) {
            edited = true;
        }
        if (mGoodScoreView.isEdited) {
            edited = true;
        }
        return edited;
    }

    /**
     * 请求所有题目
     */
    private void loadTopicQuestions() {
        // Without a network the page stays without questions and no message is shown.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        if (mGood == null) {
            return;
        }

        HttpManagerForTopic.getUserExperience(getActivity(), mTopicId, mGood.sid + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                // A reply arriving after the fragment is detached is dropped.
                if (getActivity() == null) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.optString("result");
                    // Only a "SUCCESS" result with a non-empty res array goes on, and only its
                    // first element is used.
                    if (!"SUCCESS".equals(result)) {
                        return;
                    }

                    JSONArray data = jsonObject.optJSONArray("res");
                    if (data == null || data.length() <= 0) {
                        return;
                    }

                    JSONObject tempObj = data.optJSONObject(0);
                    processData(tempObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                L.d(s);
            }
        });
    }

    private void processData(JSONObject data) {
        if (data == null || data.length() <= 0) {
            return;
        }
        // Both are needed: model lists the question ids, question maps each id string to its
        // question object.
        JSONObject modelObj = data.optJSONObject("model");
        JSONObject questionObj = data.optJSONObject("question");

        if (modelObj != null && questionObj != null) {
            // 获取必答题id
            JSONArray mustAnswer = modelObj.optJSONArray("must");
            // 团购评分题范围
            gradePrint = modelObj.optInt("grade_print", 0);
            // 获取选答题id
            JSONArray optionAnswer = modelObj.optJSONArray("option");

            // 填充必答题数据
            if (mustAnswer != null) {
                // Reset so that isEdit becomes true only if a prefilled answer is found among the
                // required or optional questions.
                isEdit = false;
                mustArr = new JSONArray();
                for (int i = 0; i < mustAnswer.length(); i++) {
                    String itemId = mustAnswer.optString(i);
                    JSONObject itemObj = questionObj.optJSONObject(itemId);

                    if (itemObj != null) {
                        mustArr.put(itemObj);
                        JSONObject answerObj = itemObj.optJSONObject("answer");
                        // A length above 2 excludes an empty object "{}"; the answer also needs a
                        // content key.
                        if (answerObj != null && answerObj.toString().length() > 2 && answerObj.has("content")) {
                            try {
                                // The prefilled answer gets question_id and question_type, giving
                                // it the same shape as the answers built in checkAnswer.
                                answerObj.put("question_id", itemObj.optInt("id"));
                                answerObj.put("question_type", itemObj.optInt("type"));
                                answers.put(itemObj.optString("id"), answerObj);
                                isEdit = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // 填充选答题数据
            if (optionAnswer != null) {
                // Optional answers are also registered in answers, and the list itself goes to the
                // second step.
                optionsArr = new JSONArray();
                for (int i = 0; i < optionAnswer.length(); i++) {
                    String itemId = optionAnswer.optString(i);
                    JSONObject itemObj = questionObj.optJSONObject(itemId);

                    if (itemObj != null) {
                        optionsArr.put(itemObj);
                        JSONObject answerObj = itemObj.optJSONObject("answer");
                        if (answerObj != null && answerObj.toString().length() > 2 && answerObj.has("content")) {
                            try {
                                answerObj.put("question_id", itemObj.optInt("id"));
                                answerObj.put("question_type", itemObj.optInt("type"));
                                answers.put(itemObj.optString("id"), answerObj);
                                isEdit = true;
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // 显示数据
            showQuestion();
        }
    }

    /**
     * 显示题目
     */
    private void showQuestion() {
        // Nothing is laid out without required questions; only the Next label below is still set.
        if (mustArr != null && mustArr.length() > 0) {
            if (isEdit) {
                mGoodScoreLayout.setVisibility(View.VISIBLE);
            }

            JSONArray arrT = new JSONArray();
            // Indexes 0 to gradePrint - 1 are score questions; each prior answer's content is
            // copied into score so the views show it.
            for (int i = 0; i < gradePrint; i++) {
                JSONObject tempObj = mustArr.optJSONObject(i);
                JSONObject answerT = tempObj.optJSONObject("answer");
                if (answerT != null) {
                    try {
                        tempObj.put("score", answerT.optInt("content"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Type 12 goes to the star bar (the last one found wins); other score questions go
                // to the score view.
                if (tempObj.optInt("type") == 12) { // 用户体验平均分
                    mAvgScoreObj = tempObj;
                } else {
                    arrT.put(tempObj);
                }
            }
            if (mAvgScoreObj != null) {
                String scoreTitle = mAvgScoreObj.optString("title");
                double score = mAvgScoreObj.optDouble("score");
                mScoreTv.setText(scoreTitle);

                // The star bar starts at the prefilled score, and the label uses the same
                // half-score key as the star listener.
                mStarView.setCurrentProgress((float) score);
                if (mScoreMap != null) {
                    mScoreStateTv.setText(mScoreMap.optString((int) (score / 2) + ""));
                }
                mAvgScoreLayout.setVisibility(View.VISIBLE);
                // For a new share the score layout stays hidden until the stars are touched.
                if (!isEdit) {
                    mGoodScoreLayout.setVisibility(View.GONE);
                }
            } else {
                // Without an average-score question the score view is shown at once.
                mAvgScoreLayout.setVisibility(View.GONE);
                mGoodScoreLayout.setVisibility(View.VISIBLE);
            }
            if (arrT.length() > 0) {
                mGoodScoreView.setData(arrT);
            }


            // Remaining required questions become item views: with gradePrint 2 and 5 required,
            // indexes 2, 3 and 4 are shown.
            if (gradePrint < mustArr.length()) {
                // Earlier item views are removed so a reload for a new good does not stack
                // questions.
                mQuestionLayout.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                for (int i = gradePrint; i < mustArr.length(); i++) {
                    TopicExperienceAnswerQuestionItemView itemView = (TopicExperienceAnswerQuestionItemView) layoutInflater.inflate(R.layout.item_topic_share_experience_answer_question, null);
                    JSONObject object = mustArr.optJSONObject(i);
                    itemView.setQuestion(object);
                    itemView.mCurrentPage = "first";
                    itemView.mSid = "" + mGood.sid;

                    // An answer already in answers wins; otherwise the question's own answer is
                    // shown and registered under its id.
                    if (answers.has(object.optString("id"))) {
                        itemView.setAnswer(answers.optJSONObject(object.optString("id")));
                    } else {
                        if (object.has("answer")) {
                            JSONObject answer = object.optJSONObject("answer");
                            itemView.setAnswer(answer);
                            try {
                                answer.put("question_id", object.optInt("id"));
                                answer.put("question_type", object.optInt("type"));
                                answers.put(object.optString("id"), answer);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    mQuestionLayout.addView(itemView);
                    if (!mQuestionItemViews.contains(itemView)) {
                        mQuestionItemViews.add(itemView);
                    }

                    // The last required question gets the last-item flag.
                    if (i == mustArr.length() - 1) {
                        itemView.setIsLastItem(true);
                    }
                }
            }
        }

        // The label matches the branch in onNextTvClick: "下一步" opens the second step, "完成"
        // submits.
        if (optionsArr != null && optionsArr.length() > 0) {
            mNextTv.setText("下一步");
        } else {
            mNextTv.setText("完成");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {//修改商品
            if (resultCode == Activity.RESULT_OK) {
                TopicGood selectedGood = data.getParcelableExtra("selected_good_key");
                if (selectedGood != null) {
                    // Only a good with a different sid resets the average question, answers and
                    // item views and reloads; the same good keeps them.
                    if (mGood == null || mGood.sid != selectedGood.sid) {
                        mGood = selectedGood;
                        mAvgScoreObj = null;
                        answers = new JSONObject();
                        mQuestionItemViews.clear();
                        showGood();
                    }
                }
            }
        } else if (requestCode == 3) {
            // The second step finished, so this screen passes OK back and closes too.
            if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
            }
        } else {
            // Any other code belongs to an item view; each view receives it and the page counts as
            // edited.
            if (resultCode == Activity.RESULT_OK) {
                isEditing = true;
                if (mQuestionItemViews.size() > 0) {
                    for (TopicExperienceAnswerQuestionItemView view : mQuestionItemViews) {
                        view.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }

    /**
     * 提交回答
     */
    private void commitAnswer() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }


        // With no answers collected nothing is sent and no message is shown.
        if (answers == null || answers.length() <= 0) {
            return;
        }

        JSONArray contentArr = new JSONArray();
        // Each value of answers, in key order, becomes one entry of the submitted array.
        JSONArray keys = answers.names();
        for (int i = 0; i < keys.length(); i++) {
            String key = keys.optString(i);
            JSONObject object = answers.optJSONObject(key);
            contentArr.put(object);
        }


        if (contentArr.length() <= 0) {
            return;
        }

        // Disabled to stop double submission; stays disabled only after the server confirms the
        // submission, otherwise it is re-enabled.
        mNextTv.setEnabled(false);

        HttpManagerForTopic.addUserExperience(getActivity(), mTopicId, mGood.sid + "", contentArr, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);

                if (getActivity() == null) {
                    return;
                }
                // Re-enabled first, then disabled again below only on a successful, non-empty res.
                mNextTv.setEnabled(true);

                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String result = jsonObject.optString("result");
                    if ("SUCCESS".equals(result)) {
                        JSONObject data = jsonObject.optJSONObject("res");
                        if (data != null && data.length() > 0) {
                            mNextTv.setEnabled(false);
                            // Editing returns OK and closes; a new publish returns OK when opened
                            // from "sku" and otherwise opens the topic home.
                            if (isEdit) {
                                Toast.makeText(getActivity(), "评测修改成功！", Toast.LENGTH_SHORT).show();
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().onBackPressed();
                            } else {
                                Toast.makeText(getActivity(), "评测发布成功！", Toast.LENGTH_SHORT).show();
                                if ("sku".equals(mFrom)) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().onBackPressed();
                                } else {
                                    toHome();
                                }
                            }
                        }
                    } else {
                        // A failed result shows the server's explain text when it is not empty.
                        String excp = jsonObject.optString("explain");
                        if (!TextUtils.isEmpty(excp)) {
                            AlertToast.showFailedToast(getActivity(), excp);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                if (getActivity() == null) {
                    return;
                }
                // A failed request re-enables Next so the user can retry.
                mNextTv.setEnabled(true);
            }
        });
    }

    /**
     * Opens the topic main screen for this topic with the "exp" argument.
     */
    private void toHome() {
        TopicMainNewActivity.show(getActivity(),mTopicId,"exp");
    }
}

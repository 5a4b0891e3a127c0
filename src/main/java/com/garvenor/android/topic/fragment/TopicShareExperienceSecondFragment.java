/*
 * Second step of writing an evaluation: it reads a topic id, sku id, edit flag, origin and
 * question list from its arguments, shows one answer item per question, and submits the answers
 * when the commit view is tapped. Answers live in the static answers object of
 * TopicShareExperienceFirstFragment, keyed by question id. showQuestion reads that object to
 * prefill items, and onCommitClick sends every value in it. Views are bound in onCreateView before
 * onViewCreated calls initView, which fills mQuestionLayout. Activity results that reach this
 * fragment are passed on to the item views it created.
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicExperienceAnswerQuestionItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发评测 二
 */

public class TopicShareExperienceSecondFragment extends BaseFragment {

    /**
     * Both views are assigned by TopicShareExperienceSecondFragment_ViewBinding when
     * ButterKnife.bind runs in onCreateView, and cleared again by its unbind.
     */
    @BindView(R.id.topic_question_layout)    LinearLayout mQuestionLayout;
    @BindView(R.id.topic_share_exp_commit_tv) View mCommitTv;

    private String mSkuId;
    private String mFrom;
    private String mTopicId;
    private boolean isEdit;
    /**
     * Stays null when the "questions" argument is missing, empty or not valid JSON; showQuestion
     * then draws nothing.
     */
    private JSONArray mQuestions;

    /**
     * Kept so onActivityResult can reach each item view after it has been added to the layout.
     */
    private List<TopicExperienceAnswerQuestionItemView> mQuestionItemViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_share_experience_second, container, false);
        // Binding has to happen here, before onViewCreated calls initView, because showQuestion
        // writes into mQuestionLayout.
        ButterKnife.bind(this, rootView);

        return rootView;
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
        // Requires the fragment to have arguments: a null bundle would throw NullPointerException
        // on the first getString.
        Bundle bundle = getArguments();
        mTopicId = bundle.getString("topic_id");
        mSkuId = bundle.getString("sku_id");
        isEdit = bundle.getBoolean("is_edit", false);
        mFrom = bundle.getString("from");
        String questions = bundle.getString("questions");
        if (!TextUtils.isEmpty(questions)) {
            try {
                // On a parse failure the exception is only printed, so the screen shows no
                // questions rather than failing.
                mQuestions = new JSONArray(questions);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showQuestion();

        try {
            // Logs the page visit with the topic id as "tid" and the sku id as "sid".
            JSONObject object = new JSONObject();
            object.put("tid", mTopicId);
            object.put("sid", mSkuId);
            AppLogStat.saveOperationLogData(getActivity(), "topic_optQuestionPage", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.topic_share_exp_commit_tv)
    void onCommitClick() {
        // Reads the answers collected in the first step, not the item views here, so any answer
        // stored there is sent, including ones for questions not shown on this screen.
        JSONObject answers = TopicShareExperienceFirstFragment.answers;
        if (answers != null) {
            JSONArray jsonArray = new JSONArray();
            JSONArray names = answers.names();
            // names() is null when no answer has been given yet
            for (int i = 0; names != null && i < names.length(); i++) {
                // Builds a flat array from the map's values in names() order. For example,
                // {"12":{…},"15":{…}} becomes a two-element array of those objects, and a value
                // that is not a JSON object is put as null.
                jsonArray.put(answers.optJSONObject(names.optString(i)));
            }
            // If no answers have been stored, nothing is sent and the commit view stays enabled.
            if (jsonArray.length() > 0) {
                commitAnswer(jsonArray);
            }
        }
    }

    private void commitAnswer(JSONArray jsonArray) {

        // The network check comes before the commit view is disabled, so an offline tap leaves it
        // usable for another try.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        // Disabled to stop a second submit while the request is in flight; a failure or a
        // rejected submit turns it back on.
        mCommitTv.setEnabled(false);
        HttpManagerForTopic.addUserExperience(getActivity(), mTopicId, mSkuId,
                jsonArray, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        L.d(responseString);
                        // A null activity means the fragment has been detached while the request
                        // ran, so the response is dropped without touching views.
                        if (getActivity() == null) {
                            return;
                        }
                        mCommitTv.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        L.d(responseString);
                        if (getActivity() == null) {
                            return;
                        }
                        // Stays disabled unless the server rejects the answers, so a rejected
                        // submit can be retried from this screen.
                        mCommitTv.setEnabled(false);
                        try {
                            JSONObject obj = new JSONObject(responseString);
                            String result = obj.optString("result");
                            // Any result other than "SUCCESS" counts as rejected: the server's
                            // explain text is shown if it is non-empty, and commit is allowed
                            // again.
                            if (!"SUCCESS".equals(result)) {
                                String explain = obj.optString("explain");
                                if (!TextUtils.isEmpty(explain)) {
                                    AlertToast.showFailedToast(getActivity(), explain);
                                }
                                mCommitTv.setEnabled(true);
                                return;
                            }
                            JSONObject res = obj.optJSONObject("res");
                            // A missing or empty "res" object is also treated as not accepted, and
                            // commit is re-enabled without a message.
                            if (res == null || res.length() <= 0) {
                                mCommitTv.setEnabled(true);
                                return;
                            }
                            // When editing, the caller gets RESULT_OK and this screen is closed.
                            if (isEdit) {
                                Toast.makeText(getActivity(), "评测修改成功！", Toast.LENGTH_SHORT).show();
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().onBackPressed();
                            } else {
                                Toast.makeText(getActivity(), "评测发布成功！", Toast.LENGTH_SHORT).show();
                                // 返回到商品页
                                if ("sku".equals(mFrom)) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().onBackPressed();
                                } else {
                                    toHome();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    private void toHome() {
        // Opens the topic main screen for the current topic with the "exp" argument; this activity
        // is not finished here.
        TopicMainNewActivity.show(getActivity(), mTopicId, "exp");
    }


    /**
     * 展示问题
     */
    private void showQuestion() {
        // With no questions, the layout is left as it is and no item views are created.
        if (mQuestions != null && mQuestions.length() > 0) {
            // Clears views from an earlier call so rerunning this does not add the questions
            // twice.
            mQuestionLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < mQuestions.length(); i++) {
                TopicExperienceAnswerQuestionItemView answerQuestionItemView = (TopicExperienceAnswerQuestionItemView) inflater.inflate(R.layout.item_topic_share_experience_answer_question, null);
                JSONObject questionJson = mQuestions.optJSONObject(i);
                // The sku id is handed to the item before setQuestion is called.
                answerQuestionItemView.mSid = mSkuId;
                answerQuestionItemView.setQuestion(questionJson);
                // Requires TopicShareExperienceFirstFragment.answers to be non-null whenever there
                // are questions. An existing answer for the question's id is shown in its item.
                if (TopicShareExperienceFirstFragment.answers.has(questionJson.optString("id"))) {
                    answerQuestionItemView.setAnswer(TopicShareExperienceFirstFragment.answers.optJSONObject(questionJson.optString("id")));
                }
                mQuestionLayout.addView(answerQuestionItemView);
                if (!mQuestionItemViews.contains(answerQuestionItemView)) {
                    mQuestionItemViews.add(answerQuestionItemView);
                }
                // Marks only the final item; with three questions, index 2 gets
                // setIsLastItem(true).
                if (i == mQuestions.length() - 1) {
                    answerQuestionItemView.setIsLastItem(true);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are passed on, and every item view receives each one, so each
        // view has to check the request code itself.
        if (resultCode == Activity.RESULT_OK && mQuestionItemViews.size() > 0) {
            for (TopicExperienceAnswerQuestionItemView view : mQuestionItemViews) {
                view.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}

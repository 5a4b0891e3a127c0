/*
 * Shows a read-only preview of one question with its answer. initView reads the question text and
 * a JSON answer string from the fragment arguments and wraps them in a single object with "title"
 * and "answer" keys. showData clears the preview container and fills it with one
 * TopicExpQuestionAnswerView built from that object. Views are bound in onCreateView, so initView
 * runs from onViewCreated once mPreviewLayout is set.
 */
package com.garvenor.android.topic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.widget.TopicExpQuestionAnswerView;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicAnswerPreviewFragment extends BaseFragment {
    /**
     * Holds the single preview item, and is emptied before each fill so repeated calls never stack
     * items.
     */
    @BindView(R.id.topic_answer_preview_layout)    LinearLayout mPreviewLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_answer_preview, container, false);
        ButterKnife.bind(this, v);
        return v;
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
        Bundle bundle = getArguments();
        // "answer" must be a JSON object string; if it does not parse, the exception is printed
        // and the container stays empty.
        String answerStr = bundle.getString("answer");
        String question = bundle.getString("question");
        try {
            JSONObject answer = new JSONObject(answerStr);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", question);
            jsonObject.put("answer", answer);
            showData(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private void showData(JSONObject jsonObject) {
        if(jsonObject == null) return;

        mPreviewLayout.removeAllViews();
        // The cast requires the root of item_topic_exp_question_answer to be a
        // TopicExpQuestionAnswerView.
        TopicExpQuestionAnswerView item = (TopicExpQuestionAnswerView) LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_exp_question_answer, null);
        if(item != null){
            item.setData(jsonObject);
            mPreviewLayout.addView(item);
        }
    }

}

/*
 * Lets the user write a new question for a topic, optionally tied to a good, and submit it. The
 * arguments supply the topic id and an optional preselected good. showGood switches between the
 * good card and the add-good placeholder depending on mGood. Picking or changing a good opens
 * TopicSearchForSelectGoodFragment for a result, and onActivityResult stores the returned good and
 * redraws. commitQuestion checks the text and the network, posts the question, and closes with
 * RESULT_OK once the server answers "SUCCESS" with a non-empty "res".
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicDetailPageGoodView;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicAskNewQuestionFragment extends BaseFragment {
    @BindView(R.id.topic_detail_page_good_view)    TopicDetailPageGoodView mGoodView;
    @BindView(R.id.topic_add_question_edit)    EditText mQuestionEdit;
    @BindView(R.id.topic_add_good_layout)    View mAddGoodLayout;
    @BindView(R.id.topic_quesion_text_length_tv)    TextView mTextLengthTv;

    /**
     * Passed on both to the good picker and to the post request.
     */
    private String mTopicId;
    /**
     * Null means no good is chosen; otherwise its sid goes into the request as goodId.
     */
    private TopicGood mGood;
    /**
     * Set by any text change and sent to the picker as "is_edited"; reset when a different good
     * replaces an existing one.
     */
    private boolean isEditing = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_ask_new_question, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        DisplayUtil.hideSoftInput(mQuestionEdit);
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        mGood = bundle.getParcelable("selected_good_key");
        mTopicId = bundle.getString("topic_id");

        // Only a good passed in through the arguments turns off the card's change control; a good
        // picked later in onActivityResult leaves the control as it was.
        if(mGood != null){
            mGoodView.setShowChange(false);
        }

        showGood();

        mGoodView.setOnToChangeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeGood();
            }
        });

        mQuestionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 128, e.g. "12/128" after twelve characters.
                mTextLengthTv.setText(mQuestionEdit.getText().length() + "/128");
                isEditing = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick({R.id.topic_to_share_tv, R.id.topic_add_good_iv})
    void onOperationClick(View view) {
        switch (view.getId()){
            case R.id.topic_to_share_tv:
                // commit question
                commitQuestion();

                break;
            case R.id.topic_add_good_iv:
                // change good or add new good
                changeGood();

                break;
        }
    }

    private void showGood() {
        if(mGood == null){
            mGoodView.setVisibility(View.GONE);
            mAddGoodLayout.setVisibility(View.VISIBLE);
        }else{
            mGoodView.setVisibility(View.VISIBLE);
            mAddGoodLayout.setVisibility(View.GONE);
            mGoodView.setData(mGood);
        }
    }

    private void changeGood() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mTopicId);
        // Tells the picker that this is a change request and whether the user has typed anything;
        // the picker's answer arrives in onActivityResult.
        bundle.putBoolean("is_change_good", true);
        bundle.putBoolean("is_edited", isEditing);

        if(mGood != null) {
            // Sends the current selection's sid so the picker knows which good is already chosen.
            bundle.putInt("good_id", mGood.sid);
        }

        IOCFragmentActivity.showFragmentForResult(getActivity(), TopicSearchForSelectGoodFragment.class, bundle, 1);
    }

    private void commitQuestion() {
        String question = mQuestionEdit.getText().toString();
        // Empty text stops here with a toast, before any network check.
        if(TextUtils.isEmpty(question)){
            Toast.makeText(getActivity(), "请输入您要提的问题", Toast.LENGTH_SHORT).show();
            return;
        }
        // check net work
        if(!NetUtil.isNetworkAvailable(getActivity())){
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        String goodId = null;
        if(mGood != null){
            // goodId stays null when no good is chosen, so the question is posted without one.
            goodId = "" + mGood.sid;
        }

        HttpManagerForTopic.addNewQuestion(getActivity(), mTopicId, goodId, question, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                // If the fragment has lost its activity, the callback stops here.
                if(getActivity() == null) return;


            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                // The response may arrive after the fragment has detached; in that case no UI work
                // is done.
                if(getActivity() == null) return;
                try {
                    JSONObject response = new JSONObject(s);
                    String result = response.optString("result");
                    // For any result other than "SUCCESS", the server's "explain" text is shown if
                    // there is one, and the screen stays open.
                    if(!"SUCCESS".equals(result)){
                        String err = response.optString("explain");
                        if(!TextUtils.isEmpty(err))
                            AlertToast.showFailedToast(getActivity(), err);
                        return;
                    }
                    JSONObject res = response.optJSONObject("res");
                    // A missing or empty "res" leaves the screen open with no message.
                    if(res == null || res.length() <= 0) return;

                    DisplayUtil.hideSoftInput(mQuestionEdit);
                    // RESULT_OK tells the opening screen that a question was posted.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked, so any RESULT_OK that carries "selected_good_key" is
        // applied.
        if(resultCode == Activity.RESULT_OK){
            TopicGood good = data.getParcelableExtra("selected_good_key");
            if(good != null){
                // Choosing the same sid again changes nothing, and the typed text is kept.
                if(mGood != null && mGood.sid == good.sid) return;

                if(mGood != null){
                    // Replacing an existing good clears the question. setText("") fires the text
                    // watcher, which sets isEditing to true, so the reset must come after this
                    // call.
                    mQuestionEdit.setText("");
                    isEditing = false;
                }
                mGood = good;
                showGood();
            }
        }
    }
}

/*
 * Header for a question detail page: it shows the question title, an optional line naming the
 * related product, and edit and delete actions for the question's author. setData stores the
 * question JSON and the TopicGood, and the click handlers read both, so setData has to run before
 * any click. Edit opens the comment editor with the current title text, and delete asks for
 * confirmation, then calls the server and closes the page on success.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.activity.TopicPublicCommentActivity;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicQuestionDetailHeaderView extends LinearLayout {
    @BindView(R.id.topic_question_title_tv)
    TextView mTitleTv;
    @BindView(R.id.topi_experience_good_title_tv)
    TextView mGoodTitleTv;
    @BindView(R.id.topic_question_update_tv)
    TextView mUpdateTv;
    @BindView(R.id.topic_question_del_tv)
    TextView mDeleteTv;
    /**
     * Read through optString/optInt, so missing keys yield empty values instead of exceptions.
     */
    private JSONObject mQuestion;
    private TopicGood mGood;

    /**
     * Cast to Activity for results and navigation, so the view must live inside an Activity.
     */
    private Context mContext;

    public TopicQuestionDetailHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicQuestionDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicQuestionDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    private void initView() {

    }

    /**
     * Opens the product detail with the question's parentid as topic id and the TopicGood as a
     * parcel under request code 1, then logs the click with the question id.
     */
    @OnClick(R.id.layout_topic_experience_detail_good)
    void onGoodLayoutClick() {
        Bundle bundle = new Bundle();
        bundle.putString("topic_id", mQuestion.optString("parentid"));
        bundle.putParcelable("TopicGood_Object", mGood);
        bundle.putString("from", "qustion");
        IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicGoodDetailNewFragment.class,
                bundle, 1);

        try {
            JSONObject json = new JSONObject();
            json.put("qid", mQuestion.optString("id"));

            json.put("action", "questionSkuClicked");
            AppLogStat.sendTopicOperationLog(mContext, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler serves both buttons, switching on the clicked view's id.
     */
    @OnClick({R.id.topic_question_del_tv, R.id.topic_question_update_tv})
    void onOperationClick(View view) {
        switch (view.getId()) {
            case R.id.topic_question_update_tv: {
                // The editor starts in comment mode for a question, prefilled with the title on
                // screen, under request code 2.
                Intent intent = new Intent(mContext, TopicPublicCommentActivity.class);
                intent.putExtra("parent_type", "question");
                intent.putExtra("is_comment_page", true);
                intent.putExtra("content", mTitleTv.getText().toString());
                ((Activity) mContext).startActivityForResult(intent, 2);
            }

            break;

            case R.id.topic_question_del_tv: {//del
                // Deletion only starts from the apply button; cancel just closes the dialog.
                AlertDialog.showDelete(mContext, "确定删除？", new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                    }

                    @Override
                    public void onApplyClick() {
                        super.onApplyClick();
                        deleteQuestion();
                    }
                });
            }


            break;

        }
    }

    /**
     * Returns silently when there is no question or no network, so the user gets no feedback in
     * those cases.
     */
    private void deleteQuestion() {
        if (mQuestion == null) {
            return;
        }

        if (!NetUtil.isNetworkAvailable(mContext)) {
            return;
        }

        HttpManagerForTopic.delQuestion(mContext, mQuestion.optString("id"), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                L.d(response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                L.d(response);

                try {
                    JSONObject json = new JSONObject(response);
                    // Only the result value "SUCCESS" counts. The page then returns RESULT_OK and
                    // goes back, so the caller can refresh its list.
                    if ("SUCCESS".equals(json.optString("result"))) {
                        ((Activity) mContext).setResult(Activity.RESULT_OK);
                        ((Activity) mContext).onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setTitle(String title) {
        // A null title is ignored and the old text stays.
        if (title == null) return;
        mTitleTv.setText(title);
    }

    public void setData(JSONObject question, TopicGood good) {
        mQuestion = question;
        if (mQuestion != null) {
            mTitleTv.setText(mQuestion.optString("title"));
            // Edit and delete appear only when the logged-in uid equals the question's author id.
            // With a null question only the title is cleared, and the buttons keep their earlier
            // visibility.
            if (LoginManager.getUid() == mQuestion.optInt("author")) {
                mUpdateTv.setVisibility(VISIBLE);
                mDeleteTv.setVisibility(VISIBLE);
            } else {
                mUpdateTv.setVisibility(GONE);
                mDeleteTv.setVisibility(GONE);
            }
        } else {
            mTitleTv.setText("");
        }

        mGood = good;
        showGood();

    }

    private void showGood() {
        if (mGood != null) {
            mGoodTitleTv.setVisibility(VISIBLE);
            // The product title is set in bold dark grey after a fixed prefix and rendered through
            // Html.fromHtml.
            String str = "关于  <b><font color=\"#333333\">" + mGood.title + "</font></b>";
            mGoodTitleTv.setText(Html.fromHtml(str));
        } else {
            mGoodTitleTv.setVisibility(GONE);
        }

    }
}

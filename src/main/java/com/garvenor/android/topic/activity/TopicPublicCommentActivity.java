/*
 * A screen that has two jobs, picked by the parent_type extra that is read in onCreate. In
 * question mode it edits text locally and hands the trimmed text back to the caller. In every
 * other mode it posts the text through HttpManagerForTopic.addComment to parent_id, with a
 * {"text": ...} body. The isSending flag and the disabled send button block a second post while
 * one is in flight, and onFinish clears both. On success, or when a question is edited, the screen
 * closes with RESULT_OK, and the result extras depend on the mode.
 */
package com.garvenor.android.topic.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发表评论页：parent_type 为 question 时只编辑文字（修改问题），把结果交回调用方；
 * 其他类型向 parent_id 发表评论，成功后以 RESULT_OK 返回
 */
public class TopicPublicCommentActivity extends Activity implements View.OnClickListener {

    /**
     * Compared with the parent_type extra. A match sends the screen down the edit-and-return path,
     * which makes no network call.
     */
    private static final String PARENT_TYPE_QUESTION = "question";

    private EditText mContentEt;
    private TextView mSendTv;

    private String mParentId;
    private String mParentType;
    private Comment mComment;
    /**
     * Set just before the request starts and cleared only in onFinish, so taps on send in between
     * do nothing.
     */
    private boolean isSending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_public_comment);

        Intent intent = getIntent();
        mParentId = intent.getStringExtra("parent_id");
        mParentType = intent.getStringExtra("parent_type");
        // Stays null unless the caller passes the comment being replied to. It picks the reply
        // title and hint, and it is echoed back in the success result.
        mComment = intent.getParcelableExtra("comment_object_key");

        TextView titleTv = (TextView) findViewById(R.id.public_comment_title_tv);
        mContentEt = (EditText) findViewById(R.id.public_comment_et);
        mSendTv = (TextView) findViewById(R.id.public_comment_send_tv);
        findViewById(R.id.public_comment_cancel_tv).setOnClickListener(this);
        mSendTv.setOnClickListener(this);

        // Question mode is checked first, so it wins even when a comment object is also passed.
        if (PARENT_TYPE_QUESTION.equals(mParentType)) {
            titleTv.setText("修改问题");
            mSendTv.setText("完成");
            String content = intent.getStringExtra("content");
            if (!TextUtils.isEmpty(content)) {
                mContentEt.setText(content);
                // Puts the cursor at the end of the prefilled text, not at the start.
                mContentEt.setSelection(content.length());
            }
        } else if (mComment != null && !TextUtils.isEmpty(mComment.author_nickname)) {
            // Reply mode needs a comment with a non-empty author_nickname. Without one, the screen
            // falls back to the plain comment title and has no hint.
            titleTv.setText("回复评论");
            mContentEt.setHint("回复 " + mComment.author_nickname + "：");
        } else {
            titleTv.setText("发表评论");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_comment_cancel_tv:
                // The keyboard is hidden before finish so it does not stay up over the screen
                // underneath.
                DisplayUtil.hideSoftInput(mContentEt);
                finish();
                break;
            case R.id.public_comment_send_tv:
                send();
                break;
        }
    }

    private void send() {
        // Trimmed first, so text that is only spaces counts as empty and is rejected with a toast.
        String text = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            AlertToast.showFailedToast(this, R.string.comment_no_content_tips);
            return;
        }
        // Question mode returns before the isSending check, so editing never sends a request and
        // never touches the flag.
        if (PARENT_TYPE_QUESTION.equals(mParentType)) {
            Intent data = new Intent();
            data.putExtra("content", text);
            setResult(Activity.RESULT_OK, data);
            DisplayUtil.hideSoftInput(mContentEt);
            finish();
            return;
        }
        // Drops repeated taps while a post is still waiting for its response.
        if (isSending) {
            return;
        }
        // The request body is a JSON object with a single text field holding the trimmed input.
        JSONObject content = new JSONObject();
        try {
            content.put("text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        isSending = true;
        // The button is re-enabled only in onFinish, whatever the outcome.
        mSendTv.setEnabled(false);
        HttpManagerForTopic.addComment(this, mParentId, mParentType, content, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // An HTTP success can still be a rejection: only a result of "SUCCESS" counts.
                    // Otherwise the server's explain text, or a fixed fallback, is shown, and the
                    // screen stays open so the user can retry.
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        String msg = json.optString("explain");
                        AlertToast.showFailedToast(TopicPublicCommentActivity.this,
                                TextUtils.isEmpty(msg) ? "评论失败，请重试" : msg);
                        return;
                    }
                    AlertToast.showSuccessToast(TopicPublicCommentActivity.this, "评论成功");
                    // 回复某条评论时把该评论交回，调用方据此打开它的回复页
                    Intent data = new Intent();
                    // When not replying, the result Intent carries no extras, and RESULT_OK alone
                    // signals the new comment.
                    if (mComment != null) {
                        data.putExtra("comment_object_key", mComment);
                    }
                    setResult(Activity.RESULT_OK, data);
                    DisplayUtil.hideSoftInput(mContentEt);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // Only a toast is shown here. The flag and button are reset in onFinish.
                AlertToast.showFailedToast(TopicPublicCommentActivity.this, R.string.network_error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after onSuccess or onFailure, so this reset covers every outcome,
                // including the early return on a server rejection.
                isSending = false;
                mSendTv.setEnabled(true);
            }
        });
    }
}

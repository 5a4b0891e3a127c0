/*
 * Lets the user report a comment with a written reason. The ids, the comment type and the isTopic
 * flag come from the fragment arguments in onCreateView. The text field takes focus and the
 * keyboard opens after a short delay, and the commit button is enabled only while the trimmed text
 * is non-empty. On commit, isTopic picks one of two HTTP calls; both hand their success body to
 * dealResponse and their failures to complainFailed. A "tipped" response shows a success toast,
 * then after 1200 ms sets RESULT_OK and goes back; any other outcome re-enables the button and
 * shows a failure toast.
 */
package com.garvenor.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TipOffCommentFragment extends IOCFragment {

    public static final int TIP_OFF_COMMENT_CODE = 9;

    @BindView(R.id.commit_btn)
    View commitBtn;
    @BindView(R.id.content_edit)
    EditText contentEdit;

    /**
     * Filled from the arguments in onCreateView. mCid is used only by the non-topic request and
     * commentType only by the topic request.
     */
    private long mCid;
    private int commentId;
    private String commentType;
    private boolean isTopic = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip_off_comment, container, false);
        ButterKnife.bind(this, view);

        // getArguments() must not be null here; a missing key gives 0, null or false, Bundle's
        // defaults.
        Bundle bundle = getArguments();
        mCid = bundle.getLong("cid");
        commentId = bundle.getInt("commentId");
        commentType = bundle.getString("commentType");
        isTopic = bundle.getBoolean("isTopic");

        // The delay is posted on the edit view, so focus and the keyboard request run 500 ms after
        // the view is created rather than during inflation.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentEdit.requestFocus();
                showSoftInput();
            }
        }, 500);

        return view;
    }

    /**
     * Runs on every edit, so typing only spaces keeps the button disabled.
     */
    @OnTextChanged(R.id.content_edit)
    void onTextChanged() {
        String content = contentEdit.getText().toString().trim();
        if (content.isEmpty()) {
            commitBtn.setEnabled(false);
        } else {
            commitBtn.setEnabled(true);
        }
    }

    private void showSoftInput() {
        // The whole softInputMode value is compared to SOFT_INPUT_STATE_VISIBLE. When they differ,
        // toggleSoftInput flips the keyboard's current state, which opens it while it is closed.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            // 软键盘未显示，强制显示
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        // Hiding the keyboard first keeps it from staying up over the previous screen.
        DisplayUtil.hideSoftInput(contentEdit);
        getActivity().onBackPressed();
    }

    @OnClick(R.id.commit_btn)
    void onCommitClick() {
        // Disabled at once so repeat taps don't send duplicate reports while a request is in
        // flight; complainFailed re-enables it. On the empty-text return below it stays off until
        // onTextChanged sees text again.
        commitBtn.setEnabled(false);
        DisplayUtil.hideSoftInput(contentEdit);

        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "请输入举报理由", Toast.LENGTH_SHORT).show();
            return;
        }

        // isTopic, read from the arguments, picks the endpoint; both paths share the same response
        // handling.
        if (isTopic) {
            commitTopicTipoff(content);
        } else {
            commitTipoff(content);
        }
    }

    private void commitTipoff(String content) {
        // The numeric ids are sent as strings built by concatenation, e.g. a mCid of 42 becomes
        // "42".
        HttpManager.commentTipoff(getActivity(), mCid + "", content, commentId + "", null, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                L.d(response);
                dealResponse(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                complainFailed();
            }
        });
    }

    private void commitTopicTipoff(String content) {
        HttpManagerForTopic.tipoffComment(getActivity(), commentId, commentType, content, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                complainFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                dealResponse(responseString);
            }
        });
    }

    /**
     * The report counts as done only when res.tipped is true. getString throws JSONException when
     * "result" is missing, and the catch leaves tipped false.
     */
    private void dealResponse(String response) {
        boolean tipped = false;
        try {
            JSONObject json = new JSONObject(response);
            boolean ok = "SUCCESS".equals(json.getString("result"));
            JSONObject res = json.optJSONObject("res");
            // When "res" is absent, optJSONObject gives null and tipped stays false.
            tipped = res != null && res.optBoolean("tipped");
        } catch (JSONException e) {
            e.printStackTrace();
            complainFailed();
        }
        if (tipped) {
            AlertToast.showSuccessToast(getActivity(), R.string.submit_success);
            // The Handler runs on the thread that calls it. The delay lets the success toast show
            // before the screen closes, and the null check covers a fragment that was detached
            // meanwhile.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) return;
                    commitBtn.setEnabled(false);
                    // RESULT_OK is set before going back so the activity that opened this screen
                    // can tell the report went through.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
            }, 1200);
        } else {
            complainFailed();
        }
    }

    private void complainFailed() {
        // Re-enabled so the user can retry after any failure path.
        commitBtn.setEnabled(true);
        AlertToast.showFailedToast(getActivity(), R.string.submit_failed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The keyboard is hidden again on destroy, since the fragment can be torn down without
        // going through onBackBtnClick.
        DisplayUtil.hideSoftInput(contentEdit);
    }
}

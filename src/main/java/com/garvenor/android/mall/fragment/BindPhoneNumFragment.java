/*
 * Runs a screen that binds or unbinds the user's phone number using an SMS validation code.
 * initView reads the "action" argument and picks the bind or unbind layout from whether
 * LoginManager already holds a number. getValidateCode fetches a code and request id, then starts
 * a one-second Timer; its task posts to a Handler that counts the get-code button down. The text
 * watcher enables commit only when the number has at least 11 characters and the typed code equals
 * the fetched one. bindPhoneNum then sends number, code and request id, and on success updates the
 * stored number and navigates according to mAction.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneNumFragment extends BaseFragment {

    /**
     * Values of the "action" argument: initView reads them and bindPhoneNum uses them to choose
     * what follows a successful request.
     */
    public static final int BIND_FOR_BIND = 0;
    public static final int BIND_FOR_ORDER = 1;
    public static final int BIND_FOR_UNBIND = 2;
    public static final int BIND_FOR_CHANGE = 3;

    @BindView(R.id.detail_topbar_text)
    TextView mTitleTv;
    @BindView(R.id.bind_phone_number_commit_tv)
    TextView mCommitTv;
    @BindView(R.id.bind_phone_number_edit_layout)
    View mNumberEditLayout;
    @BindView(R.id.bind_phone_number_et)
    EditText mNumberEt;
    @BindView(R.id.bind_phone_tips_tv)
    TextView mTipsTv;
    @BindView(R.id.bind_phone_number_code_et)
    EditText mNumberCodeEt;
    @BindView(R.id.bind_phone_number_get_code_tv)
    TextView mGetCodeTv;

    /**
     * Bound number read from LoginManager; empty means bind mode, any other value means unbind
     * mode, and bindPhoneNum derives the bind flag from it.
     */
    private String mPhoneNumber;
    private int mAction = BIND_FOR_BIND;
    /**
     * Code returned with the last code request; the watcher compares typed input against it, so
     * commit stays disabled until a code has been fetched.
     */
    private String mCode;
    /**
     * Request id from the last code request, passed back with the bind request; stays null until a
     * code request succeeds.
     */
    private String mRequestId;

    private Timer mTimer;
    /**
     * Seconds left on the get-code countdown, decremented once per handler message and reset to 60
     * when the countdown ends.
     */
    private int timeLimit = 60;
    /**
     * Created on the fragment's thread, so ticks posted from the Timer thread update views here.
     * Starting at 60, ticks show 60 down to 1, then the next tick (61st) re-enables the button.
     */
    private Handler updateTimerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Ticks can still arrive after the fragment is detached; nothing touches the views
            // then.
            if (getActivity() == null) {
                return;
            }
            if (timeLimit <= 0) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                    // Reset happens only while a timer is set, leaving the countdown ready for the
                    // next code request.
                    timeLimit = 60;
                }
                mGetCodeTv.setEnabled(true);
                mGetCodeTv.setText("获取验证码");
            } else {
                mGetCodeTv.setEnabled(false);
                mGetCodeTv.setText(timeLimit + "秒");
                timeLimit--;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone_number, container, false);

        // Binds the @BindView fields and @OnClick handlers; must happen before initView touches
        // the views in onViewCreated.
        ButterKnife.bind(this, view);

        return view;
    }

    @OnClick(R.id.detail_topbar_back)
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
        if (bundle != null) {
            // A missing "action" key falls back to BIND_FOR_BIND.
            mAction = bundle.getInt("action", BIND_FOR_BIND);
        }

        mPhoneNumber = LoginManager.getPhoneNumber();
        if (!TextUtils.isEmpty(mPhoneNumber)) {
            mTitleTv.setText("解绑手机号");
            mNumberEditLayout.setVisibility(View.GONE);
            mCommitTv.setText("解绑");
            mCommitTv.setEnabled(false);

            // The edit layout is hidden, but the field still holds the bound number because
            // getValidateCode and bindPhoneNum read the number from this field.
            mNumberEt.setText(mPhoneNumber);
            // Keeps only the first three characters, e.g. "12345678901" is shown as "123***".
            mTipsTv.setText(getString(R.string.unbind_phone_tips, mPhoneNumber.substring(0, 3) + "***"));
        } else {
            mTitleTv.setText("绑定手机号");
            mNumberEditLayout.setVisibility(View.VISIBLE);
            mCommitTv.setText("绑定");
            mCommitTv.setEnabled(false);

            mNumberEt.setText("");
            mNumberCodeEt.setText("");
            // Clearing mCode forces a fresh code request, because the watcher rejects any typed
            // code that differs from it.
            mCode = "";

            mTipsTv.setText(R.string.bind_phone_tips);
        }

        // Commit always starts disabled; only the text watcher enables it.
        mCommitTv.setEnabled(false);
        mNumberEt.addTextChangedListener(tWatcher);
        mNumberCodeEt.addTextChangedListener(tWatcher);
    }

    @OnClick({R.id.bind_phone_number_get_code_tv, R.id.bind_phone_number_commit_tv})
    void onOperationClick(View view) {
        switch (view.getId()) {
            case R.id.bind_phone_number_get_code_tv:
                getValidateCode();
                break;
            case R.id.bind_phone_number_commit_tv:
                bindPhoneNum();
                break;
        }
    }

    private void getValidateCode() {
        // Without a network the click is ignored without feedback.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        HttpManagerForMall.getValidateCode(getActivity(), mNumberEt.getText().toString(), new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String result = jsonObject.optString("result");
                    // On any result other than "SUCCESS", the "error_msg" from "explain" is shown
                    // in a dialog when present; otherwise nothing is shown.
                    if (!"SUCCESS".equals(result)) {
                        JSONObject errObj = jsonObject.optJSONObject("explain");
                        if (errObj == null) {
                            return;
                        }
                        String errMsg = errObj.optString("error_msg");
                        if (!TextUtils.isEmpty(errMsg) && getActivity() != null) {
                            AlertDialog.showNoCancell(getActivity(), errMsg, null);
                        }
                        return;
                    }

                    JSONObject object = jsonObject.optJSONObject("res");
                    if (object == null) {
                        return;
                    }

                    mCode = object.optString("code");
                    mRequestId = object.optString("request_id");
                    // Cancels any earlier timer so that only one timer drives the countdown.
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    mTimer = new Timer();
                    // The first tick runs immediately, then one every 1000 ms.
                    mTimer.schedule(new UpdateTimeTask(), 0, 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }
        });
    }

    private void bindPhoneNum() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        // True when no number is bound; tells the server whether to bind or unbind.
        final boolean bind = TextUtils.isEmpty(mPhoneNumber);
        // For a change, the first commit sends no request: it clears the stored number, redraws
        // the screen in bind mode and switches to BIND_FOR_BIND so the next commit binds the new
        // number.
        if (mAction == BIND_FOR_CHANGE) {
            Toast.makeText(getContext(), "请输入新的手机号", Toast.LENGTH_SHORT).show();
            LoginManager.setPhoneNumber("");
            mPhoneNumber = "";
            initView();
            mAction = BIND_FOR_BIND;
            return;
        }
        HttpManagerForMall.bindPhoneNum(getActivity(), bind, mNumberEt.getText().toString(), mNumberCodeEt.getText().toString(), mRequestId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String result = jsonObject.optString("result");
                    // The response can arrive after the fragment is detached; the remaining steps
                    // need the activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (!"SUCCESS".equals(result)) {
                        Toast.makeText(getActivity(), jsonObject.optString("errmsg"), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Drops "fragment_name" from the arguments before they are handed to the next
                    // screen.
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        bundle.remove("fragment_name");
                    }
                    switch (mAction){
                        case BIND_FOR_BIND:
                            Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                            LoginManager.setPhoneNumber(mNumberEt.getText().toString());
                            mPhoneNumber = mNumberEt.getText().toString();
                            getActivity().onBackPressed();
                            break;
                        case BIND_FOR_ORDER:
                            Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                            LoginManager.setPhoneNumber(mNumberEt.getText().toString());
                            mPhoneNumber = mNumberEt.getText().toString();
                            // Opens the order-commit screen with the same arguments, then finishes
                            // this activity.
                            IOCFragmentActivity.showFragment(getActivity(), MallOrderCommitFragment.class, bundle);
                            getActivity().finish();
                            break;
                        case BIND_FOR_UNBIND:
                            Toast.makeText(getContext(), "解绑成功", Toast.LENGTH_SHORT).show();
                            LoginManager.setPhoneNumber("");
                            mPhoneNumber = "";
                            getActivity().onBackPressed();
                            break;
                        case BIND_FOR_CHANGE:
                            Toast.makeText(getContext(), "解绑成功，请绑定新的手机号", Toast.LENGTH_SHORT).show();
                            LoginManager.setPhoneNumber("");
                            mPhoneNumber = "";
                            // Rewrites the action so the reopened screen starts in bind mode; the
                            // stored number is already empty, so its initView shows the bind
                            // layout.
                            bundle.putInt("action", BIND_FOR_BIND);
                            IOCFragmentActivity.showFragment(getContext(), BindPhoneNumFragment.class, getArguments());
                            getActivity().finish();
                            break;
                        default:
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so no further ticks are posted after destruction.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * Runs on the Timer's background thread and only posts a message, leaving the view updates to
     * updateTimerHandler.
     */
    class UpdateTimeTask extends TimerTask {
        @Override
        public void run() {
            updateTimerHandler.sendEmptyMessage(0);
        }
    }

    private TextWatcher tWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields share this watcher, so an edit to either rechecks both values.
            String number = mNumberEt.getText().toString();
            // Fewer than 11 characters disables commit; longer input passes this check.
            if (TextUtils.isEmpty(number) || number.length() < 11) {
                mCommitTv.setEnabled(false);
                return;
            }

            String code = mNumberCodeEt.getText().toString();
            // Requires an exact match with the fetched code, e.g. if the server returned "4821",
            // only "4821" enables commit.
            if (TextUtils.isEmpty(code) || !code.equals(mCode)) {
                mCommitTv.setEnabled(false);
                return;
            }

            mCommitTv.setEnabled(true);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}

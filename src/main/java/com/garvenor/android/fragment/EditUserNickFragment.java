/*
 * Lets the user change their nickname and save it. initView prefills the field with the stored
 * nick, or with the username when there is none, enables the commit button only while the field
 * has text, and opens the keyboard after 500 ms. onCommitClick rejects empty text and names from
 * the validNicks list. updateUserInfo then stores the nick through LoginManager and syncs, and on
 * success the activity finishes with RESULT_OK.
 */
package com.garvenor.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.widget.AlertToast;

public class EditUserNickFragment extends IOCFragment {

    @BindView(R.id.user_nick_et)
    EditText userNickEt;

    @BindView(R.id.commit_btn)
    TextView commitBtn;

    /**
     * Comma-joined list checked with a substring test in onCommitClick.
     */
    private String validNicks = "示例昵称A,示例昵称B,示例昵称C,示例昵称D,示例昵称E,示例昵称F,示例昵称G,示例昵称H,示例昵称I,示例昵称J,示例昵称K,示例昵称L,示例昵称M,示例昵称N,示例昵称O";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_nick, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        userNickEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the button state in step with the text on every edit; deleting the last
                // character disables it.
                if(TextUtils.isEmpty(userNickEt.getText())){
                    commitBtn.setEnabled(false);
                }else{
                    commitBtn.setEnabled(true);
                }
            }
        });
        if (!TextUtils.isEmpty(LoginManager.getUserNick())) {
            userNickEt.setText(LoginManager.getUserNick());
            commitBtn.setEnabled(true);
        }
        else if(!TextUtils.isEmpty(LoginManager.getUsername())){
            userNickEt.setText(LoginManager.getUsername());
            commitBtn.setEnabled(true);
        }
        // Puts the cursor after any prefilled text.
        userNickEt.setSelection(userNickEt.getText().length());
        userNickEt.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the fragment is detached, in which case it does
                // nothing.
                if (getActivity() == null) return;
                userNickEt.requestFocus();
                showSoftInput();
            }
        }, 500);
    }

    private void showSoftInput() {
        int mode = getActivity().getWindow().getAttributes().softInputMode;
        // A toggle would also hide a keyboard that is already showing, so it runs only when the
        // window's soft input mode value is not SOFT_INPUT_STATE_VISIBLE.
        if(mode != WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE){
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.commit_btn)
    void onCommitClick(){
        if(TextUtils.isEmpty(userNickEt.getText())){
            AlertToast.showFailedToast(getActivity(), R.string.no_nick_tips);
            return;
        }else{
            String username = LoginManager.getUsername();
            String nick = userNickEt.getText().toString();
            // The list is checked only when the nick differs from the username. Keeping the
            // username as the nick, or having no username, skips the check: username abc with nick
            // abc saves directly.
            if(username != null && !username.equals(nick)){
                // contains tests for a substring of the joined string, so a nick found anywhere in
                // it stops the save and shows the bg_nick_valid toast.
                if(validNicks.contains(nick)){
                    AlertToast.show(getActivity(), R.drawable.bg_nick_valid, Toast.LENGTH_SHORT);
                    return;
                }
            }
            updateUserInfo(nick);
            // The keyboard is hidden once the sync has started; the result arrives later in the
            // listener.
            DisplayUtil.hideSoftInput(userNickEt);
        }
    }

    private void updateUserInfo(String userNick) {
        // The nick is handed to LoginManager before sync is called, with null as the second
        // argument.
        LoginManager.setUserInfoTemp(userNick, null);
        FavoriteDaoManager.OnSyncListener listener = new FavoriteDaoManager.OnSyncListener() {
            @Override
            public void onSyncSuccess() {
                // Skips the toast and finish when the fragment is already detached.
                if (getActivity() == null) return;
                AlertToast.show(getActivity(), R.drawable.bg_modify_success, Toast.LENGTH_SHORT);
                // RESULT_OK tells the caller that the nick changed before the activity closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }

            @Override
            public void onSyncFailed() {
                AlertToast.show(getActivity(), R.drawable.bg_modify_failed, Toast.LENGTH_SHORT);
            }
        };
        LoginManager.sync(getActivity(), listener);
    }
}

/*
 * Sends a product complaint made of a goods name, an experience text and an email. The commit
 * button is enabled only while the trimmed name and email are both non-empty; the experience field
 * doesn't affect it. On commit the three values go into a JSON object passed to
 * HttpManager.complain. A response whose "result" is "SUCCESS" shows a success toast and clears
 * all three fields; a parse error, any other result, or a network failure shows a failure toast.
 * The commit button is left enabled while the request is in flight.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TipOffFragment extends IOCFragment {

    @BindView(R.id.commit_btn)
    View commitBtn;
    @BindView(R.id.goods_name_edit)
    EditText nameEdit;
    @BindView(R.id.goods_experience_edit)
    EditText experienceEdit;
    @BindView(R.id.mail_edit)
    EditText mailEdit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tip_off, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only the name and email fields trigger this, so the button state ignores the experience
     * text.
     */
    @OnTextChanged({R.id.goods_name_edit, R.id.mail_edit})
    void onTextChanged() {
        // Trimming means a name of only spaces counts as empty and keeps the button disabled.
        String name = nameEdit.getText().toString().trim();
        String mail = mailEdit.getText().toString().trim();
        if (name.isEmpty() || mail.isEmpty()) {
            commitBtn.setEnabled(false);
        } else {
            commitBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.commit_btn)
    void onCommitClick() {
        DisplayUtil.hideSoftInput(experienceEdit);
        String name = nameEdit.getText().toString().trim();
        String experience = experienceEdit.getText().toString().trim();
        // The email is sent untrimmed, unlike the name and experience.
        String mail = mailEdit.getText().toString();
        // JSONObject.put with a non-null key and String values does not throw, so the catch only
        // satisfies the checked exception.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("goods_name", name);
            jsonObject.put("goods_experience", experience);
            jsonObject.put("email", mail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManager.complain(getActivity(), jsonObject, new TextHttpResponseHandler() {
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

    private void dealResponse(String response) {
        // Stays false when the body isn't valid JSON, has no "result", or has a result other than
        // "SUCCESS".
        boolean ok = false;
        try {
            JSONObject json = new JSONObject(response);
            ok = "SUCCESS".equals(json.getString("result"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (ok) {
            AlertToast.showSuccessToast(getActivity(), R.string.submit_success);
            // Clearing the fields fires onTextChanged, which sees an empty name and email and
            // disables the commit button again.
            nameEdit.setText("");
            experienceEdit.setText("");
            mailEdit.setText("");
        } else {
            complainFailed();
        }
    }

    /**
     * Only shows the toast; the fields keep their text so the user can resend.
     */
    private void complainFailed() {
        AlertToast.showFailedToast(getActivity(), R.string.submit_failed);
    }
}

/*
 * Shows a complaint form for one content item, optionally previewing that item, and submits the
 * text plus a mail address to the server. show packs a cid into the arguments; onCreateView binds
 * the views, and initView looks the cid up in the local store to fill the title and thumbnail.
 * Edits in either field toggle the commit button. A commit posts JSON through HttpManager, whose
 * callbacks route to dealResponse or complainFailed to show a toast.
 */
package com.garvenor.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.ContentDaoManager;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.ContentData;
import com.garvenor.android.util.HttpManager;
import com.garvenor.android.util.L;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ComplainFragment extends IOCFragment {
  /**
   * Key shared by show when packing the arguments and by initView when reading them.
   */
  private static final String EXTRA_CID = "cid";

  /**
   * Null when there are no arguments or the cid was not found; onCommitClick then omits the title
   * and id.
   */
  private Content content;

  @InjectView(R.id.commit_btn) View commitBtn;
  @InjectView(R.id.content_layout) View contentLayout;
  @InjectView(R.id.content_image_view) ImageView contentImage;
  @InjectView(R.id.content_title_text) TextView titleText;
  @InjectView(R.id.complain_edit) EditText complainEdit;
  @InjectView(R.id.mail_edit) EditText mailEdit;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_complain, container, false);
    // Views must be injected before initView, which writes to titleText and contentLayout.
    ButterKnife.inject(this, v);

    initView(getArguments());

    return v;
  }

  private void initView(Bundle arguments) {
    if (arguments == null) {
      contentLayout.setVisibility(View.GONE);
    } else {
      // getLong returns 0 when the key is absent.
      long cid = arguments.getLong(EXTRA_CID);
      content = ContentDaoManager.getByCid(getActivity(), cid);
      if (content == null) {
        contentLayout.setVisibility(View.GONE);
      } else {
        titleText.setText(content.getTitle());
        ContentData contentData = content.getContentData();
        // Without content data the title still shows, but the image view stays unfilled.
        if (contentData != null) {
          ImageLoader.getInstance().displayImage(contentData.getThumbUrl(), contentImage);
        }
      }
    }
  }

  @OnTextChanged({ R.id.complain_edit, R.id.mail_edit }) void onTextChanged() {
    String complain = complainEdit.getText().toString().trim();
    String mail = mailEdit.getText().toString().trim();

    // Whitespace-only input counts as empty, e.g. "  " in the complaint keeps the button disabled.
    if (complain.isEmpty() || mail.isEmpty()) {
      commitBtn.setEnabled(false);
    } else {
      commitBtn.setEnabled(true);
    }
  }

  @OnClick(R.id.back_btn) void onBackBtnClick() {
    getActivity().onBackPressed();
  }

  @OnClick(R.id.commit_btn) void onCommitClick() {
    // The text is sent as typed, without the trimming used to enable the button.
    String complain = complainEdit.getText().toString();
    String mail = mailEdit.getText().toString();

    JSONObject jsonObject = new JSONObject();
    try {
      if (content != null) {
        jsonObject.put("conttile", content.getTitle());
        jsonObject.put("contid", content.getCid());
      }
      jsonObject.put("response", complain);
      jsonObject.put("email", mail);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    HttpManager.complain(getActivity(), jsonObject, new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int i, Header[] headers, String s) {
        L.d(s);
        dealResponse(s);
      }

      @Override
      public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
        L.d(s);
        complainFailed();
      }
    });
  }

  private void dealResponse(String response) {
    boolean result = false;
    try {
      JSONObject jsonObject = new JSONObject(response);

      // getString throws when "result" is missing; the exception is caught and leaves result
      // false, as does a body that is not JSON.
      String resultStr = jsonObject.getString("result");
      if ("SUCCESS".equals(resultStr)) {
        result = true;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (result) {
      AlertToast.showSuccessToast(getActivity(), R.string.submit_success);
      // Clearing both fields fires the text watchers, which disable the commit button again.
      complainEdit.setText("");
      mailEdit.setText("");
    } else {
      complainFailed();
    }
  }

  private void complainFailed() {
    AlertToast.showFailedToast(getActivity(), R.string.submit_failed);
  }

  public static void show(Context context, long cid) {
    Bundle args = new Bundle();
    args.putLong(EXTRA_CID, cid);
    IOCFragmentActivity.showFragment(context, ComplainFragment.class, args);
  }
}

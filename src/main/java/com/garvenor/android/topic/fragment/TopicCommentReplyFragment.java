/*
 * Shows one topic comment and its replies. The comment passed in the arguments is drawn in a list
 * header and then fetched again from the server. The response updates the header, the reply
 * adapter, and which of three panels is shown: no network, no comment, or content. Pull-to-refresh
 * and an OK activity result both rerun the same load. One action view acts as delete or report,
 * depending on whether the signed-in user wrote the comment. A confirmed delete calls the server,
 * sets RESULT_OK on the host activity and goes back.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.fragment.TipOffCommentFragment;
import com.garvenor.android.topic.activity.TopicPublicCommentActivity;
import com.garvenor.android.topic.adapter.CommentAdapter;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicCommentItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentReplyFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.topic_comment_reply_listview)
    PullToRefreshListView mListView;
    @BindView(R.id.topic_to_comment_layout)
    View mToCommentLayout;
    @BindView(R.id.topic_to_set_useful_layout)
    View mUsefulLayout;
    @BindView(R.id.topic_comment_reply_tip_off_tv)
    TextView mTipoffTv;

    /**
     * Inflated in addHeaderView only when a comment was passed in, so it stays null otherwise;
     * loadComment checks for that before refreshing it.
     */
    private TopicCommentItemView mHeaderView;
    private CommentAdapter mAdapter;
    private View mReplyTitleTv; // 回复标题
    private View mNoReplyTipTv; // 暂无回复
    @BindView(R.id.topic_publish_comment_et)
    TextView mPublishCommentTv;
    @BindView(R.id.topic_no_network_layout)
    View mNoNetWorkLayout;
    @BindView(R.id.topic_no_comment_tv)
    TextView mNoCommentTv;
    @BindView(R.id.content_layout)
    View mContentLayout;

    /**
     * Starts as the "comment_object_key" argument and may be null. A successful load copies the
     * server's first result into this same object, creating one if needed, so later clicks use the
     * reloaded id, author and status.
     */
    private Comment mComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container itself.
        View v = inflater.inflate(R.layout.fragment_topic_comment_reply, container, false);
        // Fills the @BindView fields and wires the @OnClick handlers through the generated binding
        // class; the returned unbinder is not kept.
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
        mComment = bundle.getParcelable("comment_object_key");

        // Both views are hidden, so the topic_to_comment_layout case in onCommentClick cannot be
        // reached from this page.
        mToCommentLayout.setVisibility(View.GONE);
        mUsefulLayout.setVisibility(View.GONE);

        // The header is added before setAdapter because older ListView versions accept headers
        // only before an adapter is set.
        addHeaderView();

        mAdapter = new CommentAdapter(getActivity());
        mAdapter.isCommentDetail = true;
        mListView.setAdapter(mAdapter);

        // The first load runs before the refresh listener is set; pull-to-refresh later calls the
        // same method.
        loadComment();

        mListView.setOnRefreshListener(this);

        if (mComment != null) {
            // Picks the label from the comment's author field. The same test runs again after
            // loading, since a reload may replace the author.
            if (LoginManager.getUid() == mComment.author) {
                mTipoffTv.setText("删除");
            } else {
                mTipoffTv.setText("举报");
            }
            try {
                JSONObject json = new JSONObject();
                json.put("cid", mComment.id);
                // Records the page visit with the comment id and the caller's "from" argument.
                json.put("from", bundle.getString("from"));
                AppLogStat.saveOperationLogData(getActivity(), "topic_commentReplyPage", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mPublishCommentTv.setText("请写下您的回复");
    }

    /**
     * One handler covers three bound views. topic_to_comment_layout has no case, so its click
     * falls through the switch and does nothing.
     */
    @OnClick({R.id.topic_publish_comment_et, R.id.topic_to_comment_layout, R.id.topic_comment_reply_tip_off_tv})
    void onCommentClick(View view) {
        switch (view.getId()) {
            case R.id.topic_publish_comment_et:
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), TopicPublicCommentActivity.class);
                    // The id goes out as a string with parent type "CO". The activity is started
                    // from the host with request code 1, and onActivityResult below does not check
                    // that code.
                    intent.putExtra("parent_id", "" + mComment.id);
                    intent.putExtra("parent_type", "CO");
                    intent.putExtra("is_comment_page", true);
                    getActivity().startActivityForResult(intent, 1);
                }
                break;

            case R.id.topic_comment_reply_tip_off_tv:
                if (mComment == null) {
                    return;
                }
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                } else if (LoginManager.getUid() == mComment.author) {
                    // 删除评论
                    AlertDialog.showDelete(getActivity(), "确定要删除此评论？", new AlertDialog.OnAlertDialogListener() {
                        @Override
                        public void onApplyClick() {
                            super.onApplyClick();
                            deleteComment();
                        }
                    });
                } else {
                    // Anyone else opens the report screen for this comment, with type "CO" and the
                    // topic flag set.
                    Bundle bundle = new Bundle();
                    bundle.putInt("commentId", mComment.id);
                    bundle.putString("commentType", "CO");
                    bundle.putBoolean("isTopic", true);
                    IOCFragmentActivity.showFragment(getActivity(), TipOffCommentFragment.class, bundle);
                }
                break;
        }
    }

    private void addHeaderView() {
        if (mComment == null) {
            return;
        }
        // Inflated with no parent, so the list supplies the layout params when the header is
        // added.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_comment_reply_header, null);
        mHeaderView = ButterKnife.findById(headView, R.id.topic_comment_view);
        mHeaderView.setData(mComment, true);
        mHeaderView.setIsDetail(true);
        // The header also holds the reply title and the no-reply tip, which loadComment switches
        // once replies are known.
        mHeaderView.setIsLastItem(true);

        mReplyTitleTv = ButterKnife.findById(headView, R.id.comment_new_reply_title_tv);
        mNoReplyTipTv = ButterKnife.findById(headView, R.id.comment_no_reply_tip_tv);

        mListView.getRefreshableView().addHeaderView(headView);
    }

    private void loadComment() {
        // Both early exits show the failure panel without making a request.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showFail();
            return;
        }
        if (mComment == null) {
            showFail();
            return;
        }
        // 话题-评论详情
        HttpManagerForTopic.getCommentDetail(getActivity(), mComment.id + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // The response can arrive after the view is gone; unbinding sets mListView to
                // null, so the handler stops there.
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                showFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null) {
                    return;
                }
                mListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Any result other than "SUCCESS" returns silently and leaves the panels as
                    // they were.
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        return;
                    }
                    JSONArray jsonArray = json.optJSONArray("res");
                    // Checks the serialized text: an empty array serializes to "[]", which has
                    // length 2, so it is skipped.
                    if (jsonArray == null || jsonArray.toString().length() <= 2) {
                        return;
                    }
                    if (mComment == null) {
                        mComment = new Comment();
                    }
                    JSONObject jsonObject = jsonArray.optJSONObject(0);
                    // Copies the first element's fields into mComment by reflection, which is why
                    // the reflective exceptions below are caught.
                    JsonParser.setJson2Obj(mComment, jsonObject);
                    // Status 0 shows the no-comment panel and leaves the header and replies
                    // untouched.
                    if (mComment.status == 0) {
                        showNoResult();
                        return;
                    }
                    showSuccess();
                    if (mHeaderView != null) {
                        mHeaderView.setData(mComment, true);
                        mHeaderView.setIsDetail(true);
                    }

                    if (LoginManager.getUid() == mComment.author) {
                        mTipoffTv.setText("删除");
                    } else {
                        mTipoffTv.setText("举报");
                    }

                    // Replies are replaced only when the key is present; otherwise the adapter
                    // keeps whatever data it already had.
                    if (jsonObject.has("reply")) {
                        JSONArray replyArray = jsonObject.optJSONArray("reply");
                        ArrayList list = new ArrayList<>();
                        JsonParser.setJson2Obj(list, replyArray, Comment.class);
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                    }
                    // The title and the empty tip swap based on the adapter's data, so exactly one
                    // of them is visible.
                    if (mAdapter.getData() != null && mAdapter.getData().size() > 0) {
                        mNoReplyTipTv.setVisibility(View.GONE);
                        mReplyTitleTv.setVisibility(View.VISIBLE);
                    } else {
                        mNoReplyTipTv.setVisibility(View.VISIBLE);
                        mReplyTitleTv.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each of the three panel methods sets the same four views. The action view is visible only in
     * the success state.
     */
    private void showFail() {
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mNoCommentTv.setVisibility(View.GONE);
        mTipoffTv.setVisibility(View.GONE);
    }

    private void showNoResult() {
        mNoNetWorkLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        mNoCommentTv.setVisibility(View.VISIBLE);
        mTipoffTv.setVisibility(View.GONE);
    }

    private void showSuccess() {
        mNoNetWorkLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mNoCommentTv.setVisibility(View.GONE);
        mTipoffTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts. A reload starts, and the scroll to the top happens right away
        // rather than after the load.
        if (resultCode == Activity.RESULT_OK) {
            loadComment();
            mListView.getRefreshableView().setSelection(0);
            // Passes RESULT_OK on so the screen that opened this one also learns something
            // changed.
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    /**
     * 删除评论
     */
    private void deleteComment() {
        // Checks for a comment and a network first, and shows a toast only in the no-network case.
        if (mComment == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpManagerForTopic.delComment(getActivity(), mComment.id + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // getActivity() returns null once the fragment is detached, and the callback may
                // run after that.
                if (getActivity() == null) {
                    return;
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        // The server's "explain" text is shown only when it is non-empty.
                        String msg = json.optString("explain");
                        if (!TextUtils.isEmpty(msg)) {
                            AlertToast.showFailedToast(getActivity(), msg);
                        }
                        return;
                    }
                    // The result is set before going back, so the previous screen receives
                    // RESULT_OK.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

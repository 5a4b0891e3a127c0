/*
 * Shows a single answer, its comments and the actions on it. The answer id comes from the fragment
 * arguments. The answer and its first comments are fetched and rendered in a pull-to-refresh list
 * as one answer row, an optional label row and the comment rows. Later comment pages are appended
 * when the last row becomes visible, with mPageNum holding the next page to ask for; every full
 * reload resets it to 2. Delete, edit, vote-up, comment and share actions go through
 * HttpManagerForTopic or child activities, and their results return through onActivityResult,
 * which usually reloads the detail. Three helpers switch between the failed, no-result and success
 * layouts, and a share-finish receiver is registered in onResume and removed in onStop.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.topic.activity.TopicPublicCommentActivity;
import com.garvenor.android.topic.activity.TopicRichEditActivity;
import com.garvenor.android.topic.adapter.CommentAdapter;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicAnswerDetailHeaderView;
import com.garvenor.android.topic.widget.TopicCommentItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests 2 and 3 are started through the host activity rather than the fragment, so their
 * results reach onActivityResult here only if the host activity passes them on.
 */
public class TopicQuestionAnswerDetailFragment extends BaseFragment {

    /**
     * Read from the "answer_id" argument and sent as the answer id in every request; when it is
     * empty, loadAnswerDetail shows the no-result state instead of fetching.
     */
    private String mAnswerId;
    /**
     * The "res" object of the last successful detail response. It stays null until the first load
     * succeeds, and edit, modify and vote-up all read from it.
     */
    private JSONObject mAnswerDetail;
    private CommentAdapter mAdapter;
    /**
     * Next comment page for loadComment. Reloads set it back to 2 because the detail response
     * already carries its own "comment" array, and it only advances after a non-empty page has
     * been appended.
     */
    private int mPageNum = 2;
    /**
     * Created lazily on the first share tap and reused for later taps.
     */
    private ShareDialog shareDialog;
    /**
     * Built in processData from the detail's "share" object; while it is null, share taps do
     * nothing.
     */
    private JsShareContent shareContent;
    @BindView(R.id.topic_to_share_tv)
    View mShareBtn;
    @BindView(R.id.topic_to_set_useful_btn)
    TextView mUsefulBtn;
    @BindView(R.id.topic_comment_count_tv)
    TextView mCommentCountTv;
    @BindView(R.id.topic_answer_content_listview)
    PullToRefreshListView mListView;
    @BindView(R.id.topic_answer_detail_mask_layout)
    View mMaskLayout;
    @BindView(R.id.topic_no_network_layout)
    View mNoNetWorkLayout;
    @BindView(R.id.topic_no_answer_tv)
    TextView mNoResultTv;
    @BindView(R.id.content_layout)
    View mContentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_topic_answer_detail_new, container, false);
        // Binds the @BindView fields and @OnClick handlers to this root view, so none of the views
        // can be used before this call.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @SuppressWarnings("UnusedParameters")
    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here rather than in onCreateView's caller chain because it needs the views bound
        // during onCreateView.
        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments bundle; without one this throws
        // NullPointerException.
        mAnswerId = bundle.getString("answer_id");

        try {
            //统计
            JSONObject data = new JSONObject();
            data.put("action", "answerPage");
            data.put("aid", mAnswerId);
            AppLogStat.sendTopicOperationLog(getActivity(), data);
            // The same object is reused, so the second log still carries aid alongside cid and
            // comment_type, with only action overwritten.
            data.put("action", "commentPage");
            data.put("cid", mAnswerId);
            data.put("comment_type", "AN");
            AppLogStat.sendTopicOperationLog(getActivity(), data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject data = new JSONObject();
            data.put("qid", bundle.getString("qid"));
            data.put("aid", mAnswerId);
            AppLogStat.saveOperationLogData(getActivity(), "topic_answerPage", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The 40dp spacer footer is added before setAdapter, which older ListView versions require
        // for footers.
        addFootView();
        mAdapter = new CommentAdapter(getActivity());
        // Delete and edit are triggered from the answer header row that the adapter draws.
        mAdapter.setOnOperationListener(new TopicAnswerDetailHeaderView.TopicAnswerOperationListener() {
            @Override
            public void onDelete() {
                deleteAnswer();
            }

            @Override
            public void onEdit() {
                Intent intent = new Intent(getActivity(), TopicRichEditActivity.class);
                intent.putExtra("editor_title", "编辑回答");
                if (mAnswerDetail != null)
                    intent.putExtra("content_title", mAnswerDetail.optString("title"));
                intent.putExtra("richeditor_content_key", mAnswerDetail.optString("content"));
                // Request code 2; the edited content comes back as "richeditor_content_key" and
                // goes to modifyAnswer.
                getActivity().startActivityForResult(intent, 2);
                ViewUtil.setActivityInAnim(getActivity());
            }
        });

        mAdapter.setOnCommentOperationListener(new TopicCommentItemView.OnCommentOperationListener() {
            @Override
            public void onDeleteClick(Comment comment) {
                // The visible count text is the source of truth, so it must hold only digits. For
                // example "5" becomes "4", and "1" drops to 0 and hides the view while its text
                // stays unchanged.
                String count = mCommentCountTv.getText().toString();
                if (TextUtils.isEmpty(count)) {
                    mCommentCountTv.setVisibility(View.GONE);
                } else {
                    int countNum = Integer.parseInt(count) - 1;
                    if (countNum <= 0) {
                        mCommentCountTv.setVisibility(View.GONE);
                    } else {
                        mCommentCountTv.setText("" + countNum);
                    }
                }
            }

            @Override
            public void onShowOperation(View v) {

            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull gesture rebuilds the whole list from page 1, so the next scroll to the
                // bottom asks for page 2 again.
                mPageNum = 2;
                loadAnswerDetail();
            }
        });


        mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Fetches page mPageNum each time the last row comes into view.
                loadComment();
            }
        });

        mListView.setAdapter(mAdapter);
        loadAnswerDetail();

        // The tutorial mask shows until the user taps it; that tap stores false under this key.
        if (Persist.getBoolean("is_first_show_answer_detail", true))
            mMaskLayout.setVisibility(View.VISIBLE);
        else mMaskLayout.setVisibility(View.GONE);
    }


    private void addFootView() {
        View view = new View(getActivity());
        // The footer is an empty view, 40dp converted to pixels, that only adds space below the
        // last row.
        view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getActivity(), 40)));
        mListView.getRefreshableView().addFooterView(view);
    }


    @OnClick({R.id.topic_no_network_refresh_btn
            , R.id.topic_to_set_useful_layout
            , R.id.topic_to_comment_layout
            , R.id.topic_answer_detail_mask_layout
            , R.id.topic_to_share_tv
            , R.id.topic_publish_comment_et})
    void onCommentClick(View v) {
        switch (v.getId()) {
            case R.id.topic_to_share_tv://分享
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                }
                // Nothing is shared until processData has found a "share" object in the detail.
                if (shareContent != null) {
                    shareDialog.share(shareContent);
                }
                break;
            case R.id.topic_no_network_refresh_btn:
                loadAnswerDetail();
                break;
            case R.id.topic_publish_comment_et:
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                } else {
                    Intent intent = new Intent(getActivity(), TopicPublicCommentActivity.class);
                    intent.putExtra("parent_id", mAnswerId);
                    intent.putExtra("parent_type", "AN");
                    intent.putExtra("is_comment_page", true);
                    // Request code 3 opens the comment editor with the answer as parent, using
                    // type "AN". When it returns, the list is scrolled to the comments.
                    getActivity().startActivityForResult(intent, 3);
                }
                break;
            case R.id.topic_to_comment_layout:
                // More than one adapter row means something follows the answer row, so the list
                // jumps to position 2, past the answer.
                if (mAdapter.getCount() > 1) {
                    mListView.getRefreshableView().setSelection(2);
                }
                break;
            case R.id.topic_answer_detail_mask_layout:
                mMaskLayout.setVisibility(View.GONE);
                // Saving false keeps the mask hidden in later sessions.
                Persist.set("is_first_show_answer_detail", false);
                break;
            case R.id.topic_to_set_useful_layout:
                // Vibrates for 50 ms before the login check, so the tap is felt even when it only
                // leads to login.
                GlobalUtil.vibrate(getActivity(), 50);
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                } else {
                    setUseful();
                }
        }
    }

    private void deleteAnswer() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        HttpManagerForTopic.delAnswer(getContext(), mAnswerId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // A result other than SUCCESS is ignored without feedback. On success the host
                    // gets RESULT_OK, so its caller can tell the answer is gone, and the screen is
                    // closed.
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        return;
                    }
                    // The response can arrive after the fragment has been detached, when
                    // getActivity() returns null.
                    if (getActivity() == null)
                        return;
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void modifyAnswer(String data) {
        // Empty editor output sends no request.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // The editor result must be JSON array text. If it fails to parse, the exception is
            // logged and nothing is sent.
            JSONArray array = new JSONArray(data);
            // The parent id comes from the loaded detail's "parentid" field.
            HttpManagerForTopic.modifyAnswers(getActivity(), mAnswerDetail.optString("parentid"),
                    mAnswerId, array, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            L.d(responseString);
                            if (getActivity() == null)
                                return;
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            L.d(responseString);
                            if (getActivity() == null)
                                return;
                            try {
                                JSONObject json = new JSONObject(responseString);
                                // On a failed result, the server's "explain" text is shown only
                                // when it is non-empty.
                                if (!"SUCCESS".equals(json.optString("result"))) {
                                    String failedReason = json.optString("explain");
                                    if (!TextUtils.isEmpty(failedReason)) {
                                        AlertToast.showFailedToast(getActivity(), failedReason);
                                    }
                                    return;
                                }
                                //重新加载数据，更新回答内容
                                loadAnswerDetail();
                                // Marks the host result as OK so its caller knows the answer
                                // changed.
                                getActivity().setResult(Activity.RESULT_OK);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载回答详情
     */
    private void loadAnswerDetail() {
        // Both early exits end the refresh first, so a pull gesture does not stay stuck spinning.
        // The network check runs before the id check, so being offline wins over an empty id.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            showFailed();
            return;
        }
        if (TextUtils.isEmpty(mAnswerId)) {
            mListView.onRefreshComplete();
            showNoResult();
            return;
        }

        HttpManagerForTopic.getAnswerDetail(getActivity(), mAnswerId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // Skips UI work when the list view field is null at callback time.
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                showFailed();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(responseString);
                    // A non-SUCCESS result leaves the screen as it was, without switching to the
                    // failed state.
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        return;
                    }

                    mAnswerDetail = json.optJSONObject("res");
                    // Resets paging because processData replaces the adapter rows with the first
                    // page.
                    mPageNum = 2;
                    processData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailed();
                }
            }
        });
    }

    /**
     * 处理回答详情数据
     */
    private void processData() {
        // A missing or empty "res" counts as a load failure, not as a missing answer.
        if (mAnswerDetail == null || mAnswerDetail.length() <= 0) {
            showFailed();
            return;
        }
        // optInt returns 0 for missing keys, so a detail without "status" or "question_status"
        // also takes the no-result branch below.
        int status = mAnswerDetail.optInt("status");
        int question_status = mAnswerDetail.optInt("question_status");
        //判断回答的状态；判断回答对应问题的状态
        if (status == 0 || question_status == 0) {
            showNoResult();
            return;
        }

        showSuccessView();
        // A missing or zero "comment_count" hides the badge, and 12 shows as "12".
        int commentCount = mAnswerDetail.optInt("comment_count");
        if (commentCount > 0) {
            mCommentCountTv.setVisibility(View.VISIBLE);
            mCommentCountTv.setText("" + commentCount);
        } else {
            mCommentCountTv.setVisibility(View.GONE);
        }

        // For example up=3 gives the label plus " 3", while 0 or a missing value gives the bare
        // label.
        int usefulCount = mAnswerDetail.optInt("up");
        if (usefulCount > 0) {
            mUsefulBtn.setText("有用 " + usefulCount);
        } else {
            mUsefulBtn.setText("有用");
        }

        int like = mAnswerDetail.optInt("like");
        // The selected state records the user's vote, and setUseful reads it to decide which way
        // to toggle.
        if (like == 1) {
            mUsefulBtn.setSelected(true);
        } else {
            mUsefulBtn.setSelected(false);
        }
        Comment comment = new Comment();
        // Row type 1 holds the whole detail object as its content; this row is always first.
        comment.localType = 1;
        comment.content = mAnswerDetail;
        List<Comment> list = new ArrayList<>();
        list.add(comment);
        JSONArray commentArray = mAnswerDetail.optJSONArray("comment");
        if (commentArray != null && commentArray.length() > 0) {
            Comment commentLabel = new Comment();
            // Row type 3 is a content-less label row, added only when the detail carries at least
            // one comment.
            commentLabel.localType = 3;
            list.add(commentLabel);

            List<Comment> commentList = new ArrayList<>();
            // JsonParser converts the JSON array into Comment objects, which follow the label row.
            JsonParser.setJson2Obj(commentList, commentArray, Comment.class);
            if (commentList.size() > 0) {
                list.addAll(commentList);
            }
        }

        // Set before setData so the rows are bound with the current author id available.
        mAdapter.currentAuthorId = mAnswerDetail.optInt("author");
        // Replaces all earlier rows, so reloads do not duplicate comments.
        mAdapter.setData(list);
        mAdapter.notifyDataSetChanged();


        if (mAnswerDetail.has("share")) {
            shareContent = new JsShareContent();
            JSONObject share = mAnswerDetail.optJSONObject("share");
            shareContent.setTitle(share.optString("title"));
            shareContent.setUrl(share.optString("url"));
            shareContent.setWeibo(share.optString("title_wb"));
            shareContent.setDesc(share.optString("desc"));
            String pic = share.optString("pic");
            if (!TextUtils.isEmpty(pic)) {
                if (!pic.startsWith("http:") && !pic.startsWith("https:")) {
                    pic = "http://" + pic;
                }
                if (pic.startsWith("https://")) {
                    pic = pic.replaceFirst("https:", "http:");
                }
            }
            shareContent.setPic(pic);
        }

    }

    /**
     * 设置回答是否有用
     */
    private void setUseful() {
        // A selected button sends up=0 to withdraw the vote; an unselected one sends up=1.
        boolean isUseful = !mUsefulBtn.isSelected();
        int up = isUseful ? 1 : 0;

        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不佳，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        // Does nothing unless the detail is loaded with more than two top-level keys.
        if (mAnswerDetail == null || mAnswerDetail.length() <= 2) {
            return;
        }
        HttpManagerForTopic.voteUpDetail(getActivity(), up, "AN", "" + mAnswerId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        return;
                    }
                    JSONObject jsonObj = json.optJSONObject("res");
                    // A "res" whose text is two characters or less (an empty "{}") carries no vote
                    // state, so it is skipped.
                    if (jsonObj == null || jsonObj.toString().length() <= 2) {
                        return;
                    }
                    // The button shows the server's returned like flag and up count rather than
                    // the local toggle, so both stay in line with the server.
                    if (mUsefulBtn != null) {
                        if (jsonObj.optInt("like") == 1){
                            mUsefulBtn.setSelected(true);
                        }else {
                            mUsefulBtn.setSelected(false);
                        }

                        if (jsonObj.optInt("up") > 0) {
                            mUsefulBtn.setText("有用 " + jsonObj.optInt("up"));
                        } else {
                            mUsefulBtn.setText("有用");
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadComment() {
        // Offline scrolls are dropped silently, with no message and no change to mPageNum.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        // Pages hold 10 comments of type "AN" for this answer.
        HttpManagerForTopic.getCommentList(getActivity(), "AN", mAnswerId, mPageNum, 10, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(responseString);
                    if (!"SUCCESS".equals(json.optString("result"))) {
                        return;
                    }
                    JSONObject jsonObj = json.optJSONObject("res");
                    if (jsonObj == null || jsonObj.toString().length() <= 2) {
                        return;
                    }
                    JSONArray array = jsonObj.optJSONArray("comment");
                    // The page number only advances after a non-empty page, so an empty page is
                    // asked for again on the next scroll. For example page 2 returning rows moves
                    // mPageNum to 3.
                    if (array != null && array.length() > 0) {
                        List<Comment> commentList = new ArrayList<>();
                        JsonParser.setJson2Obj(commentList, array, Comment.class);
                        mAdapter.append(commentList);
                        mAdapter.notifyDataSetChanged();
                        mPageNum++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the detail before the per-request handling below. After an edit,
        // modifyAnswer then reloads again once the server accepts the change.
        if (resultCode == Activity.RESULT_OK) {
            mPageNum = 2;
            loadAnswerDetail();
        }
        if (requestCode == 2) {//编辑回答
            if (resultCode == Activity.RESULT_OK) {
                // The edited content is sent to the server only after this result arrives.
                String data1 = data.getStringExtra("richeditor_content_key");
                modifyAnswer(data1);
            }
        } else if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null)
                    return;
                // Request 1 returns a chosen comment, which opens the reply fragment under request
                // code 4.
                Comment comment = data.getParcelableExtra("comment_object_key");
                if (comment != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("comment_object_key", comment);
                    IOCFragmentActivity.showFragmentForResult(getActivity(), TopicCommentReplyFragment.class,
                            bundle, 4);
                }
            }
        } else if (requestCode == 3) {//发表评论成功后返回
            // Request 3 scrolls to the comments whatever its result code.
            if (mAdapter.getCount() > 1) {
                mListView.getRefreshableView().setSelection(2);
            }
        } else if (requestCode == 4) {//发表回复列表返回
            if (resultCode == Activity.RESULT_OK) {
                if (mAdapter.getCount() > 1) {
                    mListView.getRefreshableView().setSelection(2);
                }
            }
        } else if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes an OK from request 5 on to the host's own result.
                getActivity().setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume and removal on stop, so the receiver is active only
        // while the screen is visible.
        registShareReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregistShareReceiver();
    }

    private void registShareReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvenor.android.SHARE_FINISH");
        // Unregistering first means a second onResume without an onStop in between cannot register
        // the same receiver twice.
        unregistShareReceiver();
        // From API 33 the receiver is registered as not exported. On older versions, only senders
        // holding the app's SHARE_FINISH permission can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(shareFinishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(shareFinishReceiver, filter,
                    getActivity().getPackageName() + ".permission.SHARE_FINISH", null);
        }
    }


    private void unregistShareReceiver() {
        try {
            // unregisterReceiver throws when the receiver is not registered, as on the first call
            // from registShareReceiver; that exception is caught and logged.
            getActivity().unregisterReceiver(shareFinishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("plat");
            // A missing "isSuccess" extra counts as false, so only broadcasts that report a
            // successful share call JifenManager.
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                JifenManager.shareSuccess(getActivity(), null);
            }
        }
    };

    private void showFailed() {
        // Shows the retry layout and hides content, the no-result text and share. The retry button
        // calls loadAnswerDetail again.
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        mNoResultTv.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.GONE);
    }

    private void showNoResult() {
        // Used when the id is empty or when the answer or its question has status 0; share stays
        // hidden here too.
        mNoNetWorkLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        mNoResultTv.setVisibility(View.VISIBLE);
        mShareBtn.setVisibility(View.GONE);
    }

    private void showSuccessView() {
        // Only this state shows the share button, and processData calls it before filling the
        // rows.
        mNoNetWorkLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mNoResultTv.setVisibility(View.GONE);
        mShareBtn.setVisibility(View.VISIBLE);
    }


}

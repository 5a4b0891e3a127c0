/*
 * Shows one experience post and its comment thread in a pull-to-refresh list, with voting, sharing
 * and comment publishing. initView reads the post id from the arguments and calls loadExpDetail,
 * whose response goes to processData; that fills an Experience model, picks one of three view
 * states (no network, no result, content) and has showComment rebuild the adapter rows from the
 * raw JSON. Reaching the last row calls loadComment, which appends further pages counted by
 * mPageNum; each full reload resets that counter to 2. Clicks go through onOperationClick, results
 * from opened screens come back through onActivityResult, and a broadcast receiver registered in
 * onResume and removed in onStop reports successful shares.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garvenor.android.topic.adapter.CommentAdapter;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicCommentItemView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.JifenManager;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.ShareDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicExperienceDetailFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

    @BindView(R.id.content_list_view)
    PullToRefreshListView mContentView;

    @BindView(R.id.topic_comment_count_tv)
    TextView mCommentCountTv;
    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;
    @BindView(R.id.topic_no_network_layout)
    View mNoNetWorkLayout;
    @BindView(R.id.topic_no_exp_tv)
    TextView mNoExpTv;
    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(R.id.topic_to_share_tv)
    View mShareBtn;

    @BindView(R.id.topic_to_set_useful_btn)
    TextView mUsefulBtn;

    @BindView(R.id.topic_exp_detail_mask_layout)
    View mMaskLayout;

    private String mExpId;
    private CommentAdapter mAdapter;

    /**
     * Filled by processData on each successful load; setUseful sends a vote only once this is set
     * and its id is positive.
     */
    private Experience mExpDetail;

    /**
     * Next comment page to request. It starts at 2 because the detail response already carries the
     * first page of comments, and it goes back to 2 whenever the detail is reloaded.
     */
    private int mPageNum = 2;
    /**
     * Stays null until a loaded detail has a share object; until then the share click creates the
     * dialog but shares nothing.
     */
    private JsShareContent shareContent;
    private ShareDialog shareDialog;
    private int curScrollToPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_topic_experience_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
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
        // The frame animation is the image view's background, so clearing the foreground drawable
        // leaves only the looping animation visible while loading.
        AnimationDrawable frameAnimation = (AnimationDrawable)pragressBarImg
            .getBackground();
        pragressBarImg.setImageDrawable(null);
        frameAnimation.setOneShot(false);
        frameAnimation.start();

        Bundle bundle = getArguments();
        // getArguments must not be null here; a missing id is only caught later, when
        // loadExpDetail shows the no-result state.
        mExpId = bundle.getString("experience_id");

        pragressBarImg.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);

        // The request is asynchronous and its callbacks are posted back to the main thread, so the
        // adapter created below is in place before processData uses it.
        loadExpDetail();

        mContentView.setOnRefreshListener(this);
        mContentView.setOnLastItemVisibleListener(this);

        mAdapter = new CommentAdapter(getActivity());
        mContentView.setAdapter(mAdapter);

        mAdapter.setOnCommentOperationListener(new TopicCommentItemView.OnCommentOperationListener() {

            @Override
            public void onDeleteClick(Comment comment) {
                // Works only from the displayed count text. For example, "3" becomes "2", while
                // "1" gives 0 and hides the badge; empty text also hides it. This is why the count
                // text must hold a plain integer.
                String countTxt = mCommentCountTv.getText().toString();
                if (TextUtils.isEmpty(countTxt)) {
                    mCommentCountTv.setVisibility(View.GONE);
                }
                else {
                    int comment_num = Integer.parseInt(countTxt) - 1;
                    if (comment_num <= 0) {
                        mCommentCountTv.setVisibility(View.GONE);
                    }
                    else {
                        mCommentCountTv.setText(comment_num + "");
                    }
                }
            }

            @Override
            public void onShowOperation(View itemView) {
            }
        });

        // The guide mask defaults to visible and stays so until the user taps it, which stores
        // false in onOperationClick.
        if (Persist.getBoolean("is_first_show_exp_detail", true)) {
            mMaskLayout.setVisibility(View.VISIBLE);
        }
        else {
            mMaskLayout.setVisibility(View.GONE);
        }

        try {
            // Logs the page view with the post id and the "from" argument; a JSON error only
            // prints its stack trace.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("eid", mExpId);
            jsonObject.put("from", bundle.getString("from"));
            AppLogStat.saveOperationLogData(getActivity(), "topic_experiencePage", jsonObject);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.topic_exp_detail_mask_layout, R.id.topic_publish_comment_et,
            R.id.topic_to_comment_layout, R.id.topic_to_set_useful_layout, R.id.topic_to_share_tv})
    void onOperationClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.topic_exp_detail_mask_layout:
                mMaskLayout.setVisibility(View.GONE);
                // Persisting false keeps the mask hidden on every later opening of this screen.
                Persist.set("is_first_show_exp_detail", false);
                break;
            case R.id.topic_publish_comment_et:
                // Both publishing and voting send a user who is not logged in to the login screen,
                // and the action is not retried afterwards.
                if (LoginManager.isLogin() == false) {
                    LoginManager.login(getActivity());
                }
                else {
                    Intent intent = new Intent(getActivity(), TopicPublicCommentActivity.class);
                    intent.putExtra("parent_id", mExpId + "");
                    intent.putExtra("parent_type", "EX");
                    // Request code 3 matches the branch in onActivityResult that reloads the
                    // detail and scrolls to the comments.
                    getActivity().startActivityForResult(intent, 3);
                }
                break;
            case R.id.topic_to_comment_layout:
                // More than one row means there is something after the detail row; position 2
                // brings the comment section into view.
                if (mAdapter.getCount() > 1) {
                    mContentView.getRefreshableView().setSelection(2);
                }
                break;
            case R.id.topic_to_set_useful_layout:
                // The 50 ms vibration comes before the login check, so the user gets feedback even
                // when only the login screen follows.
                GlobalUtil.vibrate(getActivity(), 50);
                if (LoginManager.isLogin() == false) {
                    LoginManager.login(getActivity());
                }
                else {
                    setUseful();
                }
                break;
            case R.id.topic_to_share_tv:
                // The dialog is created on first use and then reused for later shares.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                }
                if (shareContent != null) {
                    shareDialog.share(shareContent);
                }
                break;
        }
    }

    /**
     * Each of the three state methods sets all four panels and the share button, so any one call
     * fully defines the screen; only the content state shows the share button.
     */
    private void showNoNetFail() {
        mNoNetWorkLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.GONE);
        mNoExpTv.setVisibility(View.GONE);

        mShareBtn.setVisibility(View.GONE);
    }
    private void showNoResultFail() {
        mNoNetWorkLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.GONE);
        mNoExpTv.setVisibility(View.VISIBLE);

        mShareBtn.setVisibility(View.GONE);
    }

    private void showSuccessView() {
        mNoNetWorkLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        pragressBarImg.setVisibility(View.GONE);
        mNoExpTv.setVisibility(View.GONE);

        mShareBtn.setVisibility(View.VISIBLE);
    }

    private void loadExpDetail() {
        // The network check comes before the id check, so an offline device shows the no-network
        // state even when the id is empty.
        if (NetUtil.isNetworkAvailable(getActivity()) == false) {
            showNoNetFail();
            return;
        }
        if (TextUtils.isEmpty(mExpId)) {
            showNoResultFail();
            return;
        }
        HttpManagerForTopic.getExperienceDetail(getActivity(), mExpId, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                L.d(responseString);
                // When the bound list is null, the callback returns without touching any view.
                if (mContentView == null) return;

                // Ends the pull indicator for both the first load and a pull-to-refresh, since
                // both go through this request.
                mContentView.onRefreshComplete();
                showNoNetFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mContentView == null) return;
                mContentView.onRefreshComplete();

                try {
                    JSONObject root = new JSONObject(responseString);
                    // A result other than SUCCESS, an HTTP failure and unparsable JSON all end in
                    // the same no-network state.
                    if ("SUCCESS".equals(root.optString("result"))) {
                        JSONObject res = root.optJSONObject("res");
                        mPageNum = 2;
                        processData(res);
                    }
                    else {
                        showNoNetFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoNetFail();
                }
            }
        });
    }

    private void processData(JSONObject expDetail) {
        // A missing "res" object, or one with no keys, counts as no result.
        if (expDetail == null || expDetail.length() <= 0) {
            showNoResultFail();
            return;
        }
        mExpDetail = new Experience();

        try {
            // The model is filled reflectively from the JSON. Parse failures are only printed, so
            // the code below can run on a partly filled model.
            JsonParser.setJson2Obj(mExpDetail, expDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        if (mExpDetail == null) {
            showNoResultFail();
            return;
        }

        // A status of 0 is shown as the no-result state instead of the content.
        if (mExpDetail.status == 0) {
            showNoResultFail();
            return;
        }

        showSuccessView();

        // Receives the raw JSON, not the model, because the detail row keeps the whole object and
        // the comments are parsed from its "comment" array.
        showComment(expDetail);

        int commentNum = mExpDetail.comment_count;
        if (commentNum > 0) {
            mCommentCountTv.setVisibility(View.VISIBLE);
            mCommentCountTv.setText(commentNum + "");
        }
        else {
            mCommentCountTv.setVisibility(View.GONE);
        }

        // For example, up = 5 shows "有用 5", while 0 or less shows "有用" without a number.
        int up = mExpDetail.up;
        if (up > 0) {
            mUsefulBtn.setText("有用 " + up);
        }
        else {
            mUsefulBtn.setText("有用");
        }

        // The selected state records the user's current vote; setUseful inverts it to decide which
        // vote to send next.
        if (mExpDetail.like == 1) {
            mUsefulBtn.setSelected(true);
        }
        else {
            mUsefulBtn.setSelected(false);
        }

        if (mExpDetail.share != null) {
            shareContent = new JsShareContent();
            JSONObject share = mExpDetail.share;
            shareContent.setTitle(share.optString("title"));
            shareContent.setUrl(share.optString("url"));
            shareContent.setWeibo(share.optString("title_wb"));
            shareContent.setDesc(share.optString("desc"));
            String picPath = share.optString("pic");
            if (!TextUtils.isEmpty(picPath)) {
                if (!picPath.startsWith("http:") && !picPath.startsWith("https:")) {
                    picPath = "http://" + picPath;
                }
                if (picPath.startsWith("https://")) {
                    picPath = picPath.replaceFirst("https:", "http:");
                }
            }
            shareContent.setPic(picPath);
        }
    }

    private void showComment(JSONObject content) {
        // length() counts keys here, so an object with two keys or fewer leaves the adapter's
        // current rows unchanged.
        if (content == null || content.length() <= 2) return;

        List<Comment> result = new ArrayList<Comment>();
        //添加保存详情数据的模型
        Comment articleDetail = new Comment();
        // Row type 2 carries the whole detail JSON and always comes first; type 3 below marks the
        // start of the comment section.
        articleDetail.localType = 2;
        articleDetail.content = content;
        result.add(articleDetail);

        //添加评论
        JSONArray commentArray = content.optJSONArray("comment");
        // The section marker is added only when the response has at least one comment, so a post
        // without comments shows just the detail row.
        if (commentArray != null && commentArray.length() > 0) {
            // 全部评论
            Comment allComments = new Comment();
            allComments.localType = 3;

            result.add(allComments);

            List<Comment> commentList = new ArrayList<Comment>();
            JsonParser.setJson2Obj(commentList, commentArray, Comment.class);

            if (commentList.size() > 0) {
                result.addAll(commentList);
            }
        }

        // The author id is handed to the adapter before setData, so rows are built with it already
        // set.
        mAdapter.currentAuthorId = content.optInt("author");

        // setData replaces every row, which drops pages appended by loadComment; this matches
        // resetting mPageNum to 2 on each reload.
        mAdapter.setData(result);
        mAdapter.notifyDataSetChanged();
    }

    private void loadComment() {
        // Returns silently when offline; the pull indicator is not stopped here.
        if (NetUtil.isNetworkAvailable(getActivity()) == false) {
            return;
        }
        // Asks for mPageNum with a fixed page size of 10, using the same "EX" parent type that the
        // publish screen receives.
        HttpManagerForTopic.getCommentList(getActivity(), "EX",
                mExpId, mPageNum, 10, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String responseString, Throwable throwable) {
                L.d(responseString);
                if (mContentView == null) return;
                mContentView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mContentView == null) return;
                mContentView.onRefreshComplete();

                try {
                    JSONObject root = new JSONObject(responseString);
                    if ("SUCCESS".equals(root.optString("result"))) {
                        JSONObject res = root.optJSONObject("res");
                        // Unlike showComment, this check measures the JSON text, so only an empty
                        // "{}" is skipped.
                        if (res == null || res.toString().length() <= 2)
                            return;
                        JSONArray commentArray = res.optJSONArray("comment");
                        if (commentArray != null && commentArray.length() > 0) {
                            List<Comment> commentList = new ArrayList<Comment>();
                            JsonParser.setJson2Obj(commentList, commentArray, Comment.class);
                            mAdapter.append(commentList);
                            mAdapter.notifyDataSetChanged();
                            // The page number advances only after a non-empty page is appended, so
                            // an empty reply makes the next scroll to the end ask for the same
                            // page again.
                            mPageNum ++;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void setUseful() {
        // The value sent is the opposite of the current selection: a selected button sends 0, an
        // unselected one sends 1.
        boolean isSelected = !mUsefulBtn.isSelected();
        final int val = isSelected ? 1 : 0;

        if (NetUtil.isNetworkAvailable(getActivity()) == false) {
            Toast.makeText(getActivity(), "网络不佳，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Before a detail with a positive id has loaded, the tap does nothing beyond the
        // vibration.
        if (mExpDetail != null && mExpDetail.id > 0) {
            HttpManagerForTopic.voteUpDetail(getActivity(), val, "EX", mExpDetail.id + "", new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable) {
                    // A failed vote is only logged, and the button keeps its previous state.
                    L.d(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);

                    try {
                        JSONObject root = new JSONObject(responseString);
                        if ("SUCCESS".equals(root.optString("result"))) {
                            JSONObject res = root.optJSONObject("res");
                            if (res == null || res.toString().length() <= 2) {
                                return;
                            }
                            // The button is not changed before the reply; its state and count come
                            // only from the server's "like" and "up" values.
                            if (mUsefulBtn != null) {
                                if (res.optInt("like") == 1) {
                                    mUsefulBtn.setSelected(true);
                                }
                                else {
                                    mUsefulBtn.setSelected(false);
                                }

                                if (res.optInt("up") > 0) {
                                    mUsefulBtn.setText("有用 " + res.optInt("up"));
                                }
                                else {
                                    mUsefulBtn.setText("有用");
                                }
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull reloads the whole detail, which replaces every row, so the comment paging
            // starts again at page 2.
            mPageNum = 2;
            loadExpDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result reloads the detail. For request codes other than 3, it also marks the host
        // activity's result as OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode != 3) {
                getActivity().setResult(Activity.RESULT_OK);
            }
            mPageNum = 2;
            loadExpDetail();
        }
        // Code 1 returns a comment; a reply screen for it is then opened with request code 4.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) return;
                Comment comment = data.getParcelableExtra("comment_object_key");
                if (comment != null) {
                    if (resultCode == Activity.RESULT_OK && mAdapter.getCount() > 1) {
                        mContentView.getRefreshableView().setSelection(2);
                    }

                    Bundle args = new Bundle();
                    args.putParcelable("comment_object_key", comment);
                    IOCFragmentActivity.showFragmentForResult(getActivity(), TopicCommentReplyFragment.class, args, 4);
                }
            }
        }
        else if (requestCode == 3) {
            // Scrolls to the comments even when publishing was cancelled; the count here still
            // reflects the rows from before the reload.
            if (mAdapter.getCount() > 1) {
                mContentView.getRefreshableView().setSelection(2);
            }
        }
        else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK && mAdapter.getCount() > 1) {
                mContentView.getRefreshableView().setSelection(2);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers in onResume and unregisters in onStop; registShareReceiver unregisters first,
        // so a second onResume without an onStop does not register the receiver twice.
        registShareReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        unregistShareReceiver();
    }

    /**
     * Listens for the share-finished broadcast and passes only successful shares on to
     * JifenManager.
     */
    private BroadcastReceiver shareFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("plat");
            // A broadcast without the flag counts as not successful.
            boolean isSuccess = intent.getBooleanExtra("isSuccess", false);
            if (isSuccess) {
                JifenManager.shareSuccess(getActivity(), null);
            }
        }
    };
    private void registShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.garvenor.android.SHARE_FINISH");
        // Removing any earlier registration keeps the receiver registered at most once at a time.
        unregistShareReceiver();
        // On API 33 and later the receiver is registered as not exported. On older versions, only
        // senders holding the package's SHARE_FINISH permission can reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(shareFinishReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(shareFinishReceiver, intentFilter,
                    getActivity().getPackageName() + ".permission.SHARE_FINISH", null);
        }
    }

    private void unregistShareReceiver() {
        try {
            // Unregistering a receiver that is not registered throws, which happens on every first
            // registration; the exception is caught and printed.
            getActivity().unregisterReceiver(shareFinishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLastItemVisible() {
        // Each time the last row becomes visible, loadComment requests the next page.
        loadComment();
    }
}

/*
 * Shows the paged list of comments for the parent item named by "parent_id" and "parent_type", and
 * lets a logged-in user open the comment editor. initView logs a page view, adds a title header,
 * attaches CommentAdapter and the listeners, then loads the first page. loadComment asks for 10
 * comments on page mPageNum: page 1 replaces the adapter data, later pages are appended, and each
 * non-empty load advances mPageNum. Pull-to-refresh and a returned RESULT_OK reset to page 1, and
 * reaching the last item requests the next page. showNoResult swaps the list for the empty message
 * only on the first page.
 */
package com.garvenor.android.topic.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.topic.activity.TopicPublicCommentActivity;
import com.garvenor.android.topic.adapter.CommentAdapter;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener{
    @BindView(R.id.topic_comment_listview)    PullToRefreshListView mListView;
    @BindView(R.id.topic_to_comment_layout)    View mToCommentLayout;
    @BindView(R.id.topic_no_comment_tv)    View mNoCommentTv;

    private String parentId;
    private String parentType;
    /**
     * The next page to request, starting at 1. It advances only after a non-empty load, so a
     * failed or empty page is asked for again the next time the end of the list is reached.
     */
    private int mPageNum = 1;
    private CommentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_comment, container, false);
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
        parentId = bundle.getString("parent_id");
        parentType = bundle.getString("parent_type");

        try {
            JSONObject actionProp = new JSONObject();
            // Describes this page view for the topic operation log; if building the JSON fails,
            // the log is skipped and the page still loads.
            actionProp.put("action", "commentPage");
            actionProp.put("cid", parentId);
            actionProp.put("comment_type", parentType);
            AppLogStat.sendTopicOperationLog(getActivity(), actionProp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Hidden from the start, which is why its branch in onCommentClick does nothing.
        mToCommentLayout.setVisibility(View.GONE);

        addHeaderView();

        mAdapter = new CommentAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);

        loadComment();
    }

    private void addHeaderView() {
        TextView titleV = new TextView(getActivity());
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);

        int p = DisplayUtil.dip2px(getActivity(), 15);
        titleV.setPadding(p, p, p, DisplayUtil.dip2px(getActivity(), 5));

        titleV.setText("全部评论");
        titleV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleV.setTextColor(getResources().getColor(R.color.black_title_color));
        titleV.setBackgroundResource(R.color.default_white);
        titleV.setLayoutParams(params);

        // Added in initView before setAdapter, because older ListView versions reject headers
        // added after an adapter is set.
        mListView.getRefreshableView().addHeaderView(titleV);
    }

    @OnClick({R.id.topic_publish_comment_et, R.id.topic_to_comment_layout})
    void onCommentClick(View view) {
        switch (view.getId()){
            case R.id.topic_publish_comment_et:
                // publish comment
                if(!LoginManager.isLogin()){
                    // Without a login, the user is sent to login and the editor is not opened.
                    LoginManager.login(getActivity());
                }else{
                    Intent intent = new Intent(getActivity(), TopicPublicCommentActivity.class);
                    intent.putExtra("parent_id", parentId);
                    intent.putExtra("parent_type", parentType);
                    intent.putExtra("is_comment_page", true);
                    // Request code 1 matches the reply branch in onActivityResult.
                    getActivity().startActivityForResult(intent, 1);
                }

                break;
            case R.id.topic_to_comment_layout:
                break;
        }
    }

    private void loadComment() {
        // check net work
        if(!NetUtil.isNetworkAvailable(getActivity())){
            // onRefreshComplete is still called on each early return, so the pull-to-refresh
            // indicator stops.
            mListView.onRefreshComplete();
            return;
        }
        if(TextUtils.isEmpty(parentType) || TextUtils.isEmpty(parentId)){
            mListView.onRefreshComplete();
            return;
        }

        HttpManagerForTopic.getCommentList(getActivity(), parentType, parentId, mPageNum, 10, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                L.d(s);
                // After unbind mListView is null, and a late response is dropped.
                if(mListView == null) return;
                mListView.onRefreshComplete();
                showNoResult();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                if(mListView == null) return;
                mListView.onRefreshComplete();
                try {
                    JSONObject response = new JSONObject(s);
                    String result = response.optString("result");
                    if(!"SUCCESS".equals(result)){
                        showNoResult();
                        return;
                    }
                    JSONObject res = response.optJSONObject("res");
                    // A string length of 2 or less catches an empty object "{}".
                    if(res == null || res.toString().length() <= 2){
                        showNoResult();
                        return;
                    }

                    JSONArray commentArray = res.optJSONArray("comment");
                    if(commentArray == null || commentArray.length() <= 0){
                        showNoResult();
                        return;
                    }
                    ArrayList<Comment> comments = new ArrayList<>();
                    JsonParser.setJson2Obj(comments, commentArray, Comment.class);
                    // mPageNum 1 means a fresh load or a refresh, so old comments are replaced;
                    // any later page adds to them.
                    if(mPageNum == 1){
                        mAdapter.setData(comments);
                    }else{
                        mAdapter.append(comments);
                    }

                    mAdapter.notifyDataSetChanged();
                    // After page 1 loads, mPageNum becomes 2, so the next last-item event asks for
                    // page 2.
                    mPageNum++;

                    mNoCommentTv.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoResult();
                }
            }
        });
    }

    private void showNoResult() {

        // On later pages, a failed or empty load keeps the comments already shown.
        if(mPageNum > 1) return;

        mNoCommentTv.setVisibility(View.VISIBLE);
        mListView.setVisibility(View.GONE);
    }

    @Override
    public void onLastItemVisible() {
        // mPageNum already points at the page after the last one loaded.
        loadComment();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Starts over from the first page, so the result replaces the adapter data instead of
        // being appended.
        mPageNum = 1;
        loadComment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK, whatever the request code, reloads page 1, scrolls to the top and passes
        // RESULT_OK on through the hosting activity.
        if(resultCode == Activity.RESULT_OK){
            mPageNum = 1;
            loadComment();

            // reset position
            mListView.getRefreshableView().setSelection(0);

            getActivity().setResult(Activity.RESULT_OK);
        }

        // In addition, when the editor (request 1) returns a comment, the reply screen opens for
        // it with request code 4.
        if(requestCode == 1 && resultCode == Activity.RESULT_OK){
            if(data == null) return;
            Comment comment = data.getParcelableExtra("comment_object_key");
            if(comment != null){
                Bundle bundle = new Bundle();
                bundle.putParcelable("comment_object_key", comment);
                IOCFragmentActivity.showFragmentForResult(getActivity(), TopicCommentReplyFragment.class, bundle, 4);
            }
        }
    }
}

/*
 * Shows the comments for one goods id, taken from the "cid" argument, in a pull-to-refresh list;
 * the first page also carries pinned "top" comments. getCommentFromWeb sends lastId as a cursor: 0
 * fetches the newest page, and after each page lastId becomes the id of that page's last comment.
 * Pull-down refresh and a return from PublishMallComment reset lastId to 0. Reaching the last item
 * loads more unless mLoading shows a request is pending. The first page replaces the adapter's
 * content and later pages are appended. Failures show the empty view only when the list is empty.
 */
package com.garvenor.android.mall.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.mall.adapter.MallCommentAdapter;
import com.garvenor.android.data.model.Comment;
import com.garvenor.android.data.parser.CommentParser;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.util.ViewUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comments on one mall goods ("cid"), with posting through PublishMallComment.
 */
public class MallCommentFragment extends IOCFragment implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    /**
     * Bundle key for the goods id whose comments are shown.
     */
    public static final String EXTRA_CID = "cid";

    @BindView(R.id.comment_list)
    PullToRefreshListView listView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    private List<Comment> mCommentList = new ArrayList<Comment>();

    private MallCommentAdapter adapter;

    private String mCid;
    private int lastId = 0;  //加载最新评论时为0，加载更多时记录上次加载的最后一条评论的id
    /**
     * The "server_timestamp" from the latest accepted response, handed to the adapter; it is 0
     * when the field is absent.
     */
    private long serverNowTime = 0;
    /**
     * Reused for the statistics event sent in onViewCreated.
     */
    private Map<String, String> params = new HashMap<>();
    private boolean mLoading = false;
    /**
     * A public no-argument constructor lets the framework recreate the fragment; the id comes from
     * arguments instead.
     */
    public MallCommentFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_comment, container, false);
        ButterKnife.bind(this, view);

        // This needs an arguments bundle; a missing "cid" gives null.
        mCid = getArguments().getString(EXTRA_CID);

        // initView runs right after binding because it uses the bound list and progressbar.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new MallCommentAdapter(getActivity(), mCid);
        adapter.setData(null);
        listView.setAdapter(adapter);
        getCommentFromWeb();
        params.put("action", "viewComment");
        Stat.onEvent(getActivity(), "v2_comment", params);
    }


    @Override
    public void loadData() {
        //fetch new comments
        getCommentFromWeb();
    }

    private void getCommentFromWeb() {
        emptyView.setVisibility(View.GONE);
        if (ViewUtil.isEmpty(listView)) {
            //设置progressbar
            progressbar.setVisibility(View.VISIBLE);
        }
        // Only onLastItemVisible checks this flag; refresh and onActivityResult start a request
        // regardless.
        mLoading = true;
        // The cursor is sent as a string, for example "0" for the newest page.
        HttpManagerForMall.getMallComment(getActivity(), mCid, "" + lastId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    parserComment(new JSONObject(responseString));
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadDataFailed();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String responseString, Throwable throwable) {
                L.d("Failed:" + i + " " + responseString);
                onLoadDataFailed();
            }

            @Override
            public void onFinish() {
                L.d("onFinish:");
                super.onFinish();
                mLoading = false;

                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    /**
     * A failed later page changes nothing when the adapter already has rows; the empty view shows
     * only at a count of 0.
     */
    private void onLoadDataFailed() {
        int count = adapter.getCount();
        if (emptyView != null) {
            if (count > 0) {
                return;
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void parserComment(JSONObject json) {
        // Any result other than "SUCCESS", including a missing field, counts as a failure.
        if (!"SUCCESS".equals(json.optString("result"))) {
            onLoadDataFailed();
            return;
        }

        JSONObject resJson = json.optJSONObject("res");
        if (resJson == null) {
            onLoadDataFailed();
            return;
        }

        // The timestamp is read from the top-level object, not from "res".
        serverNowTime = json.optLong("server_timestamp");

        List<Comment> topList = null;
        JSONArray jsonArray = resJson.optJSONArray("top");

        if (jsonArray != null && jsonArray.length() > 0) {
            topList = new CommentParser().parseList(jsonArray);
        }

        List<Comment> commentList = null;
        jsonArray = resJson.optJSONArray("comments");
        if (jsonArray != null && jsonArray.length() > 0) {
            commentList = new CommentParser().parseList(jsonArray);
        }

        // Only a first-page response with neither top nor regular comments counts as a failure. A
        // later page with no comments leaves the list and lastId as they were.
        if (lastId <= 0 && (topList == null || topList.size() <= 0) && (commentList == null || commentList.size() <= 0)) {
            onLoadDataFailed();
            return;
        }

        if (lastId > 0) {
            if (commentList != null && commentList.size() > 0) {
                adapter.appendCommentList(commentList);
            }
        } else {
            adapter.setCommentList(topList, commentList);
        }
        // Example: a page with comment ids 98, 95, 90 sets lastId to 90, and the next request
        // sends "90". Top comments never move the cursor.
        if (commentList != null && commentList.size() > 0)
            lastId = commentList.get(commentList.size() - 1).getComment_id();

        adapter.setServerNowTime(serverNowTime);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();

        // Hides a leftover empty view once the list has rows.
        if (emptyView != null && !ViewUtil.isEmpty(listView)) {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void initView() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        //显示progressbar
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        // The background must be an AnimationDrawable or the cast above fails. Clearing the image
        // lets that background show, and setOneShot(false) makes the animation loop.
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(View view) {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.publish_comment_tv)
    void onPublishComment(View view) {
        if (LoginManager.isLogin()) {
            Bundle bundle = new Bundle();
            // The publishing screen gets the same goods id under the same "cid" key.
            bundle.putString("cid", mCid);
            IOCFragmentActivity.showFragmentForResult(getActivity(), PublishMallComment.class, bundle, PublishMallComment.PUBLISH_COMMENT_CODE);
        } else {
            // A user who is not logged in gets the login flow instead of the publishing screen.
            LoginManager.login(getActivity());
        }
    }

    @Override
    public void onLastItemVisible() {
        // Every time the last item shows, the next page is fetched unless a request is still
        // pending.
        if (mLoading) {
            return;
        }
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting the cursor makes the response replace the list rather than append to it.
        lastId = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }


    @Override
    protected void onRefreshComplete() {
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a comment is posted, the list scrolls to the top and reloads from page one.
        if (requestCode == PublishMallComment.PUBLISH_COMMENT_CODE) {
            // Only the request code is checked, so this also runs when publishing is cancelled.
            // The scroll to row 0 is skipped when the list has no rows.
            if (adapter != null && adapter.getCount() > 0)
                listView.getRefreshableView().setSelection(0);
            lastId = 0;
            loadData();
        }
    }
}

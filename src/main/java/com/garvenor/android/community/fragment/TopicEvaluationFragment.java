/*
 * Shows a paged list of experience entries fetched from the network, with a header filled from the
 * first page's "topic" array. The list is hidden behind a looping progress animation until the
 * first response, which either reveals it or shows an empty view with a reload button.
 * Pull-to-refresh starts again at page 1, and reaching the last item requests the next page. Three
 * fields carry the paging state shared between the listeners and the request callbacks: mPageNum,
 * isHasMore and isLoading. The header, footer and adapter are all attached in initView before the
 * first loadData call.
 */
package com.garvenor.android.community.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.community.widget.TopicEvalHeaderView;
import com.garvenor.android.topic.model.Experience;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.topic.widget.TopicExperienceItemNewView;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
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
 * Registers itself in initView as both the pull-to-refresh listener and the last-item-visible
 * listener of mContentLv.
 */
public class TopicEvaluationFragment extends BaseTabFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener{

    @BindView(R.id.topic_eval_exp_lv)
    PullToRefreshListView mContentLv;

    @BindView(R.id.empty_view)
    View mEmptyView;

    @BindView(R.id.progressbar)
    ImageView pragressBarImg;

    private ExpDataAdapter mAdapter;

    private View mFootLoadingLayout;
    private View mFootNoResultTv;

    /**
     * Next page to request. It starts at 1, is incremented only after a successful parse, and is
     * reset to 1 by onRefresh.
     */
    private int mPageNum = 1;
    /**
     * Cleared when a page comes back empty, or when page 1 holds fewer than 10 items. While false,
     * onLastItemVisible requests nothing.
     */
    private boolean isHasMore = true;
    /**
     * Set just before a request is sent and cleared in both callbacks, so onLastItemVisible cannot
     * start a second request while one is pending.
     */
    private boolean  isLoading = false;
    private TopicEvalHeaderView mHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_topic_evaluation, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        AppLogStat.saveOperationLogData(getActivity(), "topic_channel_customer_evaluation",null);
    }

    protected void initView() {
        // The progress image's background must be an AnimationDrawable. Clearing the foreground
        // drawable lets the animated background show, and setOneShot(false) makes it loop.
        AnimationDrawable animationDrawable = (AnimationDrawable) pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        addHeaderView();
        addFootView();

        mAdapter = new ExpDataAdapter();
        mContentLv.setAdapter(mAdapter);
        mContentLv.setOnRefreshListener(this);
        mContentLv.setOnLastItemVisibleListener(this);

        // The list stays hidden and the spinner visible until the first response calls showSuccess
        // or showFail.
        mContentLv.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.VISIBLE);

        loadData();

    }

    @Override
    public void goTop(){
        if (mContentLv != null){
            // Scrolls the inner ListView rather than the pull-to-refresh wrapper.
            mContentLv.getRefreshableView().smoothScrollToPosition(0);
        }
    }

    private void addHeaderView() {
        // The root of the header layout must be a TopicEvalHeaderView for this cast to succeed.
        mHeaderView = (TopicEvalHeaderView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_topic_eval_header, null);
        mContentLv.getRefreshableView().addHeaderView(mHeaderView);
    }

    private void addFootView(){
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_pull_foot, null);
        mFootLoadingLayout = ButterKnife.findById(v, R.id.foot_loadding_layout);
        mFootNoResultTv = ButterKnife.findById(v, R.id.foot_no_result_tv);
        mContentLv.getRefreshableView().addFooterView(v);
        // The footer starts in its loading state and switches to the no-result text once isHasMore
        // turns false.
        mFootLoadingLayout.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.re_search_btn)
    void onReLoadClick(){
        mEmptyView.setVisibility(View.GONE);
        mContentLv.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.VISIBLE);
        loadData();
    }

    @Override
    public void loadData() {
        // When offline, no request is sent and isLoading keeps its current value.
        if (!NetUtil.isNetworkAvailable(getActivity())){
            showFail();
            return;
        }
        isLoading = true;
        // The page size of 10 matches the "< 10" check used for page 1 below.
        HttpManagerForTopic.getCommunityTopic(getActivity(), mPageNum, 10, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // mContentLv is null once the bindings are cleared, so a late response skips all
                // UI work.
                if (mContentLv != null){
                    mContentLv.onRefreshComplete();
                    showFail();
                }
                isLoading = false;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                isLoading = false;
                if (mContentLv == null) return;
                mContentLv.onRefreshComplete();
                try {
                    JSONObject json = new JSONObject(responseString);
                    // Even with HTTP success, any "result" other than "SUCCESS", or a missing
                    // "res" object, shows the failure view.
                    if (!"SUCCESS".equals(json.optString("result"))){
                        showFail();
                        return;
                    }
                    JSONObject resJson = json.optJSONObject("res");
                    if (resJson == null){
                        showFail();
                        return;
                    }

                    showSuccess();

                    // Only the first page supplies the header's topic data.
                    if (mPageNum == 1) {
                        JSONArray topicJson = resJson.optJSONArray("topic");
                        mHeaderView.setData(topicJson);
                    }

                    JSONArray dataJson = resJson.optJSONArray("data");
                    List<Experience> experiences = new ArrayList<>();
                    JsonParser.setJson2Obj(experiences, dataJson, Experience.class);
                    // An empty page ends paging whatever its number. For example, if page 3
                    // returns no items, the footer shows the no-result text, although mPageNum
                    // still advances to 4.
                    if (experiences.size() <= 0){
                        isHasMore = false;
                        mFootLoadingLayout.setVisibility(View.GONE);
                        mFootNoResultTv.setVisibility(View.VISIBLE);
                    }
                    // Page 1 replaces the adapter's data, so a refresh discards earlier pages. If
                    // it returns, say, 7 items, that is below 10 and paging stops at once.
                    if (mPageNum == 1) {//重刷
                        if (experiences.size() < 10){
                            isHasMore = false;
                            mFootLoadingLayout.setVisibility(View.GONE);
                            mFootNoResultTv.setVisibility(View.VISIBLE);
                        }
                        mAdapter.setData(experiences);
                    } else {
                        mAdapter.append(experiences);
                    }
                    mAdapter.notifyDataSetChanged();
                    // After page 1 succeeds, mPageNum becomes 2, so the next loadData fetches the
                    // following page.
                    mPageNum ++;
                } catch (JSONException e) {
                    e.printStackTrace();
                    showFail();
                }
            }
        });
    }

    /**
     * Hides the list even when earlier pages are already loaded.
     */
    private void showFail() {
        mContentLv.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        pragressBarImg.setVisibility(View.GONE);
    }

    private void showSuccess() {
        mContentLv.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.GONE);
    }

    public static TopicEvaluationFragment getInstance(Bundle args) {
        TopicEvaluationFragment fragment = new TopicEvaluationFragment();
        // A null bundle leaves the fragment without arguments.
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }

    public class ExpDataAdapter extends EAdapter<Experience> {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(TopicEvaluationFragment.this.getContext());
            TopicExperienceItemNewView itemView;
            // Recycled rows are reused as they are. The item layout's root must be a
            // TopicExperienceItemNewView.
            if (convertView == null){
                convertView = inflater.inflate(R.layout.item_topic_eval_experience_new, null);
                itemView = (TopicExperienceItemNewView) convertView;
            } else {
                itemView = (TopicExperienceItemNewView) convertView ;
            }
            itemView.setData((Experience) getItem(position));
            return convertView;
        }
    }

    @Override
    public void onLastItemVisible() {
        L.d("滑到最底部了");
        // Both guards must pass. A pending request or an exhausted list means no new call.
        if (isLoading) return;
        if (!isHasMore) return;
        // Restores the footer's loading state before the next page is requested.
        mFootLoadingLayout.setVisibility(View.VISIBLE);
        mFootNoResultTv.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts paging. The response for page 1 replaces the adapter data and refreshes the
        // header.
        mPageNum = 1;
        isHasMore = true;
        loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a launched activity reloads from page 1. Passing null is fine because
        // onRefresh ignores its argument.
        if (resultCode == Activity.RESULT_OK){
            onRefresh(null);
        }
    }
}

/*
 * Fetches a JSON list for one category and shows it as stacked item views, with a progress image
 * and an empty view for the other states. After binding, initView starts the looping progress
 * animation, registers pull-to-refresh, reads the "category" argument and calls loadData. The
 * retry button and pull-to-refresh also call loadData. A reply whose "result" is "SUCCESS" has its
 * "res" array stored in mDataJson, and processData turns it into one CommunityDiaoTopView per
 * element. The reply callbacks check mContentSv first because onDestroyView unbinds, which nulls
 * the bound fields.
 */
package com.garvenor.android.community.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.community.widget.CommunityDiaoTopView;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaoEvalTopFragment extends BaseFragment {

    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentSv;
    @BindView(R.id.content_layout)
    LinearLayout mContentLahout;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.progressbar)
    ImageView pragressBarImg;

    /**
     * Replaced in initView by the "category" argument and sent with every request. It becomes null
     * if that argument is absent.
     */
    private String mCategory = "";

    /**
     * Holds the "res" array from the latest successful reply and is overwritten on each one. It is
     * null when "res" is missing or not an array.
     */
    private JSONArray mDataJson;

    /**
     * Kept so onDestroyView can release the view bindings. It is nulled afterwards.
     */
    private Unbinder mUnbinder;

    public DiaoEvalTopFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diao_top, container, false);
        // Binding here, before onViewCreated runs, means the view fields are set by the time
        // initView uses them.
        mUnbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skipping when already null avoids a second unbind, which the binding class rejects with
        // IllegalStateException.
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        initView();
        AppLogStat.saveOperationLogData(getActivity(), "topic_channel_spec_sku", null);
    }

    protected void initView() {
        //加载图片动画
        AnimationDrawable mAnimationDrawable = (AnimationDrawable) pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        mAnimationDrawable.setOneShot(false);
        mAnimationDrawable.start();
        mContentSv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadData();
            }
        });

        // getArguments() must be non-null here. A missing "category" key yields null.
        mCategory = getArguments().getString("category");
        // Starts in the loading state: content hidden and progress shown until a reply picks
        // success or failure.
        mContentSv.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.VISIBLE);
        loadData();
    }



    @OnClick(R.id.re_search_btn)
    void onReLoadClick() {
        mEmptyView.setVisibility(View.GONE);
        mContentSv.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.VISIBLE);
        loadData();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    public void loadData() {
        // With no network, the empty view shows at once and no request is sent.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showFail();
            return;
        }
        HttpManagerForTopic.getCommunityDiaoTop(getActivity(), mCategory, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // The reply can arrive after onDestroyView has nulled the bound fields. In that
                // case the callback does nothing.
                if (mContentSv != null) {
                    mContentSv.onRefreshComplete();
                    showFail();
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (mContentSv == null)
                    return;
                mContentSv.onRefreshComplete();
                try {
                    JSONObject result = new JSONObject(responseString);
                    // A parsed reply without "SUCCESS" shows the empty view with its retry
                    // button.
                    if (!"SUCCESS".equals(result.optString("result"))) {
                        showFail();
                        return;
                    }
                    // optJSONArray returns null for a missing or non-array "res", which
                    // processData turns into the failure view.
                    mDataJson = result.optJSONArray("res");
                    processData();
                } catch (JSONException e) {
                    showFail();
                    e.printStackTrace();
                }
            }
        });
    }

    private void showFail() {
        mContentSv.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        pragressBarImg.setVisibility(View.GONE);
    }

    private void showSuccess() {
        mContentSv.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        pragressBarImg.setVisibility(View.GONE);
    }

    private void processData() {
        // A null or zero-length array is treated like a failed request, so the retry button
        // appears.
        if (mDataJson == null || mDataJson.length() <= 0) {
            showFail();
            return;
        }
        showSuccess();
        // Clearing first makes a refresh replace the rows instead of appending. For example, 3
        // rows followed by a reply with 2 elements leaves 2 rows.
        mContentLahout.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < mDataJson.length(); i++) {
            // Inflated without a parent and then added below. The layout's root must be a
            // CommunityDiaoTopView or the cast throws.
            CommunityDiaoTopView sItemView = (CommunityDiaoTopView) mInflater.inflate(R.layout.layout_topic_choice, null);
            // optJSONObject gives null for an element that is not an object, and that null is
            // passed to setData unchanged.
            sItemView.setData(mDataJson.optJSONObject(i));
            mContentLahout.addView(sItemView);
        }
    }

}

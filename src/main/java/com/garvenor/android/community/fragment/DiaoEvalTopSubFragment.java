/*
 * Shows the detail page for one category: the category as the title, a winner count as the
 * subtitle, and the entries in a single CommunityDiaoTopItemView. initView logs an operation event
 * carrying the category, sets the item view's currentPage, and calls loadData. loadData uses the
 * same request as the list fragment, but it reads "res" here as an object holding "count" and a
 * "data" array. The retry button and pull-to-refresh both call loadData. showFail and showSuccess
 * switch between the content, the empty view and the progress image.
 */
package com.garvenor.android.community.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.community.widget.CommunityDiaoTopItemView;
import com.garvenor.android.topic.network.HttpManagerForTopic;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.ScrollListenerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaoEvalTopSubFragment extends BaseFragment {

    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentSv;
    @BindView(R.id.content_layout)
    CommunityDiaoTopItemView mContentLahout;
    @BindView(R.id.sub_title_tv)
    TextView mSubTitleTv;
    @BindView(R.id.detail_topbar_text)
    TextView mTitleTv;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.progressbar)
    ImageView pragressBarImg;

    /**
     * Taken from the "category" argument in initView. It serves as the title, the logged "key" and
     * the request parameter.
     */
    private String mCategory = "";

    /**
     * Holds the "res" object from the latest successful reply. It is null when "res" is missing or
     * not an object.
     */
    private JSONObject mDataJson;

    public DiaoEvalTopSubFragment() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_diao_eval_top_sub, container, false);
        // The Unbinder returned here is not stored, so no unbind happens in this class.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View parent, Bundle savedInstanceState) {
        super.onViewCreated(parent, savedInstanceState);
        initView();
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

        // getArguments() must be non-null. A missing key makes mCategory null.
        mCategory = getArguments().getString("category");
        // The logged payload is {"key": category}. put only throws JSONException for invalid
        // values, and that is caught, so logging problems never stop initView.
        JSONObject object=new JSONObject();
        try {
            object.put("key",mCategory);
            AppLogStat.saveOperationLogData(getActivity(),"topic_channel_all_spec_sku_category",object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set before loadData, so the item view already has it when setData is called.
        mContentLahout.currentPage="all_spec_sku_category";
        // The raw category doubles as the page title.
        mTitleTv.setText(mCategory);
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
        // With no network, the empty view shows and no request is sent.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            showFail();
            return;
        }
        HttpManagerForTopic.getCommunityDiaoTop(getActivity(), mCategory, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // Skips UI work if mContentSv is null when the reply arrives.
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
                    // A reply without "SUCCESS" shows the failure view.
                    if (!"SUCCESS".equals(result.optString("result"))) {
                        showFail();
                        return;
                    }
                    // optJSONObject returns null if "res" is missing or an array, and processData
                    // then shows the failure view.
                    mDataJson = result.optJSONObject("res");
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
        // length() counts keys, so an object with no keys counts as empty and shows the failure
        // view.
        if (mDataJson == null || mDataJson.length() == 0) {
            showFail();
            return;
        }
        showSuccess();
        // optInt yields 0 when "count" is absent or not numeric.
        int count = mDataJson.optInt("count");
        // For example, count 5 gives "共5个获奖选手".
        mSubTitleTv.setText("共" + count + "个获奖选手");
        // optJSONArray gives null for a missing or non-array "data", and that null is passed to
        // setData unchanged.
        mContentLahout.setData(mDataJson.optJSONArray("data"));

    }

}

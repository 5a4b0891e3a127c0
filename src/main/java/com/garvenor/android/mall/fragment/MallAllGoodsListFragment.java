/*
 * Shows the "all goods" list in pages of 20 with pull-to-refresh and load-more. mPageNum is the
 * next page to request: pulling down resets it to 1 so the next page replaces the list, and
 * reaching the last row asks for the current page and appends it. isLoading allows only one
 * request at a time. The screen switches between three states: the progress animation, the list,
 * and the fail view with its reload button.
 */
package com.garvenor.android.mall.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.ShoppingGoodsGridAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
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

public class MallAllGoodsListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
        PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.goods_list_view)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.progressbar)
    ImageView progressbar;
    @BindView(R.id.title_tv)
    TextView mTitleView;

    private ShoppingGoodsGridAdapter mAdapter;
    /**
     * Goes up by one only after a page that parsed and was non-empty, so an empty or failed page
     * is requested again on the next load.
     */
    private int mPageNum = 1;
    private boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_goods_list, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.reload_view)
    void onReloadClick() {
        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        loadGoodsData();
    }

    private void initView() {
        // The spinner is the AnimationDrawable in the view's background; clearing the image keeps
        // it from being drawn over the animation.
        AnimationDrawable mAniDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        mAniDrawable.setOneShot(false);
        mAniDrawable.start();

        // An empty 18dp footer adds space below the last row.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(getActivity(), 18));
        View view = new View(getContext());
        view.setLayoutParams(layoutParams);
        mListView.getRefreshableView().addFooterView(view);

        mAdapter = new ShoppingGoodsGridAdapter();
        mAdapter.from = "ec_all_goods";
        mListView.setAdapter(mAdapter);
        // 设置下拉刷新，上拉加载更多等事件监听器
        mListView.setOnRefreshListener(this);

        // 上拉加载更多
        mListView.setOnLastItemVisibleListener(this);

        mListView.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // The title reads "全部商品" ("All goods").
        mTitleView.setText("全部商品");

        AppLogStat.saveOperationLogData(getActivity(), "ec_all_goods", null);

        loadGoodsData();
    }

    /**
     * 加载商品列表
     */
    private void loadGoodsData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            // Offline, only the first page shows the fail view; later pages return quietly and
            // leave the loaded rows on screen.
            if (mPageNum == 1) {
                showFailView();
            }
            return;
        }

        if (isLoading) {
            // The request that is already running will supply the data, so this call only stops
            // the pull-to-refresh indicator.
            mListView.onRefreshComplete();
            return;
        }
        isLoading = true;
        int pageSize = 20;
        HttpManagerForMall.getHomeGoodsList(getActivity(), mPageNum, pageSize, "0", "0", new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                isLoading = false;
                // The fragment may have been detached while the request was running, so the views
                // are not touched then.
                if (getActivity() == null) {
                    return;
                }
                mListView.onRefreshComplete();
                showFailView();
                L.d("ssssssssssss");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                isLoading = false;
                if (getActivity() == null) {
                    return;
                }
                progressbar.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                mListView.setVisibility(View.VISIBLE);
                try {
                    JSONObject json = new JSONObject(responseString);
                    // A nonzero errcode is treated the same way as a network failure.
                    if (json.optInt("errcode") != 0) {
                        showFailView();
                        L.d("ssssssssssss");
                        return;
                    }
                    JSONArray data = json.optJSONArray("goods_list");
                    // The goods are read from "goods_list" and, if that is missing or empty, from
                    // "all_goods".
                    if (data == null || data.length() <= 0) {
                        data = json.optJSONArray("all_goods");
                    }
                    if (data == null || data.length() <= 0) {
                        // An empty page leaves the list unchanged and mPageNum as it is.
                        return;
                    }

                    List<Object> goodsList = new ArrayList<Object>();
                    JsonParser.setJson2Obj(goodsList, data, Good.class);
                    if (goodsList.size() <= 0) {
                        return;
                    }

                    if (mPageNum == 1) {
                        // Page 1 clears the old rows first, so a refresh replaces the list instead
                        // of adding to it.
                        mAdapter.setData(null);
                        mAdapter.setData(goodsList);
                    } else {
                        mAdapter.append(goodsList);
                    }
                    mAdapter.notifyDataSetChanged();
                    mPageNum++;

                } catch (JSONException e) {
                    e.printStackTrace();
                    showFailView();
                    L.d("ssssssssssss");
                }

            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the spinner and the pull indicator are stopped
                // either way.
                super.onFinish();
                L.d("**********************************");
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }
                if (mListView != null) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    private void showFailView() {
        // The fail view and the list are swapped only if the bound empty view is present.
        if (emptyView != null) {
            mListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.GONE);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Resets to page 1 so the next successful response replaces the list, unless a request is
        // already in flight and this refresh is dropped.
        if (!isLoading) {
            mPageNum = 1; // 重新查询，pageNum为1
        }
        loadGoodsData();
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLastItemVisible() {
        // loadGoodsData reads the current mPageNum, and its isLoading check drops this call while
        // a page is still on its way.
        loadGoodsData();
    }
}

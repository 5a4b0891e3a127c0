/*
 * Shows a paged goods list for the tab named by the tab_id argument, twenty goods per request.
 * Pull-to-refresh restarts at page 1, and reaching the last row loads the next page. loadData is
 * the single entry for both: it shows the progress image while the list is empty, stops with a
 * toast when offline, and uses isLoadding so only one request runs at a time. A successful
 * response goes to parserResponse, which replaces the adapter data on page 1, appends on later
 * pages and then advances pageNum. Failures go to loadDataFail, which shows the empty view only
 * while the list has no rows.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.ShoppingGoodsGridAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.AlertToast;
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
 * Paged goods list of one mall tab, given by "tab_id" ("2" points goods, "3" the other special list).
 */
public class MallScoreGoodsFragment extends BaseTabFragment implements PullToRefreshBase.OnRefreshListener<ListView>, PullToRefreshBase.OnLastItemVisibleListener {
    @BindView(R.id.detail_topbar_text) TextView mTitleView;
    @BindView(R.id.shopping_mall_list) PullToRefreshListView listView;
    @BindView(R.id.empty_view) View emptyView;
    @BindView(R.id.progressbar) ImageView progressbar;
    private ShoppingGoodsGridAdapter listAdapter;
    private String mTabId;
    /**
     * Next page to request, starting at 1. It advances only after a page parses with goods, so a
     * failed or empty page is asked for again on the next trigger.
     */
    private int pageNum = 1;
    /**
     * Set while a request is in flight and cleared in onFinish. Without it, repeated last-item
     * events would send several requests for the same page.
     */
    private boolean isLoadding = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_score_goods, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabId = getArguments().getString("tab_id");
        // With tab_id "2" the first title is shown; any other value, including none, gets the
        // second.
        mTitleView.setText("2".equals(mTabId) ? "积分商城" : "商品列表");
        listAdapter = new ShoppingGoodsGridAdapter();
        listAdapter.from = "score";
        listView.setAdapter(listAdapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        loadData();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void loadData() {
        // Hidden at the start of each attempt; loadDataFail shows it again only if the list is
        // still empty.
        emptyView.setVisibility(View.GONE);
        // The progress image appears only while the list has no rows; with goods on screen only
        // the list's refresh state changes.
        if (ViewUtil.isEmpty(listView)) {
            progressbar.setVisibility(View.VISIBLE);
        }
        // When offline, this branch resets both indicators itself, because no request is sent and
        // so no onFinish will run.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            AlertToast.show(getActivity(), R.drawable.tips_no_net_refresh_fail, -1);
            progressbar.setVisibility(View.GONE);
            listView.onRefreshComplete();
            loadDataFail();
            return;
        }
        // The busy check comes after the empty-view and progress changes, so a call made while
        // busy can still show the progress image; the running request's onFinish hides it again.
        if (isLoadding)
            return;
        isLoadding = true;

        // Asks for page pageNum of mTabId with 20 goods per page.
        HttpManagerForMall.getHomeGoodsList(getActivity(), pageNum, 20, "0", mTabId, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null)
                    return;
                parserResponse(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() == null)
                    return;
                loadDataFail();
            }

            // onFinish runs after either callback, so this is where the busy flag is released. The
            // null checks cover views that unbind cleared before the answer came.
            @Override
            public void onFinish() {
                super.onFinish();
                isLoadding = false;
                if (progressbar != null)
                    progressbar.setVisibility(View.GONE);
                if (listView != null)
                    listView.onRefreshComplete();
            }
        });
    }

    private void parserResponse(String responseString) {
        L.d(responseString);
        try {
            JSONObject json = new JSONObject(responseString);
            // A nonzero errcode counts as a failed page; a missing errcode reads as 0 and parsing
            // goes on.
            if (json.optInt("errcode") != 0) {
                loadDataFail();
                return;
            }
            JSONArray goodsArray = json.optJSONArray("goods_list");
            // Falls back to all_goods when goods_list is absent or empty.
            if (goodsArray == null || goodsArray.length() <= 0)
                goodsArray = json.optJSONArray("all_goods");
            if (goodsArray == null || goodsArray.length() <= 0) {
                loadDataFail();
                return;
            }
            List<Object> list = new ArrayList<Object>();
            JsonParser.setJson2Obj(list, goodsArray, Good.class);
            // Page 1 replaces the rows, so a refresh drops earlier pages. Later pages are
            // appended, e.g. after pages 1 and 2 of 20 each the list holds 40 goods.
            if (pageNum <= 1) {
                listAdapter.setData(list);
            } else {
                listAdapter.append(list);
            }
            listAdapter.notifyDataSetChanged();
            // Advanced only here, after goods were added, so the next trigger asks for the
            // following page.
            pageNum++;
        } catch (JSONException e) {
            e.printStackTrace();
            loadDataFail();
        }
    }

    private void loadDataFail() {
        // A failure while rows are already shown leaves them visible and keeps the empty view
        // hidden.
        if (ViewUtil.isEmpty(listView) && emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting before loadData makes the next response replace the list rather than add to
        // it.
        pageNum = 1;
        loadData();
    }

    @Override
    public void onLastItemVisible() {
        // Loads pageNum, the page after the last one parsed; isLoadding drops repeat events while
        // that request is in flight.
        loadData();
    }
}

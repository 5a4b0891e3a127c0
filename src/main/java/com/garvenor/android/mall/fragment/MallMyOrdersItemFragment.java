/*
 * Shows one tab of the mall's order list, filtered by the o_status argument, in a pull-to-refresh
 * list backed by MallOrderListAdapter. Orders are fetched page by page through HttpManagerForMall.
 * Pull-down refresh, reloadData and an OK activity result each reset pageNum to 1 and reload.
 * Reaching the last item increments pageNum and fetches the next page. Each response is judged by
 * the page it asked for: page 1 replaces the adapter data or shows the empty-result view, and
 * later pages are appended.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.MallOrderListAdapter;
import com.garvenor.android.mall.adapter.MallOrderListAdapter.OnDataChangeListener;
import com.garvenor.android.mall.model.Order;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallMyOrdersItemFragment extends BaseTabFragment implements OnItemClickListener, OnRefreshListener<ListView>,
        OnLastItemVisibleListener {
    private MallOrderListAdapter mAdapter;
    @BindView(R.id.order_list)
    PullToRefreshListView mOrderListView;
    @BindView(R.id.no_result_tv)
    TextView mNoResultTv;

    /**
     * Initial empty list given to the adapter; first-page responses hand setData a fresh list
     * instead of filling this one.
     */
    private List<Order> mOrderList = new ArrayList<>();

    /**
     * 1-based page of the latest request, stepped back when a load-more cannot run so it stays on
     * the last page asked for.
     */
    private int pageNum = 1;
    private static final int limit = 10;
    /**
     * Read from the "o_status" argument (-1 when absent); sent with each request and used to
     * choose the empty-result text.
     */
    private int oStatus;

    private boolean isRefresh = true;

    /**
     * Optional outside listener; the adapter's callback is relayed to it, and while it is null
     * events are dropped.
     */
    private OnDataChangeListener onDataChangeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_item, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        initView();
    }

    private void initView() {
        // getArguments() must be non-null here, so the fragment needs arguments, for example from
        // newInstance with a non-null Bundle.
        oStatus = getArguments().getInt("o_status", -1);

        mAdapter = new MallOrderListAdapter(getActivity());
        mAdapter.setOnDataChangeListener(new OnDataChangeListener() {

            @Override
            public void onDataChange() {
                if (onDataChangeListener != null) {
                    onDataChangeListener.onDataChange();
                }
            }
        });
        mAdapter.setData(mOrderList);
        mOrderListView.setAdapter(mAdapter);
        mOrderListView.setOnRefreshListener(this);
        mOrderListView.setOnLastItemVisibleListener(this);

        loadOrderData();
    }

    @Override
    public void reloadData() {
        isRefresh = true;
        pageNum = 1;
        loadOrderData();
    }

    /**
     * Offline, no request is made: page 1 shows the empty view, a later page undoes the increment
     * from onLastItemVisible, and the spinner is stopped either way.
     */
    private void loadOrderData() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            if (pageNum == 1) {
                showNoResultView();
            } else {
                pageNum--;
            }
            mOrderListView.onRefreshComplete();
            return;
        }
        // Captured because pageNum can change through a refresh or scroll before the response
        // arrives; the handlers branch on the requested page.
        final int page = pageNum;

        HttpManagerForMall.getMyOrderList(getActivity(), oStatus, pageNum, limit, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);

                // The response may arrive after the fragment is detached, so views are left alone
                // without an activity.
                if (getActivity() == null)
                    return;

                // As on the other failure paths, the empty view appears only for the first page.
                // A failed load-more steps pageNum back so the same page is asked for again.
                if (page == 1) {
                    showNoResultView();
                } else if (pageNum == page) {
                    // Stepped back only while pageNum still equals the failed page, so a refresh
                    // that has reset it to 1 is not undone.
                    pageNum--;
                }
                mOrderListView.onRefreshComplete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);

                if (getActivity() == null)
                    return;
                // Stopped before parsing so every outcome below leaves the spinner stopped.
                mOrderListView.onRefreshComplete();

                try {
                    JSONObject json = new JSONObject(responseString);
                    int errcode = json.optInt("errcode");// 0=正常返回数据
                    // A non-zero errcode leaves a load-more's rows and pageNum untouched; only
                    // page 1 shows the empty view.
                    if (errcode != 0) {
                        if (page == 1) {
                            showNoResultView();
                        }
                        return;
                    }
                    JSONArray orderArr = json.optJSONArray("order_list");
                    int payLimit = json.optInt("pay_time_limit");
                    mAdapter.payLimitTime = payLimit;

                    // An empty page does not step pageNum back: page 4 empty leaves pageNum at 4,
                    // and the next scroll requests page 5.
                    if (orderArr == null || orderArr.length() <= 0) {
                        if (page == 1) {
                            showNoResultView();
                        }
                        return;
                    }

                    mOrderListView.setVisibility(View.VISIBLE);
                    mNoResultTv.setVisibility(View.GONE);

                    List<Order> list = new ArrayList<>();
                    JsonParser.setJson2Obj(list, orderArr, Order.class);
                    // If parsing yields no orders the adapter is left unchanged.
                    if (list.size() > 0) {
                        if (page == 1) {
                            mAdapter.setData(list);
                        } else {
                            mAdapter.append(list);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (page == 1) {
                        showNoResultView();
                    }
                }
            }

        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A status other than 0, 1, 3 or 5, such as the -1 default, keeps whatever text the view
     * already shows.
     */
    private void showNoResultView() {
        mNoResultTv.setVisibility(View.VISIBLE);
        mOrderListView.setVisibility(View.GONE);

        switch (oStatus) {
            case 0:
                mNoResultTv.setText("没有待付款订单");
                break;
            case 1:
                mNoResultTv.setText("没有待收货订单");
                break;
            case 3:
                mNoResultTv.setText("没有已完成订单");
                break;
            case 5:
                mNoResultTv.setText("没有售后中订单");
                break;

            default:
                break;
        }
    }

    public static MallMyOrdersItemFragment newInstance(Bundle data) {
        MallMyOrdersItemFragment f = new MallMyOrdersItemFragment();
        if (data != null)
            f.setArguments(data);
        return f;
    }

    @Override
    public void onLastItemVisible() {
        // Advanced before loading; loadOrderData steps it back when offline or when the request
        // fails.
        pageNum++;
        loadOrderData();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        pageNum = 1;
        loadOrderData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // This reloads the list from page 1.
            reloadData();
        }
    }

    public OnDataChangeListener getOnDataChangeListener() {
        return onDataChangeListener;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

}

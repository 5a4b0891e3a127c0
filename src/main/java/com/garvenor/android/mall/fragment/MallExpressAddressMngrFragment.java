/*
 * Shows the user's delivery addresses in a pull-to-refresh list backed by mAddressList. The list
 * reloads in onResume and on pull-down, and a successful response with errcode 0 replaces its
 * whole content. Tapping a row returns that ExpressAddress under "address_object_key" with
 * RESULT_OK and finishes the activity. The add button opens MallAddressNewFragment. After each
 * load, offline check or failure, the empty view shows exactly when the list is empty.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.ExpressAddressAdapter;
import com.garvenor.android.mall.model.ExpressAddress;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's delivery addresses. Tapping one hands it back to the order screen as
 * "address_object_key"; addresses are added or edited in MallAddressNewFragment.
 */
public class MallExpressAddressMngrFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.address_list)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;

    private ExpressAddressAdapter mAdapter;
    /**
     * The adapter is handed this list in onViewCreated. Each load clears and refills it in place
     * before notifyDataSetChanged.
     */
    private List<ExpressAddress> mAddressList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_express_address, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new ExpressAddressAdapter(getActivity());
        mAdapter.setData(mAddressList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent's adapter, whose positions match the click
                // position even when the list has header rows. Any row that is not an
                // ExpressAddress is ignored.
                Object item = parent.getAdapter().getItem(position);
                if (item instanceof ExpressAddress) {
                    Intent intent = new Intent();
                    intent.putExtra("address_object_key", (ExpressAddress) item);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Reloads on every return, so addresses saved in MallAddressNewFragment show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadAddressList();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick(R.id.add_address_tv)
    void onAddAddressClick() {
        // Request code 1 is not read anywhere here; a new address shows up through the reload in
        // onResume.
        IOCFragmentActivity.showFragmentForResult(getActivity(), MallAddressNewFragment.class, new Bundle(), 1);
    }

    private void loadAddressList() {
        // When offline, no request is made; the refresh indicator stops and the empty view follows
        // the current list.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            emptyView.setVisibility(mAddressList.isEmpty() ? View.VISIBLE : View.GONE);
            return;
        }
        HttpManagerForMall.getAddressList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                // A detached fragment ignores the callback, so no views or activity are touched.
                if (getActivity() == null)
                    return;
                mListView.onRefreshComplete();
                emptyView.setVisibility(mAddressList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null)
                    return;
                mListView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A non-zero errcode or a JSON error leaves the previous list in place; a
                    // missing "errcode" reads as 0 and is accepted.
                    if (jsonObject.optInt("errcode") == 0) {
                        mAddressList.clear();
                        JsonParser.setJson2Obj(mAddressList, jsonObject.optJSONArray("address_list"), ExpressAddress.class);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs after parse errors too, so the empty view always matches whatever the
                // list holds.
                emptyView.setVisibility(mAddressList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down runs the same full reload as onResume; there is no paging here.
        loadAddressList();
    }
}

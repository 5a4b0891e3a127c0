/*
 * Shows the user's favourite goods in a pull-to-refresh list by chaining two requests.
 * loadFavoList fetches the favourite entries and joins their gid values into one comma-separated
 * string. loadFavoGoods then fetches the goods for those ids and refills mGoodList. Both requests
 * change the display only by clearing or refilling that one list object and then calling
 * onLoadFinish, which stops the refresh spinner and toggles the empty view. Apart from the early
 * return when the activity is gone, every load ends in onLoadFinish, and pulling to refresh reruns
 * the whole chain.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.MallFavoriteAdapter;
import com.garvenor.android.mall.model.Good;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's favourite goods: the ids come from sync_user (get_favo), their details from
 * goods_in_collection. A row opens the goods page.
 */
public class MallFavoriteFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.favorite_list)
    PullToRefreshListView mListView;
    @BindView(R.id.empty_view)
    View emptyView;

    private MallFavoriteAdapter mAdapter;
    /**
     * Handed to the adapter once in onViewCreated. The handlers only clear and refill this same
     * object before notifyDataSetChanged, and onLoadFinish reads it to decide whether the empty
     * view shows.
     */
    private List<Good> mGoodList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_favorite, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAdapter = new MallFavoriteAdapter();
        mAdapter.setData(mGoodList);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        // The adapter and refresh listener are set before the first load, so onLoadFinish already
        // has an adapter to notify.
        loadFavoList();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void loadFavoList() {
        // Without a network no request is sent, but onLoadFinish still runs so a pull-to-refresh
        // spinner stops and the empty view matches the current list.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            onLoadFinish();
            return;
        }
        HttpManagerForMall.getGoodFavoList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                onLoadFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                // The response can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (getActivity() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    JSONObject res = jsonObject.optJSONObject("res");
                    // A missing res object and a missing favo_list both give null here, so the
                    // single check below covers a missing object, a missing array and an empty
                    // array.
                    JSONArray favoArray = res == null ? null : res.optJSONArray("favo_list");
                    // Any result other than SUCCESS, or no favourites at all, clears the list so
                    // goods from an earlier load disappear and the empty view shows.
                    if (!"SUCCESS".equals(jsonObject.optString("result")) || favoArray == null || favoArray.length() <= 0) {
                        mGoodList.clear();
                        onLoadFinish();
                        return;
                    }
                    StringBuilder gidList = new StringBuilder();
                    // Builds the id string, e.g. entries {gid:"7"} and {gid:"9"} give "7,9"; a
                    // comma goes before every id except the first.
                    for (int i = 0; i < favoArray.length(); i++) {
                        JSONObject favo = favoArray.optJSONObject(i);
                        if (gidList.length() > 0)
                            gidList.append(",");
                        // An entry may be an object with a gid field or a bare value.
                        // optJSONObject returns null for a bare value, so optString(i) takes it
                        // directly, e.g. ["7","9"] also gives "7,9".
                        gidList.append(favo != null ? favo.optString("gid") : favoArray.optString(i));
                    }
                    loadFavoGoods(gidList.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoadFinish();
                }
            }
        });
    }

    private void loadFavoGoods(String gidList) {
        // Second step of the chain, reached only with a non-empty id string.
        HttpManagerForMall.getGoodFavosDetail(getActivity(), gidList, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                onLoadFinish();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only errcode 0 replaces the list, and a missing errcode reads as 0. Any
                    // other code leaves the previous goods in place but still finishes the load
                    // below.
                    if (jsonObject.optInt("errcode") == 0) {
                        mGoodList.clear();
                        JsonParser.setJson2Obj(mGoodList, jsonObject.optJSONArray("goods_list"), Good.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after success, an error code or bad JSON alike, so the spinner stops once
                // this request answers.
                onLoadFinish();
            }
        });
    }

    private void onLoadFinish() {
        // Callbacks may run after the view is gone. The binding's unbind sets mListView to null,
        // and this guard keeps late callbacks away from cleared views.
        if (getActivity() == null || mListView == null)
            return;
        mListView.onRefreshComplete();
        mAdapter.notifyDataSetChanged();
        // The empty view follows the list's contents after each load, not the outcome of the
        // request.
        emptyView.setVisibility(mGoodList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts from the favourite ids, so a favourite list that comes back empty clears the
        // goods shown.
        loadFavoList();
    }
}

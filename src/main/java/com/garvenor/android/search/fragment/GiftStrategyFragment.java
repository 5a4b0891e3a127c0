/*
 * Shows the full list of gift strategy entries in a ListView. The caller passes the entries as a
 * JSON array string under the "strategy_data" argument, and initView parses it into JSONObjects
 * for a GiftStrategyAdapter. onCreateView inflates and binds the layout, so mStrategyLv is set
 * before onViewCreated logs a stat event and calls initView. The back button hands off to the host
 * activity's back handling.
 */
package com.garvenor.android.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.search.adapter.GiftStrategyAdapter;
import com.garvenor.android.util.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼物策略，查看更多
 */
public class GiftStrategyFragment extends IOCFragment {

    @BindView(R.id.gift_strategy_list_view)
    ListView mStrategyLv;

    private GiftStrategyAdapter mAdapter;
    private List<JSONObject> mData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_gift_strategy, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Stat.onEvent(getActivity(),"GSAllRedius");
        initView();
    }

    private void initView() {

        // This string is written by GiftFilterResultHeaderView.onToStrategyClick from its
        // JSONArray's toString().
        String strategyData =getArguments().getString("strategy_data");
        try {
            JSONArray json = new JSONArray(strategyData);
            if (json.length()>0){
                // The list is cleared before filling so that a repeated call does not append
                // duplicates. An empty array leaves the list as it was.
                mData.clear();
                for (int i = 0; i < json.length(); i++) {
                    mData.add(json.optJSONObject(i));
                }
            }

        } catch (JSONException e) {
            // An unparsable string is only logged. The adapter is still installed below, and it
            // gets an empty list because parsing failed before any entry was added.
            e.printStackTrace();
        }
        mAdapter = new GiftStrategyAdapter();
        if (mData!=null){
            mAdapter.setData(mData);
        }
        mStrategyLv.setAdapter(mAdapter);
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

}

/*
 * Lists the strategy articles passed in the fragment arguments under "strategy_data" and opens a
 * tapped article's URL in DetailActivity. A stat event is logged when the view is created and
 * again for each article tap.
 */
package com.garvenor.android.fragment;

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
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.adapter.GiftStrategyAdapter;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.util.Stat;

import java.util.List;

public class GiftStrategyFragment extends IOCFragment {

    @BindView(R.id.gift_strategy_list_view) ListView mStrategyLv;

    private GiftStrategyAdapter mAdapter;
    /**
     * A raw List read from the arguments; its items are cast to Meta when clicked.
     */
    private List mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_strategy, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Stat.onEvent(getActivity(), "GSAllRedius");
        initView();
    }

    @OnClick(R.id.back_btn) void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    private void initView() {
        // getArguments() must not be null here. A missing key gives a null mData, and the adapter
        // is then left with no data.
        mData = getArguments().getParcelableArrayList("strategy_data");
        mAdapter = new GiftStrategyAdapter();
        if (mData != null){
            mAdapter.setData(mData);
        }
        mStrategyLv.setAdapter(mAdapter);
        mStrategyLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Stat.onEvent(getActivity(), "GSAllRediusArticlClick");
                // The click position indexes mData directly, so the list's rows must match mData
                // one to one.
                Meta meta = (Meta) mData.get(i);
                DetailActivity.show(getActivity(), meta.getUrl());
            }
        });
    }
}

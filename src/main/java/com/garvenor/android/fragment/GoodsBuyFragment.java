/*
 * Shows the goods-buy layout with a back button that passes back navigation to the hosting
 * activity.
 */
package com.garvenor.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.IOCFragment;

public class GoodsBuyFragment extends IOCFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_buy, container, false);
        // Binding after inflation connects the back_btn click to onBackBtnClick, which receives
        // the clicked view.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick(View view) {
        getActivity().onBackPressed();
    }
}

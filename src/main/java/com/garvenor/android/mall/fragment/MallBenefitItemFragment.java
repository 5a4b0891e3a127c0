/*
 * Shows one tab of a benefit list, fetched from the mall server and filtered by the integer status
 * passed in the arguments under "o_status". Setup, each page start once the view exists, and each
 * pull-to-refresh all call loadBenefitData. That method requests the list, clears and refills the
 * shared mDataList, and lets processData narrow it in place to the tab's status before the adapter
 * is notified. No network, a failed reply, a non-zero errcode, a missing "benefit_list", a parse
 * error or an empty filtered result each lead to showNoResult, which swaps the list for the
 * empty-state text.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseTabFragment;
import com.garvenor.android.mall.adapter.MallBenefitListAdapter;
import com.garvenor.android.mall.model.Benefit;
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

public class MallBenefitItemFragment extends BaseTabFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
    @BindView(R.id.benefit_list)
    PullToRefreshListView mBenefitListView;

    @BindView(R.id.no_result_tv)
    TextView mNoResultTv;
    /**
     * The same list object is given to the adapter, so it must be cleared and refilled in place
     * rather than replaced, or the adapter would keep showing the old list.
     */
    private List<Benefit> mDataList;
    private MallBenefitListAdapter mAdapter;
    /**
     * Chooses which benefits processData keeps: 0, 1 or 2, read from the arguments with a default
     * of 0.
     */
    private int mCurrentStatus;
    /**
     * Guards onPageStart, which can arrive before the views are bound and the adapter exists.
     */
    private boolean isViewCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_benefit_item, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        initView();
        isViewCreated = true;
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        // Before the view is created, initView performs the first load itself.
        if (isViewCreated) {
            loadBenefitData();
        }
    }

    private void initView() {
        mDataList = new ArrayList<>();
        // getArguments() is dereferenced directly, so this fragment expects arguments, for example
        // those given to newInstance.
        mCurrentStatus = getArguments().getInt("o_status", 0);

        mAdapter = new MallBenefitListAdapter(getActivity());
        mAdapter.setData(mDataList);

        mBenefitListView.setAdapter(mAdapter);
        mBenefitListView.setOnRefreshListener(this);

        loadBenefitData();
    }

    public static MallBenefitItemFragment newInstance(Bundle bundle) {
        MallBenefitItemFragment fragment = new MallBenefitItemFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    private void loadBenefitData() {
        // onRefreshComplete is still called here so a pull gesture does not leave the refresh
        // indicator spinning.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mBenefitListView.onRefreshComplete();
            showNoResult();
            return;
        }

        HttpManagerForMall.getBenefitList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                // The reply can arrive after the fragment has left its activity; touching the
                // views then is skipped.
                if (getActivity() == null) {
                    return;
                }
                mBenefitListView.onRefreshComplete();
                showNoResult();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                mBenefitListView.onRefreshComplete();
                L.d(responseString);
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt yields 0 when "errcode" is absent, so a reply with no errcode counts
                    // as success.
                    if (jsonObject.optInt("errcode") != 0) {
                        showNoResult();
                        return;
                    }

                    if (!jsonObject.has("benefit_list")) {
                        showNoResult();
                        return;
                    }

                    // mDataList is set in initView; if it is somehow null, a new list is created
                    // and handed to the adapter so both point at the same list again.
                    if (mDataList == null) {
                        mDataList = new ArrayList<>();
                        mAdapter.setData(mDataList);
                    }

                    // The list is made visible before filtering; if processData leaves nothing, it
                    // switches back to the empty-state text.
                    mNoResultTv.setVisibility(View.GONE);
                    mBenefitListView.setVisibility(View.VISIBLE);

                    // Clearing first makes each load replace the previous content instead of
                    // appending duplicates.
                    mDataList.clear();
                    JsonParser.setJson2Obj(mDataList, jsonObject.optJSONArray("benefit_list"), Benefit.class);
                    processData();
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoResult();
                }
            }
        });
    }

    private void showNoResult() {
        mNoResultTv.setVisibility(View.VISIBLE);
        mBenefitListView.setVisibility(View.GONE);
    }

    /**
     * Narrows mDataList in place by mCurrentStatus. With A unused and valid, B used and valid, and
     * C expired, status 0 keeps [A], status 1 keeps [B] and status 2 keeps [C]. Status 2 ignores
     * use_time. Any other status matches no case, so the list ends empty and the empty-state text
     * is shown.
     */
    private void processData() {
        List<Benefit> tmpList = new ArrayList<>();
        for (Benefit benefit : mDataList) {
            switch (mCurrentStatus) {
                case 0:
                    if (TextUtils.isEmpty(benefit.use_time) && !benefit.expired) {
                        tmpList.add(benefit);
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(benefit.use_time) && !benefit.expired) {
                        tmpList.add(benefit);
                    }
                    break;
                case 2:
                    if (benefit.expired) {
                        tmpList.add(benefit);
                    }
                    break;
            }
        }

        // Copied back into the same list rather than reassigned, so the adapter sees the filtered
        // result.
        mDataList.clear();
        mDataList.addAll(tmpList);
        if (mDataList.size() <= 0) {
            showNoResult();
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadBenefitData();
    }
}

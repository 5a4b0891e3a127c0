/*
 * Shows the tracking history of one parcel. initView reads the company code, waybill number and
 * optional company name from the arguments into the header texts. loadProgressData then requests
 * the tracking records, and showProgress builds one timeline row per record. initView must run
 * first, since loadProgressData sends the two fields it sets. When no records can be shown (no
 * network, a missing code or number, a failed request, a nonzero errcode, bad JSON or an empty
 * data array), mNoResultTv is made visible instead, unless the fragment has already left its
 * activity.
 */
package com.garvenor.android.mall.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the logistics timeline of one parcel, given by "logistics_company" and "logistics_number".
 */
public class MallogisticsLProgressFragment extends BaseFragment {
    /**
     * Company code from the arguments; it is sent with the request and shown when no display name
     * was given.
     */
    private String mLogisticsCompany;
    private String mLogisticsNumber;

    @BindView(R.id.logistics_company_tv)
    TextView mCompanyTv;

    @BindView(R.id.logistics_number_tv)
    TextView mNumberTv;

    @BindView(R.id.logistics_progress_layout)
    LinearLayout mProgressLayout;

    @BindView(R.id.no_result_tv)
    TextView mNoResultTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_logistics_progress, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        loadProgressData();
    }

    private void initView() {
        Bundle bundle = getArguments();
        mLogisticsCompany = bundle.getString("logistics_company");
        mLogisticsNumber = bundle.getString("logistics_number");
        // The display name is optional; when it is empty the header falls back to the company
        // code.
        String companyName = bundle.getString("logistics_company_name");
        mCompanyTv.setText("物流公司：" + (TextUtils.isEmpty(companyName) ? mLogisticsCompany : companyName));
        mNumberTv.setText("运单编号：" + mLogisticsNumber);
    }

    private void loadProgressData() {
        // With no network the no-result text shows at once and no request is made.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mNoResultTv.setVisibility(View.VISIBLE);
            return;
        }

        // The request needs both the company code and the number, so a missing one ends here
        // without a network call.
        if (TextUtils.isEmpty(mLogisticsCompany) || TextUtils.isEmpty(mLogisticsNumber)) {
            mNoResultTv.setVisibility(View.VISIBLE);
            return;
        }

        HttpManagerForMall.getLogisticsProgress(getActivity(), mLogisticsCompany, mLogisticsNumber, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                // The answer may arrive after the fragment left its activity; then the views are
                // left alone.
                if (getActivity() == null) {
                    return;
                }
                mNoResultTv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any nonzero errcode is a no-result answer; a missing errcode reads as 0 and
                    // goes on to showProgress.
                    if (jsonObject.optInt("errcode") != 0) {
                        mNoResultTv.setVisibility(View.VISIBLE);
                        return;
                    }
                    showProgress(jsonObject.optJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    mNoResultTv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showProgress(JSONArray jsonArray) {
        // A missing or empty data array also ends in the no-result text.
        if (jsonArray == null || jsonArray.length() <= 0) {
            mNoResultTv.setVisibility(View.VISIBLE);
            return;
        }
        // Hidden so the records and the no-result text never show together.
        mNoResultTv.setVisibility(View.GONE);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Rows from any earlier call are removed, so calling this again rebuilds the timeline
        // instead of adding to it.
        mProgressLayout.removeAllViews();
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Inflated without a parent; addView at the end of the loop attaches the row.
            View item = inflater.inflate(R.layout.item_mall_logistics_progress, null);
            View topView = ButterKnife.findById(item, R.id.logistics_progress_top_line);
            View bottomView = ButterKnife.findById(item, R.id.logistics_progress_bottom_line);
            ImageView point_iv = ButterKnife.findById(item, R.id.logistics_progress_point_iv);
            TextView content_tv = ButterKnife.findById(item, R.id.logistics_progress_content_tv);
            TextView time_tv = ButterKnife.findById(item, R.id.logistics_progress_time_tv);
            View divider = ButterKnife.findById(item, R.id.logistics_progress_bottom_divider);

            // The first record heads the timeline: no line above its point, a red point and dark
            // text, while the other rows keep the layout's defaults.
            if (i == 0) {
                topView.setVisibility(View.GONE);
                point_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_schedule_red_point));
                content_tv.setTextColor(getResources().getColor(R.color.black_title_color));
                time_tv.setTextColor(getResources().getColor(R.color.black_title_color));
            }
            // The last record gets no line below and no divider. With a single record both
            // branches run, so that row has neither line.
            if (i == jsonArray.length() - 1) {
                bottomView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            // Each row shows the record's context and time fields.
            content_tv.setText(object.optString("context"));
            time_tv.setText(object.optString("time"));
            mProgressLayout.addView(item);
        }
    }
}

/*
 * Shows the customer-service progress of one order. The order id and service order number come
 * from the arguments, and once the view exists a single request fetches a status string and a list
 * of progress steps. Each step is inflated as a timeline row into mProgressLayout. The first row
 * is highlighted, and the last row has its connector and divider hidden. A dot beside the contact
 * button follows whether LoginManager reports unread messages, checked on each resume. Tapping
 * that button opens the service chat and records a click event that names this page.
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
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Stat;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCallServiceProgressFragment extends BaseFragment {
    /**
     * -1 stands for "no order id supplied", and loadProgressData then sends no request.
     */
    private int mOrderId;
    private String mCsOrderNumber;

    @BindView(R.id.order_detail_status_tv)
    TextView mStatusTv;

    @BindView(R.id.call_service_progress_layout)
    LinearLayout mProgressLayout;

    @BindView(R.id.contact_service_point)
    View mNewPointIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_call_service, container, false);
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

    @OnClick(R.id.contact_service_tv)
    void onCSClick() {
        LoginManager.openServiceIM(getActivity());
        Map<String, String> map = new HashMap<>();
        // The event's "page" value is this class's simple name, MallCallServiceProgressFragment,
        // which tells this page apart in the statistics.
        map.put("page", getClass().getSimpleName());
        Stat.onEvent(getActivity(), "ec_CSClick", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume so the dot reflects messages read or received while the screen was
        // away.
        refreshRedHot(LoginManager.getUnReadCount() > 0);
    }

    @Override
    public void refreshRedHot(boolean should_show) {
        if (should_show) {
            mNewPointIv.setVisibility(View.VISIBLE);
        } else {
            mNewPointIv.setVisibility(View.GONE);
        }
    }

    private void initView() {
        Bundle bundle = getArguments();
        // Read after onCreateView, so the arguments must be set before the view is created.
        mOrderId = bundle.getInt("order_id", -1);
        mCsOrderNumber = bundle.getString("cs_order_number");
    }

    private void loadProgressData() {
        // With no network, or with either identifier missing, nothing is requested and the status
        // text and timeline keep their layout defaults.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        if (mOrderId == -1 || TextUtils.isEmpty(mCsOrderNumber)) {
            return;
        }

        HttpManagerForMall.getCsProgress(getActivity(), mOrderId, mCsOrderNumber, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failure is only logged, and the screen keeps whatever it already shows.
                L.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                // The user may have left the screen before the answer came.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any non-zero errcode leaves the screen unchanged; a missing errcode reads as
                    // 0 and is treated as success.
                    if (jsonObject.optInt("errcode") != 0) {
                        return;
                    }

                    mStatusTv.setText(jsonObject.optString("cs_status_str"));
                    showProgress(jsonObject.optJSONArray("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showProgress(JSONArray jsonArray) {
        // This check comes before removeAllViews, so a null or empty array leaves any rows already
        // shown in place.
        if (jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Clearing first lets a repeated load replace the timeline instead of appending to it.
        mProgressLayout.removeAllViews();
        // With three steps, row 0 loses its top line and gets the red point and title colour, row
        // 1 keeps both lines, and row 2 loses its bottom line and divider. With one step, the
        // single row gets both treatments.
        for (int i = 0; i < jsonArray.length(); ++i) {
            JSONObject object = jsonArray.optJSONObject(i);
            // Inflated with no parent; addView at the end of the loop is what attaches the row.
            View item = inflater.inflate(R.layout.item_mall_logistics_progress, null);
            View topView = ButterKnife.findById(item, R.id.logistics_progress_top_line);
            View bottomView = ButterKnife.findById(item, R.id.logistics_progress_bottom_line);
            ImageView point_iv = ButterKnife.findById(item, R.id.logistics_progress_point_iv);
            TextView content_tv = ButterKnife.findById(item, R.id.logistics_progress_content_tv);
            TextView time_tv = ButterKnife.findById(item, R.id.logistics_progress_time_tv);
            View divider = ButterKnife.findById(item, R.id.logistics_progress_bottom_divider);

            //第一条或者只有一条特殊显示
            if ((jsonArray.length() == 1) || i == 0) {
                topView.setVisibility(View.GONE);
                point_iv.setImageDrawable(getResources().getDrawable(R.drawable.icon_schedule_red_point));
                content_tv.setTextColor(getResources().getColor(R.color.black_title_color));
                time_tv.setTextColor(getResources().getColor(R.color.black_title_color));
            }
            if (i == jsonArray.length() - 1) {
                bottomView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            content_tv.setText(object.optString("context"));
            time_tv.setText(object.optString("time"));
            mProgressLayout.addView(item);
        }
    }
}

/*
 * Loads the order's goods with getCsApplyData and shows one pre-checked box per item. On commit it
 * sends the checked items, the chosen type and a remark through applyForCs. mGoods and
 * mGoodsChecks are parallel lists that showGoods fills together, so index i in one matches index i
 * in the other, and onCommitClick relies on that to pair each box with its item. The type buttons
 * switch mCsType, and their selected state marks the current choice.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * After-sales request for one order ("order_id"): pick the goods, return (1) or exchange (2), and
 * a remark. On success the order screens get RESULT_OK and reload.
 */
public class MallApplyForServiceFragment extends BaseFragment {
    @BindView(R.id.cs_goods_layout)
    LinearLayout mGoodsLayout;
    @BindView(R.id.cs_type_return_tv)
    TextView mReturnTv;
    @BindView(R.id.cs_type_exchange_tv)
    TextView mExchangeTv;
    @BindView(R.id.cs_remark_et)
    EditText mRemarkEt;

    /**
     * Order id taken from the arguments; it is -1 when absent, which stops the goods request.
     */
    private int mOrderId;
    private int mCsType = 1;
    private List<CheckBox> mGoodsChecks = new ArrayList<>();
    private List<JSONObject> mGoods = new ArrayList<>();
    /**
     * Set while a commit request is in flight so extra taps send nothing; both response handlers
     * clear it.
     */
    private boolean isCommitting = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_apply_for_service, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOrderId = getArguments().getInt("order_id", -1);
        // Marks type 1 as selected on screen to match the initial mCsType.
        selectType(1);
        loadApplyData();
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @OnClick({R.id.cs_type_return_tv, R.id.cs_type_exchange_tv})
    void onTypeClick(View view) {
        // Any click other than the exchange view selects type 1.
        selectType(view.getId() == R.id.cs_type_exchange_tv ? 2 : 1);
    }

    private void selectType(int type) {
        mCsType = type;
        mReturnTv.setSelected(type == 1);
        mExchangeTv.setSelected(type == 2);
    }

    private void loadApplyData() {
        // Without a network or an order id, nothing is requested and no goods are shown.
        if (!NetUtil.isNetworkAvailable(getActivity()) || mOrderId == -1) {
            return;
        }
        HttpManagerForMall.getCsApplyData(getActivity(), mOrderId, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A non-zero errcode leaves the goods area unchanged and shows no message.
                    if (jsonObject.optInt("errcode") != 0) {
                        return;
                    }
                    showGoods(jsonObject.optJSONArray("goods_list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showGoods(JSONArray goodsArray) {
        // Clearing the views and both lists together keeps the lists the same length before the
        // rebuild.
        mGoodsLayout.removeAllViews();
        mGoodsChecks.clear();
        mGoods.clear();
        for (int i = 0; goodsArray != null && i < goodsArray.length(); i++) {
            JSONObject good = goodsArray.optJSONObject(i);
            // A non-object entry is skipped in both lists, so their indexes stay aligned.
            if (good == null)
                continue;
            CheckBox checkBox = new CheckBox(getActivity());
            // Label example: an item titled Cup with gcount 3 reads "Cup x3"; a missing gcount
            // shows x1.
            checkBox.setText(good.optString("title") + " x" + good.optInt("gcount", 1));
            checkBox.setChecked(true);
            mGoodsLayout.addView(checkBox);
            mGoodsChecks.add(checkBox);
            mGoods.add(good);
        }
    }

    @OnClick(R.id.cs_commit_tv)
    void onCommitClick() {
        if (isCommitting)
            return;
        JSONArray goodsList = new JSONArray();
        // Each checked box adds {gid, gcount} from the item at the same index; gcount falls back
        // to 1, as in the label.
        for (int i = 0; i < mGoods.size(); i++) {
            if (mGoodsChecks.get(i).isChecked()) {
                JSONObject good = new JSONObject();
                try {
                    good.put("gid", mGoods.get(i).opt("gid"));
                    good.put("gcount", mGoods.get(i).optInt("gcount", 1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goodsList.put(good);
            }
        }
        // Checks run in order: at least one item, then a remark that is not blank after trimming,
        // then the network. The first failure shows a toast and sends nothing.
        if (goodsList.length() <= 0) {
            Toast.makeText(getActivity(), "请选择需要售后的商品", Toast.LENGTH_SHORT).show();
            return;
        }
        String remark = mRemarkEt.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            Toast.makeText(getActivity(), "请填写问题描述", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set only after validation passes, so a rejected attempt never blocks the next tap.
        isCommitting = true;
        HttpManagerForMall.applyForCs(getActivity(), mOrderId, mCsType, remark, goodsList.toString(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.e(responseString);
                // Cleared before the activity check, so the flag resets even when the screen has
                // gone.
                isCommitting = false;
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                isCommitting = false;
                if (getActivity() == null)
                    return;
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A server rejection shows its errmsg, or a default text when errmsg is
                    // absent, and keeps the screen open for another try.
                    if (jsonObject.optInt("errcode") != 0) {
                        Toast.makeText(getActivity(), jsonObject.optString("errmsg", "提交失败"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getActivity(), "售后申请已提交", Toast.LENGTH_SHORT).show();
                    // RESULT_OK is set for the activity that started this one before it finishes.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

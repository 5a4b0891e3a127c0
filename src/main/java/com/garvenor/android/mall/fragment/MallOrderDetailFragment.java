/*
 * Shows one mall order's details and the actions allowed for its state, for the order passed in
 * the fragment arguments. initView reads the passed Order and the pay-flow flag, then
 * loadOrderDetail fetches a fresh copy from the server. Each successful response replaces
 * mCurrentOrder, and processData redraws the screen from it, so every click handler works on the
 * latest server copy. Buttons either call the server directly (cancel, apply for delivery) or open
 * other screens through IOCFragmentActivity. An OK result from those screens triggers another
 * reload through onActivityResult.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.MallDetailGoodsAdapter;
import com.garvenor.android.mall.model.Order;
import com.garvenor.android.mall.widget.MyOrderGoodsView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.CacheUtil;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.NoScrollGridView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderDetailFragment extends BaseFragment {

    /**
     * Argument key under which the caller must put a Serializable Order; initView casts the value
     * straight to Order.
     */
    public static final String ORDER_OBJ_KEY = "order_obj_key";

    @BindView(R.id.order_detail_status_iv)
    ImageView mStatusIv;

    @BindView(R.id.order_detail_status_tv)
    TextView mStatusTv;

    @BindView(R.id.order_detail_consigneer_tv)
    TextView mConsigneerTv;

    @BindView(R.id.order_detail_consigneer_phone_tv)
    TextView mPhoneTv;

    @BindView(R.id.order_detail_consigneer_address_tv)
    TextView mAddressTv;

    @BindView(R.id.mall_order_goods_view)
    MyOrderGoodsView mGoodsView;

    @BindView(R.id.order_detail_number_tv)
    TextView mNumberTv;

    @BindView(R.id.order_detail_create_time_tv)
    TextView mCreateTimeTv;

    @BindView(R.id.cancel_order_tv)
    TextView mCancelOrderTv;

    @BindView(R.id.order_goto_pay_tv)
    TextView mGotoPayTv;

    @BindView(R.id.order_goto_progress_tv)
    TextView mGotoProgressTv;

    @BindView(R.id.order_ask_for_service_tv)
    TextView mAskForServiceTv;

    @BindView(R.id.order_apply_logistics_tv)
    TextView mApplyLogisticsTv;

    /**
     * Declared as a plain View, since only its visibility and enabled state are changed.
     */
    @BindView(R.id.order_goto_logistics_tv)
    View mGotoLogisticsTv;

    @BindView(R.id.order_rebuy_tv)
    TextView mOrderRebuyTv;

    @BindView(R.id.contact_service_layout)
    View mCSLayout;

    @BindView(R.id.contact_service_tv)
    TextView mContactServiceTv;

    /**
     * Red dot on the contact-service button, shown or hidden by refreshRedHot.
     */
    @BindView(R.id.contact_service_point)
    View mNewPointIv;

    @BindView(R.id.go_to_home_tv)
    TextView mGotoHomeTv;

    @BindView(R.id.order_recommend_goods_layout)
    View mRecGoodsLayout;

    @BindView(R.id.order_recommend_goods_grid_view)
    NoScrollGridView mRecGoodsGv;

    /**
     * Starts as the order from the arguments and is replaced by a newly parsed Order after every
     * successful detail request; a failed or rejected request keeps the previous object.
     */
    private Order mCurrentOrder;
    /**
     * True when the screen is opened right after payment; it changes the contact button, the
     * action buttons and the recommendation grid.
     */
    private boolean mIsFromPay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_order_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.back)
    void onBackBtnClick() {
        // Back press is left to the host activity; onCSClick and the go-home branch reuse this
        // method to close the screen.
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        Bundle bundle = getArguments();
        // getArguments must not be null here; if the Order is missing, mCurrentOrder stays null
        // and loadOrderDetail returns without a request.
        mCurrentOrder = (Order) bundle.getSerializable(ORDER_OBJ_KEY);
        mIsFromPay = bundle.getBoolean("is_from_pay", false);
        // In the pay flow the go-home button appears, the contact label becomes "Done" and the
        // whole contact layout is hidden.
        if (mIsFromPay) {
            mGotoHomeTv.setVisibility(View.VISIBLE);
            mContactServiceTv.setText("完成");
            mCSLayout.setVisibility(View.GONE);
        }
        // The first load happens once per view creation; later loads come only from
        // onActivityResult.
        loadOrderDetail();
    }

    @OnClick(R.id.contact_service_layout)
    void onCSClick() {
        // In the pay flow this button means "done": it reports RESULT_OK to the host and closes
        // the screen instead of opening support chat.
        if (mIsFromPay) { //完成
            getActivity().setResult(Activity.RESULT_OK);
            onBackBtnClick();
            return;
        }

        LoginManager.openServiceIM(getActivity());
        HashMap<String, String> map = new HashMap<>();
        map.put("page", getClass().getSimpleName());
        Stat.onEvent(getActivity(), "ec_CSClick", map);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The red dot is recomputed on every resume, so unread support messages seen elsewhere
        // update it.
        refreshRedHot(LoginManager.getUnReadCount() > 0);
    }

    @Override
    public void refreshRedHot(boolean newRed) {//有更新.
        if (newRed) {
            mNewPointIv.setVisibility(View.VISIBLE);
        } else {
            mNewPointIv.setVisibility(View.GONE);
        }
    }

    private void loadOrderDetail() {
        // With no network or no order, nothing is requested and the views keep their layout
        // defaults; no message is shown.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        if (mCurrentOrder == null) {
            return;
        }

        // The current status is sent along with the id, so the first request uses the status of
        // the order passed in.
        HttpManagerForMall.getOrderDetail(getActivity(), mCurrentOrder.id, mCurrentOrder.o_status, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                // The callback can arrive after the fragment is detached; returning when there is
                // no activity keeps the views from being touched.
                if (getActivity() == null) {
                    return;
                }

                JSONObject jo;
                try {
                    jo = new JSONObject(s);
                    // optInt gives 0 when errcode is absent, so a response without that field is
                    // treated as a success.
                    if (jo.optInt("errcode") != 0) {
                        return;
                    }

                    // JsonParser fills a fresh Order from the top-level response object by
                    // reflection; its reflection errors and JSON errors are only printed, and the
                    // old order stays.
                    mCurrentOrder = new Order();
                    JsonParser.setJson2Obj(mCurrentOrder, jo);
                    processData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Request failures are ignored and the screen keeps whatever it showed before.
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {

            }
        });
    }

    private void processData() {
        // An id of -1 marks an order the parser did not fill, and rendering is skipped.
        if (mCurrentOrder == null || mCurrentOrder.id == -1) {
            return;
        }
        //商品icon
        mGoodsView.isDetail = true;
        mGoodsView.setData(mCurrentOrder);
        mStatusTv.setText(mCurrentOrder.o_status_str);

        //收货人
        String logistics = mCurrentOrder.logistics;
        // logistics is a JSON string holding consignee, phone, areaname and address; the address
        // line joins areaname and address with no separator. A parse error leaves these three
        // views unchanged.
        if (!TextUtils.isEmpty(logistics)) {
            try {
                JSONObject jo = new JSONObject(logistics);
                mConsigneerTv.setText(jo.optString("consignee"));
                mPhoneTv.setText(jo.optString("phone"));
                mAddressTv.setText("收货地址：" + jo.optString("areaname") + jo.optString("address"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Hides all seven action buttons first, so a reload after a status change does not leave
        // buttons from the earlier status visible.
        resetBtnStatus();
        if (TextUtils.isEmpty(mCurrentOrder.logistics_number)) {
            mGotoLogisticsTv.setEnabled(false);
        } else {
            mGotoLogisticsTv.setEnabled(true);
        }

        mNumberTv.setText(mCurrentOrder.order_number);
        mCreateTimeTv.setText(mCurrentOrder.create_time);

        // Status 1 disables the logistics button; every other status enables it.
        if (mCurrentOrder.o_status == 1) {
            mGotoLogisticsTv.setEnabled(false);
        } else {
            mGotoLogisticsTv.setEnabled(true);
        }

        // Picks the icon and buttons by status: 0 gives cancel and pay; 1 gives service and
        // logistics; 2 gives logistics, apply-delivery and service; 3 gives rebuy and service; 4
        // and 6 give the fail icon and rebuy; 5 gives progress and service and shows
        // cs_status_str. Any other value shows no buttons and keeps the old icon.
        switch (mCurrentOrder.o_status) {
            case 0://待支付
                mStatusIv.setImageResource(R.drawable.icon_order_unpaid);
                mCancelOrderTv.setVisibility(View.VISIBLE);
                mGotoPayTv.setVisibility(View.VISIBLE);

                break;
            case 1://待发货
                mStatusIv.setImageResource(R.drawable.icon_order_undelivered);
                mAskForServiceTv.setVisibility(View.VISIBLE);
                mGotoLogisticsTv.setVisibility(View.VISIBLE);
                break;
            case 2://待收货
                mStatusIv.setImageResource(R.drawable.icon_order_shipped);
                mGotoLogisticsTv.setVisibility(View.VISIBLE);
                mApplyLogisticsTv.setVisibility(View.VISIBLE);
                mAskForServiceTv.setVisibility(View.VISIBLE);
                break;
            case 3://已完成
                mStatusIv.setImageResource(R.drawable.icon_order_complete);
                mOrderRebuyTv.setVisibility(View.VISIBLE);
                mAskForServiceTv.setVisibility(View.VISIBLE);
                break;
            case 4://下架兑换失败
                mStatusIv.setImageResource(R.drawable.icon_order_fail);
                mOrderRebuyTv.setVisibility(View.VISIBLE);
                break;
            case 5://申请售后
                mStatusIv.setImageResource(R.drawable.icon_order_call_service);
                mGotoProgressTv.setVisibility(View.VISIBLE);
                mStatusTv.setText(mCurrentOrder.cs_status_str);
                mAskForServiceTv.setVisibility(View.VISIBLE);
                break;
            case 6:
                mStatusIv.setImageResource(R.drawable.icon_order_fail);
                mOrderRebuyTv.setVisibility(View.VISIBLE);

                break;
            default:
                break;
        }

        // After-sales status 4 overrides the switch: for example, status 3 with cs_status 4 hides
        // rebuy and shows progress and service.
        if (mCurrentOrder.cs_status == 4) {
            mOrderRebuyTv.setVisibility(View.GONE);
            mGotoProgressTv.setVisibility(View.VISIBLE);
            mAskForServiceTv.setVisibility(View.VISIBLE);

        }

        // Runs after the switch, so right after payment the service and logistics buttons stay
        // hidden whatever the status.
        if (mIsFromPay) { //刚购买完，不显示申请售后和查看物流
            mAskForServiceTv.setVisibility(View.GONE);
            mGotoLogisticsTv.setVisibility(View.GONE);
        }

        // Recommendations appear only in the pay flow, from the recommends JSON array string.
        if (mIsFromPay) {
            if (!TextUtils.isEmpty(mCurrentOrder.recommends)) {
                mRecGoodsLayout.setVisibility(View.VISIBLE);
                MallDetailGoodsAdapter adapter = new MallDetailGoodsAdapter(getActivity());
                adapter.from = "payed_commend";
                String recommends = mCurrentOrder.recommends;
                try {
                    JSONArray array = new JSONArray(recommends);
                    // An empty array hides the layout but still attaches the adapter; a parse
                    // error hides it without one.
                    if (array.length() <= 0) {
                        mRecGoodsLayout.setVisibility(View.GONE);
                    }
                    adapter.setData(array);
                    mRecGoodsGv.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mRecGoodsLayout.setVisibility(View.GONE);

                }

            } else {
                mRecGoodsLayout.setVisibility(View.GONE);
                // With no recommends, the "test" distribution channel still fills the grid with
                // generated items.
                if ("test".equals(DeviceInfo.getUmengChannel(getActivity()))) {
                    mRecGoodsLayout.setVisibility(View.VISIBLE);

                    MallDetailGoodsAdapter adapter = new MallDetailGoodsAdapter(getActivity());
                    adapter.from = "payed_commend";
                    adapter.setData(getTestRecommends());
                    mRecGoodsGv.setAdapter(adapter);
                }
            }
        } else {
            mRecGoodsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds ten identical items except for price_type, which cycles i % 5 + 1: 1, 2, 3, 4, 5, 1,
     * 2, 3, 4, 5.
     */
    private JSONArray getTestRecommends() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < 10; i++) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("gid", 161);
                jsonObject.put("title", "测试商品标题，加点字，让标题长一点");
                jsonObject.put("price", 100.2);
                jsonObject.put("score", 200);
                jsonObject.put("g_price", 20.2);
                jsonObject.put("g_score", 150);
                jsonObject.put("price_type", i % 5 + 1);
                jsonObject.put("icon", "https://search.image.alimmdn.com/shop/65a3be64-4d07-11e7-a09e-00163e05acba.JPG");

                array.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }


    /**
     * One handler serves nine buttons; the shared bundle is filled only by the branches that open
     * another screen.
     */
    @OnClick({R.id.cancel_order_tv, R.id.order_detail_number_copy_tv, R.id.order_goto_pay_tv, R.id.order_goto_progress_tv, R.id.order_ask_for_service_tv, R.id.order_apply_logistics_tv, R.id.order_goto_logistics_tv, R.id.order_rebuy_tv, R.id.go_to_home_tv})
    void onOperationClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.cancel_order_tv: //订单取消
                cancelOrder();
                break;
            case R.id.order_goto_pay_tv: //支付
                JSONObject jo = new JSONObject();
                try {
                    jo.put("oid", mCurrentOrder.getId());
                    // The pay screen gets a 60 payment time limit and the order creation time in
                    // epoch seconds; if create_time does not match "yyyy-MM-dd HH:mm", the time
                    // field is left out.
                    jo.put("pay_time_limit", 60);
                    jo.put("price_type", mCurrentOrder.price_type);
                    // The pattern uses HH, the 24-hour field, so a string like "2017-06-10 14:30"
                    // is read as given.
                    Date date = Formater.getDate(mCurrentOrder.create_time, "yyyy-MM-dd HH:mm");
                    if (date != null) {
                        jo.put("time", date.getTime() / 1000);
                    }
                    jo.put("score", mCurrentOrder.score);
                    jo.put("order_receivable", mCurrentOrder.order_receivable);
                    Bundle b = new Bundle();
                    // The isPayedScore flag is added only when islock is 1; otherwise the key is
                    // absent.
                    if (mCurrentOrder.islock == 1) {
                        b.putBoolean("isPayedScore", true);
                    }
                    b.putString("order_info", jo.toString());
                    // Request code 1; a RESULT_OK from the pay screen reaches onActivityResult and
                    // reloads this order.
                    IOCFragmentActivity.showFragmentForResult(getActivity(), MallOrderPayFragment.class, b, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.order_goto_progress_tv: //售后进度
                // The progress screen is opened without asking for a result, so returning from it
                // does not reload.
                bundle.putInt("order_id", mCurrentOrder.getId());
                bundle.putString("cs_order_number", mCurrentOrder.getCs_order_number());
                IOCFragmentActivity.showFragment(getActivity(), MallCallServiceProgressFragment.class, bundle);
                break;
            case R.id.order_ask_for_service_tv://申请售后
                bundle.putInt("order_id", mCurrentOrder.getId());
                // Request code 2 is shared with rebuy; onActivityResult does not check the code.
                IOCFragmentActivity.showFragmentForResult(getActivity(), MallApplyForServiceFragment.class, bundle, 2);
                break;
            case R.id.order_apply_logistics_tv://申请发货
                applyLogistics();
                break;
            case R.id.order_goto_logistics_tv://物流进度
                bundle.putString("logistics_company", mCurrentOrder.logistics_company);
                bundle.putString("logistics_company_name", mCurrentOrder.logistics_company_name);
                bundle.putString("logistics_number", mCurrentOrder.logistics_number);
                IOCFragmentActivity.showFragment(getActivity(), MallogisticsLProgressFragment.class, bundle);
                break;
            case R.id.order_rebuy_tv://重新购买
                // The goods list is the one held by the goods view after setData; a null or empty
                // list means no navigation. The list must really be an ArrayList of Parcelable
                // items for the cast and putParcelableArrayList.
                List orderGoodsList = mGoodsView.getmGoodsList();
                if (orderGoodsList == null || orderGoodsList.size() <= 0) {
                    return;
                }
                bundle.putParcelableArrayList("order_goods_list", (ArrayList) orderGoodsList);
                bundle.putBoolean("order_is_cart", true);
                IOCFragmentActivity.showFragmentForResult(getActivity(), MallOrderCommitFragment.class, bundle, 2);
                break;
            case R.id.order_detail_number_copy_tv: //复制订单号

                // The clipboard is read back to confirm the copy; an empty read or a different
                // text shows the failure toast.
                CacheUtil.setClipBoard(getActivity(), mCurrentOrder.order_number);
                String result = CacheUtil.paste(getActivity());

                if (TextUtils.isEmpty(result)) {
                    Toast.makeText(getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (result.equals(mCurrentOrder.order_number)) {
                    Toast.makeText(getActivity(), "订单号已复制到剪切板", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "复制失败", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.go_to_home_tv:
                // MainActivity is started first, then this screen closes through the host's back
                // handling.
                startActivity(new Intent(getActivity(), MainActivity.class));
                onBackBtnClick();
                break;

        }
    }

    /**
     * Only errcode 0 (or a missing errcode) sets RESULT_OK and finishes the host activity so the
     * caller can refresh; other errcodes and request failures show nothing.
     */
    private void cancelOrder() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        HttpManagerForMall.cancelOrder(getActivity(), mCurrentOrder.id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) {
                    return;
                }
                JSONObject jo;
                try {
                    jo = new JSONObject(responseString);
                    if (jo.optInt("errcode") != 0) {
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    //申请代配
    private void applyLogistics() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        HttpManagerForMall.applyLogistics(getActivity(), mCurrentOrder.id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) {
                    return;
                }
                JSONObject jo;
                try {
                    jo = new JSONObject(responseString);
                    if (jo.optInt("errcode") != 0) {
                        return;
                    }
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
    }

    /**
     * Touches only visibility of the seven action buttons; icon, texts, the enabled state, go-home
     * and contact views are left as they are.
     */
    private void resetBtnStatus() {
        mGotoLogisticsTv.setVisibility(View.GONE);
        mGotoProgressTv.setVisibility(View.GONE);
        mAskForServiceTv.setVisibility(View.GONE);
        mOrderRebuyTv.setVisibility(View.GONE);
        mCancelOrderTv.setVisibility(View.GONE);
        mGotoPayTv.setVisibility(View.GONE);
        mApplyLogisticsTv.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored; any OK result is passed on to the host activity and
        // triggers a fresh detail load.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        getActivity().setResult(Activity.RESULT_OK);
        loadOrderDetail();
    }
}

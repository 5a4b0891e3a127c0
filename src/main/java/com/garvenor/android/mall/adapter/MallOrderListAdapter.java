/*
 * Shows a user's mall orders in a list and runs a payment countdown for each unpaid order. getView
 * reuses each row's ViewHolder through the view tag, and ViewHolder.setData chooses the visible
 * action buttons from the order's o_status, starting a CountDownTimer for status 0. Running timers
 * are kept in mOnRunningTime, keyed by order number. They are all cancelled whenever the data is
 * replaced or notifyDataSetChanged runs, so each redraw restarts them from the time remaining.
 * Action clicks open detail, payment, service or logistics screens, or ask the server to cancel an
 * order or confirm receipt; on success the order is removed from the list and onDataChangeListener
 * is told.
 */
package com.garvenor.android.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.mall.fragment.MallApplyForServiceFragment;
import com.garvenor.android.mall.fragment.MallCallServiceProgressFragment;
import com.garvenor.android.mall.fragment.MallMyOrdersFragment;
import com.garvenor.android.mall.fragment.MallOrderCommitFragment;
import com.garvenor.android.mall.fragment.MallOrderDetailFragment;
import com.garvenor.android.mall.fragment.MallOrderPayFragment;
import com.garvenor.android.mall.fragment.MallogisticsLProgressFragment;
import com.garvenor.android.mall.model.Order;
import com.garvenor.android.mall.widget.MyOrderGoodsView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MallOrderListAdapter extends EAdapter<Order> {

    /**
     * Has to be an Activity: row and button clicks cast it to Activity in order to start screens
     * for a result.
     */
    private Context mContext;

    /**
     * Running countdowns keyed by order_number; startTimer cancels any timer already stored for an
     * order before storing its new one.
     */
    private Map<String, CountDownTimer> mOnRunningTime = new HashMap<>();

    /**
     * Told only after a successful cancel or receipt confirmation has removed an order from the
     * list; may be null.
     */
    private OnDataChangeListener onDataChangeListener;

    /**
     * Minutes an unpaid order may wait for payment; read when each countdown starts and passed to
     * the payment screen. At the default 0, every order created in the past counts as already
     * expired, so no countdown appears.
     */
    public int payLimitTime;

    public MallOrderListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Callback with no arguments; the listener has to read the adapter's data again to learn what
     * changed.
     */
    public interface OnDataChangeListener {

        void onDataChange();

    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder;
        // A row is inflated only when no recycled view is passed in; a recycled row carries its
        // ViewHolder as its tag, and setData rebinds that same holder to a different order.
        if (cv == null) {
            // Inflated without a parent, so the layout_ attributes on the row's root are not
            // applied.
            cv = inflater.inflate(R.layout.item_my_orders_list, null);
            holder = new ViewHolder(cv);
            cv.setTag(holder);
        } else {
            holder = (ViewHolder) cv.getTag();
        }
        holder.setData(getItem(position));
        return cv;
    }

    @Override
    public void setData(List<Order> data) {
        // Timers are cancelled before the list is replaced, so that no countdown for an order that
        // is gone can still reach onFinish.
        resetAllTimer();
        super.setData(data);
    }

    @Override
    public void notifyDataSetChanged() {
        // Each redraw cancels all countdowns; getView then restarts one for each visible unpaid
        // row, so only rows currently on screen keep running timers.
        resetAllTimer();
        super.notifyDataSetChanged();
    }

    private void resetAllTimer() {
        // Cancels each stored timer and only afterwards clears the map, so the map is never
        // changed while its key set is being iterated.
        if (mOnRunningTime.size() > 0) {
            for (String key : mOnRunningTime.keySet()) {
                if (mOnRunningTime.containsKey(key)) {
                    CountDownTimer timer = mOnRunningTime.get(key);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
            mOnRunningTime.clear();
        }
    }

    public OnDataChangeListener getOnDataChangeListener() {
        return onDataChangeListener;
    }

    public void setOnDataChangeListener(OnDataChangeListener onDataChangeListener) {
        this.onDataChangeListener = onDataChangeListener;
    }

    /**
     * One holder per inflated row, reused for different orders as rows recycle; the constructor
     * fills the annotated fields through ButterKnife.bind.
     */
    class ViewHolder {

        @BindView(R.id.order_count_down_tv)
        TextView mCountDownTv;

        @BindView(R.id.order_count_down_layout)
        View mCountDownLayout;

        @BindView(R.id.order_apply_logistics_tv)
        TextView mApplyLogisticsTv;

        @BindView(R.id.mall_order_goods_view)
        MyOrderGoodsView mGoodsView;

        @BindView(R.id.order_flag_tv)
        TextView mOrderFlagTv;

        @BindView(R.id.order_date_time_tv)
        TextView mOrderDateTimeTv;

        @BindView(R.id.oder_status_tv)
        TextView mOrderStatusTv;

        @BindView(R.id.order_goto_logistics_tv)
        View mGotoLogisticsTv;

        @BindView(R.id.order_goto_progress_tv)
        TextView mGotoProgressTv;

        @BindView(R.id.order_ask_for_service_tv)
        TextView mAskForServiceTv;

        @BindView(R.id.order_rebuy_tv)
        TextView mOrderRebuyTv;

        @BindView(R.id.cancel_order_tv)
        TextView mCancelOrderTv;

        @BindView(R.id.order_goto_pay_tv)
        TextView mGotoPayTv;

        /**
         * Order the row currently shows; click handlers and the timer read it when they fire, not
         * when they are created.
         */
        private Order mOrder;

        private View mContentView;

        /**
         * This row's running countdown, the same object stored in mOnRunningTime under the order's
         * number.
         */
        private CountDownTimer timer;

        public ViewHolder(View contentView) {
            mContentView = contentView;
            ButterKnife.bind(this, contentView);
        }

        public void setData(Order order) {
            mOrder = order;
            if (order != null) {
                mGoodsView.setData(order);
            }

            if (mContentView != null) {
                // A new listener is set on every bind and reads mOrder at click time, so a
                // recycled row opens the order it now shows; request code 1 returns to the
                // Activity's onActivityResult.
                mContentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOrder != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("order_obj_key", mOrder);
                            IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallOrderDetailFragment.class, bundle, 1);
                        }
                    }
                });
            }

            // All action buttons are hidden first, so that only those belonging to the new status
            // are shown below; otherwise a row recycled from another status would keep its old
            // buttons.
            resetBtnStatus();
            // A timer left from the order this row showed before is stopped on every bind.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            // Status 1 shows the logistics button below, but it is disabled here, so it cannot be
            // clicked.
            if (order.o_status == 1) {
                mGotoLogisticsTv.setEnabled(false);
            } else {
                mGotoLogisticsTv.setEnabled(true);
            }
            mOrderStatusTv.setText(order.o_status_str);
            mOrderStatusTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            // Example: status 2 shows logistics, confirm receipt and after-sales; status 5
            // replaces the status text with cs_status_str and shows the service-progress button. A
            // status not listed here leaves every action button hidden.
            switch (order.o_status) {
                case 0:
                    mCancelOrderTv.setVisibility(View.VISIBLE);
                    mGotoPayTv.setVisibility(View.VISIBLE);
                    mCountDownLayout.setVisibility(View.VISIBLE);
                    mOrderStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    startTimer();
                    break;
                case 1:
                    mAskForServiceTv.setVisibility(View.VISIBLE);
                    mGotoLogisticsTv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mGotoLogisticsTv.setVisibility(View.VISIBLE);
                    mApplyLogisticsTv.setVisibility(View.VISIBLE);
                    mAskForServiceTv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mOrderStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    mOrderRebuyTv.setVisibility(View.VISIBLE);
                    mAskForServiceTv.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mOrderRebuyTv.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mGotoProgressTv.setVisibility(View.VISIBLE);
                    mOrderStatusTv.setText(mOrder.cs_status_str);
                    mOrderStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                    mAskForServiceTv.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    mOrderRebuyTv.setVisibility(View.VISIBLE);
                    break;
            }
            // Price types 2 and 3 show the flag label; any other type hides it.
            int type = order.getPrice_type();
            if (type == 3 || type == 2) {
                mOrderFlagTv.setVisibility(View.VISIBLE);
            } else {
                mOrderFlagTv.setVisibility(View.GONE);
            }
            mOrderDateTimeTv.setText(order.create_time);
        }

        private void resetBtnStatus() {
            mGotoLogisticsTv.setVisibility(View.GONE);
            mGotoProgressTv.setVisibility(View.GONE);
            mAskForServiceTv.setVisibility(View.GONE);
            mOrderRebuyTv.setVisibility(View.GONE);
            mCancelOrderTv.setVisibility(View.GONE);
            mGotoPayTv.setVisibility(View.GONE);
            mApplyLogisticsTv.setVisibility(View.GONE);
        }

        private void startTimer() {

            // create_time must parse as yyyy-MM-dd HH:mm; if it does not, the countdown area is
            // hidden and no timer starts.
            Date startDate = Formater.getDate(mOrder.create_time, "yyyy-MM-dd HH:mm");
            if (startDate == null) {
                mCountDownLayout.setVisibility(View.GONE);
                return;
            }
            long currentTime = System.currentTimeMillis() - startDate.getTime();

            // Example: payLimitTime 30, with an order created 12 minutes ago, gives 1,800,000 −
            // 720,000 = 1,080,000 ms, so the countdown starts at 18:00.
            long countDownTime = payLimitTime * 60 * 1000 - currentTime;

            if (countDownTime <= 0) {
                mCountDownLayout.setVisibility(View.GONE);
                return;
            }

            // Stops this row's previous timer and also any timer already running for the same
            // order number, so one order never has two countdowns at once.
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = mOnRunningTime.get(mOrder.order_number);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new CountDownTimer(countDownTime, 1000) {

                // Keeps this timer's onFinish from sending the broadcast and the cancel request
                // more than once.
                boolean isFinish = false;

                @Override
                public void onTick(long millisUntilFinished) {
                    // Turns the remaining whole seconds into mm:ss. For example, 1,079,500 ms
                    // gives 1079 s, which is 17 min 59 s and shows as "17:59". Minutes are not
                    // capped, so 100 minutes shows as "100:00".
                    long time = millisUntilFinished / 1000;
                    long min = time / 60;
                    long sec = time % 60;
                    String minStr = min < 10 ? "0" + min : min + "";
                    String secStr = sec < 10 ? "0" + sec : sec + "";
                    mCountDownTv.setText(minStr + ":" + secStr);
                }

                @Override
                public void onFinish() {
                    // Announce the timeout by broadcast, then also cancel the order on the server shortly after
                    if (mContext != null && !isFinish) {
                        L.e("订单超时取消，发送广播， 订单id：" + mOrder.id);
                        // The broadcast carries no extras, so receivers learn that an order timed
                        // out but not which one.
                        Intent i = new Intent();
                        i.setAction("com.garvenor.android.action.ORDER_COUNT_DOWN_TIMER");
                        mContext.sendBroadcast(i);
                        // The server cancel runs 500 ms later on App.handler and acts on whatever
                        // order the holder has in mOrder at that moment.
                        App.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelOrder();
                            }
                        }, 500);
                    }
                    isFinish = true;
                    // Clears the holder's reference to the finished timer; its entry in
                    // mOnRunningTime stays until the next reset.
                    timer.cancel();
                    timer = null;
                }
            };

            timer.start();
            mOnRunningTime.put(mOrder.order_number, timer);
        }

        @OnClick({R.id.cancel_order_tv, R.id.order_goto_pay_tv, R.id.order_goto_progress_tv,
                R.id.order_ask_for_service_tv, R.id.order_goto_logistics_tv, R.id.order_rebuy_tv,
                R.id.order_apply_logistics_tv})
        void onOperationClick(View v) {
            // One handler for all seven action buttons, chosen by view id; every branch reads
            // mOrder, so it acts on the order bound at click time.
            Bundle bundle = new Bundle();
            switch (v.getId()) {
                case R.id.cancel_order_tv:
                    cancelOrder();
                    break;
                case R.id.order_apply_logistics_tv:
                    // The dialog asks whether the goods have arrived; receipt is sent to the
                    // server only if the user accepts, and cancelling does nothing.
                    AlertDialog.show(mContext, "您是否已经收到该订单商品", new AlertDialog.OnAlertDialogListener() {
                        @Override
                        public void onApplyClick() {
                            applyLogistics();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    break;
                case R.id.order_goto_progress_tv:
                    bundle.putInt("order_id", mOrder.getId());
                    bundle.putString("cs_order_number", mOrder.getCs_order_number());
                    IOCFragmentActivity.showFragment(mContext, MallCallServiceProgressFragment.class, bundle);
                    break;
                case R.id.order_ask_for_service_tv:
                    bundle.putInt("order_id", mOrder.getId());
                    // The request codes come from MallMyOrdersFragment, so the result returns
                    // through the hosting Activity to be handled there.
                    IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallApplyForServiceFragment.class, bundle, MallMyOrdersFragment.ORDERS_TO_ASK_SERVICE);
                    break;
                case R.id.order_goto_logistics_tv:
                    bundle.putString("logistics_company", mOrder.logistics_company);
                    bundle.putString("logistics_number", mOrder.logistics_number);
                    bundle.putString("logistics_company_name", mOrder.logistics_company_name);
                    IOCFragmentActivity.showFragment(mContext, MallogisticsLProgressFragment.class, bundle);
                    break;
                case R.id.order_rebuy_tv:
                    // Rebuy resubmits the goods shown in this row as a cart order; if there are no
                    // goods, nothing opens.
                    List list = mGoodsView.getmGoodsList();
                    if (list != null && list.size() > 0) {
                        bundle.putParcelableArrayList("order_goods_list", (ArrayList) list);
                        bundle.putBoolean("order_is_cart", true);
                        IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallOrderCommitFragment.class, bundle, 2);
                    }

                    break;
                case R.id.order_goto_pay_tv:
                    try {
                        // The payment screen gets the order as one JSON string. Here time is the
                        // creation time in epoch seconds, and it is left out when create_time
                        // cannot be parsed.
                        org.json.JSONObject obj = new org.json.JSONObject();
                        obj.put("oid", mOrder.getId());
                        obj.put("pay_time_limit", payLimitTime);
                        obj.put("price_type", mOrder.price_type);
                        Date date = Formater.getDate(mOrder.create_time, "yyyy-MM-dd HH:mm");
                        if (date != null) {
                            obj.put("time", date.getTime() / 1000);
                        }
                        obj.put("score", mOrder.score);
                        obj.put("order_receivable", mOrder.order_receivable);
                        Bundle b = new Bundle();
                        // Only an islock value of 1 adds isPayedScore; for any other value the key
                        // is absent from the bundle.
                        if (mOrder.islock == 1) {
                            b.putBoolean("isPayedScore", true);
                        }
                        b.putString("order_info", obj.toString());
                        IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallOrderPayFragment.class, b, MallMyOrdersFragment.ORDERS_TO_PAY_CODE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * 取消订单
         */
        private void cancelOrder() {
            // Without a network, nothing is sent and nothing is shown; a failed request is
            // likewise ignored, since onFailure is empty.
            if (!NetUtil.isNetworkAvailable(mContext)) return;
            HttpManagerForMall.cancelOrder(mContext, mOrder.id, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);
                    if (mContext == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optInt returns 0 when errcode is missing, so a reply without that field
                        // is treated as success.
                        int errcode = jsonObject.optInt("errcode");
                        if (errcode == 0) {
                            List<Order> data = getData();
                            // The order is removed from the adapter's list in place;
                            // notifyDataSetChanged then also cancels every countdown before the
                            // rows are drawn again.
                            if (data != null && data.contains(mOrder)) {
                                data.remove(mOrder);
                                notifyDataSetChanged();
                                if (onDataChangeListener != null) {
                                    onDataChangeListener.onDataChange();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        }

        private void applyLogistics() {
            if (!NetUtil.isNetworkAvailable(mContext)) return;
            // Confirms receipt on the server; on success the order leaves this list in the same
            // way a cancelled order does.
            HttpManagerForMall.applyLogistics(mContext, mOrder.id, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);
                    if (mContext == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int errcode = jsonObject.optInt("errcode");
                        if (errcode == 0) {
                            List<Order> data = getData();
                            if (data != null && data.contains(mOrder)) {
                                data.remove(mOrder);
                                notifyDataSetChanged();
                                if (onDataChangeListener != null) {
                                    onDataChangeListener.onDataChange();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        }

    }

}

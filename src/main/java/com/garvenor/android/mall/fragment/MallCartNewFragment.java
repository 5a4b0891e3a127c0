/*
 * Shows the user's shopping cart. It fetches the cart from the mall server, flattens it into
 * section and item rows for a pull-to-refresh list, and keeps the total price, the checkout count
 * and the select-all button in step with the adapter's selection. initView runs the first load.
 * Pull-to-refresh, the retry button, a finished edit in the adapter, a successful delete and an OK
 * result from the order screen each call loadCartData again. The isPullRefresh flag is set before
 * a load and cleared at the end of parserData, and it decides whether the adapter's
 * setSelectedForSoonAdd runs on the fresh rows.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.adapter.MallCartListNewAdapter;
import com.garvenor.android.mall.model.Benefit;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.model.GoodCartModel;
import com.garvenor.android.mall.widget.MallGoodCartBenefitPannel;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.widget.AlertDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the list's refresh listener in initView, so a pull gesture reaches onRefresh.
 */
public class MallCartNewFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Persist key for the number of goods entries in the last loaded cart. parserData writes the
     * goods total here, and an empty data array writes 0.
     */
    public static final String CART_NEW_ADD_COUNT = "mall_cart_new_add_count";

    @BindView(R.id.cart_list_view)
    PullToRefreshListView mListView;

    @BindView(R.id.edit_cart_btn)
    TextView mEditCartBtn;

    @BindView(R.id.cart_item_price_total_layout)
    View mTotalLayout;

    @BindView(R.id.cart_item_price_total_tv)
    TextView mTotalTv;

    @BindView(R.id.cart_to_pay_tv)
    TextView mToPayTv;

    @BindView(R.id.cart_content_layout)
    View mContentLayout;

    @BindView(R.id.no_result_tv)
    TextView mNoResultTv;

    @BindView(R.id.style_gone_view)
    View mFailView;

    @BindView(R.id.edit_cart_selected_all)
    TextView mSelectedAllBtn;

    @BindView(R.id.good_cart_benefit_pannel)
    MallGoodCartBenefitPannel mBenefitPannel;

    private MallCartListNewAdapter mAdapter;

    private boolean isFirstShow = true;

    /**
     * True only for loads started by initView or a pull. parserData passes it to the adapter and
     * then clears it, so loads started by retry, an edit, a delete or an order result run with it
     * false.
     */
    private boolean isPullRefresh = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_cart, container, false);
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
    }

    private void initView() {
        // getArguments() must not be null, so the fragment has to be opened with an arguments
        // Bundle. "from" is optional and is logged only when it is non-empty.
        String from = getArguments().getString("from");
        try {
            JSONObject logData = new JSONObject();
            if (!TextUtils.isEmpty(from)) {
                logData.put("from_type", from);
            }
            // Logs one "ec_cart" operation entry each time the view is created, before any network
            // call.
            AppLogStat.saveOperationLogData(getActivity(), "ec_cart", logData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mAdapter = new MallCartListNewAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mAdapter.setOnCheckChangeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkChanged();
            }
        });
        mAdapter.setOnEditFinishListener(new MallCartListNewAdapter.OnEditFinishListener() {
            @Override
            public void onFinish() {
                loadCartData();
            }
        });
        // Hands the bound benefit panel to the adapter; this needs onCreateView's bind to have run
        // first.
        mAdapter.benefitPannel = mBenefitPannel;
        // The first load counts as a pull refresh, so setSelectedForSoonAdd is applied to the
        // initial rows.
        isPullRefresh = true;
        loadCartData();
    }

    private void loadCartData() {
        // When offline, the refresh spinner is stopped and the failure view is shown without
        // sending a request.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mListView.onRefreshComplete();
            showFailView();
            return;
        }
        HttpManagerForMall.getCartList(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                L.d(responseString);
                // The response can arrive after the fragment has left its activity; a null
                // activity makes the callback return before it touches any view.
                if (getActivity() == null) return;
                mListView.onRefreshComplete();
                showFailView();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) return;
                mListView.onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // optInt gives 0 when errcode is absent, so only an explicit nonzero code
                    // counts as an error. That case shows the empty-cart text rather than the
                    // failure view and leaves the stored count unchanged.
                    if (jsonObject.optInt("errcode") != 0) {
                        showNoResult();
                        return;
                    }
                    JSONArray cartList = jsonObject.optJSONArray("data");
                    // Only an empty or missing data array resets the stored goods count to 0.
                    if (cartList == null || cartList.length() <= 0) {
                        showNoResult();
                        Persist.set(CART_NEW_ADD_COUNT, 0);
                        return;
                    }
                    parserData(cartList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoResult();
                }
            }
        });
    }

    /**
     * Builds one flat row list for the adapter. Each section row is followed by its item rows,
     * each item points back through parentModel, and the section keeps its items in childModel.
     * For example, sections holding 2 and 1 goods give [S1, G, G, S2, G] with goodCount 3. A
     * section whose show_type is "invalid" switches both itself and its items to the invalid row
     * types.
     */
    private void parserData(JSONArray cartList) {
        if (null == cartList) return;
        List<GoodCartModel> dataList = new ArrayList<>();
        int goodCount = 0;
        for (int i = 0; i < cartList.length(); i++) {
            JSONObject summaryItem = cartList.optJSONObject(i);
            GoodCartModel mainModel = new GoodCartModel();
            mainModel.type = GoodCartModel.SECTION_TYPE;
            mainModel.title = summaryItem.optString("title");
            mainModel.showType = summaryItem.optString("show_type");
            boolean isInvalid = false;
            if ("invalid".equals(mainModel.showType)) {
                mainModel.type = GoodCartModel.SECTION_INVALID_TYPE;
                isInvalid = true;
            }
            mainModel.isInvalid = isInvalid;
            // benefit_info is filled in by reflection. Any parse exception is only logged, and the
            // section is then left with no benefit.
            if (summaryItem.has("benefit_info")) {
                Benefit mBenefit = new Benefit();
                try {
                    JsonParser.setJson2Obj(mBenefit, summaryItem.optJSONObject("benefit_info"));
                    mainModel.benefit = mBenefit;
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (java.lang.InstantiationException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            mainModel.putCartTime = summaryItem.optString("put_cart_time");
            dataList.add(mainModel);
            List<GoodCartModel> childModels = new ArrayList<>();
            // A section without goods_list adds nothing to goodCount and keeps childModel unset.
            JSONArray goods = summaryItem.optJSONArray("goods_list");
            if (null != goods) {
                goodCount += goods.length();
                for (int j = 0; j < goods.length(); j++) {
                    JSONObject good = goods.optJSONObject(j);
                    GoodCartModel good_item = new GoodCartModel();
                    good_item.type = GoodCartModel.ITEM_TYPE;
                    good_item.putCartTime = good.optString("put_cart_time");
                    Good gitem = new Good();
                    try {
                        // If parsing fails, the partly filled Good is still attached and added as
                        // a row.
                        JsonParser.setJson2Obj(gitem, good);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (java.lang.InstantiationException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    good_item.parentModel = mainModel;
                    good_item.good = gitem;
                    good_item.isInvalid = isInvalid;
                    if (isInvalid) {
                        good_item.type = GoodCartModel.ITEM_INVALID_TYPE;
                    }
                    childModels.add(good_item);
                    dataList.add(good_item);
                }
                mainModel.childModel = childModels;
            }
        }
        // The stored count is the number of goods entries across all sections, invalid ones
        // included, not the sum of their quantities.
        Persist.set(CART_NEW_ADD_COUNT, goodCount);
        // Content is shown only after a successful parse; showFailView and showNoResult hide it
        // again.
        mFailView.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
        mNoResultTv.setVisibility(View.GONE);
        mAdapter.setData(dataList, isPullRefresh);
        mAdapter.notifyDataSetChanged();
        // Totals and the select-all state are recomputed 300 ms later through App.handler, not
        // straight after setData.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkChanged();
            }
        }, 300);
        // Runs after setData and only when this load was an initial or pull load.
        if (isPullRefresh) {
            mAdapter.setSelectedForSoonAdd();
        }
        if (isFirstShow) {
            isFirstShow = false;
        }
        // Cleared here so that later non-pull loads do not reapply pull behaviour.
        isPullRefresh = false;
    }

    private void showFailView() {
        // These fields become null after unbind. The network callbacks can reach this method, so
        // the check skips the update when the views are gone.
        if (mFailView != null) {
            mFailView.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            mNoResultTv.setVisibility(View.GONE);
        }
    }

    private void showNoResult() {
        if (mNoResultTv != null) {
            mFailView.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.GONE);
            mNoResultTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One handler serves four buttons. edit_cart_btn works as a delete button: it shows a
     * confirmation dialog and deletes only when the apply button is clicked.
     */
    @OnClick({R.id.cart_to_pay_tv, R.id.edit_cart_btn, R.id.re_search_btn, R.id.edit_cart_selected_all})
    void onOpertionClick(View v) {
        switch (v.getId()) {
            case R.id.cart_to_pay_tv:
                toBuy();
                break;
            case R.id.edit_cart_btn:
                AlertDialog.showDelete(getActivity(), "确定删除所选商品吗？", new AlertDialog.OnAlertDialogListener() {
                    @Override
                    public void onApplyClick() {
                        super.onApplyClick();
                        deleteCartSelected();
                    }
                });
                break;
            case R.id.re_search_btn:
                loadCartData();
                break;
            case R.id.edit_cart_selected_all:
                // The button's selected state is set by checkIsAllSelected from the adapter, so
                // each click toggles between selecting all and clearing the selection.
                if (mSelectedAllBtn.isSelected()) {
                    mAdapter.cancelAllSelected();
                } else {
                    mAdapter.setSelectedAll();
                }
                checkChanged();
                break;
        }
    }

    /**
     * Sends every selected good with isdelete 1 in one modifyCartGoods request and reloads the
     * cart when the reply's errcode is 0. It does nothing when no goods are selected.
     */
    private void deleteCartSelected() {
        List<Good> selectedGoods = mAdapter.getSeletedGoods();
        if (null == selectedGoods || selectedGoods.size() <= 0) return;
        JSONArray arrParams = new JSONArray();
        try {
            for (Good selectedItem : selectedGoods) {
                JSONObject obj = new JSONObject();
                obj.put("id", selectedItem.getId());
                obj.put("gcount", selectedItem.getGcount());
                obj.put("price_type", selectedItem.getPrice_type());
                obj.put("isdelete", 1);
                // An empty or unparsable sku string is sent with skuid 0, as checkChanged treats it
                // as a good without a sku.
                JSONObject skuObj = null;
                if (!TextUtils.isEmpty(selectedItem.getSku())) {
                    try {
                        skuObj = new JSONObject(selectedItem.getSku());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The id inside the sku JSON is sent as skuid.
                obj.put("skuid", null != skuObj ? skuObj.optInt("id") : 0);
                arrParams.put(obj);
            }
            HttpManagerForMall.modifyCartGoods(getActivity(), arrParams, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (getActivity() == null) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.optInt("errcode") != 0) {
                            return;
                        }
                        loadCartData();
                        checkChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the footer from the adapter's selection. A sku price, when present, replaces the
     * good's own price. For example, good A with quantity 2 and sku price 9.5 plus good B with
     * quantity 1, price 3 and no sku give 22.00, and the checkout label carries a count of 3. The
     * delete button is enabled only while something is selected. Null entries are skipped.
     */
    private void checkChanged() {
        List<Good> selectedGoods = mAdapter.getSeletedGoods();
        if (null != selectedGoods && selectedGoods.size() > 0) {
            mEditCartBtn.setEnabled(true);
            float total = 0;
            int count = 0;
            for (Good selectedItem : selectedGoods) {
                if (null == selectedItem) continue;
                JSONObject skuObj = null;
                if (!TextUtils.isEmpty(selectedItem.sku)) {
                    try {
                        skuObj = new JSONObject(selectedItem.sku);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The count is the sum of quantities, unlike the stored cart count, which counts
                // entries.
                count += selectedItem.gcount;
                if (null != skuObj) {
                    total = (float) (total + skuObj.optDouble("price") * selectedItem.gcount);
                } else {
                    total += selectedItem.getPrice() * selectedItem.getGcount();
                }
            }
            mTotalTv.setText(String.format("%.2f", total));
            // With quantities of 0 the label has no count in brackets, even though goods are
            // selected.
            if (count > 0) {
                mToPayTv.setText("结算(" + count + ")");
            } else {
                mToPayTv.setText("结算");
            }
        } else {
            mEditCartBtn.setEnabled(false);
            mTotalTv.setText("0.00");
            mToPayTv.setText("结算");
        }
        // Runs on both branches, so the select-all button always follows the adapter's state.
        checkIsAllSelected();
    }

    private void checkIsAllSelected() {
        if (mAdapter.isSelectedAll()) {
            mSelectedAllBtn.setSelected(true);
            mSelectedAllBtn.setText("取消全选");
        } else {
            mSelectedAllBtn.setSelected(false);
            mSelectedAllBtn.setText("全选");
        }
    }

    /**
     * Passes the selected goods to order submission, after adding is_cart 1 to each good's refer
     * JSON. A user with no phone number is sent to the phone-binding screen first, in
     * BIND_FOR_ORDER mode. It does nothing when nothing is selected.
     */
    private void toBuy() {
        Bundle buyBundle = new Bundle();
        List<Good> goodsArray = mAdapter.getSeletedGoods();
        if (goodsArray != null && goodsArray.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            for (Good g : goodsArray) {
                try {
                    if (!TextUtils.isEmpty(g.refer)) {
                        jsonObject = new JSONObject(g.refer);
                    }
                    jsonObject.put("is_cart", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The refer string is written back onto the good objects that the adapter
                // returned.
                g.refer = jsonObject.toString();
            }
            // The adapter's list has to be an ArrayList of Parcelable goods for this raw cast and
            // put to work.
            buyBundle.putParcelableArrayList("order_goods_list", (ArrayList) goodsArray);
            buyBundle.putBoolean("order_is_cart", true);
            String phoneNumber = LoginManager.getPhoneNumber();
            if (TextUtils.isEmpty(phoneNumber)) {
                buyBundle.putInt("action", BindPhoneNumFragment.BIND_FOR_ORDER);
                IOCFragmentActivity.showFragment(getActivity(), BindPhoneNumFragment.class, buyBundle);
            } else {
                // Request code 1 is not checked in onActivityResult; any RESULT_OK reloads the
                // cart.
                IOCFragmentActivity.showFragmentForResult(getActivity(), MallOrderCommitFragment.class, buyBundle, 1);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull refresh takes the same path as the first load, including setSelectedForSoonAdd.
        isPullRefresh = true;
        loadCartData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK triggers a reload, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            loadCartData();
        }
    }
}

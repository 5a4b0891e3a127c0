/*
 * Builds the mall order confirmation screen: it sends the chosen goods to the server to create a
 * draft order, then shows the returned goods, delivery address, shipping fee, preselected coupon
 * and total. From there the user can change the address or the coupon and submit. Data flows
 * initView → createOrder → processResponse, which fills the shared state mOrderData, mCode,
 * expressFee, mCurrentBenefit, mAddress and the goods list that later requests reuse. The
 * on-screen total is recomputed from order_sum, score_sum, expressFee and the current coupon
 * whenever one of them changes. Submission runs as fetch token, commit with it, then delete the
 * goods from the cart and open the payment page; a RESULT_OK from payment closes this screen with
 * RESULT_OK.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.mall.model.ExpressAddress;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.widget.BenefitSelectorView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.widget.AlertDialog;
import com.garvenor.android.widget.AlertToast;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：订单提交页面
 */
public class MallOrderCommitFragment extends BaseFragment {

    /**
     * Argument key for the parcelable list of goods being ordered, read in initView.
     */
    public static final String ORDER_GOODS_LIST = "order_goods_list";
    /**
     * Argument key under which the commit response JSON is handed to MallOrderPayFragment.
     */
    public static final String ORDER_INFO = "order_info";
    /**
     * Argument key for a boolean; createOrder sends it to the server as 1 for true and 0 for
     * false.
     */
    public static final String ORDER_IS_CART = "order_is_cart"; //商品的来源，购物车or直接购买

    /**
     * Request code for the payment page; a RESULT_OK for it finishes this screen as well.
     */
    public static final int TO_PAYFOR_CODE = 1; //选择支付方式页
    /**
     * Request code for the address manager; its result carries the chosen ExpressAddress under
     * "address_object_key".
     */
    public static final int TO_CHANGE_ADDRESS = 2; //更改地址

    //订单商品列表
    @BindView(R.id.order_items_list_layout)
    LinearLayout mItemListLayout;
    /**
     * Its background must be an AnimationDrawable, because initView casts it and runs it as a
     * looping spinner.
     */
    @BindView(R.id.progressbar)
    ImageView progressbar;
    //商品总价：
    @BindView(R.id.cart_item_price_total_tv)
    TextView mPriceTotalTv;

    //收货人信息
    @BindView(R.id.consigneer_phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.express_consigneer_tv)
    TextView mConsigneerTv;
    @BindView(R.id.express_address_tv)
    TextView mAddressTv;
    @BindView(R.id.express_address_layout)
    View mAddressLayout;
    @BindView(R.id.no_express_address_tv)
    TextView noExpresssAddressTv;

    //买家留言
    @BindView(R.id.buyer_remark_et)
    EditText mBuyerRemarkEt;
    //配送方式
    @BindView(R.id.express_ship_type_tv)
    TextView mShipTypeTv;
    //优惠券
    @BindView(R.id.benefit_tv)
    TextView mBenefitTv;
    //优惠券列表
    @BindView(R.id.benefit_selector_layout)
    BenefitSelectorView mBenefitSelector;
    @BindView(R.id.content_layout)
    View mConentLayout;
    //提交订单
    @BindView(R.id.cart_to_pay_tv)
    View mToPayTv;

    /**
     * Goods sent in every request. It starts from the arguments and is replaced by the server's
     * goods_list once the order is created.
     */
    private List<Good> mCommitGoods;
    /**
     * Address whose id is sent as aid on commit. Submission is refused while it is null or its id
     * is not positive.
     */
    private ExpressAddress mAddress;
    /**
     * Draft order code from the create response. Address changes need it, and the commit sends it.
     */
    private String mCode;
    /**
     * Shipping fee added into every displayed total and sent on commit. An address change
     * overwrites it.
     */
    private double expressFee;
    /**
     * Coupon whose id and type go into the commit. It is null when the user picked no coupon.
     */
    private JSONObject mCurrentBenefit; //当前选中的优惠券
    /**
     * Full create-order response. Its order_sum and score_sum are re-read whenever the total is
     * recalculated.
     */
    private JSONObject mOrderData;
    private boolean isCart = false;

    /**
     * Caches the goods thumbnails in memory and on disk, does no scaling, and uses one placeholder
     * for both loading and failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool).showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mall_order_commit, container, false);
        // Binds the annotated fields and click handlers to this layout, so they are usable from
        // onViewCreated on.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick(R.id.top_back_iv)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // The frame animation lives in the background. Clearing the foreground image keeps it
        // visible, and setOneShot(false) makes it loop until the view is hidden.
        AnimationDrawable animationDrawable = (AnimationDrawable) progressbar.getBackground();
        progressbar.setImageDrawable(null);
        animationDrawable.setOneShot(false);
        animationDrawable.start();

        Bundle args = getArguments();
        // A raw cast of the parcelable list; a missing or empty list leaves mCommitGoods null, so
        // createOrder sends nothing.
        List<Good> goods = (ArrayList) args.getParcelableArrayList(ORDER_GOODS_LIST);
        isCart = args.getBoolean(ORDER_IS_CART, false);
        if (goods != null && goods.size() > 0) {
            mCommitGoods = goods;
        }
        // The content stays hidden behind the spinner until processResponse has data to show.
        mConentLayout.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        //初始化order
        createOrder();

        // Called when the user closes the coupon picker with a choice. A null data means no
        // coupon, and the total is redrawn from the stored order data.
        mBenefitSelector.setOnSelectorFinish(new BenefitSelectorView.OnSelectorFinish() {
            @Override
            public void onFinish(JSONObject data) {
                if (mOrderData == null) {
                    return;
                }
                // score_sum is read as an int and held as a double, so string concatenation prints
                // it with a decimal, e.g. 50 shows as "50.0".
                double saleSum = mOrderData.optInt("score_sum");
                double priceTotal = mOrderData.optDouble("order_sum");
                if (data == null) {
                    mCurrentBenefit = null;
                    mBenefitTv.setText("不使用优惠券");
                    mBenefitTv.setTextColor(getResources().getColor(R.color.gray_light_text_color));
                    if (mOrderData != null) {
                        if (mOrderData.optInt("score_sum") > 0) {
                            mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + expressFee)) + " + "
                                    + saleSum + "积分");
                        } else {
                            mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + expressFee)));
                        }
                    }
                } else {
                    mCurrentBenefit = data;
                    int type = data.optInt("benefit_type");
                    mBenefitTv.setText(data.optString("bname"));
                    if (type == 1) {
                        mBenefitTv.setText("满" + data.optString("require_money") + "减" + data.optString("discount") + "  " + data.optString("bname"));
                    } else if (type == 2) {
                        mBenefitTv.setText(data.optString("discount") + "元优惠券  " + data.optString("bname"));
                    }
                    mBenefitTv.setText(data.optString("bname"));
                    mBenefitTv.setTextColor(getResources().getColor(R.color.gray_light_text_color));
                    mBenefitTv.setTextColor(getResources().getColor(R.color.black_title_color));
                    if (mOrderData != null) {
                        // Worked example: order_sum 100, expressFee 10, a type 1 coupon needing
                        // 150 with discount 20. Since 100 < 150 the discount drops to 0 and the
                        // label reads ￥110.00; with a requirement of 80 it reads ￥90.00.
                        double discount = data.optDouble("discount");
                        if (type == 1) {
                            double need = data.optDouble("require_money");
                            if (mOrderData.optDouble("order_sum") < need) {
                                discount = 0;
                            }
                        }
                        if (saleSum > 0) {
                            // For an order paid only in points, the label shows just the points,
                            // and the fee and discount are not displayed.
                            if (priceTotal <= 0) {
                                mPriceTotalTv.setText(saleSum + "积分");
                            } else {
                                mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + expressFee - discount)) + " + "
                                        + saleSum + "积分");
                            }
                        } else {
                            mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + expressFee - discount)));
                        }
                    }
                }
            }

            @Override
            public void onCancel() {
                //do nothing
            }
        });
    }


    /**
     * One handler for four views, dispatched on the clicked view id. Both address views open the
     * same picker, whose result arrives in onActivityResult.
     */
    @OnClick({R.id.benefit_tv, R.id.cart_to_pay_tv, R.id.no_express_address_tv, R.id.express_address_layout})
    void onOpertionClick(View view) {
        switch (view.getId()) {
            case R.id.benefit_tv: //优惠券
                mBenefitSelector.show();
                break;
            case R.id.cart_to_pay_tv: //提交订单
                getOrderTokenAndCommit();
                break;
            case R.id.no_express_address_tv:
            case R.id.express_address_layout: //收货地址
                IOCFragmentActivity.showFragmentForResult(getActivity(), MallExpressAddressMngrFragment.class, null, TO_CHANGE_ADDRESS);
                break;
        }
    }

    private void createOrder() {
        // Without a network the spinner is hidden but the content stays hidden, so the page is
        // left blank apart from the toast.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            progressbar.setVisibility(View.GONE);
            AlertToast.showFailedToast(getActivity(), R.string.network_error);
            return;
        }
        // The goods array is sent without the delete flag; a null array means there were no goods
        // or one failed to serialize, and then no request is made.
        JSONArray goodsParam = getGoodsArr(false);
        if (goodsParam == null) {
            return;
        }
        HttpManagerForMall.createOrder(getActivity(), isCart ? 1 : 0, goodsParam, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                progressbar.setVisibility(View.GONE);
                AlertToast.showFailedToast(getActivity(), "请求失败，稍后重试");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                L.d(s);
                // The response may arrive after the fragment has left its activity, and the views
                // must not be touched then.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(s);
                    int errno = data.optInt("errcode");
                    // A non-zero errcode returns silently, leaving the page on the spinner with
                    // the content hidden.
                    if (errno != 0) {
                        return;
                    }
                    processResponse(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Serializes mCommitGoods into the server's goods array, one object per good. It returns null
     * for an empty list or on any JSON error, so callers must check.
     */
    private JSONArray getGoodsArr(boolean del) {
        if (mCommitGoods == null || mCommitGoods.size() <= 0) {
            return null;
        }
        try {
            JSONArray goodsParam = new JSONArray();
            for (Good o : mCommitGoods) {
                JSONObject g = new JSONObject();
                g.put("id", o.getId());
                g.put("gcount", o.getGcount());
                //商品属性字段，price_type
                if (o.getPrice_type() == 1 || o.getPrice_type() == 2) {
                    g.put("price_type", o.getPrice_type());
                } else {
                    g.put("price_type", 3);
                }
                //规格字段， skuid
                if (!TextUtils.isEmpty(o.getSku())) {
                    // The skuid comes from the id inside the sku JSON string, but a skuid field
                    // other than -1 on the good overwrites it.
                    JSONObject object = new JSONObject(o.getSku());
                    g.put("skuid", object.optInt("id"));
                }
                if (o.skuid != -1) {
                    g.put("skuid", o.skuid);
                }
                //删除购物车商品字段
                if (del) {
                    g.put("isdelete", del ? 1 : 0);
                }
                //refer字段
                if (!TextUtils.isEmpty(o.refer)) {
                    // refer is stored as a JSON string and is sent as a nested object, so
                    // malformed text aborts the whole array.
                    g.put("refer", new JSONObject(o.refer));
                }
                goodsParam.put(g);
            }
            return goodsParam;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Applies the create-order response: it shows the content, stores the order and code, renders
     * goods, address, shipping, the default coupon and the total, in that order.
     */
    private void processResponse(JSONObject data) {
        if (data == null) {
            return;
        }
        mConentLayout.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
        mOrderData = data;
        mCode = data.optString("code");
        //商品列表
        JSONArray goodsList = data.optJSONArray("goods_list");
        if (goodsList != null && goodsList.length() > 0) {
            // The server's goods_list replaces the caller's goods, so later modify, commit and
            // cart calls send the server's versions. An empty or missing list keeps the originals.
            if (mCommitGoods == null) {
                mCommitGoods = new ArrayList<>();
            }
            mCommitGoods.clear();
            JsonParser.setJson2Obj(mCommitGoods, goodsList, Good.class);
            showGoods();
        }
        //收件人
        String log = data.optString("logistics");
        try {
            showLogistics(new JSONObject(log));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //配送费
        expressFee = data.optDouble("express_fee", 0);
        if (expressFee > 0) {
            mShipTypeTv.setText("快递：￥" + expressFee);
        } else {
            mShipTypeTv.setText("快递 免邮");
        }
        //优惠券
        double benefitSum = 0;
        if (data.has("benefit_list")) {
            JSONArray benefitArr = data.optJSONArray("benefit_list");
            if (benefitArr != null && benefitArr.length() > 0) {
                // The first coupon in the list is preselected, and the whole list goes to the
                // picker for later changes.
                JSONObject benefit = benefitArr.optJSONObject(0);
                int type = benefit.optInt("benefit_type");
                mBenefitTv.setText(benefit.optString("bname"));
                if (type == 1) {
                    mBenefitTv.setText("满" + benefit.optString("require_money") + "减" + benefit.optString("discount") + "  " + benefit.optString("bname"));
                } else if (type == 2) {
                    mBenefitTv.setText(benefit.optString("discount") + "元优惠券  " + benefit.optString("bname"));
                }
                mCurrentBenefit = benefit;
                mBenefitSelector.setData(benefitArr);
                mBenefitTv.setTextColor(getResources().getColor(R.color.black_title_color));
                benefitSum = benefit.optDouble("discount");
                // A type 1 coupon only counts when order_sum reaches require_money, the same rule
                // the picker callback and modifyOrderAddress apply.
                if (type == 1) {
                    double need = benefit.optDouble("require_money");
                    if (mOrderData.optDouble("order_sum") < need) {
                        benefitSum = 0;
                    }
                }
            }
        }

        //订单总价
        double saleSum = data.optInt("score_sum");
        double priceTotal = data.optDouble("order_sum");
        // Three label forms result. With score_sum > 0 and order_sum ≤ 0 it shows points only;
        // with both positive it shows money plus points; with no points it shows money only. Money
        // is order_sum + expressFee − discount, formatted to two decimals.
        if (data.optInt("score_sum") > 0) {
            if (priceTotal <= 0) {
                mPriceTotalTv.setText(saleSum + "积分");
            } else {
                mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + expressFee - benefitSum))
                        + " + " + saleSum + "积分");
            }
        } else {
            mPriceTotalTv.setText("￥" + String.format("%.2f", (data.optDouble("order_sum") + expressFee - benefitSum)));
        }
    }

    /**
     * Rebuilds the item list from scratch, so calling it again does not duplicate rows. Goods
     * whose row fails to build are left out.
     */
    private void showGoods() {
        if (mCommitGoods != null) {
            mItemListLayout.removeAllViews();
            for (Good g : mCommitGoods) {
                g.getPrice();
                View itemView = createGoodView(g);
                if (itemView != null) {
                    mItemListLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * Inflates one order row for a good. It returns null for a null good or when its sku_key is
     * not valid JSON, and the caller then skips the row.
     */
    private View createGoodView(Good good) {
        if (good == null) {
            return null;
        }
        View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_mall_order_list, null);
        ImageView iconIv = (ImageView) ButterKnife.findById(itemView, R.id.cart_good_pic_iv);
        TextView titleTv = (TextView) ButterKnife.findById(itemView, R.id.cart_good_title);
        TextView specTv = (TextView) ButterKnife.findById(itemView, R.id.cart_good_spec_tv);
        TextView priceTv = (TextView) ButterKnife.findById(itemView, R.id.cart_good_price_tv);
        TextView countTv = (TextView) ButterKnife.findById(itemView, R.id.cart_good_count_tv);
        String iconUrl = good.getIcon();
        // A fixed suffix is appended to icon URLs that are non-empty and have no "@" yet; URLs
        // that already contain one are loaded unchanged.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.contains("@")) {
            iconUrl = iconUrl + "@500w_500h_1e_1c";
        }
        ImageLoader.getInstance().displayImage(iconUrl, iconIv, toolOptions);

        // Price types 3, 4 and 5 share the money-plus-points format. Any type not listed leaves
        // the price text as the layout has it.
        switch (good.getPrice_type()) {
            case 2: //积分
                priceTv.setText(good.getScore() + "积分");
                break;
            case 3: //积分 + 钱
            case 4:
            case 5:
                priceTv.setText("￥" + good.getG_price() + " + " + good.getG_score() + "积分");
                break;
            case 1:// 纯钱
                priceTv.setText("￥" + good.getPrice());
                break;
        }
        titleTv.setText(good.getTitle());
        countTv.setText(good.getGcount() + "");
        String spec = "";
        // sku_key maps each spec name to an array whose first element is shown. For example
        // {"Color":["Red","Blue"]} becomes "Color：Red  ", and entries with an empty value are
        // skipped.
        if (!TextUtils.isEmpty(good.getSku_key())) {
            try {
                JSONObject sku = new JSONObject(good.getSku_key());
                JSONArray names = sku.names();
                if (names != null) {
                    for (int i = 0; i < names.length(); i++) {
                        String key = names.optString(i);
                        String v = sku.optString(key);
                        if (!TextUtils.isEmpty(v)) {
                            JSONArray jsonArray = new JSONArray(v);
                            String value = jsonArray.optString(0);
                            spec = spec + key + "：" + value + "  ";
                        }
                    }
                }
                specTv.setText(spec);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return itemView;
    }

    /**
     * An empty or null address object switches to the "no address" prompt and disables submitting.
     * A filled one shows the consignee and enables it.
     */
    private void showLogistics(JSONObject obj) {
        if (obj == null || obj.length() <= 0) {
            mAddressLayout.setVisibility(View.GONE);
            noExpresssAddressTv.setVisibility(View.VISIBLE);
            mToPayTv.setEnabled(false);
            return;
        }
        mAddress = new ExpressAddress();
        try {
            // Fills the address by reflection from the JSON. Any failure is only logged, which can
            // leave the text views partly updated and the button state unchanged.
            JsonParser.setJson2Obj(mAddress, obj);
            mConsigneerTv.setText("收货人：" + mAddress.getConsignee());
            mPhoneTv.setText(mAddress.getPhone());
            mAddressTv.setText("收货地址：" + mAddress.getAreaname() + " " + mAddress.getAddress());
            mToPayTv.setEnabled(true);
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A picked address updates the screen at once. The server is only asked to reprice the
        // order when there was no address before or the id differs from the current one.
        if (requestCode == TO_CHANGE_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                ExpressAddress address = (ExpressAddress) intent.getSerializableExtra("address_object_key");
                if (address != null) {
                    if ((mAddress == null) || (mAddress != null && mAddress.getId() != address.getId())) {
                        modifyOrderAddress(address);
                    }
                    mAddress = address;
                    mConsigneerTv.setText("收货人：" + mAddress.getConsignee());
                    mPhoneTv.setText(mAddress.getPhone());
                    mAddressTv.setText("收货地址：" + mAddress.getAreaname() + " " + mAddress.getAddress());
                    mAddressLayout.setVisibility(View.VISIBLE);
                    noExpresssAddressTv.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == TO_PAYFOR_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Passes success up to the hosting activity before leaving, so its caller learns
                // the order went through.
                getActivity().setResult(Activity.RESULT_OK);
                onBackBtnClick();
            }
        }
    }

    // 修改订单地址
    private void modifyOrderAddress(ExpressAddress address) {
        // Every guard returns quietly before any request. The server call needs a network, an
        // address, a non-empty goods array and the draft code.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        if (address == null) {
            return;
        }
        JSONArray goodsParam = getGoodsArr(false);
        if (goodsParam == null || goodsParam.length() <= 0) {
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            return;
        }
        // Submitting is blocked while the new address is repriced. The success path enables it
        // again once the total is redrawn.
        mToPayTv.setEnabled(false);
        HttpManagerForMall.modifyOrderAddress(getActivity(), address.getId(), mCode, goodsParam, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "更改地址失败，请重新选择地址", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                L.d(responseString);
                try {
                    JSONObject data = new JSONObject(responseString);
                    int errno = data.optInt("errcode");
                    if (errno != 0) {
                        Toast.makeText(getActivity(), "更改地址失败，请重新选择地址", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new fee replaces the stored one, so the displayed total, later coupon
                    // selections and the commit all use it.
                    double exp = data.optDouble("express_fee", 0);
                    expressFee = exp;
                    if (exp > 0) {
                        mShipTypeTv.setText("快递：￥" + exp);
                    } else {
                        mShipTypeTv.setText("快递 免邮");
                    }

                    // The current coupon is rechecked against its minimum spend with the stored
                    // order_sum; only the shipping fee comes from this response.
                    double benefitSum = 0;
                    if (mCurrentBenefit != null) {
                        benefitSum = mCurrentBenefit.optDouble("discount");
                        int type = mCurrentBenefit.optInt("benefit_type");
                        if (type == 1) {
                            double need = mCurrentBenefit.optDouble("require_money");
                            if (mOrderData.optDouble("order_sum") < need) {
                                benefitSum = 0;
                            }
                        }
                    }
                    //订单总价
                    double saleSum = mOrderData.optInt("score_sum");
                    double priceTotal = mOrderData.optDouble("order_sum");
                    if (saleSum > 0) {
                        if (priceTotal <= 0) {
                            mPriceTotalTv.setText(saleSum + "积分");
                        } else {
                            mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + exp - benefitSum))
                                    + " + " + saleSum + "积分");
                        }
                    } else {
                        mPriceTotalTv.setText("￥" + String.format("%.2f", (priceTotal + exp - benefitSum)));
                    }
                    mToPayTv.setEnabled(true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @Description: 获取验证后的订单token
     **/
    private void getOrderTokenAndCommit() {
        // Starts submission. The guards mean a click does nothing without a network or goods, and
        // prompts for an address if none with a positive id is set.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        if (mCommitGoods == null || mCommitGoods.size() <= 0) {
            return;
        }
        if (mAddress == null || mAddress.getId() <= 0) {
            Toast.makeText(getActivity(), "请添加收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        // The button is disabled so a second tap cannot start a parallel submission. The failure,
        // error-code and empty-token branches enable it again.
        mToPayTv.setEnabled(false);
        HttpManagerForMall.getOrderToken(getActivity(), new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (getActivity() == null) {
                    return;
                }
                mToPayTv.setEnabled(true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                L.d(responseString);
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(responseString);
                    int errno = data.optInt("errcode");
                    if (errno != 0) {
                        mToPayTv.setEnabled(true);
                        return;
                    }
                    String token = data.optString("token");
                    if (TextUtils.isEmpty(token)) {
                        mToPayTv.setEnabled(true);
                        return;
                    }
                    // A valid token is needed before the order itself can be posted, so the commit
                    // only runs from here.
                    commitOrder(token);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param token 验证token
     * @Description: 提交订单
     **/
    private void commitOrder(String token) {
        // Each early return here enables the button again, because getOrderTokenAndCommit disabled
        // it.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mToPayTv.setEnabled(true);
            return;
        }
        if (mCommitGoods == null || mCommitGoods.size() <= 0) {
            mToPayTv.setEnabled(true);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            mToPayTv.setEnabled(true);
            return;
        }
        try {
            // The commit payload holds goods, token, shipping fee, address id, draft code and,
            // when chosen, the coupon id and type. The remark is only added when the user typed
            // one.
            JSONObject goodsParam = new JSONObject();
            goodsParam.put("goods_list", getGoodsArr(false));
            goodsParam.put("token", token);
            goodsParam.put("express_fee", expressFee);
            String remark = mBuyerRemarkEt.getText().toString();
            if (!TextUtils.isEmpty(remark)) {
                goodsParam.put("user_remark", remark);
            }
            goodsParam.put("aid", mAddress.getId());
            goodsParam.put("code", mCode);
            if (mCurrentBenefit != null) {
                goodsParam.put("bid", mCurrentBenefit.optInt("id"));
                goodsParam.put("benefit_type", mCurrentBenefit.optInt("benefit_type"));
            }

            HttpManagerForMall.commitOrder(getActivity(), goodsParam, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (getActivity() == null) {
                        return;
                    }
                    mToPayTv.setEnabled(true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);
                    if (getActivity() == null) {
                        return;
                    }
                    // The button is enabled again before parsing, so a rejected order can be
                    // resubmitted after the error dialog.
                    mToPayTv.setEnabled(true);
                    try {
                        JSONObject data = new JSONObject(responseString);

                        int errno = data.optInt("errcode");
                        if (errno != 0) {
                            String errmsg = data.optString("errmsg");
                            if (!TextUtils.isEmpty(errmsg)) {
                                AlertDialog.showNoCancell(getActivity(), errmsg, null);
                            }
                            return;
                        }
                        // The cart deletion runs alongside the navigation and its result is not
                        // awaited. The whole commit response goes to the payment page as a string.
                        removeFromCart();
                        //下单成功后，进入支付页
                        Bundle args = new Bundle();
                        args.putString(ORDER_INFO, data.toString());
                        IOCFragmentActivity.showFragmentForResult(getActivity(), MallOrderPayFragment.class, args, TO_PAYFOR_CODE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //将商品从购物车中删除
    private void removeFromCart() {
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        JSONArray cartGoodsParams = getGoodsArr(true);
        HttpManagerForMall.modifyCartGoods(getActivity(), cartGoodsParams, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(responseString);
                    int errno = obj.optInt("errcode");
                    if (errno != 0) {
                        return;
                    }
                    //触发刷新购物车数据
                    getActivity().setResult(Activity.RESULT_OK);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

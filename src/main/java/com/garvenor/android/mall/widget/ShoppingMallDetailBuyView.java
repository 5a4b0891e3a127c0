/*
 * A bottom sheet for picking one product variant (SKU) from a detail JSON, choosing a quantity,
 * and then either starting an order or adding the item to the cart. setData builds one spec
 * selector per key of "sku_key". Each selector click updates the selected-spec map, then
 * freshSkuShow resolves the matching SKU and checkSkuSpec enables or disables options by stock.
 * mCurrentSelectedSku is shared by the display, quantity and commit code, and is set only when a
 * complete, in-stock SKU is resolved. isBuy chooses between the order path and a cart request,
 * while isAnimationRunning blocks show, hide and commit during a slide.
 */
package com.garvenor.android.mall.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.BindPhoneNumFragment;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.fragment.MallOrderCommitFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingMallDetailBuyView extends LinearLayout {
    /**
     * Used for inflating selectors and showing toasts, and cast to Activity when the order screen
     * is opened for a result.
     */
    private Context mContext;
    @BindView(R.id.buy_sku_pic_iv)
    ImageView mSkuPicIv;
    @BindView(R.id.buy_sku_price_tv)
    TextView mSkuPriceTv;
    @BindView(R.id.buy_sku_title_tv)
    TextView mSkuTitleTv;
    @BindView(R.id.buy_sku_stock_tv)
    TextView mSkuStockTv;
    @BindView(R.id.mall_detail_buy_content)
    View mContentLayout;
    /**
     * Both animations run on mContentLayout only, not on this view, so the backdrop appears and
     * disappears without sliding.
     */
    private Animation showAnimation;
    private Animation hideAnimation;
    @BindView(R.id.sku_select_layout)
    LinearLayout mSkuSelectLayout;
    @BindView(R.id.sku_count_tv)
    TextView mSkuCountTv;
    @BindView(R.id.commit_buy_tv)
    View mCommitBuyTv;
    /**
     * The whole detail object; later read again for "sku_key", "title" and "gid".
     */
    private JSONObject mDetailJson;
    /**
     * Keys of "sku_key"; their order is the order in which SKUs are compared and selectors are
     * added.
     */
    private JSONArray mSkuSpecNames;
    /**
     * Each entry holds one value per spec name plus "stock", "id", "price_type", price fields and
     * "pic".
     */
    private JSONArray mSkuArr;
    /**
     * Spec name to chosen value; a spec with no choice has no entry, so the map size counts
     * completed specs.
     */
    private Map<String, String> mSkuSelectSpecMap = new HashMap<>();
    private Map<String, ShoppingMallBuySpecView> mSkuSpecViews = new HashMap<>();
    /**
     * True sends commit to the order screens; false adds the SKU to the cart.
     */
    public boolean isBuy = false;
    /**
     * Switches both the price text and the price_type written into the order.
     */
    public boolean isScore = false;
    /**
     * Only decides which toast appears when no SKU is selected.
     */
    private boolean isNoStock = false;
    public MallGoodDetailFragment mDetailFragment;
    public JSONObject mRefer;
    /**
     * The commit button is enabled only while this is 1, including after cart callbacks.
     */
    private int mStatus = 0;
    /**
     * While true in buy mode, commitSelect opens the sheet instead of ordering; hide() and the
     * commit button clear it.
     */
    public boolean isFirstShow = true;

    public ShoppingMallDetailBuyView(Context context) {
        super(context);
        mContext = context;
    }

    public ShoppingMallDetailBuyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShoppingMallDetailBuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before initView and any setData call, since both touch the bound
        // views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        showAnimation = AnimationUtils.loadAnimation(mContext,R.anim.in_from_bottom);
        hideAnimation = AnimationUtils.loadAnimation(mContext,R.anim.out_to_bottom);

        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays visible until the slide-out ends, and only then becomes GONE.
                setVisibility(GONE);
                isAnimationRunning = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Clicks on the root outside children that handle their own clicks close the sheet.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    /**
     * Resets quantity to 1, clears selection and shows the selection prompt, then rebuilds the
     * selectors; every exit path still calls checkSkuSpec to refresh option states.
     */
    public void setData(JSONObject data) {
        mDetailJson = data;
        // Disabled first so that any non-1 status, or null data, leaves the button off.
        mCommitBuyTv.setEnabled(false);
        if(data == null) {
            checkSkuSpec();
            return;
        }
        mStatus = data.optInt("status");
        if(mStatus == 1) {
            mCommitBuyTv.setEnabled(true);
        }
        mSkuSelectSpecMap.clear();
        mSkuCountTv.setText("1");
        JSONObject sku_key_json = data.optJSONObject("sku_key");
        mSkuPriceTv.setText("请选择完整的商品信息");
        mSkuStockTv.setText("");
        mCurrentSelectedSku = null;
        if(sku_key_json == null) {
            checkSkuSpec();
            return;
        }
        JSONArray names_json = sku_key_json.names();
        mSkuArr = data.optJSONArray("sku");
        if(mSkuArr != null && mSkuArr.length() > 0) {
            // The first SKU is shown with force set, which fills the picture and title only and
            // keeps the prompt instead of a price.
            showSku(mSkuArr.optJSONObject(0), true);
        }
        if(names_json == null) {
            checkSkuSpec();
            return;
        }
        mSkuSpecNames = names_json;
        // Old selectors are removed before the new ones are added, so repeated setData calls do
        // not stack them.
        mSkuSelectLayout.removeAllViews();
        mSkuSpecViews.clear();
        for(int i = 0; i < names_json.length(); i++) {
            String name = names_json.optString(i);
            JSONArray item_list = sku_key_json.optJSONArray(name);
            // A spec with an empty name or no options yields null and gets no selector.
            View itemView = createItemView(name, item_list);
            if(itemView != null) {
                mSkuSelectLayout.addView(itemView);
            }
        }
        checkSkuSpec();
    }

    /**
     * Inflates a selector for one spec, wires its clicks into the selection map and registers it
     * in mSkuSpecViews under its title.
     */
    private View createItemView(String title, JSONArray itemArr) {
        if(TextUtils.isEmpty(title) || (itemArr == null || itemArr.length() <= 0) ) {
            return null;
        }
        ShoppingMallBuySpecView specView = (ShoppingMallBuySpecView) LayoutInflater.from(mContext).inflate(R.layout.item_mall_detail_buy_spec,null);
        specView.setData(title, itemArr);
        specView.setOnItemClickListener(new ShoppingMallBuySpecView.OnItemClickListener() {
            @Override
            public void onClick(View view, String spec_title, String itemValue) {
                // An empty value is treated as deselection and removes the spec from the map.
                if(TextUtils.isEmpty(itemValue)) {
                    mSkuSelectSpecMap.remove(spec_title);
                } else {
                    mSkuSelectSpecMap.put(spec_title, itemValue);
                }
                // The SKU lookup runs before the option states are refreshed.
                freshSkuShow();
                checkSkuSpec();
            }
        });

        // A spec with only one option has that option preselected in the selector.
        if(itemArr.length() == 1) {
            specView.setSelectedItem(itemArr.optString(0));
        }
        mSkuSpecViews.put(title,specView);
        return specView;
    }

    /**
     * Set only by showSku for an in-stock SKU; null while the selection is incomplete or out of
     * stock.
     */
    public JSONObject mCurrentSelectedSku;
    /**
     * Does nothing until every spec has a value. Otherwise it finds the first SKU whose value for
     * each spec is non-empty and equal to the chosen one. Example: with {color: red, size: M}, a
     * SKU {color: red, size: M, stock: 3} is shown; with no such SKU, the no-stock state is shown.
     */
    private void freshSkuShow() {
        if(mSkuSpecNames == null || mSkuSelectSpecMap.size() != mSkuSpecNames.length() || mSkuArr == null) {
            return;
        }
        //搜索sku
        boolean got = true;
        for(int j = 0; j < mSkuArr.length(); j++) {
            JSONObject skuItem = mSkuArr.optJSONObject(j);
            got = true;
            for(int i = 0; i < mSkuSpecNames.length(); i++) {
                String name = mSkuSpecNames.optString(i);
                String skv = mSkuSelectSpecMap.get(name);
                String skuV = skuItem.optString(name);
                if(TextUtils.isEmpty(skuV) || TextUtils.isEmpty(skv)) {
                    got = false;
                    break;
                }
                if(!skuV.equals(skv)) {
                    got = false;
                    break;
                }
            }
            if(got) {
                mCurrentSelectedSku = skuItem;
                break;
            }
        }
        if(got) {
            showSku(mCurrentSelectedSku, false);
        } else {
            showNoSku();
        }
    }

    /**
     * Sums the stock of all SKUs; a zero total disables every option. Otherwise it enables all
     * options, then checks them only once at most one spec is unselected, so earlier choices leave
     * everything enabled.
     */
    private void checkSkuSpec() {
        int totalCount = 0;
        // This runs before the null check on mSkuSpecNames. With no SKU array loaded, as after
        // setData(null) or a detail without "sku", the total stays 0. A SKU
        // without a "stock" field counts as 0.
        for(int j = 0; mSkuArr != null && j < mSkuArr.length(); j++) {
            totalCount += mSkuArr.optJSONObject(j).optInt("stock", 0);
        }
        //如果库存都为空则全部不让点
        if(totalCount <= 0) {
            for(int i = 0; mSkuSpecNames != null && i < mSkuSpecNames.length(); i++){
                String name = mSkuSpecNames.optString(i);
                ShoppingMallBuySpecView sv = mSkuSpecViews.get(name);
                if(sv == null) return;
                sv.setAllEnableStatus(false);
            }
            return;
        }
        //检测剩余可选的
        if(mSkuSpecNames == null) return;
        for(int i = 0; i < mSkuSpecNames.length(); i++){
            String name = mSkuSpecNames.optString(i);
            ShoppingMallBuySpecView sv = mSkuSpecViews.get(name);
            if(sv == null) return;
            sv.setAllEnableStatus(true);
        }

        if(mSkuSelectSpecMap.size() >= mSkuSpecNames.length() - 1) {
            // Example: specs color and size, with only color red chosen. Only the size options are
            // tested, each as {color: red, size: X}.
            if (mSkuSelectSpecMap.size() == mSkuSpecNames.length() - 1) {
                String leftOneSpecName = "";
                for(int i = 0; i < mSkuSpecNames.length(); i++){
                    String name = mSkuSpecNames.optString(i);
                    if(!mSkuSelectSpecMap.containsKey(name)) {
                        leftOneSpecName = name;
                        break;
                    }
                }
                processSpecItem(leftOneSpecName);
            } else {
                // With every spec chosen, each spec's options are tested while the other specs
                // keep their current choices.
                for(int i = 0; i < mSkuSpecNames.length(); i++){
                    String name = mSkuSpecNames.optString(i);
                    processSpecItem(name);
                }
            }
        }
    }

    /**
     * Uses the same matching as freshSkuShow on the given map and returns the first matching SKU;
     * it returns null when the map covers fewer specs than exist.
     */
    private JSONObject getSkuBySpec(Map<String, String> map) {
        if(map == null) return null;
        if(map.size() < mSkuSpecNames.length()) {
            return null;
        }
        for(int j = 0; j < mSkuArr.length(); j++) {
            JSONObject skuItem = mSkuArr.optJSONObject(j);
            boolean got = true;
            for(int i = 0; i < mSkuSpecNames.length(); i++) {
                String name = mSkuSpecNames.optString(i);
                String skv = map.get(name);
                String skuV = skuItem.optString(name);
                if(TextUtils.isEmpty(skuV) || TextUtils.isEmpty(skv)) {
                    got = false;
                    break;
                }
                if(!skuV.equals(skv)) {
                    got = false;
                    break;
                }
            }
            if(got) {
                return skuItem;
            }
        }
        return null;
    }

    /**
     * Enables an option of specName only when combining it with the current selection names an
     * existing SKU whose stock is above 0.
     */
    private void processSpecItem(String specName) {
        if(TextUtils.isEmpty(specName)) return;
      ShoppingMallBuySpecView sv = mSkuSpecViews.get(specName);
        if(sv == null) return;
        JSONObject sk_items = mDetailJson.optJSONObject("sku_key");
        if(sk_items == null) return;
        JSONArray arr = sk_items.optJSONArray(specName);
        // A copy is used so that trying each option never changes the real selection.
        Map<String, String> tmp = new HashMap<>();
        tmp.putAll(mSkuSelectSpecMap);
        for(int i = 0; i < arr.length(); i++) {
            // Overwrites specName on each pass, so the other specs keep their chosen values.
            tmp.put(specName,arr.optString(i));
            JSONObject sku = getSkuBySpec(tmp);
            if(sku == null) {
                sv.setEnableItem(arr.optString(i),false);
                continue;
            }
            // A SKU without "stock" reads as 0 and its option is disabled.
            if(sku.optInt("stock") <= 0) {
                sv.setEnableItem(arr.optString(i),false);
                continue;
            }
            sv.setEnableItem(arr.optString(i),true);
        }
    }

    /**
     * With force set, only the picture and title change and the selection is cleared. Otherwise it
     * shows the price and stock, or the no-stock state.
     */
    private void showSku(JSONObject sku, boolean force) {
        if(sku != null) {
            String pic = sku.optString("pic");
            // The sizing suffix is appended only to a non-empty URL that has no '@', so a URL that
            // already carries parameters is used as is.
            if(!TextUtils.isEmpty(pic) && !pic.contains("@")) {
                pic = pic + "@300w_300h_1e_1c";
            }
            ImageLoader.getInstance().displayImage(pic, mSkuPicIv, ImageManager.getToolImageOptions());
            mSkuTitleTv.setText(mDetailJson.optString("title"));
            if(force) {
                mSkuPriceTv.setText("请选择完整的商品信息");
                mCurrentSelectedSku = null;
                return;
            }
            // Example: not in score mode, price_type 5 shows "￥" + g_price + "+积分:" + g_score, and
            // any other type shows "￥" + price. In score mode, types 5, 2 and 3 show the score
            // alone.
            int price_type = sku.optInt("price_type");
            if(!isScore) {
                if(price_type == 5) {
                    mSkuPriceTv.setText("￥" + sku.optString("g_price") + "+积分:" + sku.optString("g_score"));
                } else {
                    mSkuPriceTv.setText("￥" + sku.optString("price"));
                }
            } else {
                if(price_type == 5 || price_type == 2|| price_type == 3) {
                    mSkuPriceTv.setText( "积分:" + sku.optString("score"));
                } else {
                    mSkuPriceTv.setText("￥" + sku.optString("g_price") + "+积分:" + sku.optString("g_score"));
                }
            }
            mCurrentSelectedSku = sku;
            if(sku.optInt("stock") > 0) {
                mSkuStockTv.setText("库存：" + sku.optString("stock"));
                isNoStock = false;
            } else {
                // An out-of-stock SKU replaces the price text and clears the selection, so
                // quantity and commit show the no-stock toast.
                mSkuPriceTv.setText("该商品无库存");
                mCurrentSelectedSku = null;
                mSkuStockTv.setText("");
                isNoStock = true;
            }
        }
    }

    /**
     * Used when a complete selection matches no SKU.
     */
    private void showNoSku() {
        mSkuPriceTv.setText("该商品无库存");
        mCurrentSelectedSku = null;
        mSkuStockTv.setText("");
        isNoStock = true;
    }


    /**
     * The view becomes visible before the slide-in starts. The button is re-enabled for status 1,
     * since ordering disables it, and the selection is resolved again.
     */
    public void show() {
        if(isAnimationRunning) {
            return;
        }
        setVisibility(VISIBLE);
        if(mStatus == 1) {
            mCommitBuyTv.setEnabled(true);
        }
        mContentLayout.startAnimation(showAnimation);
        freshSkuShow();
    }

    public void hide() {
        if(isAnimationRunning) {
            return;
        }
        isFirstShow = false;
        // Visibility becomes GONE in the animation's end callback, not here.
        mContentLayout.startAnimation(hideAnimation);
    }

    /**
     * sku_select_layout has no case, so its clicks are consumed without any action rather than
     * reaching the root listener that hides the sheet.
     */
    @OnClick({R.id.down_sku_count_tv, R.id.up_sku_count_tv, R.id.commit_buy_tv, R.id.close_buy_iv,R.id.sku_select_layout})
    void onOpertionClick(View v) {
        switch (v.getId()) {
            case R.id.up_sku_count_tv:
                changeCount(+1);
                break;
            case R.id.down_sku_count_tv:
                changeCount(-1);
                break;
            case R.id.commit_buy_tv:
                isFirstShow = false;
                commitSelect();
                break;

            case R.id.close_buy_iv:
                hide();
                break;
        }
    }

    /**
     * Keeps the count between 1 and the SKU's stock, and an empty text counts as 1. Example: with
     * stock 3 and count 3, +1 shows a toast and the count stays 3; with count 1, -1 is refused.
     */
    private void changeCount(int type) {
        if(mCurrentSelectedSku == null) {
            if(isNoStock) {
                Toast.makeText(mContext,"该商品无库存",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext,"请完善商品信息",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String cs = mSkuCountTv.getText().toString();
        if(TextUtils.isEmpty(cs)) {
            cs = "1";
        }
        int count = Integer.parseInt(cs);
        if(type < 0)  {
            if(count == 1) {
                Toast.makeText(mContext,"商品不能再少了",Toast.LENGTH_LONG).show();
                return;
            }
            count = count - 1;
        } else {
            int max = mCurrentSelectedSku.optInt("stock");
            if(count >= max) {
                Toast.makeText(mContext,"商品不能再多了",Toast.LENGTH_LONG).show();
                return;
            }
            count = count + 1;
        }
        mSkuCountTv.setText(count + "");
    }

    /**
     * Set by both animation listeners; while true, show, hide and commitSelect return at once.
     */
    private boolean isAnimationRunning = false;
    /**
     * Requires a resolved SKU, then either builds an order bundle or sends a cart request.
     */
    public void commitSelect() {
        if(mCurrentSelectedSku == null) {
            if(isNoStock) {
                Toast.makeText(mContext,"该商品无库存，请选择其他型号",Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "请完善商品信息", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        if(isAnimationRunning) {
            return;
        }
        if(isBuy) {
            // The first commit in buy mode only opens the sheet; later commits go on to the order.
            if(isFirstShow) {
                show();
                return;
            }
            Bundle bundle = new Bundle();
            List<Good> mGoodList = new ArrayList<>();
            Good goodNeedBuy = new Good();
            goodNeedBuy.id = mDetailJson.optInt("gid");
            // Example: outside score mode, SKU type 5 becomes order type 3 and any other type
            // becomes 1. In score mode, types 5, 2 and 3 become 2 and the rest become 3.
            int price_type = mCurrentSelectedSku.optInt("price_type");
            if(!isScore) {
                if(price_type == 5) {
                    goodNeedBuy.price_type = 3;
                } else {
                    goodNeedBuy.price_type = 1;
                }
            } else {
                if(price_type == 5 || price_type == 2 || price_type == 3) {
                    goodNeedBuy.price_type = 2;
                } else {
                    goodNeedBuy.price_type = 3;
                }
            }

            goodNeedBuy.refer = mRefer.toString();
            String cs = mSkuCountTv.getText().toString();
            if(TextUtils.isEmpty(cs)) {
                cs = "1";
            }
            goodNeedBuy.gcount = Integer.parseInt(cs);
            goodNeedBuy.skuid = mCurrentSelectedSku.optInt("id");
            mGoodList.add(goodNeedBuy);

            bundle.putParcelableArrayList("order_goods_list", (ArrayList) mGoodList);
            bundle.putBoolean("order_is_cart", false);
            // Without a stored phone number, the same bundle goes to the phone-binding screen with
            // the order action. Otherwise the order screen opens for a result with request code 2
            // and the button stays disabled until show() re-enables it.
            if (TextUtils.isEmpty(LoginManager.getPhoneNumber())) {
                bundle.putInt("action", BindPhoneNumFragment.BIND_FOR_ORDER);
                IOCFragmentActivity.showFragment(mContext, BindPhoneNumFragment.class, bundle);
                hide();
            } else {
                IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallOrderCommitFragment.class, bundle, 2);
                mCommitBuyTv.setEnabled(false);
                hide();
            }
        } else {
            // When offline it returns without a toast and leaves the button state as it was.
            if (!NetUtil.isNetworkAvailable(mContext)) {
                return;
            }
            String cs = mSkuCountTv.getText().toString();
            if(TextUtils.isEmpty(cs)) {
                cs = "1";
            }
            int count = Integer.parseInt(cs);
            // Disabled while the request is in flight; both callbacks turn it back on only for
            // status 1.
            mCommitBuyTv.setEnabled(false);
            HttpManagerForMall.putCart(mContext, mDetailJson.optInt("gid"), mCurrentSelectedSku.optInt("id"), mCurrentSelectedSku.optInt("price_type"), count,mRefer, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(mContext, responseString, Toast.LENGTH_SHORT).show();
                    L.e(responseString);
                    throwable.printStackTrace();
                    if (mCommitBuyTv != null && mStatus == 1) {
                        mCommitBuyTv.setEnabled(true);
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);
                    if (mCommitBuyTv != null && mStatus == 1) {
                        mCommitBuyTv.setEnabled(true);
                    }

                    try {
                        JSONObject obj = new JSONObject(responseString);
                        // A non-zero errcode shows errmsg and leaves the sheet open.
                        if (obj.optInt("errcode") != 0) {
                            Toast.makeText(mContext, obj.optString("errmsg"), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(mContext, "添加到购物车成功", Toast.LENGTH_SHORT).show();
                        hide();
                        // After a successful add, the host activity gets RESULT_OK and the cart
                        // count is refreshed.
                        if (mDetailFragment != null && mDetailFragment.getActivity() != null) {
                            mDetailFragment.getActivity().setResult(Activity.RESULT_OK);
                            mDetailFragment.refreshCartCount();
                        }
                    } catch (JSONException e) {
                        // A response that is not JSON is only logged; the button was already
                        // re-enabled above.
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}

/*
 * Shows one mall product's detail screen, starting from a product passed in the arguments either
 * as a JSON string under "good" or as a serializable Good under "goodObj". After views are bound,
 * initView fixes the product id and builds the referral JSON, then three independent requests run:
 * the main detail (prices, banner, recommendations, buy panel data), the comment and favorite
 * counts, and the rich content with its optional parameter, logistics, match-buy and benefit
 * sections. A successful detail response is cached under a per-product Persist key so the screen
 * can be rebuilt offline. Cart and unread-message badges refresh on resume and on an IM broadcast,
 * and the click handlers route to cart, comments, sharing, favoriting and the buy panel.
 */
package com.garvenor.android.mall.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.androiddevelop.cycleviewpager.lib.BannerInfo;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.base.IOCFragment;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.fragment.AboutFragment;
import com.garvenor.android.mall.adapter.MallDetailGoodsAdapter;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.widget.MallGoodDetailBenefitPannel;
import com.garvenor.android.mall.widget.ShoppingMallDetailBuyView;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.NetUtil;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.NoScrollGridView;
import com.garvenor.android.widget.ScrollListenerView;
import com.garvenor.android.widget.ShareDialog;
import com.garvenor.android.widget.detail.NewDetailContentView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @name 商品详情
 */
public class MallGoodDetailFragment extends IOCFragment {

    @BindView(R.id.detail_topbar_text)
    TextView mTitleTv;

    /**
     * Error view that showFailView reveals while hiding mContentLayout and the loading image;
     * parserResponse hides it again when a response arrives.
     */
    @BindView(R.id.style_gone_view)
    View mFailView;

    @BindView(R.id.mall_good_recommends_layout)
    View mGoodsListLayout;

    @BindView(R.id.goods_grid_view)
    NoScrollGridView mGoodsGridView;

    /**
     * Pull-to-refresh container; its listener reruns all three loads, and the network callbacks
     * return early when this field is null.
     */
    @BindView(R.id.content_scroll_view)
    PullToRefreshScrollView mContentScrollView;

    /**
     * Receives the HTML from the detail's "description" field in parserResponse; initView sets its
     * default text encoding to UTF-8.
     */
    @BindView(R.id.mall_good_detail_wv)
    WebView webView;

    @BindView(R.id.good_title_tv)
    TextView mGoodTitleTv;

    /**
     * initView adds the strike-through paint flag once; parserResponse hides this view and shows
     * it again only for price_type 1 with an original price above 0.
     */
    @BindView(R.id.good_detail_original_price_tv)
    TextView mOrigPriceTv;


    @BindView(R.id.good_detail_sales_tv)
    TextView mSalesTv;


    /**
     * Badge for the unread customer-service message count, kept up to date by refreshCSMsgCount.
     */
    @BindView(R.id.personal_feedback_point)
    TextView mFeedbackPointIv;

    @BindView(R.id.shop_to_cart_btn)
    ImageView mToCartBtn;

    /**
     * Cart badge whose text and visibility come from the persisted "mall_cart_new_add_count"
     * value.
     */
    @BindView(R.id.shop_cart_goods_new_tv)
    TextView mCartGoodsCountTv;

    @BindView(R.id.good_to_buy_tv)
    TextView mToBuyTv;

    @BindView(R.id.good_add_to_cart_tv)
    TextView mToCartTv;

    /**
     * Purchase panel; initView hands it this fragment and mRefer, parserResponse hands it the
     * detail JSON, and its isBuy and isScore flags are set before it is shown.
     */
    @BindView(R.id.mall_detail_buy_pannel)
    ShoppingMallDetailBuyView mBuyView;

    @BindView(R.id.mall_detail_content_layout)
    View mContentLayout;

    /**
     * Loading image whose background is a frame animation started in initView; hidden once the
     * detail request finishes or fails.
     */
    @BindView(R.id.progressbar_img)
    ImageView pragressBarImg;

    @BindView(R.id.good_comment_tv)
    TextView mGoodCommentTv;

    @BindView(R.id.good_favo_tv)
    TextView mGoodFavoTv;

    @BindView(R.id.mall_good_content_view)
    NewDetailContentView mContentView;

    /**
     * Divider between the main and secondary price, shown only for price_type 3, 4 and 5.
     */
    @BindView(R.id.good_detail_price_line)
    View mPriceLine;

    /**
     * Visible only when the detail has a score or g_score above 0, the same case that turns the
     * cart button into its score-exchange mode.
     */
    @BindView(R.id.good_detail_score_tips_layout)
    View mScoreTipsLayout;

    @BindView(R.id.good_detail_price_sec_tv)
    TextView mPriceSecTv;

    @BindView(R.id.good_detail_price_tv)
    TextView mPriceTv;

    @BindView(R.id.good_detail_benefit_layout)
    View mGoodBenefitLayout;

    /**
     * Panel that lists a benefit category's entries when the category holds more than one entry.
     */
    @BindView(R.id.good_detail_benefit_pannel)
    MallGoodDetailBenefitPannel mBenefitPannel;

    @BindView(R.id.good_detail_benefit_content_layout)
    LinearLayout mGoodBenefitContentLayout;

    @BindView(R.id.good_detail_good_match_buy_layout)
    View mGoodMatchBuyLayout;

    @BindView(R.id.match_buy_good_content_layout)
    LinearLayout mGoodMatchContentLayout;

    @BindView(R.id.match_buy_title_tv)
    TextView mMatchBuyTitleTv;

    @BindView(R.id.mall_detail_good_params_layout)
    View mGoodParamsLayout;

    @BindView(R.id.good_params_title_tv)
    TextView mGoodParamsTitleTv;

    @BindView(R.id.mall_detail_good_params_content_layout)
    LinearLayout mGoodParamsContentLayout;

    @BindView(R.id.mall_detail_good_logistics_layout)
    View mGoodLogisticsLayout;

    @BindView(R.id.good_logistics_title_tv)
    TextView mGoodLogisticsTitleTv;

    @BindView(R.id.mall_detail_good_logistics_content_layout)
    LinearLayout mGoodLogisticsContentLayout;

    @BindView(R.id.good_detail_freight_info)
    TextView mFreightInfoTv;

    /**
     * Shared by match-buy covers and banner images: cached in memory and on disk, not rescaled,
     * with the default banner drawable shown while loading.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_banner_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    /**
     * Product id as a string, taken from the arguments in initView. When empty, loadDetail shows
     * the fail view and the other loads return early; it is also the suffix of the offline cache
     * key.
     */
    private String mGoodId;

    /**
     * Last detail JSON with errcode 0; null until parserResponse succeeds. share and the
     * score-rule click read from it.
     */
    private JSONObject mGoodDetail;

    /**
     * Either the "goodObj" argument or a Good created in parserResponse, then filled from the
     * detail JSON; the displayed prices are read from its getters.
     */
    private Good mSampleGood;

    /**
     * Parsed from the "good" argument; only its title and id are read.
     */
    private JSONObject mSampleGoodJSON;

    /**
     * Referral data built in initView and shared with the operation log, the favorite request and
     * the buy panel.
     */
    private JSONObject mRefer;

    @BindView(R.id.layout_viewager_content)
    CycleViewPager mCycleViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; ButterKnife then binds every @BindView
        // field and @OnClick method, which must happen before any view is touched.
        View v = inflater.inflate(R.layout.fragment_mall_good_detail, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView has to run first because it sets mGoodId from the arguments, and all three
        // loads read it.
        initView();
        loadDetail();
        loadGoodStateInfo();
        loadGoodDetailContent();
        // Paired with the unregister call in onDestroy.
        registMessageReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rerun on every resume so counts changed on other screens appear when this fragment comes
        // back to the foreground.
        refreshCartCount();
        refreshCSMsgCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, which the catch absorbs.
        try {
            getActivity().unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the IM_MESSAGE action refreshes the unread badge; any other action matches no case and
     * does nothing.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "com.garvenor.android.action.IM_MESSAGE":
                    refreshCSMsgCount();
                    break;
            }
        }
    };

    private void registMessageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garvenor.android.action.IM_MESSAGE");
        // Registered on the host activity, so it receives broadcasts only while registered there
        // until onDestroy removes it.
        getActivity().registerReceiver(broadcastReceiver, filter);
    }

    private void initView() {
        // The spinner is the background animation; clearing the foreground drawable keeps it
        // visible, and setOneShot(false) makes it loop until the view is hidden.
        AnimationDrawable frameAnim = (AnimationDrawable) pragressBarImg.getBackground();
        pragressBarImg.setImageDrawable(null);
        frameAnim.setOneShot(false);
        frameAnim.start();
        // Content stays hidden until parserResponse shows it.
        mContentLayout.setVisibility(View.GONE);

        // A pull reruns all three loads; the refresh indicator is ended by loadDetail's paths and
        // by loadGoodDetailContent's failure callback.
        mContentScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollListenerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollListenerView> refreshView) {
                loadDetail();
                loadGoodStateInfo();
                loadGoodDetailContent();
            }
        });
        // The JSON string "good" takes precedence over the "goodObj" Good. If "good" is invalid
        // JSON, or neither argument is present, mGoodId stays null and loadDetail shows the fail
        // view. With "good", mSampleGood stays null, so mRefer starts out empty below.
        String good = getArguments().getString("good");
        if (!TextUtils.isEmpty(good)) {
            try {
                mSampleGoodJSON = new JSONObject(good);
                mGoodTitleTv.setText(mSampleGoodJSON.optString("title"));
                mGoodId = mSampleGoodJSON.optString("id");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            mSampleGood = (Good) getArguments().getSerializable("goodObj");
            if (mSampleGood != null) {
                mGoodTitleTv.setText(mSampleGood.getTitle());
                mGoodId = mSampleGood.getId() + "";
            }
        }
        mTitleTv.setText("商品介绍");
        // Bitwise OR keeps the flags already on the paint and adds only strike-through.
        mOrigPriceTv.setPaintFlags(mOrigPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("UTF-8");

        // The banner height is derived from the screen width: 1080 px wide gives 1080 * 0.65625 =
        // 708.75, truncated to 708.
        int screenWidth = DisplayUtil.getScreenWidth(getActivity());
        if (mCycleViewPager != null) {
            mCycleViewPager.setCycle(true);
            mCycleViewPager.setWheel(true);
            mCycleViewPager.setTime(5000);
            mCycleViewPager.setIndicatorCenter();
            mCycleViewPager.getLayoutParams().height = (int) (screenWidth * 0.65625f);
        }

        // Offline, both buttons start disabled; the detail request's success callback and
        // parserResponse enable them again.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mToBuyTv.setEnabled(false);
            mToCartTv.setEnabled(false);
        }

        // An existing refer from the Good is kept, with its from_type and from_id copied to
        // sub_from and sub_id, and then overwritten with this screen's own "from" and "from_id"
        // arguments. Example: refer {"from_type":"search","from_id":"7"} opened with from
        // "recommend" and from_id "42" becomes
        // {"from_type":"recommend","from_id":"42","sub_from":"search","sub_id":"7","is_cart":0}.
        // If Good.refer is invalid JSON, mRefer stays the empty object and the log call is
        // skipped.
        try {
            mRefer = new JSONObject();
            if (mSampleGood != null && !TextUtils.isEmpty(mSampleGood.refer)) {
                mRefer = new JSONObject(mSampleGood.refer);
            }

            if (!TextUtils.isEmpty(mRefer.optString("from_type"))) {
                mRefer.put("sub_from", mRefer.optString("from_type"));
            }
            if (!TextUtils.isEmpty(mRefer.optString("from_id"))) {
                mRefer.put("sub_id", mRefer.optString("from_id"));
            }
            //详情页上改商品来自于哪个地方
            String from = getArguments().getString("from");
            // A missing argument is stored as an empty string rather than left out, so the key is
            // always present.
            if (!TextUtils.isEmpty(from)) {
                mRefer.put("from_type", from);
            } else {
                mRefer.put("from_type", "");
            }
            String from_id = getArguments().getString("from_id");
            if (TextUtils.isEmpty(from_id)) {
                mRefer.put("from_id", "");
            } else {
                mRefer.put("from_id", from_id);
            }
            mRefer.put("is_cart", 0);
            AppLogStat.saveOperationLogData(getActivity(), "ec_detail", mRefer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The content view needs the id and the parent scroll view before loadGoodDetailContent
        // hands it data.
        mContentView.setCurrentId(mGoodId);
        mContentView.isMallDetail = true;
        mContentView.setmParentSv(mContentScrollView.getRefreshableView());
        refreshCartCount();

        // The buy panel gets a back reference to this fragment and the same mRefer object used for
        // logging.
        mBuyView.mDetailFragment = this;
        mBuyView.mRefer = mRefer;
    }

    /**
     * 客服未读消息数
     */
    private void refreshCSMsgCount() {
        // When logged in, a count from 1 to 99 is shown as is and anything above 99 as "···": 7
        // shows "7" and 120 shows "···". Zero, or a logged-out user, hides the badge.
        if (LoginManager.isLogin()) {
            int count = LoginManager.getUnReadCount();
            if (count > 0) {
                mFeedbackPointIv.setVisibility(View.VISIBLE);
                if (count > 99) {
                    mFeedbackPointIv.setText("···");
                } else {
                    mFeedbackPointIv.setText(count + "");
                }
            } else {
                mFeedbackPointIv.setVisibility(View.GONE);
            }
        } else {
            mFeedbackPointIv.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.detail_topbar_back)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    /**
     * 刷新购物车商品数量显示
     */
    public void refreshCartCount() {
        // Shows the persisted count right away; checkUserCart then asks the server and rewrites
        // the same key.
        int cartGoodsCount = Persist.getInt("mall_cart_new_add_count", 0);
        if (cartGoodsCount > 0) {
            mCartGoodsCountTv.setVisibility(View.VISIBLE);
            mCartGoodsCountTv.setText(cartGoodsCount + "");
            mToCartBtn.setSelected(true);
            if (mToCartBtn != null)
                mToCartBtn.setImageResource(R.drawable.icon_shop_cart_with_good);
        } else {
            mCartGoodsCountTv.setVisibility(View.GONE);
            if (mToCartBtn != null) mToCartBtn.setImageResource(R.drawable.icon_shop_cart);
        }
        checkUserCart();
    }

    /**
     * 查看用户购物车商品数量
     */
    private void checkUserCart() {
        // Offline, the locally persisted count stays on screen.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }

        HttpManagerForMall.checkUserCart(this.getActivity(), new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                L.d(res);
                // The response may arrive after the fragment has lost its activity, in which case
                // nothing is updated.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(res);
                    if (obj.optInt("errcode") != 0) {
                        return;
                    }
                    // The server's goods_count is stored before display, so other screens reading
                    // this key see the same value; a missing goods_count stores 0 and hides the
                    // badge.
                    Persist.set("mall_cart_new_add_count", obj.optInt("goods_count"));
                    int cartGoodsCount = Persist.getInt("mall_cart_new_add_count", 0);
                    if (cartGoodsCount > 0) {
                        mCartGoodsCountTv.setVisibility(View.VISIBLE);
                        mCartGoodsCountTv.setText(cartGoodsCount + "");
                        mToCartBtn.setSelected(true);
                        if (mToCartBtn != null)
                            mToCartBtn.setImageResource(R.drawable.icon_shop_cart_with_good);
                    } else {
                        mCartGoodsCountTv.setVisibility(View.GONE);
                        if (mToCartBtn != null)
                            mToCartBtn.setImageResource(R.drawable.icon_shop_cart);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed cart request leaves the badge as refreshCartCount already set it.
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
            }
        });
    }


    /**
     * 获取商品详情
     */
    private void loadDetail() {
        // An empty id ends the refresh and shows the toast and fail view; the other two loads also
        // return early on the same condition.
        if (TextUtils.isEmpty(mGoodId)) {
            AlertToast.showFailedToast(getActivity(), "没有找到商品");
            mContentScrollView.onRefreshComplete();
            showFailView();
            return;
        }
        // Offline, the detail is replayed from the JSON that parserResponse cached for this id;
        // with no cache the fail view is shown. No request is made.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            mContentScrollView.onRefreshComplete();
            String detail = Persist.getString("mall_detail_data_" + mGoodId, "");
            if (!TextUtils.isEmpty(detail)) {
                parserResponse(detail);
            } else {
                showFailView();
                return;
            }
        } else {
            HttpManagerForMall.getGoodsDetail(this.getActivity(), mGoodId,
                    new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              String res) {
                            if (mContentScrollView == null) {
                                return;
                            }

                            mContentScrollView.onRefreshComplete();

                            // The buttons are enabled before parsing; parserResponse then sets
                            // their final state from the detail's status.
                            if (pragressBarImg != null) {
                                pragressBarImg.setVisibility(View.GONE);
                                mToBuyTv.setEnabled(true);
                                mToCartTv.setEnabled(true);
                            }

                            parserResponse(res);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String res,
                                              Throwable throwable) {
                            if (mContentScrollView == null) {
                                return;
                            }
                            mContentScrollView.onRefreshComplete();
                            showFailView();
                        }

                        @Override
                        public void onFinish() {
                            // Runs after both success and failure, so the loading image is hidden
                            // either way.
                            super.onFinish();
                            if (pragressBarImg != null)
                                pragressBarImg.setVisibility(View.GONE);
                        }
                    });
        }
    }

    private void showFailView() {
        // The check on the fail view guards the three view calls below.
        if (mFailView != null) {
            mContentLayout.setVisibility(View.GONE);
            mFailView.setVisibility(View.VISIBLE);
            pragressBarImg.setVisibility(View.GONE);
        }
    }

    /**
     * 获取商品收藏数，评论数，是否被收藏
     */
    private void loadGoodStateInfo() {

        // Asks for counts for a one-element id array. A successful reply looks like
        // {"state":"SUCCESS","res":[{"<id>":{...}}]}; only the first array element is read, and
        // from it only the entry keyed by this product's id.
        if (TextUtils.isEmpty(mGoodId)) {
            return;
        }
        JSONArray mGoodsId = new JSONArray();
        mGoodsId.put(mGoodId);
        HttpManagerForMall.getGoodsStateInfo(getActivity(), mGoodsId, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {
                loadDataFail();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                L.d(res);
                try {
                    JSONObject jObject = new JSONObject(res);
                    String state = jObject.optString("state");
                    if (!"SUCCESS".equals(state)) {
                        return;
                    }
                    JSONArray infoArray = jObject.optJSONArray("res");
                    if (infoArray != null && infoArray.length() > 0) {
                        JSONObject jsonObject = infoArray.optJSONObject(0);
                        JSONObject good_info = jsonObject.optJSONObject(mGoodId);
                        if (good_info == null) {
                            return;
                        }
                        int commentCount = good_info.optInt("comment_count");
                        if (mGoodCommentTv != null) {
                            // A comment count of 0 shows the bare label with no number.
                            if (commentCount > 0) {
                                mGoodCommentTv.setText("评论" + good_info.optString("comment_count"));
                            } else {
                                mGoodCommentTv.setText("评论");
                            }
                        }
                        if (mGoodFavoTv != null) {
                            // The favorite label is always this prefix plus favo_count, for
                            // example 12 gives "收藏12"; operattionFavo depends on this format when
                            // it updates the count.
                            mGoodFavoTv.setText("收藏" + good_info.optString("favo_count"));
                            boolean isFavo = good_info.optBoolean("is_favo");
                            // Selected state marks the product as already favorited; onClick reads
                            // it to pick favorite or unfavorite.
                            if (isFavo) {
                                mGoodFavoTv.setSelected(true);
                            } else {
                                mGoodFavoTv.setSelected(false);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                L.d("**********************************");
            }
        });
    }

    private void loadDataFail() {

    }

    /**
     * 获取商品详情内容
     */
    private void loadGoodDetailContent() {
        // Offline this returns silently, because no cache exists for the rich content.
        if (TextUtils.isEmpty(mGoodId)) {
            AlertToast.showFailedToast(getActivity(), "没有找到商品");
            return;
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            return;
        }
        HttpManagerForMall.getGoodsDetailContent(this.getActivity(), mGoodId,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String res) {
                        if (mContentScrollView == null) {
                            return;
                        }
                        try {
                            JSONObject obj = new JSONObject(res);
                            // A nonzero errcode replaces the whole screen with the fail view and
                            // shows the server's errmsg, even if the main detail already loaded.
                            if (obj.optInt("errcode") != 0) {
                                showFailView();
                                AlertToast.showFailedToast(getActivity(), obj.optString("errmsg"));
                                return;
                            }
                            JSONArray details = obj.optJSONArray("contents");
                            // Each optional section is handled only when contents is non-empty;
                            // otherwise the content view is cleared and the section layouts keep
                            // their earlier state.
                            if (details != null && details.length() > 0) {
                                mContentView.setmDetailJson(details);
                                mContentView.show();
                                String channel = DeviceInfo.getUmengChannel(getActivity());
                                // has() checks only that the key exists; if its value is not an
                                // object, optJSONObject returns null and the show method hides the
                                // section. When the key is missing, the build channel "test" gets
                                // the fixed rows instead.
                                if (obj.has("goods_param")) {
                                    showDetailGoodParams(obj.optJSONObject("goods_param"));
                                } else if ("test".equals(channel)) {
                                    showDetailGoodParams(getGoodParamsTestData());
                                } else {
                                    mGoodParamsLayout.setVisibility(View.GONE);
                                }
                                if (obj.has("goods_logistics")) {
                                    showDetailLogistics(obj.optJSONObject("goods_logistics"));
                                } else if ("test".equals(channel)) {
                                    showDetailLogistics(getGoodLogisticsTestData());
                                } else {
                                    mGoodLogisticsLayout.setVisibility(View.GONE);
                                }
                                if (obj.has("goods_match")) {
                                    showGoodMatch(obj.optJSONObject("goods_match"));
                                } else {
                                    mGoodMatchBuyLayout.setVisibility(View.GONE);
                                }
                                if (obj.has("goods_benefit")) {
                                    showDetailBenefit(obj.optJSONObject("goods_benefit"));
                                } else {
                                    mGoodBenefitLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mContentView.removeAllViews();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String res,
                                          Throwable throwable) {
                        if (mContentScrollView == null) {
                            return;
                        }
                        mContentScrollView.onRefreshComplete();
                        showFailView();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * 商品参数
     */
    private void showDetailGoodParams(JSONObject goodParams) {
        // Hides the section for a null object or an empty or missing "value" array; otherwise it
        // shows the title and one key/value row per entry.
        if (goodParams == null) {
            mGoodParamsLayout.setVisibility(View.GONE);
            return;
        }

        JSONArray values = goodParams.optJSONArray("value");
        if (values == null || values.length() <= 0) {
            mGoodParamsLayout.setVisibility(View.GONE);
            return;
        }

        mGoodParamsLayout.setVisibility(View.VISIBLE);

        mGoodParamsTitleTv.setText(goodParams.optString("title"));

        // Old rows are removed first so a pull-to-refresh does not add them twice.
        mGoodParamsContentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < values.length(); i++) {
            JSONObject params = values.optJSONObject(i);
            // Inflating with a null parent ignores the item root's layout attributes, so addView
            // applies default layout params.
            View v = inflater.inflate(R.layout.item_mall_good_detail_params, null);
            TextView tv_key = ButterKnife.findById(v, R.id.detail_params_key_tv);
            TextView tv_value = ButterKnife.findById(v, R.id.detail_params_value_tv);
            tv_key.setText(params.optString("key"));
            String value = params.optString("value");
            // An empty value is shown as "——" so the row never looks blank.
            if (TextUtils.isEmpty(value)) {
                value = "——";
            }
            tv_value.setText(value);
            mGoodParamsContentLayout.addView(v);
        }
    }

    /**
     * 详情页发货信息
     */
    private void showDetailLogistics(JSONObject logistics) {
        // Same rules and row layout as showDetailGoodParams, applied to the logistics section and
        // its own views.
        if (logistics == null) {
            mGoodLogisticsLayout.setVisibility(View.GONE);
            return;
        }

        JSONArray values = logistics.optJSONArray("value");
        if (values == null || values.length() <= 0) {
            mGoodLogisticsLayout.setVisibility(View.GONE);
            return;
        }

        mGoodLogisticsLayout.setVisibility(View.VISIBLE);

        mGoodLogisticsTitleTv.setText(logistics.optString("title"));

        mGoodLogisticsContentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < values.length(); i++) {
            JSONObject params = values.optJSONObject(i);
            View v = inflater.inflate(R.layout.item_mall_good_detail_params, null);
            TextView tv_key = ButterKnife.findById(v, R.id.detail_params_key_tv);
            TextView tv_value = ButterKnife.findById(v, R.id.detail_params_value_tv);
            tv_key.setText(params.optString("key"));
            String value = params.optString("value");
            if (TextUtils.isEmpty(value)) {
                value = "——";
            }
            tv_value.setText(value);
            mGoodLogisticsContentLayout.addView(v);
        }
    }

    /**
     * Five fixed rows, including an empty value and long texts on both sides. Called only when
     * goods_param is missing and the channel is "test".
     */
    private JSONObject getGoodParamsTestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", "详细参数");
            json.put("value", new JSONArray("[{\"key\":\"品牌\",\"value\":\"栖木\"},{\"key\":\"材质\",\"value\":\"樱桃木\"},{\"key\":\"值为空的效果\", \"value\":\"\"},{\"key\":\"测试左侧文案过长的效果\", \"value\":\"左侧过长，右侧居左上\"},{\"key\":\"其他\",\"value\":\"测试数据，一个比较长的测试文案，测试下超过一行的显示效果。超过一行，左侧的类型名 应该是居左上的。\"}]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Four fixed rows, called only when goods_logistics is missing and the channel is "test".
     */
    private JSONObject getGoodLogisticsTestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", "发货信息");
            json.put("value", new JSONArray("[{\"key\":\"发货地\",\"value\":\"北京 or 上海\"},{\"key\":\"邮费说明\",\"value\":\"邮费8元，满69包邮\"},{\"key\":\"默认快递\",\"value\":\"德邦/EMS\"},{\"key\":\"配送范围\",\"value\":\"除港澳台及偏远地区外均包邮\"}]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 活动优惠券信息
     */
    private void showDetailBenefit(JSONObject goodBenefit) {
        // Turns each non-empty array among "full", "direct" and "ship" into one row, in that
        // order; if all three are empty or missing, the section is hidden. The arrays are final so
        // the click listeners can capture them.
        if (getActivity() == null) return;
        if (goodBenefit == null) {
            mGoodBenefitLayout.setVisibility(View.GONE);
            return;
        }

        mGoodBenefitLayout.setVisibility(View.VISIBLE);
        final JSONArray full = goodBenefit.optJSONArray("full");
        final JSONArray direct = goodBenefit.optJSONArray("direct");
        final JSONArray ship = goodBenefit.optJSONArray("ship");
        if ((full == null || full.length() <= 0) && (direct == null || direct.length() <= 0) && (ship == null || ship.length() <= 0)) {
            mGoodBenefitLayout.setVisibility(View.GONE);
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Divider height is 2 pixels, because LayoutParams sizes are in pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
        mGoodBenefitContentLayout.removeAllViews();
        // Example: full [{"require_money":100,"discount":20},{"require_money":200,"discount":50}]
        // produces "满100减20，满200减50"; the separator is appended only between entries.
        if (full != null && full.length() > 0) {
            View benefitView = inflater.inflate(R.layout.item_good_detail_benefit_active, null);
            TextView tag_tv = (TextView) benefitView.findViewById(R.id.benefit_tag_tv);
            TextView name_tv = (TextView) benefitView.findViewById(R.id.benefit_name_tv);
            tag_tv.setText("满减优惠券");
            StringBuffer fullStr = new StringBuffer();
            for (int i = 0; i < full.length(); i++) {
                JSONObject fullObj = full.optJSONObject(i);
                fullStr.append("满");
                fullStr.append(fullObj.optString("require_money"));
                fullStr.append("减");
                fullStr.append(fullObj.optString("discount"));
                if (i < full.length() - 1) {
                    fullStr.append("，");
                }
            }
            name_tv.setText(fullStr.toString());
            benefitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With more than one entry the panel lists them; with exactly one, the benefit
                    // goods page opens for that entry's "btid".
                    if (full.length() > 1) {
                        mBenefitPannel.show(full, "benefit_full_type");
                    } else {
                        JSONObject joBtid = full.optJSONObject(0);
                        Bundle args = new Bundle();
                        args.putInt("benefit_id", joBtid.optInt("btid"));
                        args.putString("type", "benefit");
                        args.putString("from", "detail");
                        IOCFragmentActivity.showFragment(getActivity(), MallBenefitGoodsFragment.class, args);
                    }
                }
            });
            mGoodBenefitContentLayout.addView(benefitView);

            // A divider follows only when a later row (direct or ship) will be added.
            if ((direct != null && direct.length() > 0) || (ship != null && ship.length() > 0)) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(getResources().getColor(R.color.search_border_color));
                mGoodBenefitContentLayout.addView(lineView, layoutParams);
            }
        }
        if (direct != null && direct.length() > 0) {
            View benefitView = inflater.inflate(R.layout.item_good_detail_benefit_active, null);
            TextView tag_tv = (TextView) benefitView.findViewById(R.id.benefit_tag_tv);
            TextView name_tv = (TextView) benefitView.findViewById(R.id.benefit_name_tv);
            tag_tv.setText("直抵优惠券");
            // Example: discounts 10 and 5 produce "10元优惠券，5元优惠券".
            StringBuffer directStr = new StringBuffer();
            for (int i = 0; i < direct.length(); i++) {
                JSONObject directObj = direct.optJSONObject(i);
                directStr.append(directObj.optString("discount"));
                directStr.append("元优惠券");
                if (i < direct.length() - 1) {
                    directStr.append("，");
                }
            }
            name_tv.setText(directStr.toString());
            benefitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (direct.length() > 1) {
                        mBenefitPannel.show(direct, "benefit_direct_type");
                    } else {
                        JSONObject joBtid = direct.optJSONObject(0);
                        Bundle args = new Bundle();
                        args.putInt("benefit_id", joBtid.optInt("btid"));
                        args.putString("type", "direct");
                        IOCFragmentActivity.showFragment(getActivity(), MallBenefitGoodsFragment.class, args);
                    }
                }
            });
            mGoodBenefitContentLayout.addView(benefitView);

            // A divider is added before the ship row only when that row follows.
            if (ship != null && ship.length() > 0) {
                View lineView = new View(getContext());
                lineView.setBackgroundColor(getResources().getColor(R.color.search_border_color));
                mGoodBenefitContentLayout.addView(lineView, layoutParams);
            }
        }

        if (ship != null && ship.length() > 0) {
            View benefitView = inflater.inflate(R.layout.item_good_detail_benefit_active, null);
            TextView tag_tv = (TextView) benefitView.findViewById(R.id.benefit_tag_tv);
            TextView name_tv = (TextView) benefitView.findViewById(R.id.benefit_name_tv);
            tag_tv.setText("满包邮");
            // Example: require_money 69 produces "满69包邮".
            StringBuffer shipStr = new StringBuffer();
            for (int i = 0; i < ship.length(); i++) {
                JSONObject freeObj = ship.optJSONObject(i);
                shipStr.append("满");
                shipStr.append(freeObj.optString("require_money"));
                shipStr.append("包邮");
                if (i < ship.length() - 1) {
                    shipStr.append("，");
                }
            }
            name_tv.setText(shipStr.toString());
            benefitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ship.length() > 1) {
                        mBenefitPannel.show(ship, "benefit_direct_type");
                    } else {
                        JSONObject joBtid = ship.optJSONObject(0);
                        Bundle args = new Bundle();
                        // The id for a single ship entry is read from "id", while the other two
                        // categories read "btid".
                        args.putInt("benefit_id", joBtid.optInt("id"));
                        args.putString("type", "ship");
                        IOCFragmentActivity.showFragment(getActivity(), MallBenefitGoodsFragment.class, args);
                    }
                }
            });
            mGoodBenefitContentLayout.addView(benefitView);

        }
    }

    /**
     * 组合购买
     */
    private void showGoodMatch(JSONObject good_match) {
        // Hides the section for a null object or an empty "goods_list"; otherwise it shows the
        // title and one cell per good.
        if (good_match == null) {
            mGoodMatchBuyLayout.setVisibility(View.GONE);
            return;
        }
        JSONArray goods = good_match.optJSONArray("goods_list");
        if (goods == null || goods.length() <= 0) {
            mGoodMatchBuyLayout.setVisibility(View.GONE);
            return;
        }

        String title = good_match.optString("title");
        mMatchBuyTitleTv.setText(title);

        mGoodMatchBuyLayout.setVisibility(View.VISIBLE);
        // Old cells are removed first so a refresh does not add them twice.
        mGoodMatchContentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < goods.length(); i++) {
            View matchGood = inflater.inflate(R.layout.item_good_detail_match_buy_good, null);
            final JSONObject good = goods.optJSONObject(i);
            ImageView cover_iv = (ImageView) matchGood.findViewById(R.id.goods_cover_iv);
            TextView good_title_tv = (TextView) matchGood.findViewById(R.id.goods_title_tv);
            TextView price_tv = (TextView) matchGood.findViewById(R.id.goods_price_tv);

            if (good != null) {
                String price = good.optString("price");
                String score = good.optString("score");
                String g_price = good.optString("g_price");
                String g_score = good.optString("g_score");
                String original_price = good.optString("original_price");
                int type = good.optInt("price_type");
                // price_type 1 shows "￥price", with a gray struck-through original price appended
                // when there is one; 2 shows the score; 3 shows "￥price/score积分"; 4 shows price,
                // g_score and g_price; 5 shows score, g_score and g_price. Example type 4 with
                // price 99, g_score 150 and g_price 20 gives "￥99/150积分 + ￥20". Other values leave
                // the layout's text.
                switch (type) {
                    case 1://价格
                        price_tv.setText("￥" + price);
                        if (!TextUtils.isEmpty(original_price)) {
                            SpannableStringBuilder ssb = new SpannableStringBuilder();
                            ssb.append("￥" + price + "  ");
                            SpannableString spanStr = new SpannableString("￥" + original_price);
                            // The subclass keeps the default strike-through drawing and then
                            // changes the paint color to gray for this span only.
                            spanStr.setSpan(new StrikethroughSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(getResources().getColor(R.color.gray_light_text_color));
                                }
                            }, 0, spanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.append(spanStr);
                            price_tv.setText(ssb);
                        }
                        break;
                    case 2://积分
                        price_tv.setText(score + "积分");
                        break;
                    case 3:
                        price_tv.setText("￥" + price + "/" + score + "积分");
                        break;
                    case 4:
                        price_tv.setText("￥" + price + "/" + g_score + "积分" + " + ￥" + g_price);
                        break;
                    case 5:
                        price_tv.setText(score + "积分/" + g_score + "积分" + " + ￥" + g_price);
                        break;
                    default:
                        break;
                }

                String imgUrl = good.optString("icon");
                // A scheme-less value such as one starting with "//" gets an "https:" prefix.
                if (!TextUtils.isEmpty(imgUrl)) {
                    if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                        imgUrl = "https:" + imgUrl;
                    }
                }
                // For this image host, anything from the first "@" on is replaced by a style
                // suffix, otherwise the suffix is appended: "a.jpg@!x" becomes "a.jpg@!mwebp". The
                // suffix is "@!wifiwebp" instead when getNetworkType returns 1.
                if (imgUrl.contains("alimmdn.com")) {
                    String webstyle = "@!mwebp";
                    if (NetUtil.getNetworkType(getActivity()) == 1) {
                        webstyle = "@!wifiwebp";
                    }
                    if (imgUrl.contains("@")) {
                        int index = imgUrl.indexOf("@");
                        imgUrl = imgUrl.substring(0, index) + webstyle;
                    } else {
                        imgUrl += webstyle;
                    }
                }

                ImageLoader.getInstance().displayImage(imgUrl, cover_iv, options);
                good_title_tv.setText(good.optString("title"));
                ((View) cover_iv.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Good g = new Good();
                        g.id = good.optInt("id");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodObj", g);

                        bundle.putString("from", "recommend");
                        bundle.putString("from_id", mGoodId);
                        IOCFragmentActivity.showFragment(getActivity(), MallGoodDetailFragment.class, bundle);
                    }
                });
            }

            // The cell is added even when its JSON entry is null, in which case it keeps the
            // layout's default content.
            mGoodMatchContentLayout.addView(matchGood);
        }
    }

    /**
     * Reached from the online success callback and from the offline cache replay. Content is shown
     * first; a nonzero errcode then switches to the fail view. On success the detail drives the
     * web description, button state, banner, recommendations, buy panel and price area.
     */
    private void parserResponse(String response) {
        L.d(response);
        if (mContentLayout != null) {
            mContentLayout.setVisibility(View.VISIBLE);
            mFailView.setVisibility(View.GONE);
            pragressBarImg.setVisibility(View.GONE);
        }
        try {
            JSONObject jobj = new JSONObject(response);
            if (jobj.optInt("errcode") != 0) {
                showFailView();
                AlertToast.showFailedToast(getActivity(), jobj.optString("errmsg"));
                return;
            }
            mGoodDetail = jobj;
            // Only responses with errcode 0 are cached, so an offline replay always gets past the
            // errcode check.
            Persist.set("mall_detail_data_" + mGoodId, jobj.toString());
            if (jobj.has("description") && webView != null) {
                // Loaded as HTML with the charset in the MIME type and a null encoding argument.
                webView.loadData(jobj.optString("description"), "text/html; charset=UTF-8", null);
            }

            // Only status 1 leaves buying enabled, with red and black backgrounds; any other
            // status disables both buttons and grays them out.
            if (mGoodDetail.optInt("status") != 1) {
                mToBuyTv.setEnabled(false);
                mToCartTv.setEnabled(false);
                mToBuyTv.setBackgroundColor(getResources().getColor(R.color.default_text_color));
                mToCartTv.setBackgroundColor(getResources().getColor(R.color.default_text_color));
            } else {
                mToBuyTv.setEnabled(true);
                mToCartTv.setEnabled(true);
                mToBuyTv.setBackgroundColor(getResources().getColor(R.color.red));
                mToCartTv.setBackgroundColor(getResources().getColor(R.color.black));
            }

            if (mGoodDetail.has("coverflow")) {
                showBanner(jobj.optString("coverflow"));
            }

            // The adapter gets the current id as detailId along with the array. Without
            // recommendations the grid is hidden, except on the "test" channel, where ten
            // generated entries are put into mGoodDetail and shown.
            if (mGoodDetail.has("recommends")) {
                mGoodsListLayout.setVisibility(View.VISIBLE);
                MallDetailGoodsAdapter adapter = new MallDetailGoodsAdapter(getActivity());
                adapter.detailId = mGoodId;
                adapter.setData(mGoodDetail.optJSONArray("recommends"));
                mGoodsGridView.setAdapter(adapter);
            } else {
                mGoodsListLayout.setVisibility(View.GONE);
                if ("test".equals(DeviceInfo.getUmengChannel(getActivity()))) {
                    mGoodDetail.put("recommends", getTestRecommends());
                    mGoodsListLayout.setVisibility(View.VISIBLE);
                    MallDetailGoodsAdapter adapter = new MallDetailGoodsAdapter(getActivity());
                    adapter.detailId = mGoodId;
                    adapter.setData(mGoodDetail.optJSONArray("recommends"));
                    mGoodsGridView.setAdapter(adapter);
                }
            }
            // The buy panel receives mGoodDetail, including any recommends inserted just above.
            if (mBuyView != null) mBuyView.setData(mGoodDetail);
            try {
                if (mSampleGood == null) {
                    mSampleGood = new Good();
                }
                // Copies detail fields into mSampleGood. If one of the exceptions caught below is
                // thrown, the rest of this block (prices, title, freight, sales and button labels)
                // is skipped.
                JsonParser.setJson2Obj(mSampleGood, mGoodDetail);
                mOrigPriceTv.setVisibility(View.GONE);
                int priceType = mGoodDetail.optInt("price_type");
                // Example type 3 with price 99 and score 200: main "￥99", secondary "200积分",
                // divider shown. Type 2 also hides the buy-now button, so only the cart button
                // remains.
                switch (priceType) {
                    case 1://价格
                        mPriceTv.setText("￥" + mSampleGood.getPrice());
                        mPriceSecTv.setVisibility(View.GONE);
                        mPriceLine.setVisibility(View.GONE);
                        if (mSampleGood.getOriginal_price() > 0) {
                            mOrigPriceTv.setVisibility(View.VISIBLE);
                            mOrigPriceTv.setText("￥" + mSampleGood.getOriginal_price());
                        }
                        break;
                    case 2://积分
                        mPriceTv.setText(mSampleGood.getScore() + "积分");
                        mPriceSecTv.setVisibility(View.GONE);
                        mPriceLine.setVisibility(View.GONE);
                        mToBuyTv.setVisibility(View.GONE);
                        break;
                    case 3:
                        mPriceTv.setText("￥" + mSampleGood.getPrice());
                        mPriceSecTv.setText(mSampleGood.getScore() + "积分");
                        mPriceSecTv.setVisibility(View.VISIBLE);
                        mPriceLine.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        mPriceTv.setText("￥" + mSampleGood.getPrice());
                        mPriceSecTv.setText(mSampleGood.getG_score() + "积分" + " + ￥" + mSampleGood.getG_price());
                        mPriceSecTv.setVisibility(View.VISIBLE);
                        mPriceLine.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        mPriceTv.setText(mSampleGood.getScore() + "积分");
                        mPriceSecTv.setText(mSampleGood.getG_score() + "积分" + " + ￥" + mSampleGood.getG_price());
                        mPriceSecTv.setVisibility(View.VISIBLE);
                        mPriceLine.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                mGoodTitleTv.setText(mSampleGood.getTitle());

                // Freight is shown only when n_express_fee is above 0, as a double: 8 becomes
                // "运费：8.0". Otherwise the layout's text stays.
                double fee = mGoodDetail.optDouble("n_express_fee", 0);
                if (fee > 0) {
                    mFreightInfoTv.setText("运费：" + fee);
                }

                mSalesTv.setText("销量" + mGoodDetail.optString("sales"));

                int score = mGoodDetail.optInt("score");
                int g_score = mGoodDetail.optInt("g_score");
                // A positive score or g_score puts the cart button in selected state, which
                // onClick treats as score exchange through toBuy(true) instead of add-to-cart.
                if (score > 0 || g_score > 0) {
                    mToCartTv.setText("积分换购");
                    mToCartTv.setSelected(true);
                    mScoreTipsLayout.setVisibility(View.VISIBLE);
                } else {
                    mToCartTv.setSelected(false);
                    mToCartTv.setText("加入购物车");
                    mScoreTipsLayout.setVisibility(View.GONE);
                }
                // Type 5 relabels both buttons: score 300, g_price "20" and g_score 150 give
                // "300积分" on the cart button and "￥20+150积分" on the buy button.
                if (priceType == 5) {//积分+积分+价格，按钮定义:mToCartTv = 购物车，mToBuyTv = 立即买
                    mToCartTv.setText(score + "积分");
                    mToBuyTv.setText("￥" + mGoodDetail.optString("g_price") + "+" + mGoodDetail.optInt("g_score") + "积分");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ten entries that differ only in price_type, which cycles through 1 to 5 via i % 5 + 1: i = 0
     * gives 1, i = 4 gives 5, i = 5 gives 1 again. Used only by the "test" channel branch of
     * parserResponse.
     */
    private JSONArray getTestRecommends() {
        JSONArray data = new JSONArray();
        for (int i = 0; i < 10; i++) {
            try {
                JSONObject josn = new JSONObject();
                josn.put("gid", 161);
                josn.put("title", "测试商品标题，加点字，让标题长一点");
                josn.put("price", 100.2);
                josn.put("score", 200);
                josn.put("g_price", 20.2);
                josn.put("g_score", 150);
                josn.put("price_type", i % 5 + 1);
                josn.put("icon", "https://search.image.alimmdn.com/shop/65a3be64-4d07-11e7-a09e-00163e05acba.JPG");
                data.put(josn);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * coverflow is a JSON array string of image URLs, one BannerInfo each. An empty array or
     * invalid JSON leaves the banner untouched, and image clicks do nothing.
     */
    private void showBanner(String coverflow) {
        if (!TextUtils.isEmpty(coverflow)) {
            try {
                JSONArray array = new JSONArray(coverflow);
                if (array.length() > 0) {
                    List<BannerInfo> mBannerlist = new ArrayList<BannerInfo>();
                    for (int i = 0; i < array.length(); i++) {
                        BannerInfo info = new BannerInfo();
                        info.image = array.optString(i);
                        mBannerlist.add(info);
                    }
                    mCycleViewPager.setData(getImageViews(mBannerlist), mBannerlist, new CycleViewPager.ImageCycleViewListener() {
                        @Override
                        public void onImageClick(BannerInfo info, int position, View imageView) {

                        }
                    });
                    // With one image the automatic wheel is turned off.
                    if (mBannerlist.size() <= 1) {
                        mCycleViewPager.setWheel(false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pads the list for cycling: last image first, then every image, then the first. [A,B,C]
     * becomes [C,A,B,C,A], so N entries give N + 2 views. Callers must pass at least one entry,
     * because get(size - 1) and get(0) are read unconditionally.
     */
    private List<ImageView> getImageViews(List<BannerInfo> mBannerlist) {
        List<ImageView> views = new ArrayList<ImageView>();
        if (null != mBannerlist) {
            //将最后一个ImageView添加进来
            views.add(getImageView(mBannerlist.get(mBannerlist.size() - 1).image));

            for (BannerInfo info : mBannerlist) {
                views.add(getImageView(info.image));
            }
            //将第一个ImageView添加进来
            views.add(getImageView(mBannerlist.get(0).image));
        }
        return views;
    }

    private ImageView getImageView(String url) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        ImageView view = (ImageView) mInflater.inflate(R.layout.view_cycle_banner, null);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // If the image loader is not initialized, the inflated view is returned without an image.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view, options);
        }
        return view;
    }

    @OnClick({R.id.shop_to_cart_btn, R.id.re_search_btn, R.id.good_to_cs_layout, R.id.share_btn, R.id.good_comment_tv, R.id.good_to_buy_tv, R.id.good_favo_tv, R.id.good_add_to_cart_tv, R.id.good_detail_to_score_rule})
    void onClick(View view) {
        // A single Bundle serves whichever branch runs.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Opening the cart needs a login; a logged-out user is sent to LoginManager.login.
            case R.id.shop_to_cart_btn:
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                } else {
                    bundle.putString("from", "ec_detail");
                    IOCFragmentActivity.showFragment(getActivity(), MallCartNewFragment.class, bundle);
                }
                break;
            case R.id.re_search_btn:
                // The retry button reruns only the main detail request.
                loadDetail();
                break;
            case R.id.share_btn:
                share();
                break;
            case R.id.good_comment_tv:
                bundle.putString("cid", mGoodId);
                IOCFragmentActivity.showFragment(getActivity(), MallCommentFragment.class, bundle);
                break;
            case R.id.good_detail_to_score_rule:
                // Reads score_role_url from the loaded detail, so this needs mGoodDetail to be
                // set.
                bundle.putString("url", mGoodDetail.optString("score_role_url"));
                bundle.putString("title", "栖木");
                IOCFragmentActivity.showFragment(getActivity(), AboutFragment.class, bundle);
                break;
            case R.id.good_to_buy_tv://马上购买
                Stat.onEvent(getActivity(), "ec_buyNow");
                toBuy(false);
                break;
            case R.id.good_to_cs_layout:
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                } else {
                    LoginManager.openServiceIM(getActivity());
                    Map<String, String> args = new HashMap<String, String>();
                    args.put("page", this.getClass().getSimpleName());
                    Stat.onEvent(getActivity(), "ec_CSClick", args);
                }
                break;
            case R.id.good_favo_tv://已收藏，取消收藏
                // The selected state set from is_favo or by a previous toggle decides whether this
                // unfavorites or favorites.
                if (view.isSelected()) {
                    operattionFavo(false);
                } else {
                    operattionFavo(true);
                }
                break;
            case R.id.good_add_to_cart_tv:
                if (!LoginManager.isLogin()) {
                    LoginManager.login(getActivity());
                    return;
                }
                // Selected means score-exchange mode (set in parserResponse). Plain add-to-cart
                // clears isBuy and does nothing more while the panel is already showing.
                if (mToCartTv.isSelected()) {//积分换购
                    toBuy(true);
                } else {//加入购物车
                    Stat.onEvent(getActivity(), "ec_addShopCar");
                    if (mBuyView != null) {
                        mBuyView.isBuy = false;
                        if (mBuyView.getVisibility() == View.VISIBLE) {
                            return;
                        }
                        mBuyView.show();
                    }
                }
                break;
        }
    }

    /**
     * Needs a login. isScore is set before the panel is shown and isBuy after; a panel already on
     * screen is not shown again but still gets both flags.
     */
    private void toBuy(boolean isScore) {
        if (!LoginManager.isLogin()) {
            LoginManager.login(getActivity());
            return;
        }
        if (mBuyView != null) {
            mBuyView.isScore = isScore;
            if (mBuyView.getVisibility() != View.VISIBLE) {
                mBuyView.show();
            }
            mBuyView.isBuy = true;
        }
    }

    /**
     * 商品详情分享
     */
    private void share() {
        // Nothing happens until the detail has loaded with a "share" object.
        if (mGoodDetail == null || mGoodDetail.length() <= 0) {
            return;
        }

        JSONObject share = mGoodDetail.optJSONObject("share");
        if (share == null) {
            return;
        }
        String title = share.optString("title");
        String title_sina = share.optString("title_wb");
        String icon = share.optString("pic");
        String url = share.optString("url");
        String desc = share.optString("desc");
        String xcx_pic = share.optString("xcx_pic");

        if (!icon.contains("@")) {
            icon += "@500w";
        }
        if (!TextUtils.isEmpty(icon)) {
            if (!icon.startsWith("http:") && !icon.startsWith("https:")) {
                icon = "http://" + icon;
            }
            if (icon.startsWith("https://")) {
                icon = icon.replace("https://", "http://");
            }
        }
        JsShareContent shareContent = new JsShareContent();
        shareContent.setPic(icon);
        shareContent.setTitle(title);
        shareContent.setWeibo(title_sina);
        // The WeChat title reuses the plain title; only Weibo has its own.
        shareContent.setWechat(title);
        shareContent.setUrl(url);
        if (!TextUtils.isEmpty(xcx_pic)){
            shareContent.setXcx_pic(xcx_pic);
        }
        // Without a desc, the text falls back to a string resource plus a fixed suffix.
        if (!TextUtils.isEmpty(desc)) {
            shareContent.setDesc(desc);
        } else {
            shareContent.setDesc(getString(R.string.share_content_from_garvenor) + "，最实用的品质生活指南");
        }
        new ShareDialog(getActivity()).share(shareContent);
    }


    /**
     * 收藏 or 取消收藏
     */
    private void operattionFavo(final boolean favo) {

        // Needs a login and a network; otherwise nothing is sent and the label stays as it is.
        if (!LoginManager.isLogin()) {
            LoginManager.login(getActivity());
            return;
        }
        if (!NetUtil.isNetworkAvailable(getActivity())) {

            return;
        }
        // Sends 1 to favorite and 0 to unfavorite, together with mRefer. The label changes only on
        // success; a failure leaves it unchanged.
        HttpManagerForMall.operationDetailFavo(this.getActivity(), mGoodId, favo ? 1 : 0, mRefer, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String res) {
                L.d(res);
                if (mGoodFavoTv != null) {
                    mGoodFavoTv.setSelected(favo);
                    String favText = mGoodFavoTv.getText().toString();
                    if (favText.length() > 2 && TextUtils.isDigitsOnly(favText.substring(2))) {
                        // The count is parsed from the label by dropping its first two characters,
                        // which are the "收藏" prefix set in loadGoodStateInfo. "收藏12" becomes 12.
                        // A label with no number after those two characters, such as the layout's
                        // plain "收藏" or an empty value from the server, keeps its text.
                        int favCount = Integer.parseInt(favText.substring(2));
                        // "收藏12" becomes "收藏13" after favoriting and "收藏11" after unfavoriting.
                        if (favo) {
                            favCount++;
                        } else {
                            favCount--;
                        }
                        mGoodFavoTv.setText("收藏" + favCount);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable throwable) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from a screen started here is passed on as the host activity's own result.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }
}

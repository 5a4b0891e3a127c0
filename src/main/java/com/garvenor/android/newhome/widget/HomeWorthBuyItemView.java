/*
 * Renders one deal entry from a JSON object into a collapsible card. setData fills the title,
 * price, image, source, date, summary, an optional goods row and coupon rows, and keeps the object
 * in mWothButObj for the click handlers. ButterKnife binds the views in onFinishInflate, and
 * initView then records the inflated default text colours so a later entry that is not expired can
 * undo the gray styling of an expired one. Taps on the bound views arrive in onOperationClick,
 * which routes to buying, the goods detail page, sharing or expanding the lower section, and each
 * of these logs through AppLogStat. A parent can observe toggles through setOnToggleClickListener
 * and collapse the card with expand(false).
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.CacheUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeWorthBuyItemView extends LinearLayout {

    /**
     * Tapping this header view toggles mExpandableDownView. Both are bound by id in
     * onFinishInflate and are null before it.
     */
    @BindView(R.id.expandable_toggle)
    View mExpandableUpView;
    @BindView(R.id.expandable)
    View mExpandableDownView;

    @BindView(R.id.meta_img_iv)
    ImageView mMetaImgIv;
    @BindView(R.id.meta_title_tv)
    TextView mTitleTv;
    @BindView(R.id.meta_price_tv)
    TextView mPriceTv;
    @BindView(R.id.publish_date_tv)
    TextView mDateTv;
    @BindView(R.id.source_tv)
    TextView mSourceTv;
    @BindView(R.id.worthbuy_good_title_layout)
    View mGoodTitleLayout;
    @BindView(R.id.good_title_tv)
    TextView mGoodTitleTv;
    @BindView(R.id.good_tag_iv)
    ImageView mGoodTagIv;
    @BindView(R.id.summary_tv)
    TextView mSummaryTv;
    @BindView(R.id.coupon_list_layout)
    LinearLayout couponListLayout;
    @BindView(R.id.item_worth_line_v)
    View mBottomLine;

    /**
     * Holds the entry last passed to setData. The share, buy and detail handlers return early
     * while it is null, and the coupon and toggle logs then omit the entry id.
     */
    private JSONObject mWothButObj;

    /**
     * Created once in initView and reused for every share from this card.
     */
    private ShareDialog mShareDialog;

    private Context mContext;
    /**
     * Holds the joined title without the expired prefix; shareWorthbuy uses it as the share title.
     */
    private String mTitle;
    /**
     * Default text colours captured once in initView, before any setData, and restored for entries
     * that are not expired.
     */
    private ColorStateList mTitleColors;
    private ColorStateList mPriceColors;
    private ColorStateList mSourceColors;
    private ColorStateList mDateColors;
    /**
     * Called after the card's own toggle, so a listener sees the new expanded state.
     */
    private View.OnClickListener onToggleClickListener;
    public HomeWorthBuyItemView(Context context) {
        super(context);
        mContext = context;
    }

    public HomeWorthBuyItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HomeWorthBuyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first, because initView reads text colours from views that bind
        // assigns.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The null check keeps a second initView call from replacing the existing dialog.
        if(mShareDialog == null){
            mShareDialog = new ShareDialog(mContext);
            mShareDialog.setIsShowScoreRule(false);
        }
        mTitleColors = mTitleTv.getTextColors();
        mPriceColors = mPriceTv.getTextColors();
        mSourceColors = mSourceTv.getTextColors();
        mDateColors = mDateTv.getTextColors();
    }

    /**
     * Populates every view from dataObj. A null object hides the whole card and leaves the
     * previous entry in mWothButObj. Each branch resets the state it touches (price text, colours,
     * goods row, coupon rows), so the same card can be filled again with a different entry.
     */
    public void setData(JSONObject dataObj){
        if(dataObj == null){
            setVisibility(View.GONE);
            return;
        }
        mWothButObj = dataObj;

        // The title is either a JSON array of fragments or a plain string
        String title = "";
        if(!TextUtils.isEmpty(dataObj.optString("title"))){
            try {
                // For a title of ["Air ","Fryer"] the loop concatenates to "Air Fryer". A plain
                // title such as "Air Fryer" fails to parse as an array, and the catch uses it
                // unchanged.
                JSONArray titleArray = new JSONArray(dataObj.optString("title"));
                for(int i=0,size=titleArray.length();i<size;i++){
                    title += titleArray.optString(i);
                }
            } catch (JSONException e) {
                title = dataObj.optString("title");
            }
        }

        // Cleared first so that an empty price, or the literal text "null", does not leave the
        // previous entry's price showing.
        mPriceTv.setText("");
        if(!TextUtils.isEmpty(dataObj.optString("price")) && !"null".equals(dataObj.optString("price"))){
            mPriceTv.setText(dataObj.optString("price"));
        }
        mTitleTv.setText(title);
        mTitle = title;
        String metaUrl = dataObj.optString("pic");
        if(!TextUtils.isEmpty(metaUrl)){
            // Any existing suffix from the first "@" onward is replaced by the small variant, so
            // "a/b.jpg@!x" becomes "a/b.jpg@!zdmwebp_small", while "a/b.jpg" gets the suffix
            // appended.
            if(metaUrl.contains("@")){
                metaUrl = metaUrl.substring(0,metaUrl.indexOf("@")) + "@!zdmwebp_small";
            }else{
                metaUrl += "@!zdmwebp_small";
            }
            // Paths without an http or https scheme are made absolute with the image prefix from
            // AppConfig.
            if (!metaUrl.startsWith("http://") && !metaUrl.startsWith("https://")) {
                AppConfig appConfig = AppConfig.getInstance(mContext);
                metaUrl = appConfig.url_prefix.img_url_prefix + metaUrl;
            }
        }

        if(!TextUtils.isEmpty(metaUrl)){
            ImageLoader.getInstance().displayImage(metaUrl,mMetaImgIv, ImageManager.getToolImageOptions());
        }else{
            // With no pic, a bundled placeholder replaces whatever image the card showed before.
            mMetaImgIv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.default_worth_buying));
        }
        mSourceTv.setText(dataObj.optString("buylink_site"));
        // pub_time is in seconds and is multiplied into milliseconds. A missing value reads as 0.
        mDateTv.setText(Formater.formatDateTime(dataObj.optLong("pub_time") * 1000));

        // Expired entries get a prefix and gray text. Other entries get the default colours back.
        if(dataObj.optInt("is_expire") == 1){
            // The expired prefix goes on the displayed title only; mTitle keeps the plain one.
            mTitleTv.setText("[已失效]  " + title);
            mTitleTv.setTextColor(mContext.getResources().getColor(R.color.gray_white_color));
            mPriceTv.setTextColor(mContext.getResources().getColor(R.color.gray_white_color));
            mSourceTv.setTextColor(mContext.getResources().getColor(R.color.gray_white_color));
            mDateTv.setTextColor(mContext.getResources().getColor(R.color.gray_white_color));
        }else{
            mTitleTv.setTextColor(mTitleColors);
            mPriceTv.setTextColor(mPriceColors);
            mSourceTv.setTextColor(mSourceColors);
            mDateTv.setTextColor(mDateColors);
        }

        mSummaryTv.setText(dataObj.optString("summary"));

        // The goods title row is only shown when the sku object has a skuid. Otherwise it is
        // hidden.
        mGoodTitleLayout.setVisibility(View.GONE);
        if(dataObj.has("sku")){
            JSONObject skuObj = dataObj.optJSONObject("sku");
            // The same sku and skuid test gates toDetail, so the row with the detail link appears
            // only when that link can open a page.
            if(skuObj != null && skuObj.has("skuid")){
                mGoodTitleLayout.setVisibility(View.VISIBLE);
                mGoodTitleTv.setText(skuObj.optString("title"));
            }
        }
        // Rows from the previous entry are removed before the new coupon rows are added.
        couponListLayout.removeAllViews();
        JSONObject couponObj = dataObj.optJSONObject("coupon");
        if(couponObj != null && couponObj.has("code")){
            // Code rows are added before link rows. If "code" is present but not an array,
            // optJSONArray returns null and no code rows are added.
            JSONArray codeArray = couponObj.optJSONArray("code");
            for(int i=0;codeArray != null && i<codeArray.length();i++){
                final JSONObject codeObj = codeArray.optJSONObject(i);
                final boolean isCode = true;
                View couponView = getCouponItemView(getContext(), codeObj, isCode);
                if(couponView != null){
                    couponListLayout.addView(couponView);
                }
            }
        }

        // Link rows follow any code rows, so a coupon with one code and two links yields three
        // rows in that order.
        if(couponObj != null && couponObj.has("link")){
            JSONArray linkArray = couponObj.optJSONArray("link");
            for(int i=0;i<linkArray.length();i++){
                final JSONObject linkObj = linkArray.optJSONObject(i);
                final boolean isCode = false;
                View couponView = getCouponItemView(getContext(), linkObj, isCode);
                if(couponView != null){
                    couponListLayout.addView(couponView);
                }
            }
        }
    }

    /**
     * Inflates one coupon row that shows codeObj's text. For a code row, the label asks the user
     * to copy, and a tap puts codeObj's code on the clipboard and shows a confirmation toast. For
     * a link row, a tap opens codeObj's url in DetailActivity and logs a coupon click with the
     * entry id.
     */
    private View getCouponItemView(Context context, final JSONObject codeObj, final boolean isCode) {

        // Inflated without a parent; couponListLayout supplies the layout params when the row is
        // added.
        View couponView = LayoutInflater.from(context).inflate(R.layout.item_worth_buying_coupon, null);
        if(couponView != null){
            TextView couponTitleTv = (TextView) couponView.findViewById(R.id.coupon_title_tv);
            TextView couponCodeTv = (TextView) couponView.findViewById(R.id.coupon_code_tv);

            couponCodeTv.setText(codeObj.optString("text"));
            if(isCode){
                couponTitleTv.setText(R.string.worth_buy_click_copy);
            }else{
                couponTitleTv.setText(R.string.worth_buy_get_coupon);
            }

            couponView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(isCode){
                        CacheUtil.setClipBoard(getContext(), codeObj.optString("code"));
                        AlertToast.show(getContext(), R.drawable.bg_copy_success, -1);
                    }else{
                        DetailActivity.show(getContext(), codeObj.optString("url"));
                        JSONObject dirObj = new JSONObject();
                        try {
                            if(mWothButObj != null){
                                // entryid is left out of the log when no entry has been set.
                                dirObj.put("entryid",mWothButObj.optString("entry_id"));
                            }
                            dirObj.put("origin","v4_home_zdm");
                            AppLogStat.saveOperationLogData(getContext(),"zdm_feed_coupon_clicked",dirObj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

        return couponView;
    }


    /**
     * ButterKnife routes taps on these five ids here. The summary and the go button share the buy
     * action.
     */
    @OnClick({
            R.id.share_btn,
            R.id.go_url_btn,
            R.id.summary_tv,
            R.id.expandable_toggle,
            R.id.to_good_detail_tv,
    })
    void onOperationClick(View view){
        switch (view.getId()){
            case R.id.summary_tv:
            case R.id.go_url_btn:
                toBuy();
                break;
            case R.id.to_good_detail_tv:
                toDetail();
                break;
            case R.id.share_btn:
                shareWorthbuy();
                break;
            // The click is logged before the section toggles, and the external listener then runs
            // with the new state.
            case R.id.expandable_toggle:
                JSONObject dataObj = new JSONObject();
                try {
                    if(mWothButObj != null){
                        dataObj.put("entryid",mWothButObj.optString("entry_id"));
                    }
                    dataObj.put("origin","v4_home_zdm");
                    AppLogStat.saveOperationLogData(getContext(),"zdm_feed_item_clicked_cid",dataObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                toggle();
                if(onToggleClickListener != null){
                    onToggleClickListener.onClick(view);
                }
                break;
        }
    }

    private void shareWorthbuy(){
        if(mWothButObj == null){
            return;
        }
        String shareImageUrl = mWothButObj.optString("pic");
        if(!TextUtils.isEmpty(shareImageUrl)){
            if(shareImageUrl.contains("@")){
                shareImageUrl = shareImageUrl.substring(0,shareImageUrl.indexOf("@")) + "@!zdmwebp_large";
            }else{
                shareImageUrl += "@!zdmwebp_large";
            }
            if (!shareImageUrl.startsWith("http://") && !shareImageUrl.startsWith("https://")) {
                AppConfig appConfig = AppConfig.getInstance(mContext);
                shareImageUrl = appConfig.url_prefix.img_url_prefix + shareImageUrl;
            }
        }
        if(!TextUtils.isEmpty(shareImageUrl) && shareImageUrl.startsWith("https://")){
            shareImageUrl = shareImageUrl.replaceFirst("https:","http:");
        }

        Meta meta = new Meta();
        meta.setTitle(mTitle);
        meta.setThumb_image_url(shareImageUrl);
        meta.setCover_image_url(shareImageUrl);
        meta.setUrl(mWothButObj.optString("url"));

        // For shop goods, the share url is rebuilt around the entry's url value with an .html
        // suffix.
        if(mWothButObj.optInt("is_ec_goods") == 1){
            meta.setUrl("https://ecommerce.shop.example/ec/dl/share/" + mWothButObj.optString("url") + ".html");
        }

        mShareDialog.share(meta);
        // The listener logs a share click with the entry id each time a share medium is chosen;
        // completion is ignored.
        mShareDialog.setShareOpertionListener(new ShareDialog.ShareDialogOperationListenerImp(){
            @Override
            public void onItemClick(String medium) {
                JSONObject dataObj = new JSONObject();
                try {
                    dataObj.put("entryid",mWothButObj.optString("entry_id"));
                    dataObj.put("origin","v4_home_zdm");
                    AppLogStat.saveOperationLogData(mContext,"zdm_feed_item_share_clicked",dataObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String medium, boolean success) {

            }
        });
    }

    /**
     * Opens the goods detail fragment when the entry carries sku.skuid. The skuid is read as an
     * int into a TopicGood and passed with the feed origin. Without a skuid, nothing happens.
     */
    private void toDetail(){
        if(mWothButObj == null){
            return;
        }
        if(mWothButObj.has("sku")){
            JSONObject skuObj = mWothButObj.optJSONObject("sku");
            if(skuObj != null && skuObj.has("skuid")){
                TopicGood good = new TopicGood();
                good.setSid(skuObj.optInt("skuid"));

                Bundle bundle = new Bundle();
                bundle.putParcelable("TopicGood_Object",good);
                bundle.putString("from","feed_zdm");
                IOCFragmentActivity.showFragment(mContext, TopicGoodDetailNewFragment.class,bundle);
            }
        }
    }

    /**
     * Shop goods (is_ec_goods 1) open the mall detail fragment, whose Good id is the entry's url
     * value read as an int. Other entries open the url in DetailActivity. The buy click is logged
     * either way.
     */
    private void toBuy(){
        if(mWothButObj == null){
            return;
        }
        if(mWothButObj.optInt("is_ec_goods") == 1){
            Bundle bundle = new Bundle();

            Good good = new Good();
            good.id = mWothButObj.optInt("url");
            bundle.putSerializable("goodObj",good);

            bundle.putString("from","zdm");
            bundle.putString("from_id",mWothButObj.optString("entry_id"));
            IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class,bundle);
        }else{
            DetailActivity.show(mContext, mWothButObj.optString("url"));
        }
        JSONObject dataObj = new JSONObject();
        try {
            dataObj.put("entryid",mWothButObj.optString("entry_id"));
            dataObj.put("origin","v4_home_zdm");
            AppLogStat.saveOperationLogData(mContext,"zdm_feed_go_buy_link_clicked",dataObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the lower section directly; HomeWorthBuyView calls expand(false) to collapse the card
     * that was opened before.
     */
    public void expand(boolean expand) {
        if (expand) {
            mExpandableDownView.setVisibility(View.VISIBLE);
        } else {
            mExpandableDownView.setVisibility(View.GONE);
        }

    }

    /**
     * Flips the lower section between VISIBLE and GONE. An INVISIBLE section counts as hidden and
     * becomes VISIBLE.
     */
    public void toggle() {

        if (mExpandableDownView.getVisibility() == View.VISIBLE) {
            mExpandableDownView.setVisibility(View.GONE);
        } else {
            mExpandableDownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bottom divider on the last card of a group.
     */
    public void setIsLast(boolean isLast) {
        if (isLast) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }
    }

    public View.OnClickListener getOnToggleClickListener() {
        return onToggleClickListener;
    }

    public void setOnToggleClickListener(View.OnClickListener onToggleClickListener) {
        this.onToggleClickListener = onToggleClickListener;
    }
}

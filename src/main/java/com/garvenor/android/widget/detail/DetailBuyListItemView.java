/*
 * Renders one product entry as a row, with an image, optional tag image, title, brand and price,
 * plus an expandable list of buy channels, all built from a JSON object passed to setData. setData
 * sets which views are visible and then calls showData, which fills the row and inflates one
 * sub-row per channel through createItemView. Channels in "show_part" appear at once. Those in
 * "pick_up_part" are appended only when the "other channels" view is tapped, or straight away when
 * "show_part" is empty. Tapping a channel's buy button opens either an in-app goods page or a web
 * detail page, and then sends two log events that carry the public from, logExt, mLogChian and
 * currentId fields.
 */
package com.garvenor.android.widget.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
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
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Const;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailBuyListItemView extends LinearLayout {

    @BindView(R.id.detail_buy_list_layout)
    View mContentLayout;

    @BindView(R.id.detail_buy_sub_list_layout)
    LinearLayout mListLayout;

    @BindView(R.id.sku_image_iv)
    ImageView mSkuImageIv;
    @BindView(R.id.sku_title_tv)
    TextView mSkuTitleTv;
    @BindView(R.id.sku_tag_img_iv)
    ImageView mSkuTagImgIv;
    @BindView(R.id.sku_price_tv)
    TextView mSkuPriceTv;
    @BindView(R.id.sku_source_tv)
    TextView mSkuSourceTv;
    @BindView(R.id.sku_buylist_expand_iv)
    View mExpandIv;

    @BindView(R.id.single_sku_bottom_line)
    View mBottomLine;

    @BindView(R.id.sku_other_buy_channel_show)
    View mOtherChannelShow;

    // 数据
    private JSONObject mSkuObj;
    /**
     * Channels from "show_part", shown as soon as data is set.
     */
    private JSONArray mListData;
    /**
     * Channels from "pick_up_part", added only through onShowOtherClick.
     */
    private JSONArray mPickUpData;
    /**
     * Set once the pick-up entries have been appended, so a second tap cannot add them twice;
     * showData clears it when it rebuilds the sub-list.
     */
    private boolean isAddedPickData = false;
    /**
     * True when any "show_part" entry has type "dd_ec". createItemView reads it to drop "shop_go"
     * entries, so it must be set before any sub-row is built.
     */
    private boolean isHasDdEc = false;
    private Context mContext;

    // other para start
    public String from;
    /**
     * Sent as a string to DetailActivity. When it is null, an empty JSON array string is sent
     * instead.
     */
    public JSONArray mLogChian;
    /**
     * Must parse as a long when it is not empty, because the buy-click log shifts it into an A/B
     * group key.
     */
    public String currentId;
    public JSONObject logExt;

    public DetailBuyListItemView(Context context) {
        super(context);
        mContext = context;
    }

    public DetailBuyListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DetailBuyListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

    }

    // onexpand listener
    private OnClickListener onExpandListener;

    @OnClick(R.id.detail_buy_list_layout)
    void onContentLayoutClick() {
        // nothing to do
        L.d("nothing");
    }


    /**
     * Stores the object and switches between two layouts. When expand is true, the channel list
     * and bottom line show, the expand icon is removed and the price keeps its space but is
     * hidden. When false, the reverse applies. It then rebuilds everything through showData.
     */
    public void setData(JSONObject jsonObject, boolean expand) {
        this.mSkuObj = jsonObject;
        if(expand) {
            mContentLayout.setVisibility(View.VISIBLE);
            mExpandIv.setVisibility(View.GONE);
            mSkuPriceTv.setVisibility(View.INVISIBLE);
            mBottomLine.setVisibility(View.VISIBLE);
        } else {
            mContentLayout.setVisibility(View.GONE);
            mExpandIv.setVisibility(View.VISIBLE);
            mSkuPriceTv.setVisibility(View.VISIBLE);
            mBottomLine.setVisibility(View.GONE);
        }
        showData();
    }

    /**
     * Appends pick-up channels at most once per data set. The "other channels" view is hidden even
     * when there was nothing to add.
     */
    @OnClick(R.id.sku_other_buy_channel_show)
    void onShowOtherClick(View view) {
        if(isAddedPickData) {
            return;
        }
        if(mPickUpData != null && mPickUpData.length() > 0) {
            for (int i = 0; i < mPickUpData.length(); i++) {
                JSONObject obj = mPickUpData.optJSONObject(i);
                View temView = createItemView(obj);
                if (temView != null) {
                    mListLayout.addView(temView);
                }
            }
            isAddedPickData = true;
            // showData passes a null view when it expands automatically, so the expand log is
            // written only for real taps.
            if(mSkuObj != null && view != null) {
                int id = mSkuObj.optInt("id");
                skuExpandLog(id);
            }
        }

        mOtherChannelShow.setVisibility(View.GONE);
    }

    /**
     * Opens the topic goods detail page for the entry's "sid". optInt yields 0 when the key is
     * missing.
     */
    @OnClick(R.id.to_sku_detail)
    void onToDetailClick() {
        if(mSkuObj == null) {
            return;
        }
        TopicGood good = new TopicGood();
        int id = mSkuObj.optInt("sid");
        good.setSid(id);
        Bundle argument = new Bundle();
        argument.putParcelable("TopicGood_Object", good);
        argument.putString("from", "article");
        IOCFragmentActivity.showFragment(mContext, TopicGoodDetailNewFragment.class, argument);
    }

    /**
     * Records the expand event with only from and logExt; the id argument is not added to the
     * payload.
     */
    private void skuExpandLog(int id) {
        try {
            JSONObject object = new JSONObject();
            object.put("from", from);
            object.put("ext", logExt);
            AppLogStat.saveOperationLogData(mContext, "sku_dialog_other_expand", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Toggles the channel list and keeps the expand icon's selected state in step with it, because
     * isExpand reads that state.
     */
    public void expand(boolean expand) {
        if(expand) {
            mContentLayout.setVisibility(View.VISIBLE);
            mExpandIv.setSelected(true);
        } else {
            mContentLayout.setVisibility(View.GONE);
            mExpandIv.setSelected(false);
        }
    }

    /**
     * Reflects only calls to expand. setData changes visibility but never the selected state.
     */
    public boolean isExpand() {
        return mExpandIv.isSelected();
    }

    /**
     * Does nothing for a null or empty object, so the previous content stays on screen.
     */
    private void showData() {
        if(mSkuObj == null || mSkuObj.length() <= 0) {
            return;
        }
        String imageUrl = mSkuObj.optString("image");
        if(!TextUtils.isEmpty(imageUrl)) {
            // Adds a 150-pixel-width resize suffix based on host substrings. For the first host
            // the suffix is added only when no "@" parameter is present yet, so an image URL is
            // never resized twice.
            if(imageUrl.contains("alimmdn")) {
                if(!imageUrl.contains("@")) {
                    imageUrl += "@150w";
                }
            } else if(imageUrl.contains("oss.shop.example")) {
                imageUrl += "?x-oss-process=image/resize,w_150";
            }
        }
        ImageLoader.getInstance().displayImage(imageUrl, mSkuImageIv, ImageManager.getToolImageOptions());

        String tagPic = mSkuObj.optString("tag_pic");
        if(TextUtils.isEmpty(tagPic)) {
            mSkuTagImgIv.setVisibility(View.GONE);
        } else {
            mSkuTagImgIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(tagPic, mSkuTagImgIv, ImageManager.getDefaultDisplayOptions());
        }

        // Must run before the sub-rows are built, since createItemView filters on this flag.
        isHasDdEc = isHasDDEC();
        mSkuPriceTv.setText(mSkuObj.optString("price"));
        mSkuTitleTv.setText(mSkuObj.optString("title"));
        mSkuSourceTv.setText(mSkuObj.optString("brand"));
        mListData = mSkuObj.optJSONArray("show_part");
        mPickUpData = mSkuObj.optJSONArray("pick_up_part");
        // Clearing the rows and the flag together lets a new data set add its pick-up channels
        // again.
        mListLayout.removeAllViews();
        isAddedPickData = false;
        if(mListData != null && mListData.length() >0) {
            for (int i = 0; i < mListData.length(); i++) {
                JSONObject obj = mListData.optJSONObject(i);
                View itemView = createItemView(obj);
                if (itemView != null) {
                    mListLayout.addView(itemView);
                }
            }
        }
        if((mPickUpData != null && mPickUpData.length() > 0)) {
            mOtherChannelShow.setVisibility(VISIBLE);
            // With no visible channels, the pick-up channels are added immediately and the "other
            // channels" view is hidden.
            if(mListData == null || mListData.length() <= 0) {
                onShowOtherClick(null);
            }
        } else {
            mOtherChannelShow.setVisibility(GONE);
        }
    }

    /**
     * Also assigns mListData as a side effect. showData assigns it again right after, with the
     * same value.
     */
    private boolean isHasDDEC() {
        if(mSkuObj != null) {
            mListData = mSkuObj.optJSONArray("show_part");
            if(mListData != null) {
                for (int i=0; i< mListData.length(); i++) {
                    JSONObject obj = mListData.optJSONObject(i);
                    if(obj != null) {
                        String type = obj.optString("type");
                        if("dd_ec".equals(type)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a null entry, and for a "shop_go" entry when a "dd_ec" entry exists.
     * Callers skip null results, so each of those entries produces no row.
     */
    private View createItemView(final JSONObject item) {
        if(item == null) {
            return null;
        }

        final String type = item.optString("type");
        if(isHasDdEc && "shop_go".equals(type)) {
            return null;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_buy_list_sub, null);

        TextView buyChannelNameTv = (TextView) ButterKnife.findById(view, R.id.buy_channel_name_tv);
        TextView buyPriceTv = (TextView) ButterKnife.findById(view, R.id.buy_channel_price_tv);
        TextView channelDesTv = (TextView) ButterKnife.findById(view, R.id.channel_des_tv);
        TextView toBuyTv = (TextView) ButterKnife.findById(view, R.id.channel_to_buy_tv);

        buyChannelNameTv.setText(item.optString("channel"));
        buyPriceTv.setText(item.optString("price"));
        String des = item.optString("des");
        String specLink = item.optString("spec_link");
        // Replaces the placeholder token in "des" with a red link to "spec_link". An empty
        // description is passed through unchanged.
        channelDesTv.setText(Html.fromHtml(TextUtils.isEmpty(des) ? des :
                des.replace("<<这里>>", "<font color='red'><a href='" + specLink + "'>这里</a></font>")));
        channelDesTv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = channelDesTv.getText();
        // Swaps every URLSpan for a MyURLSpan at the same range, so that link taps open
        // DetailActivity instead of the default URL handler. clearSpans also drops the font colour
        // spans, which is why MyURLSpan draws the red colour itself.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) channelDesTv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            channelDesTv.setText(style);
        }

        toBuyTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // logged value: the good id for in-app goods, the buy link otherwise
                Object logValue;
                // "dd_ec" entries open the mall goods page with a Good holding only its id. Every
                // other type opens the entry's "buy_link" in DetailActivity.
                if ("dd_ec".equals(type)) {
                    int id = item.optInt("id");
                    Bundle argument = new Bundle();

                    Good good = new Good();
                    good.id = id;
                    logValue = id;
                    argument.putSerializable("goodObj", good);

                    if("topic_sku".equals(from)) {
                        argument.putString("from", "topic_sku");
                    } else {
                        argument.putString("from", "art_sku");
                    }
                    argument.putString("from_id", "" + currentId);
                    IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, argument);
                } else {
                    String link = item.optString("buy_link");
                    logValue = link;
                    if (mLogChian == null) {
                        DetailActivity.show(mContext, link, new JSONArray().toString());
                    } else {
                        DetailActivity.show(mContext, link, mLogChian.toString());
                    }
                }

                // The first log holds the id or link, the entry type, from and logExt.
                JSONObject object = new JSONObject();
                try {
                    object.put("value", logValue);
                    object.put("type", item.optString("type"));
                    object.put("from", from);
                    object.put("ext", logExt);
                    AppLogStat.saveOperationLogData(mContext, "sku_dialog_buy_btn_clicked", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // The second log names the entry and its "buy_link" as the target. It adds an
                    // A/B name only when Const returns a non-empty one for the key built from
                    // currentId.
                    JSONObject data = AppLogStat.getBaseLogData(mContext);
                    data.put("action", "click");
                    data.put("method", "log");
                    data.put("value", "innerbuy");
                    String selfId = "https://c.shop.example/view/app/sku/" + item.optString("id");
                    data.put("self", selfId);
                    data.put("type", "Buy");
                    data.put("target", item.optString("buy_link"));
                    if (!TextUtils.isEmpty(currentId)) {
                        long articleId = Long.parseLong(currentId);
                        // Puts the id in both 32-bit halves. For example, id 5 gives 5 ×
                        // 4294967296 + 5 = 21474836485, so the key is "ab_21474836485_content".
                        long groupId = (articleId << 32) + articleId;
                        String abContent = "ab_" + groupId + "_content";
                        abContent = Const.getABName(null, abContent);
                        if (!TextUtils.isEmpty(abContent)) {
                            data.put("ab_content", abContent);
                        }
                    }
                    AppLogStat.sendOpertionLog(mContext, null, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }

    /**
     * Link span that keeps the red underlined style and sends taps to DetailActivity with the same
     * log chain fallback that the buy button uses.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(mContext.getResources().getColor(R.color.red));
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {
            // An empty href is ignored, so a "spec_link" that is missing or empty makes the link
            // do nothing when tapped.
            if(!TextUtils.isEmpty(mUrl)) {
                DetailActivity.show(mContext, mUrl,
                        mLogChian == null ? new JSONArray().toString() : mLogChian.toString());
            }
        }
    }

    public View.OnClickListener getOnExpandListener() {
        return onExpandListener;
    }

    public void setOnExpandListener(View.OnClickListener onExpandListener) {
        this.onExpandListener = onExpandListener;
    }
}

/*
 * Shows feed entries as list or grid rows with an image, title, price, source, publish time,
 * summary, share button and coupon chips, and sends taps to a detail screen, a mall product page,
 * the share dialog or the clipboard. getView creates one ShareDialog on first use and hands each
 * row to getNormalView, which reuses or inflates the row, resets its colours, fills it from the
 * entry and attaches listeners that capture that entry. The listeners call toBuy and the chips
 * built by getCouponItemView, and both log events tagged with the public categoryId and keyWords
 * fields. getNormalView also stores the parent context in mContext, which toBuy uses to start
 * screens. getActivitiesView and processActivitiesView build a different kind of row: a banner
 * with a horizontal strip of tool entries.
 */
package com.garvenor.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.CacheUtil;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.AlertToast;
import com.garvenor.android.widget.BounceHorizontalScrollView;
import com.garvenor.android.widget.ShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorthBuyingAdapter extends EAdapter<MetaWorthBuy> {


    /**
     * Built on the first getView call from that parent's context, then shared by the share buttons
     * of every row.
     */
    private ShareDialog mShareDialog;

    /**
     * Read only when a row is inflated. "list" picks the list layout and any other value picks the
     * grid layout. Recycled rows keep the layout they were built with.
     */
    public String mode = "list";
    /**
     * Logged as "category" on every click event. A null value makes JSONObject.put drop the key.
     */
    public String categoryId;
    /**
     * When empty or null, clicks are logged with a feed origin. Otherwise they are logged with a
     * search origin plus these keywords.
     */
    public String keyWords;
    public String source = "";

    /**
     * Set on each getNormalView call. toBuy depends on it, and it is always set by then because
     * toBuy runs only from listeners attached in getNormalView.
     */
    private Context mContext;

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(parent.getContext());
            mShareDialog.setIsShowScoreRule(false);
        }
        // getNormalView dereferences the entry right away, so each position must hold an entry.
        MetaWorthBuy meta = getItem(position);
        return getNormalView(parent, convertView, meta, position);
    }

    private View getNormalView(ViewGroup parent, View convertView, final MetaWorthBuy meta, int position) {
        ViewHolder holder;
        mContext = parent.getContext();
        Context context = parent.getContext();


        // A null convertView means there is no row to recycle. The new holder is stored in the
        // view tag so later passes can reuse it without binding again.
        if (convertView == null) {
            if ("list".equals(mode)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_worth_buying, parent, false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_worth_buying_grid, parent, false);
            }
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //设置默认颜色值 防止颜色错乱的情况
        holder.titleTv.setTextColor(context.getResources().getColor(R.color.black_title_color));
        holder.priceTv.setTextColor(context.getResources().getColor(R.color.default_btn_bg));
        holder.sourceTv.setTextColor(context.getResources().getColor(R.color.category_item_text));
        holder.publishDateTv.setTextColor(context.getResources().getColor(R.color.category_item_text));


        // The title is either a JSON array of pieces joined with no separator, or plain text. For
        // example, ["Big ","Sale"] gives "Big Sale", while Big Sale fails to parse and is used
        // unchanged.
        String title = "";

        if (!TextUtils.isEmpty(meta.getTitle())) {
            try {
                JSONArray titleArray = new JSONArray(meta.getTitle());
                int size = titleArray.length();
                for (int i = 0; i < size; i++) {
                    title += titleArray.optString(i);
                }
            } catch (JSONException e) {
                title = meta.getTitle();
            }
        }

        // Cleared first so a recycled row does not keep the previous entry's price when this entry
        // has none or has the literal text "null".
        holder.priceTv.setText("");

        if (!TextUtils.isEmpty(meta.getPrice()) && !"null".equals(meta.getPrice())) {
            holder.priceTv.setText(meta.getPrice());
        }
        holder.titleTv.setText(title);

        // Everything from the first "@" is replaced with the small-image suffix, or the suffix is
        // appended if there is no "@". Relative paths then get the configured image prefix, so
        // "p/1.jpg@x" becomes prefix + "p/1.jpg@!zdmwebp_small".
        String picUrl = meta.getPic();
        if (!TextUtils.isEmpty(picUrl)) {
            if (picUrl.contains("@")) {
                picUrl = picUrl.substring(0, picUrl.indexOf("@")) + "@!zdmwebp_small";
            } else {
                picUrl = picUrl + "@!zdmwebp_small";
            }

            if (!picUrl.startsWith("http://") && !picUrl.startsWith("https://")) {
                picUrl = AppConfig.getInstance(context).url_prefix.img_url_prefix + picUrl;
            }
        }

        // With no picture, the bundled default image is shown instead of whatever image the
        // recycled row last held.
        if (TextUtils.isEmpty(picUrl)) {
            holder.imgIv.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.default_worth_buying));
        } else {
            ImageLoader.getInstance().displayImage(picUrl, holder.imgIv, ImageManager.getToolImageOptions());
        }

        holder.sourceTv.setText(meta.getBuylink_site());
        // The publish time is in seconds and is scaled to milliseconds. The long literal keeps the
        // multiplication in long arithmetic, so 3,000,000 seconds becomes 3,000,000,000 ms without
        // passing the int maximum.
        holder.publishDateTv.setText(Formater.formatDateTime(meta.getPub_time() * 1000L));

        // An is_expire value of 1 prefixes the title and turns the four text views gray. Any other
        // value keeps the colours reset at the top, which is why that reset must run on every
        // pass.
        if (meta.getIs_expire() == 1) {
            holder.titleTv.setText("[已失效]  " + title);
            holder.titleTv.setTextColor(context.getResources().getColor(R.color.gray_white_color));
            holder.priceTv.setTextColor(context.getResources().getColor(R.color.gray_white_color));
            holder.sourceTv.setTextColor(context.getResources().getColor(R.color.gray_white_color));
            holder.publishDateTv.setTextColor(context.getResources().getColor(R.color.gray_white_color));
        }

        holder.summaryTv.setText(meta.getSummary());

        // Listeners are replaced on each bind and capture this pass's entry, so a recycled row
        // acts on the entry it now shows.
        holder.goUrlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuy(meta);
            }
        });

        holder.summaryTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBuy(meta);
            }
        });

        holder.shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share payload uses the entry's title, url and summary plus the large picture
                // variant. That variant is built like the row image, but with https changed to
                // http.
                if (meta != null) {
                    JsShareContent shareContent = new JsShareContent();
                    shareContent.setTitle(meta.getTitle());
                    shareContent.setUrl(meta.getUrl());
                    shareContent.setWeibo(meta.getTitle());
                    shareContent.setDesc(meta.getSummary());

                    String picUrlTemp = meta.getPic();

                    if (!TextUtils.isEmpty(picUrlTemp)) {
                        if (picUrlTemp.contains("@")) {
                            picUrlTemp = picUrlTemp.substring(0, picUrlTemp.indexOf("@")) + "@!zdmwebp_large";
                        } else {
                            picUrlTemp = picUrlTemp + "@!zdmwebp_large";
                        }

                        if(!picUrlTemp.startsWith("http://")  && !picUrlTemp.startsWith("https://")){
                            picUrlTemp = AppConfig.getInstance(parent.getContext()).url_prefix.img_url_prefix + picUrlTemp;
                        }
                    }
                    if (!TextUtils.isEmpty(picUrlTemp) && picUrlTemp.startsWith("https://")) {
                        picUrlTemp = picUrlTemp.replaceFirst("https:", "http:");
                    }
                    shareContent.setPic(picUrlTemp);

                    Meta shareMeta = new Meta();
                    shareMeta.setTitle(meta.getTitle());
                    shareMeta.setThumb_image_url(picUrlTemp);
                    shareMeta.setCover_image_url(picUrlTemp);
                    shareMeta.setUrl(meta.getUrl());
                    // For mall goods the url field holds the good id, and the shared link is built
                    // from that id.
                    if (meta.getIs_ec_goods() == 1) {
                        shareMeta.setUrl("https://ecommerce.shop.example/ec/dl/share/" + meta.getUrl() + ".html");
                    }
                    mShareDialog.share(shareMeta);

                    // The listener is set after share is called and is replaced on every share
                    // tap, so the one in place refers to the last shared entry. onItemClick logs
                    // the chosen share with the category and entry id.
                    mShareDialog.setShareOpertionListener(new ShareDialog.ShareDialogOperationListenerImp() {
                        @Override
                        public void onItemClick(String name) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("category", categoryId);
                                if (meta != null) {
                                    jsonObject.put("entryid", meta.getEntry_id());
                                }


                                AppLogStat.saveOperationLogData(
                                        context,
                                        "zdm_feed_item_share_clicked",
                                        jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFinish(String name, boolean success) {
                        }
                    });
                }
            }
        });

        // Coupon chips are rebuilt on every pass. Without this clear, a recycled row would keep
        // the previous entry's chips.
        holder.couponListLayout.removeAllViews();


        // The coupon JSON may hold a "code" array, whose chips copy a code, and a "link" array,
        // whose chips open a page. Code chips are added first. On a parse error the error is
        // printed, and any chips already added stay.
        String couponJsonStr = meta.getCoupon();
        if (!TextUtils.isEmpty(couponJsonStr)) {
            try {
                JSONObject couponObject = new JSONObject(couponJsonStr);
                if (couponObject.has("code")) {
                    JSONArray codeArray = couponObject.optJSONArray("code");
                    for (int i = 0; i < codeArray.length(); i++) {
                        JSONObject coupon = codeArray.optJSONObject(i);
                        View view = getCouponItemView(context, coupon, true, meta);
                        if (view != null) {
                            holder.couponListLayout.addView(view);
                        }
                    }
                }

                if (couponObject.has("link")) {
                    JSONArray linkArray = couponObject.optJSONArray("link");
                    for (int i = 0; i < linkArray.length(); i++) {
                        JSONObject coupon = linkArray.optJSONObject(i);
                        View view = getCouponItemView(context, coupon, false, meta);
                        if (view != null) {
                            holder.couponListLayout.addView(view);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return convertView;
    }

    /**
     * Opens the entry and logs the tap. Mall goods (is_ec_goods equal to 1) open the product page
     * in a fragment host, with the url field parsed as the integer good id, so "1234" becomes
     * 1234. Other entries open their url in DetailActivity. A page-view stat is then recorded,
     * along with an operation log marked as feed or search depending on keyWords.
     */
    private void toBuy(final MetaWorthBuy meta) {
        if (meta == null) {
            return;
        }

        if (meta.getIs_ec_goods() == 1) {
            Bundle bundle = new Bundle();
            Good good = new Good();
            good.id = Integer.parseInt(meta.getUrl());
            bundle.putSerializable("goodObj", good);
            bundle.putString("from", "zdm");
            bundle.putString("from_id", meta.getEntry_id() + "");
            IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
        } else {
            DetailActivity.show(mContext, meta.getUrl());
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("from", "WorthBuying");
        Stat.onEvent(mContext, "v2_pageView", map);


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("category", this.categoryId);
            jsonObject.put("entryid", meta.getEntry_id());
            if (TextUtils.isEmpty(keyWords)) {
                jsonObject.put("origin", "feed");
                jsonObject.put("view_mode", "list");
            } else {
                jsonObject.put("keywords", keyWords);
                jsonObject.put("origin", "search");
                jsonObject.put("view_mode", "list");
            }
            AppLogStat.saveOperationLogData(
                    mContext,
                    "zdm_feed_go_buy_link_clicked",
                    jsonObject);
        } catch (
                JSONException e)

        {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one coupon chip showing the "text" value, with a title picked by isCode. Tapping a
     * code chip copies its "code" to the clipboard and shows a toast. Tapping a link chip opens
     * its "url", records a page-view stat and logs a coupon click with the category, entry id and
     * origin. Returns null only when inflation gives no view, and the caller skips that case.
     */
    private View getCouponItemView(final Context context, final JSONObject coupon, final boolean isCode, final MetaWorthBuy meta) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_worth_buying_coupon, null);
        if (view != null) {

            TextView couponTitleTv = (TextView) view.findViewById(R.id.coupon_title_tv);
            TextView couponCodeTv = (TextView) view.findViewById(R.id.coupon_code_tv);
            // optString returns an empty string for a missing key, so a chip without "text" shows
            // blank.
            couponCodeTv.setText(coupon.optString("text"));

            if (isCode) {
                couponTitleTv.setText(R.string.worth_buy_click_copy);
            } else {
                couponTitleTv.setText(R.string.worth_buy_get_coupon);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isCode) {
                        CacheUtil.setClipBoard(context, coupon.optString("code"));
                        AlertToast.show(context, R.drawable.bg_copy_success, -1);
                    } else {
                        DetailActivity.show(context, coupon.optString("url"));
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("from", "WorthBuying");
                        Stat.onEvent(context, "v2_pageView", map);

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("category", categoryId);
                            if (meta != null) {
                                jsonObject.put("entryid", meta.getEntry_id());
                            }

                            if (TextUtils.isEmpty(keyWords)) {
                                jsonObject.put("origin", "feed");
                                jsonObject.put("view_mode", "list");
                            } else {
                                jsonObject.put("keywords", keyWords);
                                jsonObject.put("origin", "search");
                                jsonObject.put("view_mode", "list");
                            }

                            AppLogStat.saveOperationLogData(context, "zdm_feed_coupon_clicked", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            return view;
        } else {
            return null;
        }
    }

    /**
     * 优惠活动的view视图
     */
    private View getActivitiesView(ViewGroup parent, View convertView, final Meta meta, int position) {
        // The holder views are looked up by hand and stored in the tag. A recycled view whose tag
        // is anything else is returned unchanged and unfilled.
        AViewHolder holder;
        final Context context = parent.getContext();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_worthbuy_activities, parent, false);
            holder = new AViewHolder();
            holder.bannerIv = ButterKnife.findById(convertView, R.id.worth_buy_banner_iv);
            holder.scrollView = ButterKnife.findById(convertView, R.id.worth_buy_tools_scv);
            holder.toolsLayout = ButterKnife.findById(convertView, R.id.worth_buy_tools_layout);
            holder.titleTv = ButterKnife.findById(convertView, R.id.worth_buy_title_tv);

            convertView.setTag(holder);
        } else {
            if (!(convertView.getTag() instanceof AViewHolder)) {
                return convertView;
            }
            holder = (AViewHolder) convertView.getTag();
        }

        final AViewHolder holderRef = holder;

        // The first row gets no top padding. Every other row gets 5dp above and below, which puts
        // 10dp between consecutive rows.
        if (position == 0) {
            convertView.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 5));
        } else {
            convertView.setPadding(0, DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 5));
        }

        // The banner height is a fixed fraction of the screen width, so a 1080-pixel-wide screen
        // gives about 450 pixels. It is set before the image loads.
        int width = DisplayUtil.getScreenWidth(context);
        int height = (int) (width * 0.416666667f);

        holder.bannerIv.getLayoutParams().height = height;
        String imageUrl = meta.getThumb_image_url();

        // Unlike the list rows, the activity suffix only replaces an existing "@" part. A URL
        // without "@" keeps its form but still gets the image prefix when it is relative.
        if (!TextUtils.isEmpty(imageUrl)) {

            if (imageUrl.contains("@")) {
                imageUrl = imageUrl.substring(0, imageUrl.indexOf("@")) + "@!zdmact";
            }

            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = AppConfig.getInstance(context).url_prefix.img_url_prefix + imageUrl;
            }
        }

        // The banner is loaded only when the image loader has been initialized.
        if (ImageLoader.getInstance().isInited())
            ImageLoader.getInstance().displayImage(imageUrl, holderRef.bannerIv, ImageManager.getToolImageOptions());

        holder.bannerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailActivity.show(context, meta.getCid());
            }
        });

        // A JSON-array title is joined with newlines, so ["A","B"] gives "A\nB". Plain text fails
        // to parse and stays as it is. An empty result hides the title view.
        String title = meta.getTitle();

        try {
            JSONArray titleArray = new JSONArray(meta.getTitle());
            title = "";
            for (int i = 0; i < titleArray.length(); i++) {
                title += titleArray.optString(i);
                if (i < titleArray.length() - 1) {
                    title += "\n";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        holder.titleTv.setText(title);

        if (TextUtils.isEmpty(title)) {
            holder.titleTv.setVisibility(View.GONE);
        } else {
            holder.titleTv.setVisibility(View.VISIBLE);
        }

        // The tool strip needs gtype 3 and activities JSON with a non-empty "goods" array. Other
        // types hide the strip, while a missing or empty array or a parse error leaves its
        // visibility unchanged.
        if (meta.getGtype() == 3 && !TextUtils.isEmpty(meta.getActivities())) {
            try {
                final JSONObject jsonObject = new JSONObject(meta.getActivities());
                if (jsonObject.has("goods")) {
                    final JSONArray goodsArray = jsonObject.optJSONArray("goods");
                    if (goodsArray.length() > 0) {
                        holder.scrollView.setVisibility(View.VISIBLE);
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The cast above requires an Activity context, and runOnUiThread
                                // runs this block at once when already on the UI thread. The block
                                // rebuilds the strip, then appends a "more" view that opens the
                                // entry's cid.
                                processActivitiesView(context, holderRef.toolsLayout, goodsArray);
                                View view2 = LayoutInflater.from(context).inflate(R.layout.item_worthbuy_tool_more_view, null);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                view2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DetailActivity.show(context, meta.getCid());
                                    }
                                });
                                holderRef.toolsLayout.addView(view2, params);
                            }
                        });

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.scrollView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Replaces the strip's children with one view per array entry. Each view shows the "pic_url"
     * icon and the "summary" text, and opens "link_url" when tapped. Clearing first stops a
     * recycled strip from piling up tools.
     */
    private void processActivitiesView(Context context, LinearLayout toolsLayout, JSONArray array) {
        toolsLayout.removeAllViews();
        for (int i = 0; i < array.length(); i++) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.item_worthbuy_tool_view, null);
            final JSONObject tool = array.optJSONObject(i);

            ImageView iconIv = (ImageView) view1.findViewById(R.id.item_tool_iv);
            ImageLoader.getInstance().displayImage(tool.optString("pic_url"), iconIv, ImageManager.getToolImageOptions());
            TextView titleTv = (TextView) view1.findViewById(R.id.item_tool_tv);
            titleTv.setText(tool.optString("summary"));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DetailActivity.show(context, tool.optString("link_url"));
                }
            });

            toolsLayout.addView(view1, params);
        }
    }

    /**
     * The generated binding assigns these package-visible fields directly, so they cannot be
     * private.
     */
    class ViewHolder {
        @BindView(R.id.meta_img_iv)
        ImageView imgIv;

        @BindView(R.id.meta_title_tv)
        TextView titleTv;


        @BindView(R.id.meta_price_tv)
        TextView priceTv;

        @BindView(R.id.publish_date_tv)
        TextView publishDateTv;

        @BindView(R.id.source_tv)
        TextView sourceTv;

        @BindView(R.id.summary_tv)
        TextView summaryTv;

        @BindView(R.id.go_url_btn)
        View goUrlBtn;

        @BindView(R.id.coupon_list_layout)
        LinearLayout couponListLayout;

        @BindView(R.id.share_btn)
        View shareBtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for activity rows, filled by direct lookups in getActivitiesView rather than by
     * annotations.
     */
    class AViewHolder {
        ImageView bannerIv;
        BounceHorizontalScrollView scrollView;
        LinearLayout toolsLayout;
        TextView titleTv;
    }
}

/*
 * Fills one list row that shows up to two Meta items side by side, taken from the List<Meta> at
 * each position. getView reuses the row's ViewHolder through the view tag. For each item it
 * resolves an image URL, shows the price and a title built from JSON, and stores the Meta on the
 * cell's layout so its click listener can open DetailActivity with a URL derived from it. The
 * right cell is hidden when the list has one item, and the right cell repeats the left cell's
 * steps on its own fields.
 */
package com.garvenor.android.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftResultAdapter extends EAdapter<List<Meta>> {

    /**
     * Shared by every row: images are cached in memory and on disk, shown unscaled in ARGB_8888,
     * and a placeholder drawable fills the view while loading and after a failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public View getView(int position, View view, final ViewGroup parent) {
        // A new row is inflated and its holder saved as the view tag only when no recycled view is
        // offered; a recycled view brings back the holder it was tagged with.
        ViewHolder holder = null;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.item_gift_result_list, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        List<Meta> metaList = getItem(position);

        // Nothing is bound for a null or empty list, so the row is returned as it came.
        if (metaList != null && metaList.size() > 0) {
            Meta meta = metaList.get(0);
            String imgUrl = meta.getCover_image_url();
            // For type 1 the cover URL is replaced by the "url" of the first object in the pics
            // JSON array; if pics is not valid JSON the exception is printed and the cover URL
            // stays.
            if (meta.getType() != null && meta.getType().intValue() == 1){
                String pic = meta.getPics();
                if (!TextUtils.isEmpty(pic)) {
                    try {
                        JSONArray picArray = new JSONArray(pic);
                        if (picArray.length() > 0) {
                            JSONObject imgObj = picArray.optJSONObject(0);
                            if (imgObj != null) {
                                imgUrl = imgObj.optString("url");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


            if (!TextUtils.isEmpty(imgUrl)) {
                // Everything from the first "@" is replaced by a fixed suffix, so "a.jpg@200w"
                // becomes "a.jpg" plus the suffix; a URL holding "alimmdn" but no "@" gets the
                // suffix appended.
                if (imgUrl.contains("@")) {
                    imgUrl = imgUrl.substring(0, imgUrl.indexOf("@")) + "@594w_594h_1e|594x594-5rc";
                } else if (imgUrl.contains("alimmdn")) {
                    imgUrl += "@594w_594h_1e|594x594-5rc";
                }
                // A URL without an http or https scheme is treated as relative and prefixed with
                // img_url_prefix from the AppConfig instance.
                if (!imgUrl.startsWith("http://")
                        && !imgUrl.startsWith("https://")) {
                    AppConfig appConfig = AppConfig
                            .getInstance(parent.getContext());
                    imgUrl = appConfig.url_prefix.img_url_prefix
                            + imgUrl;
                }
            }

            // Checked again because the type 1 branch can set an empty URL when the first pics
            // object has no "url"; an empty URL shows the default drawable instead of loading.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl,
                        holder.imgIvLeft, options);
            } else {
                holder.imgIvLeft
                        .setImageDrawable(parent
                                .getContext()
                                .getResources()
                                .getDrawable(
                                        R.drawable.default_worth_buying));
            }
            // The price is only set when it is present and not the literal string "null".
            // Otherwise the price is cleared.
            if (!TextUtils.isEmpty(meta.getPrice()) && !"null".equals(meta.getPrice())) {
                holder.priceTvLeft.setText(meta.getPrice());
            } else {
                holder.priceTvLeft.setText("");
            }

            // The title field is a JSON array of strings joined in order, and for ctype 3 the last
            // element is left out, so ["A","B","C"] gives "AB"; a title that is not JSON is shown
            // raw.
            String title = "";
            if (!TextUtils.isEmpty(meta.getTitle())) {
                try {
                    JSONArray array = new JSONArray(meta.getTitle());
                    int length = array.length();
                    if (meta.getCtype().intValue() == 3) {
                        length -= 1;
                    }
                    for (int i = 0; i < length; i++) {
                        title += array.optString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    title  = meta.getTitle();
                }
            }
            holder.titleTvLeft.setText(title);
            // The Meta is kept as the layout's tag so the listener reads the item bound to this
            // cell now; rebinding a recycled row replaces the tag.
            holder.itemLeftLayout.setTag(meta);
            holder.itemLeftLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Meta meta = (Meta) v.getTag();
                    if (meta != null) {
                        String url = meta.getUrl();
                        // For type 1 the URL is rebuilt from cid: cid shifted left 32 bits plus
                        // cid, e.g. cid 5 gives 21474836480 + 5 = 21474836485, followed by cid
                        // itself in the path. Other types open the item's own url.
                        if (meta.getType() != null && meta.getType().intValue() == 1) {
                            Long cid = meta.getCid();
                            Long newCid = cid << 32;
                            newCid = newCid + cid;
                            url = "https://c.garvenor.com/view/app/sku/"+ newCid.toString() + "/" + meta.getCid().toString() + ".html";
                        }
                        // parent is declared final so this anonymous listener can reach its
                        // context.
                        DetailActivity.show(parent.getContext(), url);

                    }
                }
            });
            // INVISIBLE keeps the right cell's space in the layout, unlike GONE; the else branch
            // makes it visible again because a recycled row may have been hidden.
            if (metaList.size() < 2) {
                holder.itemRightLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.itemRightLayout.setVisibility(View.VISIBLE);
                Meta meta1 = metaList.get(1);
                String imgUrl1 = meta1.getCover_image_url();
                // Same image choice as the left item: a type 1 item takes its first pics "url" in
                // place of the cover.
                if (meta1.getType() != null && meta1.getType().intValue() == 1){
                    String pic = meta1.getPics();
                    if (!TextUtils.isEmpty(pic)) {
                        try {
                            JSONArray picArray = new JSONArray(pic);
                            if (picArray.length() > 0) {
                                JSONObject imgObj = picArray.optJSONObject(0);
                                if (imgObj != null) {
                                    imgUrl1 = imgObj.optString("url");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Same rewriting as the left image: the fixed suffix after the first "@" or after
                // an "alimmdn" URL, then img_url_prefix for relative URLs.
                if (!TextUtils.isEmpty(imgUrl1)) {
                    if (imgUrl1.contains("@")) {
                        imgUrl1 = imgUrl1.substring(0, imgUrl1.indexOf("@")) + "@594w_594h_1e|594x594-5rc";
                    } else if (imgUrl1.contains("alimmdn")) {
                        imgUrl1 += "@594w_594h_1e|594x594-5rc";
                    }
                    if (!imgUrl1.startsWith("http://")
                            && !imgUrl1.startsWith("https://")) {
                        AppConfig appConfig = AppConfig
                                .getInstance(parent.getContext());
                        imgUrl1 = appConfig.url_prefix
                                .img_url_prefix + imgUrl1;
                    }
                }

                if (!TextUtils.isEmpty(imgUrl1)) {
                    ImageLoader.getInstance().displayImage(imgUrl1,
                            holder.imgIvRight, options);
                } else {
                    holder.imgIvRight
                            .setImageDrawable(parent
                                    .getContext()
                                    .getResources()
                                    .getDrawable(
                                            R.drawable.default_worth_buying));
                }
                // Same rule as the left price: an empty value or the text "null" clears the field.
                if (!TextUtils.isEmpty(meta1.getPrice()) && !"null".equals(meta1.getPrice())) {
                    holder.priceTvRight.setText(meta1.getPrice());
                } else {
                    holder.priceTvRight.setText("");
                }
                String title1 = "";
                // Title built as on the left: JSON parts joined, the last part dropped for ctype
                // 3, raw text on a parse error.
                if (!TextUtils.isEmpty(meta1.getTitle())) {
                    try {
                        JSONArray array = new JSONArray(meta1.getTitle());
                        int length = array.length();
                        if (meta1.getCtype().intValue() == 3) {
                            length -= 1;
                        }
                        for (int i=0; i<length;i++) {
                            title1 += array.optString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        title1 = meta1.getTitle();
                    }
                }
                holder.titleTvRight.setText(title1);
                holder.itemRightLayout.setTag(meta1);
                holder.itemRightLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Meta meta = (Meta) v.getTag();
                        if (meta != null) {
                            String url = meta.getUrl();
                            // Same type 1 URL rule as the left cell.
                            if (meta.getType() != null && meta.getType().intValue() == 1) {
                                Long cid = meta.getCid();
                                Long newCid = cid << 32;
                                newCid = newCid + cid;
                                url = "https://c.garvenor.com/view/app/sku/"+ newCid.toString() + "/" + meta.getCid().toString() + ".html";
                            }
                            DetailActivity.show(parent.getContext(), url);

                        }
                    }
                });
            }
        }

        return view;
    }

    /**
     * Holds the row's eight views, four per cell, which ButterKnife.bind fills through the
     * matching binding class.
     */
    class ViewHolder {
        @BindView(R.id.meta_img_iv_left)
        ImageView imgIvLeft;
        @BindView(R.id.meta_title_tv_left)
        TextView titleTvLeft;
        @BindView(R.id.meta_price_tv_left)
        TextView priceTvLeft;
        @BindView(R.id.item_left_layout)
        View itemLeftLayout;

        @BindView(R.id.meta_img_iv_right)
        ImageView imgIvRight;
        @BindView(R.id.meta_title_tv_right)
        TextView titleTvRight;
        @BindView(R.id.meta_price_tv_right)
        TextView priceTvRight;
        @BindView(R.id.item_right_layout)
        View itemRightLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Fills the rows of a search result list from Meta items and opens a detail screen when a row is
 * tapped. getView inflates a row only when none is recycled and keeps its ViewHolder in the view's
 * tag. When a row is reused, getView takes that holder back, so setData only rebinds the content.
 * setData builds the image URL, joins the title from a JSON array and shows or clears the price
 * views from the item's ext_info. Every holder shares the one DisplayImageOptions instance.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLocalMetaNewAdapter extends EAdapter<Meta> {
    /**
     * Images are cached in memory and on disk and are not scaled. The same default drawable shows
     * while loading and on failure, and setData also uses it when there is no URL.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        final Context context = parent.getContext();

        // Declared final so the click listener below can capture the item for this position.
        final Meta favorite = getItem(position);
        ViewHolder holder = null;


        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            // attachToRoot is false because the list attaches the returned row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_boutique_purchase_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view is expected to carry the ViewHolder that the branch above stored in
            // its tag.
            holder = (ViewHolder) convertView.getTag();
        }


        holder.setData(parent, context, favorite);
        // Each call sets a new listener in place of the old one, so a reused row opens the item
        // now at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (favorite != null) {
                    // Only items with a positive cid open the detail screen, and the page-view
                    // event with from=Search is logged only in that case.
                    if (favorite.getCid() > 0) {
                        DetailActivity.show(context, favorite.getCid());
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("from", "Search");
                        Stat.onEvent(context, "v2_pageView", hashMap);
                    }
                }
            }
        });


        // Return the completed view to render on screen
        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.content_image_view)
        ImageView image;
        @BindView(R.id.content_title_text)
        TextView title;
        @BindView(R.id.save_price_tv)
        TextView savePriceTv;
        @BindView(R.id.original_price_tv)
        TextView originalPriceTv;

        private Meta favorite;
        private ViewGroup parent;
        private Context context;
        private ShareDialog shareDialog;

        /**
         * Fills the annotated view fields from the row before setData is ever called.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(ViewGroup parent, final Context context, Meta favorite) {
            this.parent = parent;
            this.context = context;
            this.favorite = favorite;

            String imgUrl = favorite.getThumb_image_url();

            // A relative path gets the configured image prefix. For example, "a/b.jpg" becomes
            // img_url_prefix + "a/b.jpg", while absolute http or https URLs are kept as they are.
            if (!TextUtils.isEmpty(imgUrl) && !imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
                imgUrl = AppConfig.getInstance(context).url_prefix.img_url_prefix + imgUrl;
            }

            if (!TextUtils.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl, image, toolOptions);
            } else {
                // With no URL, the default drawable is set directly so a reused row does not keep
                // the previous item's image.
                image.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_default_activities_tool));
            }
            String parsedTitle = "";
            if (!TextUtils.isEmpty(favorite.getTitle())) {
                try {
                    // The title is a JSON array of parts joined with no separator. For example,
                    // ["Red ","Shoes"] gives "Red Shoes", and with ctype 3, ["Red ","Shoes","x"]
                    // also gives "Red Shoes".
                    JSONArray titleArray = new JSONArray(favorite.getTitle());
                    int len = titleArray.length();
                    // ctype 3 leaves out the last title part
                    if (favorite.getCtype().intValue() == 3) {
                        // For an empty array, len becomes -1, the loop does not run, and the title
                        // stays empty.
                        len = titleArray.length() - 1;
                    }
                    for (int i = 0; i < len; i++) {
                        parsedTitle += titleArray.optString(i);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A title that is not a valid JSON array is shown as its raw text.
                    parsedTitle = favorite.getTitle();
                }
            }
            title.setText(parsedTitle);
            // setFlags replaces all paint flags with strike-through, and it is applied again on
            // every bind.
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            JSONObject extInfo = favorite.ext_info;
            // Without ext_info or its data object, the price views are cleared so a recycled row
            // shows no earlier prices.
            if (extInfo != null && extInfo.optJSONObject("data") != null) {
                JSONObject data = extInfo.optJSONObject("data");

                // optString gives an empty string when price is missing, which clears the text
                // left over from a reused row.
                String price = data.optString("price");
                savePriceTv.setText(price);
                // The original price, prefixed with the yuan sign, shows only when it is
                // non-empty. Otherwise the view is emptied and hidden.
                if (!TextUtils.isEmpty(data.optString("original_price"))) {
                    originalPriceTv.setText("￥" + data.optString("original_price"));
                    originalPriceTv.setVisibility(View.VISIBLE);
                } else {
                    originalPriceTv.setText("");
                    originalPriceTv.setVisibility(View.GONE);
                }
            } else {
                savePriceTv.setText("");
                originalPriceTv.setText("");
                originalPriceTv.setVisibility(View.GONE);
            }

        }
    }
}

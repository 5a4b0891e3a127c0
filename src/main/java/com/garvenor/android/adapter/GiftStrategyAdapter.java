/*
 * Binds one Meta per list row: a cover image, a title joined from a JSON array, and up to two
 * keywords from a nested JSON array. getView reuses the row's ViewHolder through the view tag and
 * resets the keyword fields before filling them.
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
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONException;

public class GiftStrategyAdapter  extends EAdapter<Meta>{

    /**
     * Shared options: memory and disk caching, no scaling, ARGB_8888, and one placeholder for both
     * loading and failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder = null;
        // Only a missing convertView inflates a new row and tags it with its holder; recycled rows
        // reuse the tagged holder.
        if (view == null) {
            view = inflater.inflate(R.layout.item_gift_strategy, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Meta meta = getItem(position);
        if (meta!= null) {
            // Cleared first because the row may be recycled and the keyword data below can be
            // absent, short or invalid; otherwise an earlier item's keywords would remain.
            holder.keyword1.setText("");
            holder.keyword2.setText("");
            String imgUrl = meta.getCover_image_url();

            // The first "@" and everything after it become a fixed suffix, an "alimmdn" URL
            // without "@" gets the suffix appended, and a URL without http or https is prefixed
            // with img_url_prefix.
            if (!TextUtils.isEmpty(imgUrl)) {
                if (imgUrl.contains("@")) {
                    imgUrl = imgUrl.substring(0, imgUrl.indexOf("@")) + "@594w_594h_1e|594x594-5rc";
                } else if (imgUrl.contains("alimmdn")) {
                    imgUrl += "@594w_594h_1e|594x594-5rc";
                }
                if (!imgUrl.startsWith("http://")
                        && !imgUrl.startsWith("https://")) {
                    AppConfig appConfig = AppConfig
                            .getInstance(parent.getContext());
                    imgUrl = appConfig.url_prefix
                            .img_url_prefix + imgUrl;
                }
            }
            ImageLoader.getInstance().displayImage(imgUrl,
                    holder.imgIv, options);


            String title = "";
            // Title parts are joined, and ctype 3 drops the last part, so ["A","B","C"] becomes
            // "AB" while other ctypes give "ABC"; a title that is not JSON is shown raw.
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
                    title = meta.getTitle();
                }
            }
            holder.titleTv.setText(title);

            if (!TextUtils.isEmpty(meta.getRendered_keywords())) {
                try {
                    // rendered_keywords is an array of arrays: keyword1 shows the first string of
                    // element 0 and keyword2 the first string of element 1, so
                    // [["tea"],["cups","mugs"]] shows "tea" and "cups". A parse error leaves both
                    // fields empty.
                    JSONArray array = new JSONArray(meta.getRendered_keywords());
                    if (array.length() > 0) {
                        if (array.length() > 0) {
                            JSONArray subArray = array.optJSONArray(0);
                            holder.keyword1.setText(subArray.optString(0));
                        }
                        if (array.length() > 1) {
                            JSONArray subArray = array.optJSONArray(1);
                            holder.keyword2.setText(subArray.optString(0));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return view;
    }

    /**
     * Four views per row, filled by ButterKnife.bind through the binding class.
     */
    class ViewHolder {


        @BindView(R.id.gift_img_iv)
        ImageView imgIv;
        @BindView(R.id.gift_title_tv)
        TextView titleTv;
        @BindView(R.id.keyword_tv_1)
        TextView keyword1;
        @BindView(R.id.keyword_tv_2)
        TextView keyword2;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Binds one Meta per row of the home strategy list: a cover image, a title joined from a JSON
 * array, the author's name and round photo from a JSON author object, and the read count. getView
 * reuses the ViewHolder kept as the view tag. Two option sets load the cover and the portrait.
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
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftStrategyHomeAdapter extends EAdapter<Meta> {
    /**
     * Cover options: cached in memory and on disk, unscaled, ARGB_8888, with one placeholder while
     * loading and on failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * Portrait options differ by using the default portrait placeholder and CircleBitmapDisplayer,
     * which draws the loaded bitmap as a circle.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default)
            .showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new CircleBitmapDisplayer()).build();
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder = null;
        // New rows are inflated and tagged with their holder; recycled rows return the holder from
        // their tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_gift_home_strategy, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Meta meta = getItem(position);
        if (meta != null) {
            String imgUrl = meta.getCover_image_url();

            // Cover URL rules: the part from the first "@" becomes a fixed suffix, "alimmdn" URLs
            // without "@" gain that suffix, and URLs without a scheme get img_url_prefix.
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
            // The parts of the JSON title are joined, without the last one for ctype 3, so
            // ["A","B","C"] gives "AB"; a title that is not JSON is shown as it is.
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
            try {
                // author is a JSON object with "name" and "pic"; if it fails to parse, the
                // exception is printed and the name and photo are not updated for this item.
                JSONObject author = new JSONObject(meta.getAuthor());
                holder.nameTv.setText(author.optString("name"));
                if (!TextUtils.isEmpty(author.optString("pic"))) {
                    String head = author.optString("pic");
                    AppConfig appConfig = AppConfig.getInstance(parent.getContext());
                    // The pic value is placed after auhor_head_pic_prefix from AppConfig to form
                    // the portrait URL.
                    head = appConfig.getUrl_prefix().auhor_head_pic_prefix + head;
                    ImageLoader.getInstance().displayImage(head,
                            holder.photoIv, photoOptions);
                } else {
                    // Cancelling first stops a load still pending from this view's earlier item
                    // from replacing the default portrait set next.
                    ImageLoader.getInstance().cancelDisplayTask(holder.photoIv);
                    holder.photoIv.setImageResource(R.drawable.user_portrait_default);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Appending to "" turns the read count into its string form for setText.
            holder.countTv.setText(meta.getRead_count() + "");
        }
        return view;
    }

    /**
     * Six views per row, filled by ButterKnife.bind through the binding class.
     */
    class ViewHolder {
        @BindView(R.id.gift_img_iv)
        ImageView imgIv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.summary_tv)
        TextView summaryTv;
        @BindView(R.id.user_photo_iv)
        ImageView photoIv;
        @BindView(R.id.user_name_tv)
        TextView nameTv;
        @BindView(R.id.read_count_tv)
        TextView countTv;
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

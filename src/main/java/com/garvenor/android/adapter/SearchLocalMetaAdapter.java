/*
 * Shows Meta items as rows with a thumbnail, a joined title, a price and an author-and-date line,
 * and opens the item's detail screen on tap. Items come from the EAdapter base through getItem;
 * getView reuses rows through a ViewHolder kept in the row's tag and hands each item to
 * ViewHolder.setData, which fills every view. A tap also records a page-view stat whose pageType
 * depends on the item's ctype.
 */
package com.garvenor.android.adapter;

import android.content.Context;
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
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchLocalMetaAdapter extends EAdapter<Meta> {

    /**
     * Shows the same default drawable while loading and on failure, and setData uses that drawable
     * again when there is no URL.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Context context = viewGroup.getContext();

        // 收藏
        final Meta favorite = getItem(i);

        ViewHolder holder = null;

        if (view == null) {
            // Inflating against the parent with attachToRoot false keeps the layout params from
            // the row's XML.
            view = LayoutInflater.from(context).inflate(R.layout.item_local_search_list, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setData(viewGroup, context, favorite);

        // The listener is set again on every bind, so a recycled row opens the item it now shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an item whose cid is above 0 opens; otherwise the tap is ignored.
                if (favorite != null && favorite.getCid() > 0) {
                    DetailActivity.show(context, favorite.getCid().longValue());

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("from", "Favo");

                    // A ctype from 1 to 4 sets pageType; any other value sends the event with only
                    // from set to Favo.
                    switch (favorite.getCtype()) {
                        case 1:
                            map.put("pageType", "Article");
                            break;
                        case 2:
                            map.put("pageType", "Good");
                            break;
                        case 3:
                            map.put("pageType", "Topic");
                            break;
                        case 4:
                            map.put("pageType", "Campaign");
                            break;
                        default:
                            break;
                    }
                    Stat.onEvent(context, "v2_pageView", map);
                }
            }
        });
        return view;
    }

    class ViewHolder {
        @BindView(R.id.content_image_view)
        ImageView image;
        @BindView(R.id.content_title_text)
        TextView title;
        @BindView(R.id.save_price_tv)
        TextView savePriceTv;
        @BindView(R.id.publish_date_tv)
        TextView publishDateTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(ViewGroup viewGroup, Context context, Meta favorite){
            // 标题图片
            String thumbUrl = favorite.getThumb_image_url();
            // A relative path gets img_url_prefix from AppConfig prepended, while a full http or
            // https URL is used as it is.
            if (!TextUtils.isEmpty(thumbUrl) && !thumbUrl.startsWith("http://") && !thumbUrl.startsWith("https://")) {
                AppConfig conf = AppConfig.getInstance(context);
                thumbUrl = conf.url_prefix.img_url_prefix + thumbUrl;
            }
            if (!TextUtils.isEmpty(thumbUrl)) {
                ImageLoader.getInstance().displayImage(thumbUrl, image, toolOptions);
            } else {
                image.setImageDrawable(viewGroup.getContext().getResources().getDrawable(R.drawable.bg_default_activities_tool));
            }

            String titleStr = "";

            // Joins the elements of the JSON-array title, dropping the last one for ctype 3, so
            // ["A","B"] with ctype 3 gives "A"; a title that is not an array is shown as it is.
            if (!TextUtils.isEmpty(favorite.getTitle())) {
                JSONArray array = null;
                try {
                    array = new JSONArray(favorite.getTitle());
                    int size = array.length();
                    if (favorite.getCtype() == 3) {
                        size = array.length() - 1;
                    }
                    for (int m = 0; m < size; m += 1) {
                        titleStr += array.optString(m);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    titleStr = favorite.getTitle();
                }
            }
            title.setText(titleStr);
            // An empty price clears the recycled TextView.
            if (!TextUtils.isEmpty(favorite.getPrice())) {
                savePriceTv.setText(favorite.getPrice());
            } else {
                savePriceTv.setText("");
            }
            String authorStr ="";
            // The author field holds a JSON object whose name, followed by a space, is placed
            // before the date; if it fails to parse, only the date is shown.
            if (!TextUtils.isEmpty(favorite.getAuthor())) {
                try {
                    authorStr += new JSONObject(favorite.getAuthor()).optString("name") + " ";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // pub_time is in seconds; the long literal 1000L makes the product a long number of
            // milliseconds before it is formatted.
            publishDateTv.setText(authorStr + Formater.formatDateTime(favorite.getPub_time() * 1000L));

        }
    }
}

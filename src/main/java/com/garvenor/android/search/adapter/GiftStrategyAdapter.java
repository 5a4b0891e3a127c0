/*
 * Feeds a list of gift-strategy articles, one JSONObject per row with cover, title and favorite
 * count. getView both fills the row and attaches a click listener that opens the article detail
 * screen by cid and then posts a click log through sendClickLog. The public origin and query
 * fields, and the context saved by getView, are read when a tap happens.
 */
package com.garvenor.android.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.search.network.HttpManagerForSearch;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Stat;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftStrategyAdapter extends EAdapter<JSONObject> {
    public String origin;
    public String query;
    /**
     * getView is the only place in this class that assigns it, from the parent, so it is null
     * until the first row is built.
     */
    public Context mContext;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mContext = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_gift_strategy, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final JSONObject metaObj = getItem(position);
        if (metaObj != null) {
            String imgUrl = metaObj.optString("cover_image");
            // cover_image wins; an empty or missing one falls back to thumb_image.
            if(TextUtils.isEmpty(imgUrl)) {
                imgUrl = metaObj.optString("thumb_image");
            }
            ImageLoader.getInstance().displayImage(imgUrl, holder.imgIv, ImageManager.getToolImageOptions());
            holder.titleTv.setText(metaObj.optString("title"));
            // priceTv shows favorite_count here, not a price.
            holder.priceTv.setText(metaObj.optString("favorite_count"));
            // A new listener captures this row's item and position, so it replaces the one a
            // recycled view carried; the click is counted with Stat before the screen opens.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Stat.onEvent(parent.getContext(), "GSAllRediusArticlClick");
                    String cid = metaObj.optString("cid");
                    JSONObject param = new JSONObject();
                    try {
                        param.put("from_type", "search");
                        param.put("keywords", query);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Opens by cid with from_type search and the query as keywords; cid is an
                    // empty string if the item lacks one.
                    NewDetailActivity.show(parent.getContext(), cid, param.toString());

                    JSONObject clickLog = new JSONObject();
                    try {
                        clickLog.put("id", cid);
                        clickLog.put("type", metaObj.optString("act_type"));
                        // order is the adapter position captured at bind time.
                        clickLog.put("order", position);
                        sendClickLog(clickLog);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return convertView;
    }

    private void sendClickLog(JSONObject clicked)
    {
        try {
            JSONObject log = new JSONObject();
            // Whole seconds: 12,345 ms becomes 12.
            log.put("timestamp", System.currentTimeMillis()/1000);
            log.put("origin", origin);
            log.put("search_type", "gift");
            log.put("query", query);
            log.put("log_type", "clicked");
            log.put("clicked", clicked);

            // Relies on mContext set by getView; replies, success or failure, are only written to
            // the debug log.
            HttpManagerForSearch.sendClickLog(mContext, log, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    L.d(responseString);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    L.d(responseString);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    class ViewHolder{

        @BindView(R.id.gift_img_iv) ImageView imgIv;
        @BindView(R.id.gift_title_tv) TextView titleTv;
        @BindView(R.id.price_tv) TextView priceTv;

        public ViewHolder(View contentView)
        {
            ButterKnife.bind(this, contentView);
        }
    }
}

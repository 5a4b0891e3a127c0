/*
 * Feeds the gift search result list, where each entry is a List of up to two JSONObjects shown
 * side by side in one row. getView reuses rows through a tag-held ViewHolder whose setData fills
 * the left cell from the first item and the right cell from the second, hiding the right cell when
 * only one is given. Tapping either cell opens the article detail screen by cid and posts a click
 * log through sendClickLog, carrying the public query and origin fields as they stand at tap time.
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
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果列表
 */
public class GiftSearchResultAdapter extends EAdapter<List<JSONObject>> {
    /**
     * Context handed to the constructor, used to open the detail screen and to send the click log.
     */
    private Context mContext;
    public String query;
    public String origin;

    public GiftSearchResultAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gift_result_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each adapter item is already a pair of results, so positions count rows rather than
        // single results.
        List<JSONObject> itemObj = getItem(position);
        // Stored before setData because the shared listener reads position at tap time and logs it
        // as order; both cells of a row log the same order.
        holder.position = position;
        holder.setData(itemObj);
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position) instanceof JSONArray) {
            return 1;
        } else {
            return 0;
        }
    }

    private void getHeaderView() {
    }

    class ViewHolder{

        @BindView(R.id.meta_img_iv_left) ImageView imgIvLeft;
        @BindView(R.id.meta_title_tv_left) TextView titleTvLeft;
        @BindView(R.id.meta_price_tv_left) TextView priceTvLeft;
        @BindView(R.id.item_left_layout) View itemLeftLayout;

        @BindView(R.id.meta_img_iv_right) ImageView imgIvRight;
        @BindView(R.id.meta_title_tv_right) TextView titleTvRight;
        @BindView(R.id.meta_price_tv_right) TextView priceTvRight;
        @BindView(R.id.item_right_layout) View itemRightLayout;

        public int position;

        public ViewHolder(View contentView)
        {
            ButterKnife.bind(this, contentView);
        }

        public void setData(List<JSONObject> list)
        {
            // A null or empty list returns at once and leaves the row's views and listeners
            // unchanged.
            if (list == null || list.size() <= 0)
                return;

            JSONObject leftJsonObj = list.get(0);

            // cover_image is preferred; when it is empty or absent, optString returns an empty
            // string and thumb_image is used instead.
            String coverImage = leftJsonObj.optString("cover_image");
            if(TextUtils.isEmpty(coverImage)) {
                coverImage = leftJsonObj.optString("thumb_image");
            }
            ImageLoader.getInstance().displayImage(coverImage, imgIvLeft, ImageManager.getToolImageOptions());
            String priceLeft = leftJsonObj.optString("price_str");
            priceTvLeft.setText(priceLeft);
            titleTvLeft.setText(leftJsonObj.optString("title"));
            // The item rides on the cell's tag, because one listener serves both cells and learns
            // which item was tapped only from v.getTag().
            itemLeftLayout.setTag(leftJsonObj);
            // Both cells open the detail screen with search params and send a click log.
            View.OnClickListener openItem = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A view without a tag is ignored; otherwise cid drives both the detail screen
                    // and the click log's id.
                    JSONObject obj = (JSONObject) v.getTag();
                    if (obj != null) {
                        String cid = obj.optString("cid");
                        JSONObject param = new JSONObject();
                        try {
                            param.put("from_type", "search");
                            param.put("keywords", query);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NewDetailActivity.show(mContext, cid, param.toString());

                        JSONObject clickLog = new JSONObject();
                        try {
                            clickLog.put("id", cid);
                            clickLog.put("type", obj.optString("act_type"));
                            clickLog.put("order", position);
                            sendClickLog(clickLog);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            itemLeftLayout.setOnClickListener(openItem);

            // With one item the right cell is INVISIBLE rather than GONE, so it keeps its space in
            // the layout; the else branch makes it visible again for reused rows that had been
            // hidden.
            if (list.size() < 2) {
                itemRightLayout.setVisibility(View.INVISIBLE);
            } else {
                itemRightLayout.setVisibility(View.VISIBLE);
                final JSONObject rightJsonObj = list.get(1);

                String imageRight = rightJsonObj.optString("cover_image");
                if(TextUtils.isEmpty(imageRight)) {
                    imageRight = rightJsonObj.optString("thumb_image");
                }
                ImageLoader.getInstance().displayImage(imageRight, imgIvRight, ImageManager.getToolImageOptions());
                String priceRight = rightJsonObj.optString("price_str");
                priceTvRight.setText(priceRight);
                titleTvRight.setText(rightJsonObj.optString("title"));
                itemRightLayout.setTag(rightJsonObj);
                itemRightLayout.setOnClickListener(openItem);
            }
        }
    }

    /**
     * Builds the click log with search_type gift and the current origin and query, and posts it;
     * both response callbacks only write the response text to the debug log.
     */
    private void sendClickLog(JSONObject clicked)
    {
        try {
            JSONObject log = new JSONObject();
            // Seconds since the epoch: dividing the millisecond clock by 1000 turns 12,345 into
            // 12.
            log.put("timestamp", System.currentTimeMillis()/1000);
            log.put("origin", origin);
            log.put("search_type", "gift");
            log.put("query", query);
            log.put("log_type", "clicked");
            log.put("clicked", clicked);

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
}

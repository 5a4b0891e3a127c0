/*
 * Feeds the normal search result list, one JSONObject per row showing a thumbnail, title, keyword
 * line and either a price or a favorite count. getView reuses rows through a tag-held ViewHolder,
 * whose setData fills the row and sets a click listener that calls onItemClick. onItemClick opens
 * a screen chosen by act_type and then reports the click through sendClickLog. The public query
 * and origin fields are read at tap time and sent as they stand, null included.
 */
package com.garvenor.android.search.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.search.network.HttpManagerForSearch;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.L;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果列表
 */
public class ArticleListAdapter extends EAdapter<JSONObject> {
    private Context mContext;
    public String origin;
    /**
     * Search text, sent as keywords to opened screens and as query in each click log.
     */
    public String query;

    public ArticleListAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ViewHolder holder = null;
        // A row is inflated only when no recycled view is given; the holder rides on the view's
        // tag so reuse skips the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_article_result, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject metaObj = getItem(position);
        // Set before setData because the listener reads holder.position when tapped, so a recycled
        // holder reports its current row.
        holder.position = position;
        holder.setData(metaObj);
        return convertView;
    }

    class ViewHolder{

        @BindView(R.id.meta_img_iv) ImageView imgIv;
        @BindView(R.id.meta_title_tv) TextView titleTv;
        @BindView(R.id.meta_keywords_tv) TextView kwordsTv;
        @BindView(R.id.meta_favo_iv) View favoIv;
        @BindView(R.id.price_tv) TextView priceTv;
        JSONObject mMetaObj;
        View mContentView;
        public int position;

        public ViewHolder(View contentView)
        {
            mContentView = contentView;
            ButterKnife.bind(this, contentView);
        }

        public void setData(JSONObject metaObj)
        {
            mMetaObj = metaObj;
            // mMetaObj is already null here, so a listener left from an earlier bind finds null
            // and onItemClick returns without acting.
            if (metaObj == null)
                return;

            String imgUrl = metaObj.optString("thumb_image");
            ImageLoader.getInstance().displayImage(imgUrl, imgIv, ImageManager.getToolImageOptions());
            titleTv.setText(metaObj.optString("title"));
            // Cleared first so a reused row keeps no old keywords when none are highlighted.
            kwordsTv.setText("");

            // A non-empty highlight.title array replaces the plain title with its first entry, run
            // through processHighlight and shown as HTML.
            if (metaObj.has("highlight"))
            {
                JSONObject highlightObj = metaObj.optJSONObject("highlight");
                if (highlightObj.has("title"))
                {
                    JSONArray titleArr = highlightObj.optJSONArray("title");
                    if (titleArr != null && titleArr.length() > 0)
                    {
                        String title = titleArr.optString(0);
                        titleTv.setText(Html.fromHtml(processHighlight(title)));
                    }
                }

                // The keyword line is filled only when the item itself has a k_category key and
                // highlight also holds a non-empty k_category array; just the first entry is
                // shown.
                if (metaObj.has("k_category"))
                {
                    JSONArray descArr = highlightObj.optJSONArray("k_category");
                    if (descArr != null && descArr.length() > 0)
                    {
                        String desc = descArr.optString(0);
                        kwordsTv.setText(Html.fromHtml(processHighlight(desc)));
                    }
                }
            }

            String type = metaObj.optString("type");
            // goodthing items show price_str and hide the favorite icon; other types put
            // favorite_count in priceTv and show the icon, and both branches set visibility so
            // reused rows are correct.
            if("goodthing".equals(type))
            {
                priceTv.setText(metaObj.optString("price_str"));
                favoIv.setVisibility(View.GONE);
            }
            else
            {
                priceTv.setText(metaObj.optString("favorite_count"));
                favoIv.setVisibility(View.VISIBLE);
            }

            // The listener reads the holder's fields when tapped, so it acts on the row's latest
            // item and position.
            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(mMetaObj, position);
                }
            });
        }
    }

    private void onItemClick(JSONObject metaObj, int pos)
    {
        if (metaObj == null)
            return;

        JSONObject param = new JSONObject();
        try {
            param.put("from_type", "search");
            param.put("keywords", query);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String actType = metaObj.optString("act_type");
        // act_type picks the target: article opens by cid and zdm_link by link with param, link
        // opens interact in the same web detail screen, zdm_ec and dd_ec open the mall goods
        // fragment, and topic opens by tid.
        if ("article".equals(actType))
        {
            String cid = metaObj.optString("cid");
            NewDetailActivity.show(mContext, cid, param.toString());
        }
        else if ("zdm_link".equals(actType))
        {
            String link = metaObj.optString("link");
            DetailActivity.show(mContext, link, param.toString());
        }
        else if ("zdm_ec".equals(actType) || "dd_ec".equals(actType))
        {
            Good obj = new Good();
            // optInt yields 0 when ec_id is missing or not numeric, so the fragment then gets a
            // Good with id 0.
            obj.id = metaObj.optInt("ec_id");
            Bundle bundle = new Bundle();
            bundle.putSerializable("goodObj", obj);
            bundle.putString("from", "search");
            IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
        }
        else if ("topic".equals(actType))
        {
            String tid = metaObj.optString("tid");
            TopicMainNewActivity.show(mContext, tid, "search");
        }
        else if("link".equals(actType))
        {
            String link = metaObj.optString("interact");
            DetailActivity.show(mContext, link, param.toString());
        }
        else if ("native".equals(actType))
        {
        }

        // Every non-null item reaches this log, native and unknown act_types included; id is taken
        // from interact whatever the type, and order is the row position.
        JSONObject clickLog = new JSONObject();
        try {
            clickLog.put("id", metaObj.optString("interact"));
            clickLog.put("type", metaObj.optString("act_type"));
            clickLog.put("order", pos);
            sendClickLog(clickLog);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the clicked entry with search_type normal, origin and query and posts it; both
     * callbacks only write the response text to the debug log.
     */
    private void sendClickLog(JSONObject clicked)
    {
        try {
            JSONObject log = new JSONObject();
            // Whole seconds: 12,345 ms becomes 12.
            log.put("timestamp", System.currentTimeMillis()/1000);
            log.put("origin", origin);
            log.put("search_type", "normal");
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

    /**
     * Turns <tag> markers into red font tags for Html.fromHtml, e.g. a<tag>b</tag> becomes a<font
     * color="#E84545">b</font>; empty or null input comes back unchanged.
     */
    private String processHighlight(String content)
    {
        if (TextUtils.isEmpty(content))
            return content;

        content = content.replaceAll("<tag>", "<font color=\"#E84545\">");
        content = content.replaceAll("</tag>", "</font>");
        return content;
    }
}

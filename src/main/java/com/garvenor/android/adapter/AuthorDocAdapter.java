/*
 * Feeds a list view with rows built from a JSON array of article objects, each row showing a
 * title, a read count and a rounded cover image. getView reuses each row's holder through the view
 * tag and has the holder fill the row. The holder also sets a click listener that opens the
 * article detail screen and then writes two click logs. The public mLogChain and mCurrentId fields
 * are read at click and logging time. setData only replaces the array reference and does not
 * refresh the list itself.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorDocAdapter extends BaseAdapter {
    private Context mContext;
    private JSONArray dataArr;
    private DisplayImageOptions options;

    public JSONArray mLogChain;
    public String mCurrentId;

    public AuthorDocAdapter(Context context) {
        this.mContext = context;

        // One options object is built per adapter and shared by every row: images are cached in
        // memory and on disk, loaded unscaled, drawn with corners rounded by 5 dp converted to
        // pixels, and replaced by the default boutique background while loading or on failure.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_boutique_default)
                .showImageOnFail(R.drawable.bg_boutique_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(DisplayUtil.dip2px(context, 5)))
                .build();
    }

    public void setData(JSONArray array) {
        this.dataArr = array;
    }


    @Override
    public int getCount() {
        // A null array, as before setData is called, yields an empty list rather than an
        // exception.
        return dataArr != null ? dataArr.length() : 0;
    }

    @Override
    public JSONObject getItem(int i) {
        return dataArr != null ? dataArr.optJSONObject(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        AuthorDocAdapter.ViewHolder v;
        // A fresh row gets its holder stored as the tag, and a recycled row gets the same holder
        // back from the tag, so the views are looked up only once per row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_author_doc_list, null);
            v = new AuthorDocAdapter.ViewHolder(convertView);
            convertView.setTag(v);
        } else {
            v = (AuthorDocAdapter.ViewHolder) convertView.getTag();
        }

        v.show(getItem(i));

        return convertView;
    }


    class ViewHolder {
        @BindView(R.id.doc_name_tv)
        TextView nameTv;
        @BindView(R.id.author_doc_cover_iv)
        ImageView coverIv;
        @BindView(R.id.doc_read_count_tv)
        TextView readCountTv;

        View parentView;

        public ViewHolder(View parentView) {
            ButterKnife.bind(this, parentView);
            this.parentView = parentView;
        }

        public void show(final JSONObject item) {
            // A null or empty item returns early, leaving a recycled row with its previous text,
            // image and click listener.
            if (item == null || item.length() <= 0) {
                return;
            }
            nameTv.setText(item.optString("title"));
            readCountTv.setText("阅读数: " + item.optString("read_cound"));
            String url = item.optString("image");
            if (!TextUtils.isEmpty(url)) {
                // Addresses without an http: or https: scheme get https: prepended, and the fixed
                // suffix is then joined with @ when the URL has none, or with | when it already
                // contains one.
                if (!url.startsWith("http:") && !url.startsWith("https:")) {
                    url = "https:" + url;
                }
                if (!url.contains("@")) {
                    url = url + "@20-2ci";
                } else {
                    url = url + "|20-2ci";
                }
            }
            ImageLoader.getInstance().displayImage(url, coverIv, options);
            // The listener is replaced on every bind and captures this row's item, while mLogChain
            // is read when the click happens, so its value at that moment decides what the detail
            // screen receives.
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLogChain != null) {
                        NewDetailActivity.show(mContext, item.optString("article_id"), mLogChain.toString());
                    } else {
                        NewDetailActivity.show(mContext, item.optString("article_id"), null);
                    }
                    saveClickLog(item.optString("article_id"));
                }
            });
        }
    }

    /**
     * Stores an operation log of the clicked article, then sends a second click log. Each part has
     * its own try block, so a JSON error in the first does not stop the second.
     */
    private void saveClickLog(String id) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("current_id", mCurrentId);
            obj.put("clicked_id", id);
            obj.put("is_relation", 0);
            JSONArray resChain = new JSONArray();
            if (mLogChain != null) {
                // Copies every chain element except the last: a chain of three ids yields the
                // first two, and a chain of one yields none, in which case the chain key is left
                // out.
                for (int i = 0; i < mLogChain.length() - 1; i++) {
                    resChain.put(mLogChain.opt(i));
                }
            }
            if (resChain.length() > 0) {
                obj.put("chain", resChain);
            }
            AppLogStat.saveOperationLogData(this.mContext, "in_article_clicked", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            JSONObject json = AppLogStat.getBaseLogData(this.mContext);
            json.put("action", "click");
            json.put("method", "log");
            json.put("value", "tagrelcard");
            json.put("self", "https://c.app.example/view/app/?m=author&src=" + mCurrentId);
            json.put("type", "author_single");
            json.put("target", "//c.app.example/view/app/?m=show&id=" + id);
            AppLogStat.sendOpertionLog(this.mContext, null, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

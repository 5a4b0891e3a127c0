/*
 * Feeds goods held as a JSON array into item_goods_list rows. getView inflates or recycles a row,
 * reads the item at the position through getItem and hands it to the row's ViewHolder. The holder
 * writes the price text for the item's price_type, rewrites the icon URL before loading it through
 * the shared ImageLoader, and sets a click handler that opens MallGoodDetailFragment. The from and
 * detailId fields are read only when a row is tapped, so callers can set them at any time before
 * the tap.
 */
package com.garvenor.android.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.util.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class MallDetailGoodsAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * Items shown by the list. A null array counts as an empty list for both getCount and getItem.
     */
    private JSONArray dataArr;
    private DisplayImageOptions options;
    /**
     * Origin tag placed in the detail fragment's bundle under "from". Callers may overwrite it.
     */
    public String from = "shopRelation";
    /**
     * Optional. When it is non-empty it goes to the detail fragment as "from_id".
     */
    public String detailId;

    public MallDetailGoodsAdapter(Context context) {
        mContext = context;
        // Every cover uses the same placeholder while loading and on failure, is cached in memory
        // and on disk, and is drawn without scaling.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_boutique_default)
                .showImageOnFail(R.drawable.bg_boutique_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    }

    /**
     * Keeps the array by reference and does not notify the list, so the caller has to call
     * notifyDataSetChanged for new items to appear.
     */
    public void setData(JSONArray data) {
        dataArr = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;
        Context context = parent.getContext();
        ViewHolder holder;

        // A fresh row gets a ViewHolder stored as its tag, and a recycled row takes the holder
        // back from its tag, so each row's views are looked up only once.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        JSONObject jo = getItem(position);
        holder.showData(jo);

        return view;
    }

    @Override
    public int getCount() {
        return dataArr != null ? dataArr.length() : 0;
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an index out of range or a non-object entry, and the
        // holder then leaves the row untouched.
        return dataArr != null ? dataArr.optJSONObject(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0.
        return 0;
    }

    class ViewHolder {
        @BindView(R.id.good_cover_iv)
        ImageView coverIv;
        @BindView(R.id.good_name_tv)
        TextView titleTv;
        @BindView(R.id.good_favo_tv)
        TextView favoTv;
        @BindView(R.id.good_price_tv)
        TextView priceTv;
        @BindView(R.id.good_favo_layout)
        View favoLayout;

        private JSONObject good;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void showData(JSONObject goodObj) {
            good = goodObj;
            show();
        }

        private void show() {
            if (good != null) {
                // These are reset on each bind because a recycled row keeps whatever visibility it
                // had before.
                priceTv.setVisibility(View.VISIBLE);
                favoLayout.setVisibility(View.GONE);
                String price = good.optString("price");
                String score = good.optString("score");
                String g_price = good.optString("g_price");
                String g_score = good.optString("g_score");
                // Only price_type 1 to 5 set text. For example, type 4 with price 99, g_score 100
                // and g_price 10 shows ￥99/100积分 + ￥10. Any other type, including a missing field
                // read as 0, leaves the text unchanged.
                switch (good.optInt("price_type")) {
                    case 1:
                        priceTv.setText("￥" + price);
                        break;
                    case 2:
                        priceTv.setText(score + "积分");
                        break;
                    case 3:
                        priceTv.setText("￥" + price + "/" + score + "积分");
                        break;
                    case 4:
                        priceTv.setText("￥" + price + "/" + g_score + "积分 + ￥" + g_price);
                        break;
                    case 5:
                        priceTv.setText(score + "积分/" + g_score + "积分 + ￥" + g_price);
                        break;
                }
                String url = good.optString("icon");
                // An icon without an http or https scheme gets https: prepended, so a path
                // starting with // becomes an absolute https URL. An empty icon stays empty.
                if (!TextUtils.isEmpty(url) && !url.startsWith("http://")
                        && !url.startsWith("https://")) {
                    url = "https:" + url;
                }
                // Images on alimmdn.com get a size/format suffix depending on the network type
                if (url.contains("alimmdn.com")) {
                    String suffix = "@!mwebp";
                    // The suffix switches when NetUtil.getNetworkType returns 1.
                    if (NetUtil.getNetworkType(mContext) == 1) {
                        suffix = "@!wifiwebp";
                    }
                    // Everything from the first @ onward is replaced, so an existing suffix is
                    // swapped rather than stacked. Without an @, the suffix is simply appended.
                    if (url.contains("@")) {
                        url = url.substring(0, url.indexOf("@"));
                        url += suffix;
                    } else {
                        url += suffix;
                    }
                }
                ImageLoader.getInstance().displayImage(url, coverIv, options);
                String title = good.optString("title");
                titleTv.setText(title);
                ((View)coverIv.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Good gg = new Good();
                        gg.id = good.optInt("gid");

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("goodObj", gg);
                        bundle.putString("from", from);
                        if (!TextUtils.isEmpty(detailId)) {
                            bundle.putString("from_id", detailId);
                        }
                        IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
                    }
                });

            }
        }
    }
}

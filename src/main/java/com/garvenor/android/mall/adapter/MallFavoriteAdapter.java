/*
 * Shows Good items, held by the EAdapter base, as item_favorite_list rows. getView recycles or
 * inflates a row and lets the ViewHolder fill in the icon, title and price. It then attaches a
 * click handler that opens MallGoodDetailFragment with the whole Good and the origin "favo".
 */
package com.garvenor.android.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class MallFavoriteAdapter extends EAdapter<Good> {
    /**
     * Shared by all rows. The same drawable shows while loading and on failure, and images are
     * cached in memory and on disk and drawn unscaled.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
        .resetViewBeforeLoading(false)
        .cacheInMemory(true)
        .cacheOnDisk(true).considerExifParams(true)
        .imageScaleType(ImageScaleType.NONE)
        .showImageOnLoading(R.drawable.bg_default_activities_tool)
        .showImageOnFail(R.drawable.bg_default_activities_tool)
        .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View view = null;
        final Context context = parent.getContext();
        // The result of getItem is cast to Good, so the base adapter has to hold Good items.
        final Good good = (Good) getItem(position);
        ViewHolder holder;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_favorite_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        holder.setData(parent, context, good);

        // The handler is replaced on each getView and captures this position's good, so a recycled
        // row opens its current item. Items with an id of 0 or below open nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (good != null && good.getId() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodObj", good);
                    bundle.putString("from", "favo");
                    IOCFragmentActivity.showFragment(context, MallGoodDetailFragment.class, bundle);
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
        @BindView(R.id.article_author_name_tv)
        TextView date;
        @BindView(R.id.article_author_photo_iv)
        View photoIv;

        ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void setData(ViewGroup parent, Context context, Good good) {
            // A relative icon gets the image prefix configured in AppConfig, while absolute http
            // or https URLs pass through unchanged.
            String url = good.getIcon();
            if (!TextUtils.isEmpty(url) && !url.startsWith("http://")
                && !url.startsWith("https://")) {
                url = AppConfig.getInstance(context).url_prefix.img_url_prefix + url;
            }
            // An empty URL skips the loader and sets the default drawable directly, so a recycled
            // row does not keep the previous item's image.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(url, image, toolOptions);
            } else {
                image.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_default_activities_tool));
            }
            // In this list the date view is used for the price and photoIv is hidden.
            photoIv.setVisibility(View.GONE);
            String tit = good.getTitle();
            this.title.setText(tit);
            // Uses the same five price_type formats as the detail goods list. For example, type 3
            // with price 20 and score 500 shows ￥20/500积分. Other types leave the text unchanged.
            switch (good.getPrice_type()) {
                case 1:
                    date.setText("￥" + good.getPrice());
                    break;
                case 2:
                    date.setText(good.getScore() + "积分");
                    break;
                case 3:
                    date.setText("￥" + good.getPrice() + "/" + good.getScore() + "积分");
                    break;
                case 4:
                    date.setText("￥" + good.getPrice() + "/" + good.getG_score() + "积分 + ￥" + good.getG_price());
                    break;
                case 5:
                    date.setText(good.getScore() + "积分/" + good.getG_score() + "积分 + ￥" + good.getG_price());
                    break;
            }
            // The price is drawn in red on every bind, whatever its type.
            date.setTextColor(Color.RED);
        }
    }
}

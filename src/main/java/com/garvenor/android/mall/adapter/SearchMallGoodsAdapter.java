/*
 * Adapts a list of Good items into search-result rows, each showing an image, a title and a price
 * line chosen by the item's price type. getView inflates a row or reuses a recycled one through
 * the ViewHolder stored in its tag. It then has setData fill every field and attaches a click
 * listener that opens the goods detail screen. All rows share one set of image display options.
 */
package com.garvenor.android.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class SearchMallGoodsAdapter extends EAdapter<Good> {

    /**
     * One options object is shared by every row: images are cached in memory and on disk, are not
     * rescaled, and show the default activity drawable while loading or on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    public SearchMallGoodsAdapter() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Context context = parent.getContext();
        final Good good = getItem(position);

        final ViewHolder viewHolder;
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater
                    .inflate(R.layout.item_search_boutique_purchase_list, parent,
                            false);
            viewHolder = new ViewHolder(convertView);
            // Storing the holder as the tag lets a recycled row skip the ButterKnife lookups; the
            // else branch relies on every convertView having come from this method.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is rewritten on each call, because a recycled row still shows the previous
        // item's data.
        viewHolder.setData(parent, context, good);

        // A new listener is attached on each call, so a recycled row opens the item it now shows,
        // captured in the final good variable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items whose id is zero or negative are shown but do nothing when clicked.
                if (good != null && good.getId() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("goodObj", good);
                    bundle.putString("from", "search");
                    IOCFragmentActivity.showFragment(context, MallGoodDetailFragment.class, bundle);
                }

            }
        });

        return convertView;
    }

    /**
     * Non-static, so setData can read the adapter's toolOptions.
     */
    class ViewHolder {

        @BindView(R.id.content_image_view)
        ImageView image;

        @BindView(R.id.content_title_text)
        TextView title;

        // 兑换积分或者兑换所需积分+现金
        @BindView(R.id.save_price_tv)
        TextView savePriceTv;

        //原价
        @BindView(R.id.original_price_tv)
        TextView originalPriceTv;

        @BindView(R.id.price_unit_tv)
        View mUnitTv;

        private Context context;
        private Good good;

        ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }

        public void setData(ViewGroup parent, Context context, Good good) {
            this.context = context;
            this.good = good;

            // Relative icon paths get the configured image prefix, while http or https URLs are
            // used as is; for example "a/b.jpg" becomes img_url_prefix followed by "a/b.jpg".
            String imageUrl = good.getIcon();
            if (!TextUtils.isEmpty(imageUrl)
                    && !(imageUrl.startsWith("http://") || imageUrl.startsWith("https://"))) {
                AppConfig appConfig = AppConfig.getInstance(context);
                imageUrl = appConfig.url_prefix.img_url_prefix + imageUrl;
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                // Anything from the first "@" onward is cut before the fixed suffix is added, so
                // "x.jpg@100w" becomes "x.jpg" plus the suffix instead of carrying two suffixes.
                if (imageUrl.contains("@")) {
                    int index = imageUrl.indexOf("@");
                    imageUrl = imageUrl.substring(0, index);
                }
                imageUrl += "@450w_450h_1e%7c450x450-8rc";

                ImageLoader.getInstance().displayImage(imageUrl, image, toolOptions);
            } else {
                image.setImageDrawable(parent.getContext().getResources()
                        .getDrawable(R.drawable.bg_default_activities_tool));
            }

            String titleString = good.getTitle();
            title.setText(titleString);
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // Both views are hidden on every bind so that a recycled row does not keep an earlier
            // visibility; only price type 1 with a positive original price shows the original
            // price again.
            originalPriceTv.setVisibility(View.GONE);
            mUnitTv.setVisibility(View.GONE);

            // A price type outside 1 to 5 leaves savePriceTv unchanged, so a recycled row keeps
            // the text of its previous item.
            switch (good.getPrice_type()) {
                case 1://货币
                    savePriceTv.setText("￥" + good.getPrice() + "");
                    if (good.getOriginal_price() > 0) {
                        originalPriceTv.setVisibility(View.VISIBLE);
                        originalPriceTv.setText("￥" + good.getOriginal_price() + "");
                    }
                    break;
                case 2://积分
                    savePriceTv.setText(good.getScore() + "积分");
                    break;
                case 3://货币+积分
                    savePriceTv.setText("￥" + good.getPrice() + "/" + good.getScore() + "积分");
                    break;
                case 4://货币+团购积分
                    savePriceTv.setText("￥" + good.getPrice() + "/" + good.getG_score() + "积分 + ￥" + good.getG_price());
                    break;
                case 5://积分+团购积分
                    savePriceTv.setText(good.getScore() + "积分/" + good.getG_score() + "积分 + ￥" + good.getG_price());
                    break;
            }
        }

    }
}

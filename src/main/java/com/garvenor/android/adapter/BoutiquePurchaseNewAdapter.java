/*
 * Renders boutique purchase items as list rows and lets a signed-in user toggle each item's
 * favorite state. getView reuses recycled rows through a holder kept in the view's tag. The
 * holder's show method fills the row from the item: a cover image and title, then, when the item's
 * ext_info holds a data object, the prices, availability styling, a persisted favorite count and
 * the local favorite flag. Tapping the favorite area updates the local favorite store and moves
 * the displayed count by one without rebinding the row. One shared options object controls how
 * every cover image loads.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.data.FavoriteDaoManager;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Persist;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoutiquePurchaseNewAdapter extends EAdapter<Meta> {

    /**
     * Shared image options: covers are cached in memory and on disk, drawn unscaled, and show the
     * default boutique background while loading or after a failure.
     */
    private DisplayImageOptions options;
    /**
     * Construction context, used for the favorite store and the login prompt; rows are inflated
     * from the parent's context instead.
     */
    private Context mContext;

    public BoutiquePurchaseNewAdapter(Context context) {
        mContext = context;

        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_boutique_default)
                .showImageOnFail(R.drawable.bg_boutique_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder stored in the tag; otherwise the holder stored at inflation is reused and
        // showData rebinds it to the new item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_boutique_purchase_list_new, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Meta meta = getItem(position);
        holder.showData(meta);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.main_pic_iv)
        ImageView mainPicIv;
        @BindView(R.id.tag_tv)
        TextView tagTv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.small_title_tv)
        TextView smallTitleTv;
        @BindView(R.id.save_price_tv)
        TextView savePriceTv;
        @BindView(R.id.original_price_tv)
        TextView originalPriceTv;
        @BindView(R.id.boutique_favorite_iv)
        ImageView favoriteIv;
        @BindView(R.id.boutique_favorite_count_tv)
        TextView favoriteCountTv;
        @BindView(R.id.other_info_layout)
        FrameLayout otherInfoLayout;
        @BindView(R.id.price_unit_tv)
        TextView priceUnitTv;
        /**
         * Item currently shown by this row; the favorite click handler reads it, so it always
         * refers to the last item bound.
         */
        private Meta meta;

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }

        public void showData(Meta m) {
            meta = m;
            show();
        }

        /**
         * Does nothing for a null item, and updates the fields inside the data block only when
         * ext_info holds a data object.
         */
        private void show() {
            if (meta != null) {
                ImageLoader.getInstance().displayImage(meta.getCover_image_url(), mainPicIv, options);
                // The title is stored as a JSON array of text pieces that are joined, e.g. ["New
                // ","Tea"] gives "New Tea"; a plain string such as Tea is not valid JSON, so the
                // catch falls back to the raw title. An empty title stays an empty string.
                String title = "";
                if (!TextUtils.isEmpty(meta.getTitle())) {
                    try {
                        JSONArray jsonArray = new JSONArray(meta.getTitle());
                        int size = jsonArray.length();
                        for (int i = 0; i < size; i++) {
                            title += jsonArray.optString(i);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        title = meta.getTitle();
                    }
                }
                titleTv.setText(title);
                originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线

                JSONObject ext_info = meta.ext_info;
                // optJSONObject yields null when the key is missing or is not an object, and then
                // every data-dependent field below is skipped.
                JSONObject data = ext_info == null ? null : ext_info.optJSONObject("data");
                if (data != null) {
                    smallTitleTv.setText(data.optString("sub_title"));
                    savePriceTv.setText(data.optString("price"));
                    if (!TextUtils.isEmpty(data.optString("original_price"))) {
                        // The currency sign is added only when an original price exists; otherwise
                        // the text is cleared so a recycled row keeps no earlier price.
                        originalPriceTv.setText("￥"+data.optString("original_price"));
                    } else {
                        originalPriceTv.setText("");
                    }

                    final String jsonStr = Persist.getString("meta_boutique_clicked", "");
                    JSONObject jsonObject = new JSONObject();
                    try {
                        if (!TextUtils.isEmpty(jsonStr)) {
                            jsonObject = new JSONObject(jsonStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonObject.optString("click_cids").contains(meta.getCid().longValue() + "");
                    // optBoolean gives false when available is missing, so such an item is shown
                    // as sold out: every text is disabled and the title gets the sold-out prefix.
                    if (data.optBoolean("available")) {
                        otherInfoLayout.setEnabled(true);
                        titleTv.setEnabled(true);
                        smallTitleTv.setEnabled(true);
                        savePriceTv.setEnabled(true);
                        originalPriceTv.setEnabled(true);
                        favoriteCountTv.setEnabled(true);
                        priceUnitTv.setEnabled(true);
                    } else {
                        otherInfoLayout.setEnabled(false);
                        titleTv.setEnabled(false);
                        titleTv.setText("[售罄]"+title);
                        smallTitleTv.setEnabled(false);
                        savePriceTv.setEnabled(false);
                        originalPriceTv.setEnabled(false);
                        favoriteCountTv.setEnabled(false);
                        priceUnitTv.setEnabled(false);
                    }

                    // Favorite counts come from a persisted JSON object keyed by the item's cid as
                    // a decimal string, e.g. {"42":{"fav":7}} shows 7 for cid 42; unparsable JSON
                    // is only logged.
                    final String jsonString = Persist.getString("boutique_purchase_meta_status", "");
                    if (!TextUtils.isEmpty(jsonString)) {
                        try {
                            JSONObject jsonObject2 = new JSONObject(jsonString);
                            JSONObject metaStatusObject = jsonObject2.optJSONObject(meta.getCid().longValue() + "");
                            if (metaStatusObject != null && metaStatusObject.names().length() > 0) {
                                int favoriteCount = metaStatusObject.optInt("fav");
                                favoriteCountTv.setText(favoriteCount + "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The selected state mirrors the local favorite store and is what
                    // onFavoriteClick reads to choose between add and delete.
                    if (FavoriteDaoManager.isFavorite(mContext, meta)) {
                        favoriteIv.setSelected(true);
                    } else {
                        favoriteIv.setSelected(false);
                    }
                }
            }
        }

        @OnClick(R.id.boutique_favorite_layout)
        void onFavoriteClick() {
            if (meta != null) {
                JSONObject ext_info = meta.ext_info;
                if (ext_info != null) {
                    JSONObject data = ext_info.optJSONObject("data");
                    if (data != null && !data.optBoolean("available")) {//商品不可点击
                        return;
                    }
                }
                if (!LoginManager.isLogin()) {
                    LoginManager.showLoginConfirmDialog(mContext);
                    return;
                }
                // The selected state decides the direction: adding selects the icon and raises the
                // count, e.g. 7 becomes 8 and an empty count becomes 1; removing deselects it and
                // lowers the count, leaving an empty count as it is. The count text is parsed as a
                // decimal integer.
                if (!favoriteIv.isSelected()) {
                    FavoriteDaoManager.add(mContext, meta);
                    favoriteIv.setSelected(true);
                    String currentText = favoriteCountTv.getText().toString();
                    if (TextUtils.isEmpty(currentText)) {
                        favoriteCountTv.setText("1");
                    } else {
                        favoriteCountTv.setText((Integer.parseInt(currentText) + 1) + "");
                    }
                } else {
                    FavoriteDaoManager.delete(mContext, meta);
                    favoriteIv.setSelected(false);
                    String currentText = favoriteCountTv.getText().toString();
                    if (!TextUtils.isEmpty(currentText)) {
                        favoriteCountTv.setText((Integer.parseInt(currentText) - 1) + "");
                    }
                }
            }
        }
    }

}

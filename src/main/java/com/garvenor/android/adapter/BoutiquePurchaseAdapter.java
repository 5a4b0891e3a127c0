/*
 * Shows a list of boutique purchase items, each a Meta, as rows with a cover, title, subtitle,
 * sale price, struck-through original price, a new tag, a sold-out state and a favorite toggle
 * with its count. getView reuses each row's holder through the view tag and passes it the item,
 * and the holder keeps the Meta so the favorite click can act on it later. Display state also
 * comes from two persisted JSON strings, the clicked-items record and the per-item status record,
 * and from the favorite store, which the click handler updates along with the count on screen.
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

public class BoutiquePurchaseAdapter extends EAdapter<Meta> {

    private Context mContext;

    private DisplayImageOptions options;

    public BoutiquePurchaseAdapter(Context context) {
        mContext = context;
        // One options object serves every row: images are cached in memory and on disk, loaded
        // unscaled, with the default boutique background shown while loading or on failure.
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.NONE)
                .showImageOnLoading(R.drawable.bg_boutique_default)
                .showImageOnFail(R.drawable.bg_boutique_default)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder v;
        if (view == null) {
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params, and the list attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_boutique_purchase_list, parent, false);
            v = new ViewHolder(view);
            view.setTag(v);
        } else {
            v = (ViewHolder) view.getTag();
        }

        v.showData(getItem(i));
        return view;
    }

    class ViewHolder {
        @BindView(R.id.main_pic_iv)
        ImageView mainPicIv;//封面
        @BindView(R.id.tag_tv)
        TextView tagTv;
        @BindView(R.id.title_tv)
        TextView titleTv;
        @BindView(R.id.small_title_tv)
        TextView smallTitleTv;//副标
        @BindView(R.id.save_price_tv)
        TextView savePriceTv;//售价
        @BindView(R.id.original_price_tv)
        TextView originalPriceTv;//原价

        @BindView(R.id.boutique_favorite_iv)
        ImageView favoriteIv;
        @BindView(R.id.boutique_favorite_count_tv)
        TextView favoriteCountTv;
        @BindView(R.id.other_info_layout)
        FrameLayout otherInfoLayout;
        @BindView(R.id.price_unit_tv)
        TextView priceUnitTv;

        /**
         * Replaced on each bind, so a favorite click acts on the item the row currently shows.
         */
        private Meta meta;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void showData(Meta meta) {
            this.meta = meta;
            show();
        }

        private void show() {
            // A null item returns before anything is set, so the row keeps all of its previous
            // content.
            if (meta == null) {
                return;
            }

            ImageLoader.getInstance().displayImage(meta.getCover_image_url(), mainPicIv, options);
            String title = "";
            if (!TextUtils.isEmpty(meta.getTitle())) {
                // Titles are stored as a JSON array of parts and joined with no separator, e.g.
                // ['Fresh ','Tea'] shows Fresh Tea; text that is not a JSON array reaches the
                // catch and is shown as it is.
                try {
                    JSONArray titleArr = new JSONArray(meta.getTitle());
                    int length = titleArr.length();
                    for (int i = 0; i < length; i++) {
                        title += titleArr.optString(i);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    title = meta.getTitle();
                }
            }
            titleTv.setText(title);

            // setFlags replaces the paint's whole flag set with strike-through alone, and it runs
            // on every bind, even when the price is cleared below.
            originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            JSONObject extInfo = meta.ext_info;
            // Without ext_info or its "data" object the subtitle, prices, tag, sold-out and
            // favorite state keep whatever the recycled row last showed.
            JSONObject data = extInfo == null ? null : extInfo.optJSONObject("data");
            if (data == null) {
                return;
            }
            smallTitleTv.setText(data.optString("sub_title"));
            savePriceTv.setText(data.optString("price"));

            // An empty or missing original price clears the text, so a recycled row does not keep
            // an old price.
            if (!TextUtils.isEmpty(data.optString("original_price"))) {
                originalPriceTv.setText("￥" + data.optString("original_price"));
            } else {
                originalPriceTv.setText("");
            }

            //推荐商品已经点击过的，不展示新的tip
            String cidStr = Persist.getString("meta_boutique_clicked", "");
            JSONObject clickObj = new JSONObject();
            try {
                if (!TextUtils.isEmpty(cidStr)) {
                    clickObj = new JSONObject(cidStr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Tests whether the cid's decimal text appears anywhere in the stored click_cids
            // string; extInfo is non-null here because data came from it. The tag shows only for
            // new items not yet clicked.
            boolean hasClicked = clickObj.optString("click_cids").contains(meta.getCid().longValue() + "");
            if (extInfo.optBoolean("is_new") && !hasClicked) {
                tagTv.setVisibility(View.VISIBLE);
            } else {
                tagTv.setVisibility(View.GONE);
            }

            // Sold-out items have the price and text views disabled and a prefix put before the
            // joined title, while available items have them re-enabled, which undoes a sold-out
            // state left behind by row reuse.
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
                titleTv.setText("[售罄]" + title);
                smallTitleTv.setEnabled(false);
                savePriceTv.setEnabled(false);
                originalPriceTv.setEnabled(false);
                favoriteCountTv.setEnabled(false);
                priceUnitTv.setEnabled(false);
            }

            //设置收藏信息
            String satusJson = Persist.getString("boutique_purchase_meta_status", "");
            if (!TextUtils.isEmpty(satusJson)) {
                try {
                    JSONObject json = new JSONObject(satusJson);
                    // The status record is keyed by the cid as text; without an entry for this
                    // item the count keeps its previous text, and a malformed record is only
                    // logged.
                    JSONObject statusObj = json.optJSONObject(meta.getCid().longValue() + "");
                    if (statusObj != null && statusObj.length() > 0) {
                        int favoriteCount = statusObj.optInt("fav");
                        favoriteCountTv.setText(favoriteCount + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The icon's selected state mirrors the favorite store at bind time, and
            // onFavoriteClick later uses that state to choose between add and delete.
            if (FavoriteDaoManager.isFavorite(mContext, meta)) {
                favoriteIv.setSelected(true);
            } else {
                favoriteIv.setSelected(false);
            }
        }

        @OnClick(R.id.boutique_favorite_layout)
        void onFavoriteClick() {
            if (meta == null) {
                return;
            }
            JSONObject extInfo = meta.ext_info;
            if (extInfo != null) {
                JSONObject data = extInfo.optJSONObject("data");
                // Sold-out items, and items without "data", cannot be favorited; items without
                // ext_info skip this check.
                if (data == null || !data.optBoolean("available")) {
                    return;//已售罄
                }
            }

            // Login is checked only after the sold-out check, so sold-out items never prompt for
            // login.
            if (!LoginManager.isLogin()) {
                LoginManager.showLoginConfirmDialog(mContext);
                return;
            }

            // The count changes on screen only and is not reread from the status record: '5'
            // becomes '6' on add or '4' on delete, and an empty count becomes '1' on add and stays
            // empty on delete.
            if (!favoriteIv.isSelected()) {
                FavoriteDaoManager.add(mContext, meta);
                favoriteIv.setSelected(true);
                String favoriteCountStr = favoriteCountTv.getText().toString();
                if (TextUtils.isEmpty(favoriteCountStr)) {
                    favoriteCountTv.setText("1");
                } else {
                    favoriteCountTv.setText((Integer.parseInt(favoriteCountStr) + 1) + "");
                }

            } else {
                FavoriteDaoManager.delete(mContext, meta);
                favoriteIv.setSelected(false);
                String favoriteCountStr = favoriteCountTv.getText().toString();
                if (!TextUtils.isEmpty(favoriteCountStr)) {
                    favoriteCountTv.setText((Integer.parseInt(favoriteCountStr) - 1) + "");
                }
            }
        }
    }
}

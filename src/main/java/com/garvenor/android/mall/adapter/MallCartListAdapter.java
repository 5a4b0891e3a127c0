/*
 * Backs the shopping-cart list. getView inflates or recycles a row and passes its position to
 * ViewHolder.show, which fills the row from the Good at that position, the shared checkStatusMap
 * and the isEdit flag. The selection helpers rewrite checkStatusMap and refresh through the
 * parent's notifyDataSetChanged. Row clicks toggle selections, change counts in memory (recorded
 * in mChangeGoods), open the detail screen, or start a server-side delete through deleteCart. A
 * row counts as purchasable only when its stock is above zero and its status is 1, and outside
 * edit mode the selection helpers skip every other row.
 */
package com.garvenor.android.mall.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppUtils;
import com.garvenor.android.util.Formater;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCartListAdapter extends EAdapter<Good> {
    /**
     * Taken from the list's parent on every getView call; deleteCart and the detail navigation use
     * it, so they depend on a row having been drawn first.
     */
    private Context mContext;

    /**
     * Keys are row positions, not goods, so removing a row shifts the later keys down; a missing
     * key reads as unchecked.
     */
    private Map<Integer, Boolean> checkStatusMap = new HashMap<>();

    /**
     * Switches each row between its display and edit layouts. It also makes setSelectedAll and
     * isSelectedAll count rows that are not purchasable; callers must refresh after changing it.
     */
    public boolean isEdit = false;

    /**
     * Set to true by any count change in a row; nothing in this adapter resets it.
     */
    public boolean isChanged = false;

    /**
     * Goods whose count was changed through the up/down buttons, each added once; counts change
     * only in memory here.
     */
    public List<Good> mChangeGoods = new ArrayList<>();

    /**
     * Called after a checkbox toggle with the clicked view, and after a successful delete with
     * null, so an implementation must accept a null view.
     */
    private View.OnClickListener onCheckChangeListener;

    /**
     * Used only to close swiped-open rows after a successful delete; it may stay null.
     */
    public SwipeListView mListView;

    /**
     * Shared by every row: images are cached in memory and on disk, are not scaled, and show the
     * same placeholder while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse the holder stored in the tag, so only the first appearance of a row
        // view pays for inflation and binding.
        mContext = parent.getContext();
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.item_mall_cart_list, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.show(position);
        return convertView;
    }

    /**
     * Clearing here means an outside refresh discards pending count changes; the selection helpers
     * and row deletion refresh through the parent method and keep them.
     */
    @Override
    public void notifyDataSetChanged() {
        mChangeGoods.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Selects only purchasable rows whose put_cart_time falls on today, meaning
     * AppUtils.daysBetween reports zero days between that time and now. All other selections are
     * dropped first.
     */
    public void setSelectedToday() {
        checkStatusMap.clear();
        List<Good> list = getData();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Good entity = list.get(i);
            if (entity.getStock() <= 0 || entity.status != 1)
                continue;
            String time = entity.getPut_cart_time();
            if (TextUtils.isEmpty(time))
                continue;
            // A missing time, or one that does not parse into a Date, just leaves the row
            // unselected.
            Date cartDate = Formater.getDate(time, "yyyy-MM-dd HH:mm:ss");
            if (cartDate == null)
                continue;

            try {
                int days = AppUtils.daysBetween(cartDate, new Date());
                if (days == 0) {
                    checkStatusMap.put(i, true);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        super.notifyDataSetChanged();
    }

    public void cancelAllSelected() {
        checkStatusMap.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Unchecks every row that is not purchasable, so selections made on such rows in edit mode do
     * not survive leaving it. It does not refresh, so rows show the change only on the next
     * notify.
     */
    public void checkUnvalidGoodForCancelEdit() {
        List<Good> list = getData();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Good entity = list.get(i);
            if (entity.getStock() > 0 && entity.status == 1)
                continue;
            checkStatusMap.put(i, false);
        }
    }

    /**
     * Outside edit mode, rows that are not purchasable get no key, so they read as unchecked; in
     * edit mode every row is checked.
     */
    public void setSelectedAll() {
        checkStatusMap.clear();
        List<Good> list = getData();
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            Good entity = list.get(i);
            if (!isEdit) {
                if (entity.getStock() <= 0 || entity.status != 1) {
                    continue;
                }
            }
            checkStatusMap.put(i, true);
        }
        super.notifyDataSetChanged();
    }

    /**
     * True only when every row that counts is mapped to true. For example, with three rows where
     * row 1 is not purchasable and the map is {0:true, 2:true}, the result outside edit mode is
     * true; in edit mode row 1 would also need true.
     */
    public boolean isSelectedAll() {
        List<Good> list = getData();
        if (list == null || list.size() <= 0) {
            return false;
        }
        // An empty map, or a list where no row counts (the loop skips them all), gives false.
        if (checkStatusMap.size() <= 0) {
            return false;
        }
        boolean selectedAllFlag = false;
        for (int i = 0; i < list.size(); i++) {
            Good entity = list.get(i);
            if (!isEdit) {
                if (entity.getStock() <= 0 || entity.status != 1) {
                    continue;
                }
            }
            // A missing key means unchecked, so the first such row ends the check with false.
            if(!checkStatusMap.containsKey(i)){
                selectedAllFlag = false;
                break;
            }
            boolean isSelected = checkStatusMap.get(i);
            if(isSelected){
                selectedAllFlag = true;
            }else{
                selectedAllFlag = false;
                break;
            }
        }
        return selectedAllFlag;
    }

    /**
     * Returns null, not an empty list, when no row has ever been toggled or selected, but an empty
     * list when every key maps to false. HashMap key order means the result need not follow row
     * order.
     */
    public List<Good> getSeletedGoods() {
        Set<Integer> set = checkStatusMap.keySet();
        if (set == null || set.size() <= 0) {
            return null;
        }
        List<Good> list = new ArrayList<>();
        Iterator<Integer> it = set.iterator();
        while (it.hasNext()) {
            Integer index = it.next();
            boolean checked = checkStatusMap.get(index);
            if (!checked) {
                continue;
            }
            Good good = getItem(index);

            String refer = good.getRefer();
            JSONObject obj = new JSONObject();
            // The good's refer string is parsed and written back as JSON. An empty refer becomes
            // {"from_type":"cart"}, and a refer that fails to parse leaves obj as a fresh empty
            // object, so it is rewritten as {}.
            try {
                if (!TextUtils.isEmpty(refer)) {
                    obj = new JSONObject(refer);
                } else {
                    obj.put("from_type", "cart");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            good.refer = obj.toString();

            // Each returned Good has just had its refer field rewritten in place, so the change is
            // visible through the adapter's data too.
            list.add(getItem(index));
        }
        return list;
    }

    public List<Good> getChangeGoods() {
        return mChangeGoods;
    }

    public View.OnClickListener getOnCheckChangeListener() {
        return onCheckChangeListener;
    }

    public void setOnCheckChangeListener(View.OnClickListener listener) {
        onCheckChangeListener = listener;
    }

    /**
     * Sends a one-item cart change marked isdelete=1 for this good, and removes the row locally
     * only after the server answers with errcode 0.
     */
    private void deleteCart(final Good good) {
        if (good == null) {
            return;
        }
        JSONArray skus = new JSONArray();
        try {
            JSONObject sku = new JSONObject();
            sku.put("id", good.getId());
            sku.put("gcount", good.getGcount());
            sku.put("price_type", good.getPrice_type());
            sku.put("isdelete", 1);
            // skuid comes from the id inside the good's sku JSON; if that string does not parse,
            // the JSONException skips the request entirely.
            sku.put("skuid", new JSONObject(good.getSku()).optInt("id"));
            skus.put(sku);

            HttpManagerForMall.modifyCartGoods(mContext, skus,
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int arg0, Header[] arg1,
                                              String arg2, Throwable arg3) {

                        }

                        @Override
                        public void onSuccess(int arg0, Header[] arg1, String result) {
                            try {
                                JSONObject response = new JSONObject(result);
                                // optInt gives 0 for a missing errcode, so a success response
                                // without that field is also taken as success.
                                int code = response.optInt("errcode");
                                if (code == 0) {
                                    List<Good> list = getData();
                                    if (list != null && list.contains(good)) {
                                        // Selections are keyed by position, so keys after the
                                        // removed row move down by one and the removed key is
                                        // dropped. For example, removing row 1 from {0:true,
                                        // 1:true, 2:false} gives {0:true, 1:false}.
                                        int removed = list.indexOf(good);
                                        Map<Integer, Boolean> shifted = new HashMap<>();
                                        for (Map.Entry<Integer, Boolean> entry : checkStatusMap.entrySet()) {
                                            int key = entry.getKey();
                                            if (key < removed) {
                                                shifted.put(key, entry.getValue());
                                            } else if (key > removed) {
                                                shifted.put(key - 1, entry.getValue());
                                            }
                                        }
                                        checkStatusMap = shifted;
                                        list.remove(good);
                                        // The parent's notify is used so pending count changes in
                                        // mChangeGoods survive the removal.
                                        MallCartListAdapter.super.notifyDataSetChanged();
                                        if (mListView != null)
                                            mListView.closeOpenedItems();
                                        if (onCheckChangeListener != null)
                                            onCheckChangeListener.onClick(null);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one row's bound views together with the Good and position it last showed, which the
     * click handler acts on.
     */
    class ViewHolder {

        @BindView(R.id.cart_good_checkbox_iv)
        ImageView mCheckboxIv;
        @BindView(R.id.cart_good_pic_iv)
        ImageView mPicIv;
        @BindView(R.id.cart_good_title)
        TextView mTitleTv;
        @BindView(R.id.cart_good_spec_tv)
        TextView mSpecTv;
        @BindView(R.id.cart_good_price_tv)
        TextView mPriceTv;
        @BindView(R.id.cart_good_count_tv)
        TextView mCountTv;
        @BindView(R.id.cart_good_fields_layout)
        View mFieldsLayout;
        @BindView(R.id.cart_item_edit_layout)
        View mEditLayout;
        @BindView(R.id.sku_count_tv)
        TextView mEidtCountTv;
        @BindView(R.id.cart_good_spec_eidt_tv)
        TextView mSpecEditTv;
        @BindView(R.id.up_sku_count_tv)
        TextView mUpSkuCountTv;
        @BindView(R.id.down_sku_count_tv)
        TextView mDownSkuCountTv;
        private Good mGood;
        /**
         * Stays -1 until show runs, and the checkbox click then skips writing to checkStatusMap.
         */
        private int currentPosition = -1;

        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }

        public void show(int position) {
            mGood = getItem(position);
            currentPosition = position;

            String iconUrl = mGood.getIcon();
            // Appends a fixed suffix to the icon URL unless the URL already contains '@', so a URL
            // that already carries one is not given a second.
            if (!TextUtils.isEmpty(iconUrl) && !iconUrl.contains("@")) {
                iconUrl += "@500w_500h_1e_1c";
            }
            ImageLoader.getInstance().displayImage(iconUrl, mPicIv, toolOptions);
            // The checkbox state is always reset from the map, because a recycled view may still
            // show the previous row's selection.
            if (checkStatusMap.containsKey(position)) {
                mCheckboxIv.setSelected(checkStatusMap.get(position));
            } else {
                mCheckboxIv.setSelected(false);
            }

            mTitleTv.setText(mGood.getTitle());
            mPriceTv.setText("\uffe5" + mGood.getPrice());
            mCountTv.setText("数量：" + mGood.getGcount());
            mEidtCountTv.setText(mGood.getGcount() + "");
            // A row that is not purchasable shows zero counts and replaces the price with a
            // notice. Its count buttons and checkbox are disabled.
            if (mGood.getStock() <= 0 || mGood.status != 1) {
                mCountTv.setText("0");
                mEidtCountTv.setText("0");
                mUpSkuCountTv.setEnabled(false);
                mDownSkuCountTv.setEnabled(false);
                mCheckboxIv.setEnabled(false);
                mPriceTv.setText("商品已失效，请重新筛选");
            } else {
                mUpSkuCountTv.setEnabled(true);
                mDownSkuCountTv.setEnabled(true);
                mCheckboxIv.setEnabled(true);
            }
            // Edit mode re-enables the checkbox even for rows that are not purchasable, so every
            // row can be selected there.
            if (isEdit) {
                mCheckboxIv.setEnabled(true);
            }

            // sku_key is read as a JSON object whose values are JSON arrays, and only the first
            // element of each is shown. For example, {"size":["L","M"]} becomes "size：L  "
            // followed by two spaces.
            String spec = "";
            if (!TextUtils.isEmpty(mGood.getSku_key())) {
                try {
                    JSONObject jsonObj = new JSONObject(mGood.getSku_key());
                    JSONArray array = jsonObj.names();
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            String key = array.optString(i);
                            String valueStr = jsonObj.optString(key);
                            if (!TextUtils.isEmpty(valueStr)) {
                                JSONArray valueArray = new JSONArray(valueStr);
                                String value = valueArray.optString(0);
                                spec += key + "：" + value + "  ";
                            }
                        }
                    }
                    mSpecTv.setText(spec);
                    mSpecEditTv.setText(spec);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mSpecTv.setText(spec);
                mSpecEditTv.setText(spec);
            }
            // Edit mode hides the tappable fields area, which is why the pic and fields clicks
            // also check isEdit.
            if (isEdit) {
                mFieldsLayout.setVisibility(View.GONE);
                mEditLayout.setVisibility(View.VISIBLE);
            } else {
                mFieldsLayout.setVisibility(View.VISIBLE);
                mEditLayout.setVisibility(View.GONE);
            }
        }

        @OnClick({R.id.cart_good_checkbox_iv, R.id.cart_good_pic_iv,
                R.id.cart_good_fields_layout, R.id.cart_good_del_tv,
                R.id.up_sku_count_tv, R.id.down_sku_count_tv})
        void onOpertionClick(View v) {
            // All six bound views arrive here, and getId picks the action.
            switch (v.getId()) {
                case R.id.cart_good_checkbox_iv: {
                    if (v.isSelected()) {
                        v.setSelected(false);
                    } else {
                        v.setSelected(true);
                    }

                    // The selection is written back under the position this holder last showed, so
                    // onCheckChangeListener can read the updated map.
                    if (currentPosition != -1) {
                        checkStatusMap.put(currentPosition, v.isSelected());
                    }

                    if (onCheckChangeListener != null) {
                        onCheckChangeListener.onClick(v);
                    }
                    break;
                }
                // Opens the detail screen with this good and the cart as its origin, but only
                // outside edit mode and only for a good with a positive id.
                case R.id.cart_good_pic_iv:
                case R.id.cart_good_fields_layout:
                    if (!isEdit) {
                        if (mGood != null && mGood.getId() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("goodObj", mGood);
                            bundle.putString("from", "cart");
                            IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
                        }
                    }
                    break;
                case R.id.cart_good_del_tv:
                    // Deletion runs without a local check; the row leaves the list only after the
                    // server confirms.
                    deleteCart(mGood);
                    break;
                case R.id.up_sku_count_tv:
                    if (mGood != null) {
                        // The count never rises past stock. For example, with stock 3 and count 3
                        // the click is ignored.
                        if (mGood.getStock() <= mGood.getGcount()) {
                            break;
                        }
                        int num = mGood.getGcount();
                        num = num + 1;
                        mGood.setGcount(num);
                        mCountTv.setText("数量：" + mGood.getGcount());
                        mEidtCountTv.setText(mGood.getGcount() + "");

                        isChanged = true;
                        // contains keeps each changed good in the list once, however many times
                        // its count moves.
                        if(!mChangeGoods.contains(mGood)){
                            mChangeGoods.add(mGood);
                        }
                    }
                    break;
                case R.id.down_sku_count_tv:
                    if (mGood != null) {
                        // A count of 1 is the floor; the down button does nothing there.
                        if (mGood.getGcount() == 1) {
                            break;
                        }
                        int num = mGood.getGcount();
                        num = num - 1;
                        mGood.setGcount(num);
                        mCountTv.setText("数量：" + mGood.getGcount());
                        mEidtCountTv.setText(mGood.getGcount() + "");

                        isChanged = true;
                        if(!mChangeGoods.contains(mGood)){
                            mChangeGoods.add(mGood);
                        }
                    }
                    break;
            }
        }
    }
}

/*
 * Supplies a category page list with three row kinds, chosen from each model's type: a top header,
 * a sub-header that carries the sort controls, and goods rows. getView dispatches on
 * getItemViewType, and each helper reuses the recycled view or inflates a new one, then hides the
 * row when its data is null. The adapter keeps the last sub-header it returned, so that a sort
 * click listener and sort text supplied by the host can reach it. Goods rows open a goods detail
 * fragment when tapped.
 */
package com.garvenor.android.newhome.adapter;

import android.content.Context;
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
import com.garvenor.android.newhome.widget.HomeCategoryChildHeaderSubView;
import com.garvenor.android.newhome.widget.HomeCategoryChildHeaderView;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCategoryGoodsAdapter extends EAdapter<HomeCategoryGoodsAdapter.CategoryGoodListModel> {
    /**
     * Public so the host can change it; its value is appended to the from value sent to the detail
     * fragment.
     */
    public int category_level = 2;
    private Context mContext;
    private View.OnClickListener mOnSortClickListener;
    /**
     * The last sub-header view handed out by getChildHeaderView, or null before any has been
     * built; setOnSortClickListener and setSortText act on it.
     */
    private HomeCategoryChildHeaderSubView mheaderSubView;

    public HomeCategoryGoodsAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            return getHeaderView(convertView, getItem(position).data);
        } else if (type == 1) {
            return getChildHeaderView(convertView, getItem(position).data);
        }
        return getGoodView(convertView, getItem(position).data);
    }
    /**
     * The cast relies on HomeCategoryChildHeaderView being the root of
     * layout_category_child_header; a recycled view of type 0 is that same class.
     */
    private View getHeaderView(View convertView, JSONObject data){
        HomeCategoryChildHeaderView headerView;
        if(convertView == null){
            headerView = (HomeCategoryChildHeaderView) LayoutInflater.from(mContext).inflate(R.layout.layout_category_child_header,null);
        }else{
            headerView = (HomeCategoryChildHeaderView)convertView;
        }
        // Null data hides the row, but it still holds its position in the list.
        if(data == null){
            headerView.setVisibility(View.GONE);
        }else{
            headerView.setVisibility(View.VISIBLE);
            headerView.setData(data);
        }

        return headerView;
    }
    private View getChildHeaderView(View convertView, JSONObject data){

        if(convertView == null){
            // Both branches overwrite mheaderSubView, so it always points at the sub-header
            // rendered most recently.
            mheaderSubView = (HomeCategoryChildHeaderSubView) LayoutInflater.from(mContext).inflate(R.layout.layout_category_child_header_sub,null);
        }else{
            mheaderSubView = (HomeCategoryChildHeaderSubView)convertView;
        }
        if(data == null){
            mheaderSubView.setVisibility(View.GONE);
        }else{
            mheaderSubView.setVisibility(View.VISIBLE);
            mheaderSubView.setData(data);
        }

        // The listener is reapplied here so that one set before this view existed still reaches
        // it; setOnSortClickListener covers the opposite order.
        if (mOnSortClickListener != null) {
            mheaderSubView.setOnSortClickListener(mOnSortClickListener);
        }

        return mheaderSubView;
    }

    private View getGoodView(View convertView, JSONObject data){
        View view;
        ViewHolder viewHolder;
        if(convertView == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_category_good,null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Visibility is set in both branches because a recycled row may have been hidden by an
        // earlier null entry.
        if(data == null){
            view.setVisibility(View.GONE);
        }else{
            view.setVisibility(View.VISIBLE);
            viewHolder.setData(data);
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        CategoryGoodListModel model = getItem(position);
        // "head" maps to 0, "head_child" to 1, and anything else, including a null type, to 2.
        // These three values match getViewTypeCount.
        if("head".equals(model.type)){
            return 0;
        }

        if("head_child".equals(model.type)){
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * One list entry, in which type selects the row kind and data holds that row's JSON, which may
     * be null.
     */
    public static class CategoryGoodListModel{
        public String type;
        public JSONObject data;
    }
    class ViewHolder{
        private View contentView;
        @BindView(R.id.good_cover_iv)
        ImageView coverIv;
        @BindView(R.id.good_title_tv)
        TextView titleTv;
        @BindView(R.id.good_type_tag_iv)
        ImageView tagIv;
        @BindView(R.id.good_price_tv)
        TextView priceTv;

        public ViewHolder(View contentView){
            ButterKnife.bind(this,contentView);
            this.contentView = contentView;
        }
        /**
         * The last JSON bound to this holder, which the click listener reads at tap time.
         */
        private JSONObject goodItem;

        public void setData(JSONObject data){
            if(data == null){
                return;
            }
            goodItem = data;
            JSONArray thumb = data.optJSONArray("thumb");
            String image = "";
            // Only the first thumb entry is used. No array, an empty array or an empty first
            // string shows the default drawable.
            if(thumb != null && thumb.length()>0){
                image = thumb.optString(0);
            }
            if(TextUtils.isEmpty(image)){
                coverIv.setImageResource(R.drawable.bg_default_activities_tool);
            }else {
                // URLs containing "alimmdn" get a fixed suffix unless they already contain "@".
                // URLs on the other fixed host get a processing style query string appended
                // instead.
                if (image.contains("alimmdn")) {
                    if(!image.contains("@")) {
                        image = image + "@350w_1e_1c";
                    }
                } else if (image.contains("oss.cdn.example")) {
                    image = image + "?x-oss-process=style/topicMutableImg";
                }
                ImageLoader.getInstance().displayImage(image, coverIv, ImageManager.getToolImageOptions());
            }
            titleTv.setText(data.optString("title"));
            priceTv.setText(data.optString("price"));
            String tagPic = data.optString("tag_pic");
            // With no tag_pic, the tag uses INVISIBLE rather than GONE, so it keeps its space in
            // the row.
            if(TextUtils.isEmpty(tagPic)){
                tagIv.setVisibility(View.INVISIBLE);
            }else {
                tagIv.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(tagPic, tagIv, ImageManager.getDefaultDisplayOptions());
            }
            // A tap builds a TopicGood from sid, title and brand and opens
            // TopicGoodDetailNewFragment with it under "TopicGood_Object". The from value is built
            // from category_level, for example "category_lv2" at the default level.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicGood data;
                    data = new TopicGood();
                    data.setSid(goodItem.optInt("sid"));
                    data.setTitle(goodItem.optString("title"));
                    data.setBrand(goodItem.optString("brand"));
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TopicGood_Object", data);
                    bundle.putString("from","category_lv"+category_level);
                    IOCFragmentActivity.showFragment(mContext, TopicGoodDetailNewFragment.class,bundle);
                }
            });
        }
    }

    public View.OnClickListener getOnSortClickListener() {
        return mOnSortClickListener;
    }

    /**
     * Stores the listener for sub-headers built later and also pushes it to the current one, so it
     * can be set before or after the list renders.
     */
    public void setOnSortClickListener(View.OnClickListener OnSortClickListener) {
        this.mOnSortClickListener = OnSortClickListener;

        if (mheaderSubView != null) {
            mheaderSubView.setOnSortClickListener(OnSortClickListener);
        }
    }

    /**
     * Has no effect until a sub-header has been rendered, and the text is not stored for a
     * sub-header built later.
     */
    public void setSortText(String d) {
        if (mheaderSubView != null) {
            mheaderSubView.setSortText(d);
        }
    }
}

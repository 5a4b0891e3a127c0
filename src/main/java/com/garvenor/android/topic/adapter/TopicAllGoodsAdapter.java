/*
 * Feeds a ListView in which each row shows up to three goods side by side. setData splits the flat
 * goods list into groups of three, and each group becomes one row item. getView reuses a
 * ViewHolder kept in the view tag, and its show method fills one SubViewHolder per slot with an
 * image, a title, a score (except on the select page) and a click handler that reports the good to
 * the OnItemClickListener.
 */
package com.garvenor.android.topic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class TopicAllGoodsAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * One entry per row, each holding one to three goods in their original order.
     */
    private List<List<TopicGood>> mDataList;
    /**
     * When true, the star view and the score text are hidden in every slot.
     */
    public boolean isSelectPage = false;

    /**
     * Goods images are cached in memory and on disk, shown unscaled, and replaced by the default
     * drawable while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    private OnItemClickListener onItemClickListener;
    // groups the goods into rows of three
    public void setData(List<TopicGood> goods) {
        // Rebuilt on every call, so a null or empty list leaves zero rows rather than keeping the
        // old ones.
        mDataList = new ArrayList<>();
        if (goods == null || goods.size() <= 0)
            return;

        List<TopicGood> data = null;
        for (int i = 0; i < goods.size(); i++) {
            // For example, 7 goods give the rows [0,1,2], [3,4,5] and [6]; index 0 always starts a
            // row, so data is set before the first add.
            if (i % 3 == 0) {
                data = new ArrayList<>();
                mDataList.add(data);
            }
            if (data != null) {
                data.add(goods.get(i));
            }
        }
    }

    public TopicAllGoodsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        // Returns 0 until setData has been called.
        return mDataList == null ? 0 : mDataList.size();
    }


    @Override
    public List<TopicGood> getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewHolder holder = null;
        // The holder is created once for each inflated view and kept in its tag, so recycled views
        // skip the view lookup and the slot-width calculation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_topic_all_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.show(getItem(position));
        return convertView;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder {

        private int itemWitdh;
        @BindView(R.id.topic_goods_multi_layout)
        LinearLayout multiLayout;
        @BindView(R.id.good_item_layout1)
        View itemView1;
        @BindView(R.id.good_item_layout2)
        View itemView2;
        @BindView(R.id.good_item_layout3)
        View itemView3;
        @BindView(R.id.topic_all_goods_bottom_line)
        View bottomLine;

        private View mContentView;
        private List<SubViewHolder> itemViews = new ArrayList<>();

        public ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            // Three equal square slots fill the screen width minus 50 dp; for example, a 1080 px
            // screen with 50 dp converting to 150 px gives (1080 - 150) / 3 = 310 px.
            itemWitdh = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 50)) / 3;
            itemViews.add(new SubViewHolder(itemView1));
            itemViews.add(new SubViewHolder(itemView2));
            itemViews.add(new SubViewHolder(itemView3));
        }

        public void show(List<TopicGood> lists) {
            if (lists == null || lists.size() <= 0) {
                return;
            }
            // All slots are hidden first, so a short last row, such as one good, leaves slots two
            // and three invisible but still holding their space.
            for (SubViewHolder holder : itemViews) {
                holder.contentView.setVisibility(View.INVISIBLE);
            }

            for (int i = 0; i < lists.size(); i++) {
                if (i >= itemViews.size()){
                    break;
                }
                SubViewHolder holder = itemViews.get(i);
                final ImageView picIv = holder.picIv;
                TextView titleTv = holder.titleTv;
                // The image is forced to a square of the computed slot width.
                picIv.setLayoutParams(new LinearLayout.LayoutParams(itemWitdh, itemWitdh));
                holder.contentView.setVisibility(View.VISIBLE);
                final TopicGood good = lists.get(i);
                titleTv.setText(good.title);

                final JSONArray array = good.thumb;
                String url = "";
                // Only the first thumb entry is used; a missing or empty array falls back to the
                // default drawable.
                if (array != null && array.length() > 0) {
                    url = array.optString(0);
                }
                if (TextUtils.isEmpty(url)) {
                    picIv.setImageResource(R.drawable.bg_default_activities_tool);
                } else {
                    // URLs with the first host marker get a size suffix only if they have no "@"
                    // yet; URLs with the second marker always get the style query appended.
                    if(url.contains("alimmdn")) {
                        String suffix = "@350w_1e_1c";
                        if(!url.contains("@")) url += suffix;
                    }else if(url.contains("oss.garvenor")){
                        String suffix = "?x-oss-process=style/topicMutableImg";
                        url += suffix;
                    }

                    ImageLoader.getInstance().displayImage(url, picIv, toolOptions);
                }

                if (!isSelectPage) {
                    // A score of zero or below counts as unrated and shows the placeholder text;
                    // otherwise the stars show the score on a scale of 10.
                    if (good.score <= 0.0) {
                        holder.mScoreStarView.setVisibility(View.GONE);
                        holder.mScoreTv.setText("暂无评分");
                    } else {
                        holder.mScoreStarView.setVisibility(View.VISIBLE);
                        holder.mScoreStarView.setMaxProgress(10f);
                        holder.mScoreStarView.setCurrentProgress((float) good.score);
                        holder.mScoreTv.setText(good.score + "");
                    }
                }else{
                    holder.mScoreStarView.setVisibility(View.GONE);
                    holder.mScoreTv.setVisibility(View.GONE);
                }


                // The listener captures the good bound now, and rebinding replaces it, so a click
                // always reports the good currently shown in that slot.
                holder.contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, good);
                        }
                    }
                });
            }
        }
    }

    class SubViewHolder {
        @BindView(R.id.topic_good_pic_iv)
        ImageView picIv;
        @BindView(R.id.topic_good_title_tv)
        TextView titleTv;
        @BindView(R.id.topic_good_score_layout)
        ScoreProgressStarView mScoreStarView;
        @BindView(R.id.topic_good_score_tv)
        TextView mScoreTv;

        View contentView;

        /**
         * contentView is the whole slot, the view that show makes visible or invisible and makes
         * clickable; the other fields are its children.
         */
        public SubViewHolder(View itemView) {
            this.contentView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, TopicGood good);
    }
}

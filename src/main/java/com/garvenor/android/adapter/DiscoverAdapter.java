/*
 * Shows discover categories as a list whose rows are top-level layout entries, each with a name, a
 * background image, a drawer image and a nested grid of second-level IDs. One category supplies
 * all data: its layout list orders the rows, and its meta map, keyed by ID, holds the JSON for
 * each row header and each grid cell. The outer getView builds a CategoryAdapter for every row. A
 * click on a grid cell passes that cell's ID to the CategoryOperator set on the outer adapter, if
 * there is one.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.data.model.DiscoverCategory;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DiscoverAdapter extends BaseAdapter {

    private DiscoverCategory.Category category;
    private Context context;
    private List<DiscoverCategory.Layout> layouts;
    private Map<String, JSONObject> metas;

    /**
     * A null category leaves layouts and metas null, so getCount reports zero rows.
     */
    public DiscoverAdapter(Context context, DiscoverCategory.Category category) {
        this.category = category;
        this.context = context;
        if (this.category != null) {
            layouts = category.getLayout();
            metas = category.getMeta();
        }
    }

    /**
     * Swaps in a new category's layouts and metas; a null category leaves the previous ones in
     * place. Nothing here notifies the list, so rows redraw only after notifyDataSetChanged.
     */
    public void setCategory(DiscoverCategory.Category category) {
        this.category = category;
        if (this.category != null) {
            layouts = category.getLayout();
            metas = category.getMeta();
        }
    }

    @Override
    public int getCount() {
        return layouts == null ? 0 : layouts.size();
    }

    @Override
    public DiscoverCategory.Layout getItem(int position) {
        return layouts == null ? null : layouts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Rows are recycled: a row is inflated and its holder stored as the tag only when no old
        // view is offered; otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_discover_view, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final DiscoverCategory.Layout l0 = getItem(position);

        // The row's top-level ID selects its meta JSON. When that JSON is absent or has no keys,
        // the header views keep whatever a recycled row last showed.
        final JSONObject l1_meta = metas.get(l0.getL1());

        if (null != l1_meta && l1_meta.names() != null) {
            JSONObject background = l1_meta.optJSONObject("background");
            if (null != background && background.names() != null) {
                String type = background.optString("type");
                String file;
                // A background of type local_file names an image under the category_new assets
                // folder, e.g. file icon.png loads category_new/icon.png; any other type is
                // treated as a remote url for ImageLoader.
                if ("local_file".equals(type)) {
                    file = background.optString("file");

                    viewHolder.categoryImg.setImageBitmap(ImageUtil.getImageFromAssetsFile(context, "category_new/" + file));
                } else {
                    String url = background.optString("url");
                    ImageLoader.getInstance().displayImage(url, viewHolder.categoryImg);
                }
            }

            JSONObject backgroundDrawer = l1_meta.optJSONObject("background_drawer");
            if (null != backgroundDrawer && backgroundDrawer.names() != null) {
                String type = backgroundDrawer.optString("type");
                String file;
                if ("local_file".equals(type)) {
                    file = backgroundDrawer.optString("file");
                    viewHolder.categoryDrawerImg.setImageBitmap(ImageUtil.getImageFromAssetsFile(context, "category_new/" + file));
                } else {
                    String url = backgroundDrawer.optString("url");
                    ImageLoader.getInstance().displayImage(url, viewHolder.categoryDrawerImg);
                }
            }
            viewHolder.categoryText.setText(l1_meta.optString("name"));
        }
        // A new grid adapter is built each time a row is bound, over that row's second-level ID
        // list.
        viewHolder.gridView.setAdapter(new CategoryAdapter(l0.getL2()));
        return convertView;
    }

    class ViewHolder {

        @BindView(R.id.discover_category_text)
        TextView categoryText;
        @BindView(R.id.discover_category_img)
        ImageView categoryImg;
        @BindView(R.id.discover_gatecory_grid)
        NoScrollGridView gridView;
        @BindView(R.id.discover_category_drawer_img)
        ImageView categoryDrawerImg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Lays out the second-level IDs of one row as grid cells and reads each cell's label from the
     * outer adapter's metas.
     */
    class CategoryAdapter extends BaseAdapter {

        private ArrayList<String> ids;

        public CategoryAdapter(ArrayList<String> ids) {
            this.ids = ids;
        }

        @Override
        public int getCount() {
            return this.ids == null ? 0 : this.ids.size();
        }

        @Override
        public Object getItem(int position) {
            return this.ids == null ? null : this.ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is inflated anew; convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.item_category, null);

            final String id = this.ids.get(position);
            JSONObject l2_meta = metas.get(id);
            if (null != l2_meta) {
                // A meta without a name key leaves the cell label as inflated.
                if (l2_meta.has("name")) {
                    String text = l2_meta.optString("name");
                    ((TextView) view.findViewById(R.id.category_item_tv)).setText(text);
                }
            }

            // The listener captures this cell's ID and reads categoryOperator at click time, so an
            // operator set after binding still receives the click.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != categoryOperator) {
                        categoryOperator.onCategoryClick(id);
                    }
                }
            });
            return view;
        }
    }

    public CategoryOperator getCategoryOperator() {
        return categoryOperator;
    }

    public void setCategoryOperator(CategoryOperator categoryOperator) {
        this.categoryOperator = categoryOperator;
    }

    /**
     * Callback set through setCategoryOperator; this adapter calls only onCategoryClick, passing
     * the clicked grid cell's ID.
     */
    public interface CategoryOperator {
        void onLoaded(DiscoverCategory category);

        void onCategoryClick(String id);
    }

    private CategoryOperator categoryOperator;
}

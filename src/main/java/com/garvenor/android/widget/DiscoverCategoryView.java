/*
 * Shows a row-by-row list of discovery categories, drawing cached data first and then refreshing
 * it from the server. `loadCategory` reads the stored `DiscoverCategory`, draws it at once if it
 * has tags, and requests newer data, sending the cached `discover_version` or -1 when nothing
 * usable is cached. A response whose "res" object is non-empty replaces `category`, is saved
 * through `Persist`, and triggers a redraw. `showCategory` notifies the `CategoryOperator` and
 * rebuilds the children as pairs of a section title and a four-column grid. Set the operator
 * before `initView`, or the synchronous callback from cached data is missed.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.data.model.DiscoverCategory;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Children are added in order: title view, grid, title view, grid, one pair per layout entry.
 */
public class DiscoverCategoryView extends LinearLayout {

    /**
     * Current category tree, replaced by the cache load and by each successful parse; the adapters
     * read it again every time a cell is drawn.
     */
    private DiscoverCategory category;

    /**
     * Optional listener; while it is null, loads and cell clicks go unreported.
     */
    private CategoryOperator categoryOperator;

    public DiscoverCategoryView(Context context) {
        super(context);
    }

    public DiscoverCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called by the owner, because the constructors start no loading.
     */
    public void initView() {
        loadCategory();
    }

    private void loadCategory() {
        // Stays -1 when there is no cache or the cache has no tags, so the server is asked for
        // data from scratch.
        int discover_version = -1;

        category = DiscoverCategory.loadCategory();
        // Cached data is drawn immediately only when tags exist; the network request below is sent
        // in either case.
        if (category != null && category.getTags() != null) {
            discover_version = category.getDiscover_version();
            showCategory();
        }

        //读取网络上最新的数据
        HttpManager.getDiscoverCategory(getContext(), discover_version, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                parserCategory(responseString);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // A failure only logs the response body, so whatever is already drawn stays on
                // screen.
                L.d(s);
            }
        });
    }

    private void parserCategory(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            if ("SUCCESS".equals(jsonObject.optString("result"))) {
            }
            JSONObject res = jsonObject.optJSONObject("res");
            // A missing or empty "res" leaves the current category and views untouched. For
            // example, {"res":{}} changes nothing.
            if (res != null && res.names() != null && res.names().length() > 0) {
                category = DiscoverCategory.loadCategory(res.toString());
                // Saving the raw "res" string lets the next `loadCategory()` start from this data.
                Persist.setDiscoverCategory(res.toString());

                //loadView
                showCategory();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //显示类目列表
    private void showCategory() {
        // The listener is told before the views are rebuilt, so it receives the new data even when
        // there are no layouts.
        if (categoryOperator != null) {
            categoryOperator.onLoaded(category);
        }

        // Clearing first stops a cached render followed by a network render from stacking two
        // copies of every section.
        if (getChildCount() > 0) removeAllViews();
        List<DiscoverCategory.Layout> layouts = category.getCategory().getLayout();
        if (layouts != null) {
            for (DiscoverCategory.Layout layout : layouts) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_discover_title_text, null);
                TextView titleTv = ButterKnife.findById(view, R.id.discover_item_title_tv);
                // The section title is the "name" field of the meta entry keyed by this layout's
                // L1 id.
                titleTv.setText(category.getCategory().getMeta().get(layout.getL1()).optString("name"));

                addView(view);

                NoScrollGridView gridView = new NoScrollGridView(getContext());
                // Four columns, spaced 3dp apart horizontally and 5dp vertically.
                gridView.setNumColumns(4);
                gridView.setHorizontalSpacing(DisplayUtil.dip2px(getContext(), 3));
                gridView.setVerticalSpacing(DisplayUtil.dip2px(getContext(), 5));


                // Each grid lists this layout's L2 ids, one cell per id.
                CategoryAdapter categoryAdapter = new CategoryAdapter(layout.getL2());
                gridView.setAdapter(categoryAdapter);

                // Full width with 5dp margins on the left and right.
                LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 5);
                layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 5);

                gridView.setLayoutParams(layoutParams);
                addView(gridView);
            }
        }
    }

    /**
     * Turns each category id into an icon-and-name cell, looking names up in the outer `category`
     * at draw time.
     */
    private class CategoryAdapter extends BaseAdapter {

        private ArrayList<String> ids;

        public CategoryAdapter(ArrayList<String> ids) {
            this.ids = ids;
        }

        @Override
        public int getCount() {
            // A null id list yields an empty grid rather than an exception.
            return ids == null ? 0 : ids.size();
        }

        @Override
        public Object getItem(int position) {
            return ids == null ? null : ids.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh cell on each call instead of reusing the passed-in view.
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_category, null);
            final String id = ids.get(position);
            // The name comes from the "name" field of the meta entry keyed by this id.
            String name = category.getCategory().getMeta().get(id).optString("name");
            ImageView iconIv = (ImageView) itemView.findViewById(R.id.category_item_iv);
            TextView nameTv = (TextView) itemView.findViewById(R.id.category_item_tv);
            // The icon is read from the assets folder by id. For example, id "12" loads
            // category_icon/12.png.
            Bitmap iconBitmap = ImageUtil.getImageFromAssetsFile(getContext(), "category_icon/" + id + ".png");
            iconIv.setImageBitmap(iconBitmap);

            nameTv.setText(name);

            // A tap passes the cell's id to the operator, and does nothing when no operator is
            // set.
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryOperator != null) {
                        categoryOperator.onCategoryClick(id);

                    }
                }
            });
            return itemView;
        }
    }

    public CategoryOperator getCategoryOperator() {
        return categoryOperator;
    }

    public void setCategoryOperator(CategoryOperator categoryOperator) {
        this.categoryOperator = categoryOperator;
    }

    /**
     * `onLoaded` fires after every draw, whether from cache or network; `onCategoryClick` receives
     * the tapped cell's id.
     */
    public interface CategoryOperator {
        void onCategoryClick(String tag_id);

        void onLoaded(DiscoverCategory discoverCategory);
    }

}

/*
 * Shows a two-pane category browser built from a JSON array cached under "home_category_data_key":
 * the left column lists the top-level sections, and the right ListView shows each section followed
 * by its children in one flat list. Tapping a left entry jumps the list to that section, and
 * scrolling the list highlights the left entry for the section of the first visible row. The
 * isClickChanged flag keeps these two paths from fighting for 500 ms after a tap. Tapping a child
 * row opens MallGoodsListFragment with all of that child's siblings as tabs.
 */
package com.garvenor.android.mall.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.App;
import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.base.BaseFragment;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.L;
import com.garvenor.android.util.Persist;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.BounceScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallAllCategoryFragment extends BaseFragment {

    @BindView(R.id.category_parent_left_layout)
    LinearLayout mCategoryLeftLayotu;
    @BindView(R.id.all_category_listview)
    ListView mCategoryListView;
    @BindView(R.id.left_scrollview)
    BounceScrollView mLeftSV;
    private CategoryAdapter mAdapter;
    private List<CategoryModel> mCategoryList = new ArrayList<CategoryModel>();
    private JSONArray mCategoryData;
    // 先把左侧的所有Left view都管理起来
    private Map<Integer, LeftItemViewHolder> mLeftItemViews = new HashMap<Integer, LeftItemViewHolder>();
    /**
     * True from a left-column tap until 500 ms later; while set, onScroll and scrolltToSelected do
     * nothing.
     */
    private boolean isClickChanged = false;
    /**
     * The one left holder currently drawn as selected; each selection change un-highlights it
     * first.
     */
    private LeftItemViewHolder mLastSelectedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_all_category, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d("");
    }

    @OnClick(R.id.back_btn)
    void onBackBtnClick() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        // With no cached data the method returns before the adapter is set, so both panes stay
        // empty and no log entry is written.
        String categoryStr = Persist.getString("home_category_data_key", "");
        if (TextUtils.isEmpty(categoryStr)) {
            return;
        }
        mAdapter = new CategoryAdapter();
        mCategoryListView.setAdapter(mAdapter);
        // The scroll listener is in place before the data is loaded, and it only acts once the
        // list has child views.
        mCategoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 如果是自动滚动的，不要执行下面的逻辑
                if (isClickChanged) {
                    return;
                }

                if (mCategoryListView.getChildCount() <= 0) {
                    return;
                }

                // The first visible row decides the highlight: for a child row its "parentid"
                // names the section, and for a section row its own "id" does. For example, if the
                // top row is a child whose parentid is 7, the left holder stored under 7 is
                // selected. optInt gives 0 when the key is missing, and an id with no left holder
                // leaves the selection unchanged.
                CategoryModel model = (CategoryModel) mAdapter.getItem(mCategoryListView.getFirstVisiblePosition());
                JSONObject obj = model.itemObj;
                int viewId = 0;
                if ("item".equals(model.type)) {
                    viewId = obj.optInt("parentid");
                } else {
                    viewId = obj.optInt("id");
                }

                if (mLeftItemViews.containsKey(viewId)) {
                    LeftItemViewHolder leftViewHolder = mLeftItemViews.get(viewId);
                    if (mLastSelectedView != null) {
                        mLastSelectedView.setSelected(false);
                    }
                    leftViewHolder.setSelected(true);
                    mLastSelectedView = leftViewHolder;
                }
            }
        });

        try {
            mCategoryData = new JSONArray(categoryStr);
            // processData must run before setLeftData, because the left column is built from the
            // flattened mCategoryList and its index values.
            processData();
            setLeftData();
            mAdapter.setData(mCategoryList);
            mAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 设置log
        try {
            JSONObject json = new JSONObject();
            // -1 for both ids marks this log entry as the category page as a whole rather than one
            // category.
            json.put("category_id", -1);
            json.put("parentid", -1);

            AppLogStat.saveOperationLogData(getActivity(), "ec_category", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Flattens the sections into mCategoryList, each section row followed by its children, with
     * index set to the row's position in that list. For example, section A with two children and
     * section B with none give A at 0, its children at 1 and 2, and B at 3. A child row also keeps
     * its section's title in parentName.
     */
    private void processData() {
        if (mCategoryData == null || mCategoryData.length() <= 0) {
            return;
        }
        mCategoryList.clear();
        for (int i = 0; i < mCategoryData.length(); i++) {
            JSONObject obj = mCategoryData.optJSONObject(i);
            CategoryModel model = new CategoryModel();
            model.index = mCategoryList.size();
            model.itemObj = obj;
            model.type = "section";
            mCategoryList.add(model);

            JSONArray childArr = obj.optJSONArray("children");
            if (childArr == null || childArr.length() <= 0) {
                continue;
            }

            for (int j = 0; j < childArr.length(); j++) {
                JSONObject itemObj = childArr.optJSONObject(j);
                CategoryModel childModel = new CategoryModel();
                childModel.index = mCategoryList.size();
                childModel.type = "item";
                childModel.itemObj = itemObj;
                childModel.parentName = obj.optString("title");
                mCategoryList.add(childModel);
            }
        }
    }

    /**
     * Builds one left row per section row in mCategoryList, rebuilding the column and the id map
     * from scratch on each call.
     */
    private void setLeftData() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        mCategoryLeftLayotu.removeAllViews();
        mLeftItemViews.clear();
        for (int i = 0; i < mCategoryList.size(); i++) {
            final CategoryModel model = mCategoryList.get(i);
            if (!"section".equals(model.type)) {
                continue;
            }
            JSONObject obj = model.itemObj;
            View itemView = inflater.inflate(R.layout.item_mall_category_left, null);
            final LeftItemViewHolder holder = new LeftItemViewHolder(itemView);
            holder.mItemData = model;
            holder.mNameTv.setText(obj.optString("title"));
            mCategoryLeftLayotu.addView(itemView);
            // Row 0 of a non-empty flat list is always a section, so the first section starts out
            // highlighted.
            if (i == 0) {
                holder.setSelected(true);
                mLastSelectedView = holder;
            }

            mLeftItemViews.put(obj.optInt("id"), holder);
            // 点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the entry that is already highlighted does nothing.
                    if (holder == mLastSelectedView) {
                        return;
                    }
                    // The flag is raised before setSelection so the scroll this causes does not
                    // re-highlight whichever section happens to land at the top, and so
                    // scrolltToSelected does not move the left column for the entry just tapped.
                    isClickChanged = true;
                    // model.index is the section's position in the flat list, so the right list
                    // jumps to that section's header.
                    mCategoryListView.setSelection(model.index);
                    if (mLastSelectedView != null) {
                        mLastSelectedView.setSelected(false);
                    }
                    mLastSelectedView = holder;
                    holder.setSelected(true);

                    // 点击引起的滚动，500ms 以内不要响应滚动
                    App.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClickChanged = false;
                        }
                    }, 500);
                }
            });
        }
    }

    /**
     * Uses the section layout for section rows and the list layout for child rows; both go through
     * ItemViewHolder, so each layout needs a category_name_tv.
     */
    class CategoryAdapter extends EAdapter<MallAllCategoryFragment.CategoryModel> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            CategoryModel model = (CategoryModel) getItem(position);

            ItemViewHolder itemViewHolder = null;
            // ListView only hands back a convertView of the same view type, so a recycled view's
            // tag is always an ItemViewHolder built for a matching layout.
            if (convertView == null) {
                if (getItemViewType(position) == 1) {
                    convertView = inflater.inflate(R.layout.item_mall_category_section, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_mall_category_list, null);
                }
                itemViewHolder = new ItemViewHolder(convertView);
                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }
            itemViewHolder.setData(model);
            return convertView;
        }

        @Override
        public int getItemViewType(int position) {
            CategoryModel model = (CategoryModel) getItem(position);
            // Any type other than "section" counts as a child row, type 0.
            if (!"section".equals(model.type)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two types, matching the 0 and 1 returned by getItemViewType.
            return 2;
        }
    }

    /**
     * Holds one left-column row and the section it stands for; setSelected switches it between the
     * highlighted and normal styles.
     */
    class LeftItemViewHolder {
        @BindView(R.id.category_left_name_tv)
        TextView mNameTv;
        @BindView(R.id.category_left_bottom_line)
        View mBottomLine;
        CategoryModel mItemData;
        View mContentView;

        public LeftItemViewHolder(View view) {
            ButterKnife.bind(this, view);
            mContentView = view;
        }

        /**
         * Selected draws a white background, red bold text and no divider; unselected draws a
         * transparent background, the title color, normal weight and a visible divider.
         */
        public void setSelected(boolean selected) {
            if (selected) {
                mContentView.setBackgroundColor(getResources().getColor(R.color.default_white));
                mNameTv.setTextColor(getResources().getColor(R.color.topic_red_btn_bg));
                mNameTv.getPaint().setFakeBoldText(true);
                mBottomLine.setVisibility(View.GONE);

                // 如果自己在可见区域之外，那就需要往可见区域滚动过去。
                scrolltToSelected();
            } else {
                mContentView.setBackgroundColor(Color.TRANSPARENT);
                mNameTv.setTextColor(getResources().getColor(R.color.black_title_color));
                mNameTv.getPaint().setFakeBoldText(false);
                mBottomLine.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Compares the row's top and bottom with the left scroll view's visible window and scrolls
         * just far enough to bring the row fully into view. With scrollY 200 and a height of 500
         * the window is 200..700: a row at 750..800 gives offset 200+(800-700)=300 so that its
         * bottom lines up with the window's bottom, and a row at 100..150 gives offset 100 so that
         * its top lines up with the window's top.
         */
        private void scrolltToSelected() {
            if (isClickChanged) {
                return;
            }

            int currentSV = mLeftSV.getScrollY();
            int currentBottomSV = currentSV + mLeftSV.getMeasuredHeight();

            int top = mContentView.getTop();
            int bottom = top + mContentView.getMeasuredHeight();

            // 要滚动的目的高度
            int offset = -1;
            // A row whose top equals scrollY exactly, with its bottom inside the window, passes
            // this test but matches none of the branches, so offset stays -1 and nothing scrolls.
            if (top <= currentSV || bottom >= currentBottomSV) {
                // 不在区域之内
                if (bottom <= currentSV) {
                    // 全部位于上面
                    offset = top;
                } else if (top >= currentBottomSV) {
                    // 全部位于下面
                    offset = currentSV + (bottom - currentBottomSV);
                } else if (top < currentSV && bottom < currentBottomSV) {
                    // 不在区域之内，下面部分在区域之内
                    offset = top;
                } else if (top > currentSV && bottom > currentBottomSV) {
                    // 不在区域之内，上面部分在区域之内
                    offset = currentSV + (bottom - currentBottomSV);
                }
            }

            if (offset < 0) {
                return;
            }
            mLeftSV.smoothScrollTo(0, offset);
        }
    }

    /**
     * Shared by section rows and child rows in the right list; it shows the title, and for child
     * rows it also adds the count and a click handler.
     */
    class ItemViewHolder {
        @BindView(R.id.category_name_tv)
        TextView mNameTv;
        CategoryModel mItemData;
        View mContentView;

        public ItemViewHolder(View view) {
            ButterKnife.bind(this, view);
            mContentView = view;
        }

        public void setData(final CategoryModel model) {
            if (model == null) {
                // A null model hides the row.
                mContentView.setVisibility(View.GONE);
                return;
            }

            final JSONObject item = model.itemObj;
            if ("item".equals(model.type)) {
                // A child row shows its title with "gcount" in parentheses, e.g. "Shoes(12)".
                mNameTv.setText(item.optString("title") + "(" + item.optString("gcount") + ")");
            } else {
                mNameTv.setText(item.optString("title"));
            }


            mContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on section rows are ignored.
                    if (!"item".equals(model.type)) {
                        return;
                    }

                    Bundle args = new Bundle();
                    // Re-reads the cached JSON to find every child of this row's section, so the
                    // goods list opens with all the sibling categories as tabs.
                    JSONArray childArr = getCategerArr(item.optString("parentid"));
                    int childPos = 0;
                    int currentCategoryId = item.optInt("id");
                    if (childArr != null) {
                        for (int i = 0; i < childArr.length(); i++) {
                            final JSONObject itemData = childArr.optJSONObject(i);
                            int currentCategory = itemData.optInt("id");
                            if (currentCategoryId == currentCategory) {
                                // childPos is the tapped child's place among its siblings and
                                // stays 0 if its id is not found.
                                childPos = i;
                                break;
                            }
                        }

                        // With no sibling array no screen opens, but the stat event below is still
                        // sent.
                        args.putString("tab_list", childArr.toString());
                        args.putString("title", model.parentName);
                        args.putInt("index", childPos);
                        args.putString("from", "ec_category");
                        IOCFragmentActivity.showFragment(getActivity(), MallGoodsListFragment.class, args);
                    }
                    // 执行埋点
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("action", "categoryDetailClick");
                    Stat.onEvent(getActivity(), "ec_homeCategory");
                }
            });
        }
    }


    /**
     * Returns the "children" array of the first top-level entry whose "id" string equals parentId.
     * It returns null when parentId is empty, the cache is empty, no entry matches or the JSON
     * does not parse.
     */
    private JSONArray getCategerArr(String parentId) {
        if (TextUtils.isEmpty(parentId)) {
            return null;
        }
        String categoryStr = Persist.getString("home_category_data_key", "");
        if (TextUtils.isEmpty(categoryStr)) {
            return null;
        }
        try {
            JSONArray categoryData = new JSONArray(categoryStr);
            for (int i = 0; i < categoryData.length(); i++) {
                JSONObject obj = categoryData.optJSONObject(i);
                if (!parentId.equals(obj.optString("id"))) {
                    continue;
                }

                return obj.optJSONArray("children");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One row of the flat list: type is "section" or "item", itemObj is the raw JSON for the row,
     * index is its position in mCategoryList, and parentName is set only on child rows.
     */
    class CategoryModel {
        public String type = "section";
        public JSONObject itemObj;
        public int index;
        public String parentName;
    }
}

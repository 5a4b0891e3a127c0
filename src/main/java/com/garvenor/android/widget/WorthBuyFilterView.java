/*
 * A drop-down panel of toggleable filter chips in two groups, platform and category, built by
 * initData from persisted JSON strings. show slides the panel in and picks which group is visible.
 * Chip taps toggle selection and are tracked in mTempClickedItemView, so hiding or switching
 * groups flips those taps back, while apply hands getSelectedData to the listener, keeps the
 * selection and writes an analytics event. Selection is also stored per tag in mItemSelectedState,
 * so chips rebuilt by initData come back selected. The listener hears onUIStateChanged after each
 * tap, each group switch and the end of each hide animation.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Persist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorthBuyFilterView extends LinearLayout {
    /**
     * Also used as the JSON keys of both selection getters and as the filter_type value logged for
     * each group.
     */
    public static final String FILTER_TYPE_FLATFORM = "platform";
    public static final String FILTER_TYPE_CATEGORY = "category";
    private List<ViewHolder> mPlatFormItemView = new ArrayList<>();
    private List<ViewHolder> mCategoryItemView = new ArrayList<>();
    /**
     * Selection by tag for both groups. It is never cleared here, so it outlives initData
     * rebuilds; a platform and a category with the same tag share one entry.
     */
    private Map<String, Boolean> mItemSelectedState = new HashMap<>();
    private Context mContext;
    private Animation showAnimation, hideAnimation;
    @BindView(R.id.platform_filter_fixlayout)
    FixGridLayout mPlatformFixLayout;
    @BindView(R.id.category_filter_fixlayout)
    FixGridLayout mCategoryFixLayout;
    @BindView(R.id.worth_buy_filter_content_layout)
    View mContentLayout;

    /**
     * The group shown now, null before the first show; reset falls back to platform for any value
     * other than category.
     */
    private String mCurrentType;
    /**
     * Items toggled since the panel was last opened or switched; clearTempData toggles them back, so
     * taps that are never applied are undone.
     */
    private List<ViewHolder> mTempClickedItemView = new ArrayList<>();
    /**
     * Set only when reset cleared a non-empty group. It makes the next apply log "reset", and any
     * chip tap clears it.
     */
    private boolean isResetClicked = false;
    //监听器
    private OnWorthBuyFilterCommit onWorthBuyFilterCommit;

    public WorthBuyFilterView(Context context) {
        super(context);
        mContext = context;
    }

    public WorthBuyFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WorthBuyFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding also attaches the reset and apply click handlers.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only once the slide-out ends, so the panel stays visible
                // while it animates.
                WorthBuyFilterView.this.setVisibility(View.GONE);
                if (onWorthBuyFilterCommit != null) {
                    onWorthBuyFilterCommit.onUIStateChanged();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Taps that reach the panel itself, rather than a clickable child, dismiss it as a cancel.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
    }

    /**
     * Rebuilds both groups from scratch, and each chip picks up its stored selection in setTag.
     * Platform JSON is an array of strings used as both tag and label; category JSON is an array
     * of objects whose category_name is the label and category_id is the tag. A string that fails
     * to parse leaves its group empty.
     */
    public void initData() {
        String platformString = Persist.getWorthBuyingShowPlatform();
        String categoryString = Persist.getWorthBuyingShowCategory();
        mPlatformFixLayout.removeAllViews();
        mCategoryFixLayout.removeAllViews();
        mPlatFormItemView.clear();
        mCategoryItemView.clear();
        mTempClickedItemView.clear();
        LayoutInflater inflater = LayoutInflater.from(mContext);

        if (!TextUtils.isEmpty(platformString)) {
            try {
                JSONArray array = new JSONArray(platformString);

                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        View view = inflater.inflate(R.layout.item_worth_buy_result_filter, null);
                        ViewHolder holder = new ViewHolder(view);
                        holder.setTag(array.optString(i));
                        holder.setText(array.optString(i));
                        mPlatformFixLayout.addView(view);
                        mPlatFormItemView.add(holder);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(categoryString)) {
            try {
                JSONArray array = new JSONArray(categoryString);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        View view = inflater.inflate(R.layout.item_worth_buy_result_filter, null);
                        ViewHolder holder = new ViewHolder(view);
                        JSONObject jsonObject = array.optJSONObject(i);
                        holder.setText(jsonObject.optString("category_name"));
                        holder.setTag(jsonObject.optString("category_id"));
                        mCategoryFixLayout.addView(view);
                        mCategoryItemView.add(holder);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param filterType 显示哪种类型，有platform 和 category
     */
    public void show(String filterType) {
        // Hidden panel: it shows, animates in and switches. Visible panel: asking for the current
        // group again closes it, and asking for the other group switches without animating.
        if (TextUtils.isEmpty(filterType)) {
            filterType = FILTER_TYPE_FLATFORM;
        }
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
            mContentLayout.startAnimation(showAnimation);
            changeView(filterType);
        } else {
            if (filterType.equals(mCurrentType)) {
                hide();
            } else {
                changeView(filterType);
            }
        }
    }

    public void hide() {
        mContentLayout.startAnimation(hideAnimation);
        // Reverts items tapped since opening, so a dismiss acts as cancel.
        clearTempData();
    }

    /**
     * Switching groups discards the taps that were not yet applied, through clearTempData.
     */
    private void changeView(String filterType) {
        if (TextUtils.isEmpty(filterType)) {
            return;
        }
        mCurrentType = filterType;
        if (FILTER_TYPE_FLATFORM.equals(filterType)) {
            mPlatformFixLayout.setVisibility(View.VISIBLE);
            mCategoryFixLayout.setVisibility(GONE);
        } else {
            mPlatformFixLayout.setVisibility(GONE);
            mCategoryFixLayout.setVisibility(View.VISIBLE);
        }
        clearTempData();
        if (onWorthBuyFilterCommit != null) {
            onWorthBuyFilterCommit.onUIStateChanged();
        }
    }

    @OnClick({R.id.filter_selected_reset_tv, R.id.filter_selected_apply_tv})
    void onOperationClick(View view) {
        switch (view.getId()) {
            case R.id.filter_selected_reset_tv:
                resetSelected();
                break;
            case R.id.filter_selected_apply_tv:
                commitSelected();
                break;
        }
    }

    /**
     * Deselects every chip in the current group and forgets pending taps, so closing without apply
     * keeps the cleared state, since setSelected also stores it in the map.
     */
    private void resetSelected() {
        mTempClickedItemView.clear();
        List<ViewHolder> itemViews;
        if (FILTER_TYPE_CATEGORY.equals(mCurrentType)) {
            itemViews = mCategoryItemView;
        } else {
            itemViews = mPlatFormItemView;
        }
        if (itemViews != null && itemViews.size() > 0) {
            for (ViewHolder viewHolder : itemViews) {
                if (viewHolder != null) {
                    viewHolder.setSelected(false);
                }
            }
            isResetClicked = true;
        }
    }

    /**
     * The temp list is cleared before hide, so hide's clearTempData flips nothing back. The log
     * records either "reset" or the current group with its selected labels; filter_conditions is
     * left out when no chip in either group is selected.
     */
    private void commitSelected() {
        if (onWorthBuyFilterCommit != null) {
            onWorthBuyFilterCommit.onCommit(getSelectedData());
        }
        mTempClickedItemView.clear();
        hide();
        //数据埋点统计
        JSONObject jsonObject = new JSONObject();
        try {
            if (isResetClicked) {
                jsonObject.put("filter_type", "reset");
            } else {
                jsonObject.put("filter_type", mCurrentType);
                JSONObject selectedData = getSelectedDataForText();
                if (selectedData != null) {
                    jsonObject.put("filter_conditions", selectedData.optJSONArray(mCurrentType));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogStat.saveOperationLogData(mContext, "zdm_filter_feed", jsonObject);
        //还原状态
        isResetClicked = false;
    }

    /**
     * Collects the tags of selected chips in both groups. It returns null when none is selected,
     * and otherwise both keys, even if one array is empty; for example, only platform "A" selected
     * gives {"platform":["A"],"category":[]}.
     */
    public JSONObject getSelectedData() {
        JSONArray platformArray = new JSONArray();
        JSONArray categoryArray = new JSONArray();
        for (ViewHolder holder : mPlatFormItemView) {
            if (holder != null) {
                if (holder.isSelected() && holder.getTag() != null) {
                    platformArray.put(holder.getTag().toString());
                }
            }
        }
        for (ViewHolder holder : mCategoryItemView) {
            if (holder != null) {
                if (holder.isSelected() && holder.getTag() != null) {
                    categoryArray.put(holder.getTag().toString());
                }
            }
        }
        if (platformArray.length() > 0 || categoryArray.length() > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put(FILTER_TYPE_FLATFORM, platformArray);
                object.put(FILTER_TYPE_CATEGORY, categoryArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
        return null;
    }

    /**
     * 埋点统计专用
     */
    public JSONObject getSelectedDataForText() {
        JSONArray platformArray = new JSONArray();
        JSONArray categoryArray = new JSONArray();
        for (ViewHolder holder : mPlatFormItemView) {
            if (holder != null) {
                if (holder.isSelected() && holder.getTag() != null) {
                    platformArray.put(holder.getTag().toString());
                }
            }
        }
        for (ViewHolder holder : mCategoryItemView) {
            if (holder != null) {
                if (holder.isSelected() && holder.getTag() != null) {
                    categoryArray.put(holder.getText().toString());
                }
            }
        }
        if (platformArray.length() > 0 || categoryArray.length() > 0) {
            JSONObject object = new JSONObject();
            try {
                object.put(FILTER_TYPE_FLATFORM, platformArray);
                object.put(FILTER_TYPE_CATEGORY, categoryArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }
        return null;
    }

    /**
     * 返回当前页面的类型：platform ，category
     */
    public String getCurrentType() {
        return mCurrentType;
    }

    /**
     * A chip is in the list only after an odd number of taps, so flipping each one again restores
     * the state at the last open, switch, reset or apply.
     */
    private void clearTempData() {
        for (ViewHolder holder : mTempClickedItemView) {
            if (holder != null) {
                holder.setSelected(!holder.isSelected());
            }
        }
        mTempClickedItemView.clear();
    }

    public OnWorthBuyFilterCommit getOnWorthBuyFilterCommit() {
        return onWorthBuyFilterCommit;
    }

    public void setOnWorthBuyFilterCommit(OnWorthBuyFilterCommit onWorthBuyFilterCommit) {
        this.onWorthBuyFilterCommit = onWorthBuyFilterCommit;
    }

    /**
     * onCommit may receive null when nothing is selected.
     */
    public interface OnWorthBuyFilterCommit {
        void onCommit(JSONObject data);

        void onUIStateChanged();
    }

    /**
     * One chip. Its selection lives in the TextView's selected state and is mirrored into
     * mItemSelectedState under its tag.
     */
    class ViewHolder {
        @BindView(R.id.item_tv)
        TextView mItemTv;

        private String tag;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            mItemTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap removes the chip from the pending list instead of adding it
                    // twice, which keeps clearTempData's flip correct.
                    setSelected(!isSelected());
                    if (mTempClickedItemView.contains(ViewHolder.this)) {
                        mTempClickedItemView.remove(ViewHolder.this);
                    } else {
                        mTempClickedItemView.add(ViewHolder.this);
                    }
                    if (onWorthBuyFilterCommit != null) {
                        onWorthBuyFilterCommit.onUIStateChanged();
                    }
                    //还原被重置过状态
                    isResetClicked = false;
                }
            });

        }

        public boolean isSelected() {
            return mItemTv.isSelected();
        }

        /**
         * Only this method writes the map; setTag only reads it, so loading a tag never changes
         * stored state.
         */
        public void setSelected(boolean selected) {
            mItemTv.setSelected(selected);
            mItemSelectedState.put(tag, selected);
        }

        public void setText(String text) {
            mItemTv.setText(text);
        }

        /**
         * A null tag, or one with no stored entry, leaves the chip unselected.
         */
        public void setTag(String tag) {
            this.tag = tag;
            if (mItemSelectedState.get(tag) != null && mItemSelectedState.get(tag)) {
                mItemTv.setSelected(true);
            } else {
                mItemTv.setSelected(false);
            }
        }

        public String getTag() {
            return tag;
        }

        public CharSequence getText() {
            return mItemTv.getText();
        }
    }
}

/*
 * A slide-down overlay that lists top-level categories in a left column and the selected
 * category's child tags in a right column. setData fills the left column from a JSON array and
 * selects the first row. Selecting a left row rebuilds the right column from that row's "childs"
 * array, and tapping a right row opens a fragment and hides the overlay. The shared
 * mLastSelectedHolder field records which left row is highlighted, so one selection replaces the
 * previous one. The view must come from XML inflation, because onFinishInflate binds the child
 * views and loads the animations that show, hide and setData rely on.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.newhome.fragment.DiaoHomeAllCategoryFragment;
import com.garvenor.android.newhome.fragment.DiaoHomeCategoryAllArticleFragment;
import com.garvenor.android.util.AppLogStat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeCategoryFilterView extends FrameLayout {

    private Context mContext;
    @BindView(R.id.category_filter_left_layout)
    LinearLayout mLeftLayout;
    @BindView(R.id.category_filter_right_layout)
    LinearLayout mRightLayout;
    @BindView(R.id.home_category_filter_content_layout)
    View mContentLayout;

    private JSONArray mCategory;

    /**
     * Left row currently highlighted. LeftViewHolder.setSelected(true) writes it, and the row
     * click handler compares against it so taps on the already-selected row are ignored.
     */
    private LeftViewHolder mLastSelectedHolder;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Called with a null view as soon as hide starts the slide-out, not when the animation ends.
     */
    private View.OnClickListener onFilterHideListener;

    public HomeCategoryFilterView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeCategoryFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeCategoryFilterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views are bound only here, not in any constructor, so an instance built in code
        // keeps null layout fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
        // The overlay is set to GONE only after the slide-out finishes, so the content stays on
        // screen while it animates away.
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Taps that reach the overlay root, such as on the area around the content panel, dismiss
        // it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        // Visibility is set before the animation starts, because a GONE view is not drawn and the
        // slide-in would not be seen.
        setVisibility(VISIBLE);
        mContentLayout.startAnimation(showAnimation);
    }

    public void hide() {
        mContentLayout.startAnimation(hideAnimation);
        // This fires while the hide animation is still running; the overlay becomes GONE later, in
        // the animation listener.
        if (onFilterHideListener != null) {
            onFilterHideListener.onClick(null);
        }
    }

    public void setOnFilterHideListener(OnClickListener onFilterHideListener) {
        this.onFilterHideListener = onFilterHideListener;
    }

    /**
     * A null array leaves the previously built rows in place. Only non-null input rebuilds the
     * left column.
     */
    public void setData(JSONArray category) {
        mCategory = category;

        if (mCategory != null) {
            setLeftData();
        }
    }

    private void setLeftData() {
        if (mCategory != null) {
            // Old rows are removed first, so repeated setData calls replace the list rather than
            // append to it.
            mLeftLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i=0; i<mCategory.length(); i++) {
                JSONObject item = mCategory.optJSONObject(i);
                View itemView = inflater.inflate(R.layout.item_home_category_left, null);
                LeftViewHolder holder = new LeftViewHolder(itemView);
                holder.setData(item);
                mLeftLayout.addView(itemView);

                // Selecting the first row also fills the right column with its children and sets
                // mLastSelectedHolder. Other rows never get setSelected(false) here, so their look
                // comes from the item layout.
                if (i == 0) {
                    holder.setSelected(true);
                }
            }
        }
    }

    /**
     * A null category leaves the right column unchanged. A missing "childs" array leaves it empty,
     * because the loop condition checks for null before reading the length.
     */
    private void setRightData(JSONObject itemData) {
        if (itemData != null) {
            mRightLayout.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            JSONArray childrenTagsArray = itemData.optJSONArray("childs");
            for (int i=0; childrenTagsArray != null && i<childrenTagsArray.length(); i++) {
                final JSONObject item = childrenTagsArray.optJSONObject(i);
                View itemView = inflater.inflate(R.layout.item_home_category_right, null);
                TextView nameTv = ButterKnife.findById(itemView, R.id.category_right_name_tv);
                nameTv.setText(item.optString("name"));
                mRightLayout.addView(itemView);

                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // A child named "全部" opens the all-category page and passes the whole
                        // parent category JSON. Any other child logs its "tid" and opens the
                        // article list for that tag id.
                        if ("全部".equals(item.optString("name"))) {
                            bundle.putString("itemObj", itemData.toString());
                            IOCFragmentActivity.showFragment(mContext, DiaoHomeAllCategoryFragment.class, bundle);
                        } else {
                            try {
                                JSONObject logJson = new JSONObject();
                                logJson.put("value", item.optString("tid"));
                                logJson.put("type", "category_left_lv2_clicked");
                                AppLogStat.saveOperationLogData(
                                        getContext(),
                                        "v4_categoryClicked",
                                        logJson);
                            } catch (JSONException e) {
                                // A logging failure is only printed, and the navigation below
                                // still runs.
                                e.printStackTrace();
                            }
                            bundle.putString("tag_id", item.optString("tid"));
                            IOCFragmentActivity.showFragment(mContext, DiaoHomeCategoryAllArticleFragment.class, bundle);
                        }
                        // Hiding after either navigation closes the overlay and also notifies
                        // onFilterHideListener.
                        hide();
                    }
                });
            }
        }
    }

    /**
     * Wraps one left-column row and keeps its category JSON, so selecting the row can rebuild the
     * right column through the outer view's setRightData.
     */
    class LeftViewHolder {

        @BindView(R.id.category_left_line_v)
        View lineV;
        @BindView(R.id.category_left_name_tv)
        TextView nameTv;
        private View contentView;
        private JSONObject itemObj;

        public LeftViewHolder(View view) {
            ButterKnife.bind(this, view);
            this.contentView = view;
        }

        public void setData(final JSONObject itemObj) {
            this.itemObj = itemObj;

            nameTv.setText(this.itemObj.optString("name"));
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the highlighted row does nothing: the right column is not rebuilt
                    // and no log entry is written.
                    if (mLastSelectedHolder == LeftViewHolder.this) {
                        return;
                    }

                    if (mLastSelectedHolder != null) {
                        // The previous row is deselected before this one is selected;
                        // setSelected(true) then records this holder as the new last selection.
                        mLastSelectedHolder.setSelected(false);
                    }
                    setSelected(true);

                    try {
                        JSONObject logJson = new JSONObject();
                        logJson.put("value", itemObj.optString("tid"));
                        logJson.put("type", "category_left_lv1_change");
                        AppLogStat.saveOperationLogData(
                                getContext(),
                                "v4_categoryClicked",
                                logJson);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * A selected row has a white background, a selected name and a hidden divider. A
         * deselected row has the default background, an unselected name and a visible divider.
         * Only the selecting branch rebuilds the right column and updates mLastSelectedHolder, so
         * deselecting never clears that field.
         */
        public void setSelected(boolean isSelected) {
            if (isSelected) {
                setRightData(itemObj);
                contentView.setBackgroundColor(mContext.getResources().getColor(R.color.default_white));
                nameTv.setSelected(true);
                mLastSelectedHolder = LeftViewHolder.this;
                lineV.setVisibility(INVISIBLE);
            } else {
                contentView.setBackgroundColor(mContext.getResources().getColor(R.color.default_bg));
                nameTv.setSelected(false);
                lineV.setVisibility(VISIBLE);
            }
        }

        public boolean isSelected() {
            // Selection is read back from the name text's selected flag, which setSelected keeps
            // in step with the background and divider.
            return nameTv.isSelected();
        }
    }
}

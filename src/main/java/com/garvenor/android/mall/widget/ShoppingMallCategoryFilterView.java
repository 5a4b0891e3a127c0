/*
 * Shows a two-column category picker that slides in from the top: the left column lists top-level
 * categories from a JSON array, the right column lists the chosen category's children with their
 * counts. setData builds the left column and pre-selects its first entry, each left tap rebuilds
 * the right column, and a right tap opens MallGoodsListFragment for that child and logs a Stat
 * event. show and hide run slide animations on mContentLayout, and the view only goes GONE once
 * the hide animation ends. onFinishInflate must run first, since it binds the layouts and loads
 * both animations.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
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
import com.garvenor.android.mall.fragment.MallGoodsListFragment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Stat;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingMallCategoryFilterView extends FrameLayout {
    @BindView(R.id.mall_category_filter_content_layout)
    View mContentLayout;
    @BindView(R.id.category_filter_left_layout)
    LinearLayout mLeftLayout;
    @BindView(R.id.category_filter_right_layout)
    LinearLayout mRightLayout;
    private Context mContext;
    private Animation showAnimation;
    private Animation hideAnimation;
    private View.OnClickListener onFilterHideListener;
    /**
     * The left row with the white background, whose children fill the right column.
     */
    private View mLastSelectedView;
    private JSONArray mCategory;

    public ShoppingMallCategoryFilterView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    public ShoppingMallCategoryFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ShoppingMallCategoryFilterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        showAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_top);
        hideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_top);
        // GONE waits for the end of the animation so the slide-out stays visible; show sets
        // VISIBLE before starting its own animation for the same reason.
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
        // A click that reaches this view itself, not a child that takes the click, closes the
        // filter.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
    }

    public void show() {
        setVisibility(VISIBLE);
        mContentLayout.startAnimation(showAnimation);
    }

    public void hide() {
        // The hide listener runs at once, before the animation ends and the view goes GONE, and
        // its view argument is always null.
        mContentLayout.startAnimation(hideAnimation);
        if (onFilterHideListener != null) {
            onFilterHideListener.onClick(null);
        }
    }

    public void setOnFilterHideListener(View.OnClickListener onFilterHideListener) {
        this.onFilterHideListener = onFilterHideListener;
    }

    public void setData(JSONArray category) {
        mCategory = category;
        // A null array is stored but builds nothing, so the old rows stay on screen.
        if (category != null) {
            setLeftData();
        }

    }

    private void setLeftData() {
        if (mCategory != null) {
            mLeftLayout.removeAllViews();
            // Every left row fills the column width and is 45 dp high via DisplayUtil.dip2px; one
            // params object is shared by all rows.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 45));
            for (int i = 0; i < mCategory.length(); i++) {
                final JSONObject item = mCategory.optJSONObject(i);
                final TextView itemView = new TextView(mContext);
                itemView.setText(item.optString("title"));
                itemView.setTextColor(mContext.getResources().getColor(R.color.black_title_color));
                itemView.setGravity(Gravity.CENTER);
                mLeftLayout.addView(itemView, params);
                // The first category is chosen without a click: its children fill the right column
                // and it gets the white background.
                if (i == 0) {
                    setRightData(item.optJSONArray("children"), item.optString("title"));
                    itemView.setBackgroundColor(mContext.getResources().getColor(R.color.default_white));
                    mLastSelectedView = itemView;
                }
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setRightData(item.optJSONArray("children"), item.optString("title"));
                        if (mLastSelectedView != null) {
                            // Color 0 is fully transparent, which removes the white highlight from
                            // the old row.
                            mLastSelectedView.setBackgroundColor(0);
                        }
                        itemView.setBackgroundColor(mContext.getResources().getColor(R.color.default_white));
                        mLastSelectedView = itemView;


                    }
                });


            }

        }

    }

    private void setRightData(final JSONArray rightData, final String parentTitle) {
        // A category without a children array leaves the previous right column in place, both on
        // pre-selection and on tap.
        if (rightData != null) {
            mRightLayout.removeAllViews();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(mContext, 45));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
            for (int i = 0; i < rightData.length(); i++) {
                final JSONObject object = rightData.optJSONObject(i);
                final TextView rightItemView = new TextView(mContext);
                rightItemView.setTextColor(mContext.getResources().getColor(R.color.black_title_color));
                // Row text is title plus count in parentheses, e.g. title Shoes with gcount 12
                // shows Shoes(12); a missing key adds an empty string.
                rightItemView.setText(object.optString("title") + "(" + object.optString("gcount") + ")");
                rightItemView.setGravity(Gravity.CENTER);
                mRightLayout.addView(rightItemView, params);
                // A 1-pixel divider in home_border_color follows every row, including the last.
                View line = new View(mContext);
                line.setBackgroundColor(mContext.getResources().getColor(R.color.home_border_color));
                mRightLayout.addView(line, lineParams);

                // Copied into a final local so each listener keeps its own row position.
                final int index = i;
                rightItemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle args = new Bundle();
                        // The whole children array goes along with this row's position in it, e.g.
                        // the second of three children sends index 1, plus the parent title and
                        // the fixed source tag ec_category.
                        args.putString("tab_list", rightData.toString());
                        args.putString("title", parentTitle);
                        args.putInt("index", index);
                        args.putString("from", "ec_category");
                        IOCFragmentActivity.showFragment(mContext,
                                MallGoodsListFragment.class,
                                args);

                        Map<String, String> attrs = new HashMap<String, String>();
                        attrs.put("action", "categoryDetailClick");
                        // Logged after the fragment is requested, under the fixed event name
                        // ec_homeCategory.
                        Stat.onEvent(mContext, "ec_homeCategory");
                    }
                });

            }
        }


    }
}

/*
 * Shows a score as a horizontal row of star items, each drawn as an empty star with a fill layer
 * whose width shows that star's share of the score. init reads item count, padding and size from
 * XML attributes over built-in defaults. initView then inflates one ViewHolder per item, plus an
 * optional TextView. setCurrentProgress spreads a progress value across the holders. When editing
 * is on, a tap toggles a star, refreshStatus turns its index into a progress value and the
 * listener receives the new score. Changing count, padding or showText does not rebuild the row;
 * initView must run again.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.GlobalUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 星星评分
 */
public class ScoreProgressStarView extends LinearLayout {

    /**
     * item之间的间隔
     */
    private float itemPadding;
    /**
     * item的宽高
     */
    private float itemWidth;
    /**
     * item个数
     */
    private int itemCount;
    /**
     * 是否可以点击
     */
    private boolean isCanEdit = false;

    private boolean isShowText = false;
    private TextView mTextView;

    /**
     * holder集合
     */
    private List<ViewHolder> mViewHolders = new ArrayList<>();
    private Context mContext;

    /**
     * This constructor skips init, so no defaults are set: itemCount and maxProgress stay 0, and
     * initView builds nothing until setItemCount is called.
     */
    public ScoreProgressStarView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ScoreProgressStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public ScoreProgressStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Android calls onFinishInflate only for views inflated from XML, so a view created in
        // code must call initView itself.
        initView();
    }

    /**
     * 设置默认值
     */
    private void setDefault() {
        this.itemPadding = DisplayUtil.dip2px(mContext, 5);
        this.itemWidth = DisplayUtil.dip2px(mContext, 10);
        this.itemCount = 5;

        // With the default 5 items, each star is worth 10 / 5 = 2 progress.
        this.maxProgress = 10;
        this.currentProgress = 0;
    }

    private void init(AttributeSet attrs) {

        setDefault();

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScoreProgressStarView);
            // The indices 0, 1 and 2 follow the attribute order in the ScoreProgressStarView
            // styleable, so reordering those attributes changes which value each call reads.
            this.itemCount = a.getInt(0, itemCount);
            this.itemPadding = a.getDimension(1, itemPadding);
            this.itemWidth = a.getDimension(2, itemWidth);
            a.recycle();
        }

        setOrientation(HORIZONTAL);
    }

    /**
     * inflate the layout
     */
    public void initView() {
        // A count of 0 or less leaves any existing children and holders untouched.
        if (itemCount > 0) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            removeAllViews();
            // Clearing both together keeps each holder's list index equal to its star position,
            // which refreshStatus and setCurrentProgress depend on.
            mViewHolders.clear();

            for (int i = 0; i < itemCount; i++) {
                // Inflating with a null parent ignores the item root's layout_ attributes, so the
                // row lays the item out with default wrap_content parameters.
                View itemView = inflater.inflate(R.layout.item_score_progress_star, null);

                ViewHolder holder = new ViewHolder(itemView);
                mViewHolders.add(holder);

                addView(itemView);
            }

            // The text view is created only if setShowText(true) ran before this call.
            if (isShowText) {
                mTextView = new TextView(getContext());
                mTextView.setTextColor(getResources().getColor(R.color.gray_light_text_color));
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                mTextView.setPadding((int) itemPadding, 0, (int) itemPadding, 0);
                addView(mTextView);
            }

        }
    }

    public float getItemPadding() {
        return itemPadding;
    }

    public void setItemPadding(float itemPadding) {
        this.itemPadding = itemPadding;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(float itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    public boolean isShowText() {
        return isShowText;
    }

    public void setShowText(boolean showText) {
        isShowText = showText;


    }

    private OnScoreSelectedChanged onScoreSelectedChanged;

    private ViewHolder mLastClickHolder = null;

    private void refreshStatus(ViewHolder viewHolder) {
        if (viewHolder == null) return;
        if (!mViewHolders.contains(viewHolder)) return;

        int position = mViewHolders.indexOf(viewHolder);

        // An item that was just deselected scores only up to the star before it. With 5 items and
        // max 10, selecting the third star (index 2) gives 2 * 3 = 6, and tapping it again gives 2
        // * 2 = 4. Deselecting the first star gives position -1 and a score of 0.
        if (!viewHolder.isSelected) position -= 1;

        setCurrentProgress(0f);
        // maxProgress is a float, so this is float division and does not truncate.
        setCurrentProgress(maxProgress / itemCount * (position + 1));
    }

    /**
     * 当前的进度
     */
    private float currentProgress;

    /**
     * the current progress
     *
     * @return the current progress
     */
    public float getCurrentProgress() {
        return currentProgress;
    }

    /**
     * set the current progress
     *
     * @param currentProgress the current progress
     */
    public void setCurrentProgress(float currentProgress) {
        // resetStatus sets currentProgress to 0 only when there are holders. A value of 0 or less
        // returns early after the text is updated, so the stored value stays whatever
        // resetStatus left.
        resetStatus();
        if (mTextView != null) {
            // The raw float is shown, so a score of 6 displays as "6.0".
            mTextView.setText(currentProgress + "");
        }
        if (currentProgress <= 0) return;
        this.currentProgress = currentProgress;
        // A value at or above the maximum fills every star and skips the per-star split.
        if (currentProgress >= maxProgress) {
            for (ViewHolder holder : mViewHolders) {
                holder.setPercent(1f);
            }
            return;
        }

        float progress = maxProgress / itemCount;
        // the selected item's index
        int index = (int) (currentProgress / progress);
        // Example with max 10 and 5 items: progress 5 gives 2 per star and index 2, so temp = 1
        // and percent = 0.5. Stars 0 and 1 are full and star 2 is half filled.
        float temp = currentProgress - progress * index;

        float percent = temp / progress;

        for (int i = 0; i < index; i++) {
            // This guards against an index past the last holder.
            if (i >= mViewHolders.size()) return;
            mViewHolders.get(i).setPercent(1.0f);
        }
        if (index < mViewHolders.size())
            mViewHolders.get(index).setPercent(percent);
    }

    /**
     * reset the status
     */
    private void resetStatus() {
        for (ViewHolder holder : mViewHolders) {
            holder.setPercent(0);
            this.currentProgress = 0;
        }
    }

    /**
     * max progress
     */
    private float maxProgress;

    public float getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(float maxProgress) {
        // The stars are not redrawn here; the new maximum takes effect on the next
        // setCurrentProgress.
        this.maxProgress = maxProgress;
    }

    public OnScoreSelectedChanged getOnScoreSelectedChanged() {
        return onScoreSelectedChanged;
    }

    public void setOnScoreSelectedChanged(OnScoreSelectedChanged onScoreSelectedChanged) {
        this.onScoreSelectedChanged = onScoreSelectedChanged;
    }

    /**
     * inner class for holding a star item view
     */
    class ViewHolder {
        private View mContentView;
        /**
         * The selected flag decides in refreshStatus whether a tap scores through this star or
         * only up to the star before it.
         */
        private boolean isSelected = false;

        @BindView(R.id.score_star_empty_iv)
        ImageView mEmptyIv;
        @BindView(R.id.score_star_fill_iv)
        ImageView mFillIv;
        @BindView(R.id.score_star_fill_layout)
        View mFillLayout;

        public ViewHolder(View view) {
            mContentView = view;
            // Binding must finish before init, which sizes the bound views.
            ButterKnife.bind(this, view);
            init();
        }

        /**
         * invoked when viewholder initialized
         */
        private void init() {
            // set imageview's size
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) itemWidth, (int) itemWidth);
            mEmptyIv.setLayoutParams(params);
            mFillIv.setLayoutParams(params);

            // set the layout's size
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(0, (int) itemWidth);
            // The fill layer starts at zero width, so the star shows empty until setPercent widens
            // it.
            mFillLayout.setLayoutParams(params2);

            // set content view padding
            mContentView.setPadding((int) itemPadding, 0, (int) itemPadding, 0);
            // set content view click listener
            mContentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While editing is off, taps are ignored and the score is unchanged.
                    if (!isCanEdit) return;

                    // reset the mLastClickHolder's status
                    if (mLastClickHolder != null && mLastClickHolder != ViewHolder.this) {
                        // Clearing the previous star's flag means a tap on a different star always
                        // selects it, rather than toggling it off.
                        mLastClickHolder.isSelected = false;
                    }
                    mLastClickHolder = ViewHolder.this;

                    // do add or sub operation
                    isSelected = !isSelected;
                    refreshStatus(ViewHolder.this);

                    if (onScoreSelectedChanged != null) {
                        // The listener receives the stored progress value, not the star index.
                        onScoreSelectedChanged.onChanged(getCurrentProgress());
                    }
                    GlobalUtil.vibrate(mContext, 50);
                }
            });
        }

        /**
         * set the percentage of a item
         *
         * @param percent the target percentage
         */
        public void setPercent(float percent) {
            float width = itemWidth * percent;
            // A negative percent is clamped to zero width. For example, itemWidth 30 px at 0.5
            // gives a 15 px fill.
            width = width < 0 ? 0 : width;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) itemWidth);
            mFillLayout.setLayoutParams(params);
            mContentView.invalidate();

        }
    }

    /**
     * listener for changes of the selected score
     */
    public interface OnScoreSelectedChanged {
        /**
         * checkedScore is on the progress scale set by maxProgress, for example 6.0 for three of
         * five stars out of 10.
         */
        void onChanged(float checkedScore);
    }
}

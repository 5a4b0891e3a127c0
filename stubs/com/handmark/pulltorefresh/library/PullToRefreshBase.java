// Small replacement of the pull-to-refresh library (com.handmark.pulltorefresh) written for this app.
package com.handmark.pulltorefresh.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenor.android.widget.ScrollListenerView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private TextView mHeaderLayout;
    private TextView mFooterLayout;
    private int mLoadingSize;
    private int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode;
    private State mState = State.RESET;
    private boolean mIsBeingDragged;
    private float mInitialY, mLastY, mLastX;
    private OnRefreshListener<T> mOnRefreshListener;
    private ScrollListenerView.OnScrollChanged mOnPullScrollChangeListener;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, (AttributeSet) null);
        mMode = mode;
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        // The animation style is ignored in this stub; the library uses it to choose between
        // rotating and flipping loading indicators.
        this(context, mode);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = createLoadingLayout(context);
        mFooterLayout = createLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // the wrapped view shares this view's attributes, but only this view is shown or hidden
        mRefreshableView.setVisibility(VISIBLE);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // in a frame, as the library does: callers set the refreshable view's frame margins
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
        updateLoadingText();
    }

    /** Children given in a layout go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        ((android.view.ViewGroup) mRefreshableView).addView(child, index, params);
    }

    /**
     * The library's loading layouts show an indicator image, a progress view and labels from its
     * resources, which getLoadingLayoutProxy can change; in this stub each is a plain TextView
     * with a fixed grey color and fixed text.
     */
    private TextView createLoadingLayout(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(0xff999999);
        tv.setTextSize(14);
        return tv;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        // The library's setMode also updates the header and footer for the new mode; this stub
        // only stores the mode, so both stay in the layout.
        mMode = mode;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnPullScrollChangeListener(ScrollListenerView.OnScrollChanged listener) {
        mOnPullScrollChangeListener = listener;
    }

    /** Shows the refreshing header; the caller starts the load itself. */
    public final void setRefreshing() {
        // The library smooth-scrolls the header into view and then calls the OnRefreshListener;
        // this stub jumps to the header at once and calls no listener.
        if (isRefreshing() || !mMode.permitsPullFromStart()) return;
        mCurrentMode = Mode.PULL_FROM_START;
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        setState(State.REFRESHING);
        setHeaderScroll(-mLoadingSize);
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            // The library smooth-scrolls the header away when refreshing completes; in this stub
            // it snaps back to zero at once.
            if (mScrollAnimator != null) mScrollAnimator.cancel();
            setState(State.RESET);
            setHeaderScroll(0);
        }
    }

    private void smoothScrollHeaderTo(int scrollValue) {
        if (mScrollAnimator != null) mScrollAnimator.cancel();
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), scrollValue);
        mScrollAnimator.setDuration(200);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderScroll((Integer) animation.getAnimatedValue());
            }
        });
        mScrollAnimator.start();
    }

    private void setHeaderScroll(int value) {
        int old = getScrollY();
        scrollTo(0, value);
        if (mOnPullScrollChangeListener != null && old != value) {
            mOnPullScrollChangeListener.onScrollChanged(0, value, 0, old);
        }
    }

    private void setState(State state) {
        mState = state;
        updateLoadingText();
    }

    private void updateLoadingText() {
        switch (mState) {
            case RELEASE_TO_REFRESH:
                mHeaderLayout.setText("松开立即刷新");
                mFooterLayout.setText("松开加载更多");
                break;
            case REFRESHING:
                mHeaderLayout.setText("正在刷新...");
                mFooterLayout.setText("正在加载...");
                break;
            default:
                mHeaderLayout.setText("下拉刷新");
                mFooterLayout.setText("上拉加载更多");
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mInitialY = mLastY = event.getY();
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                float dx = event.getX() - mLastX;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
                    if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                    } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                    } else {
                        break;
                    }
                    mIsBeingDragged = true;
                    mLastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mMode == Mode.DISABLED || isRefreshing()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsBeingDragged = false;
                mInitialY = mLastY = event.getY();
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    float dy = event.getY() - mInitialY;
                    if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                    } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                    } else {
                        return true;
                    }
                    mIsBeingDragged = true;
                }
                mLastY = event.getY();
                int value = Math.round((mInitialY - mLastY) / FRICTION);
                value = mCurrentMode == Mode.PULL_FROM_START ? Math.min(0, value) : Math.max(0, value);
                setHeaderScroll(value);
                setState(Math.abs(value) >= mLoadingSize ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) return false;
                mIsBeingDragged = false;
                if (mState == State.RELEASE_TO_REFRESH && mOnRefreshListener != null) {
                    setState(State.REFRESHING);
                    smoothScrollHeaderTo(mCurrentMode == Mode.PULL_FROM_START ? -mLoadingSize : mLoadingSize);
                    // The library calls the listener only after the header has scrolled into
                    // place; in this stub it is called just after the animation starts.
                    mOnRefreshListener.onRefresh(this);
                } else {
                    setState(State.RESET);
                    smoothScrollHeaderTo(0);
                }
                return true;
        }
        return false;
    }
}

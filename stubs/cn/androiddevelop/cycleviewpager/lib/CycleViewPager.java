// Small replacement of the CycleViewPager library (cn.androiddevelop.cycleviewpager) written for this app.
package cn.androiddevelop.cycleviewpager.lib;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager. With cycling on, the page list holds a copy of the last banner in front and a
 * copy of the first at the end (n banners, n + 2 pages); reaching a copy jumps to the banner it
 * copies, so the pager wraps around. With the wheel on, it turns to the next banner every
 * setTime milliseconds.
 */
public class CycleViewPager extends FrameLayout {

    public interface ImageCycleViewListener {
        void onImageClick(BannerInfo info, int position, View imageView);
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    private final List<View> mIndicators = new ArrayList<>();
    private List<ImageView> mViews = new ArrayList<>();
    private List<BannerInfo> mInfos = new ArrayList<>();
    private boolean mCycle;
    private boolean mCycling;
    private boolean mWheel;
    private int mTime = 5000;

    private final Runnable mWheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mWheel || mInfos.size() <= 1) return;
            jumpFromCopy();
            int next = mViewPager.getCurrentItem() + 1;
            mViewPager.setCurrentItem(next < mViews.size() ? next : 0, true);
            startWheel();
        }
    };

    public CycleViewPager(Context context) {
        this(context, null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        int padding = dp(8);
        mIndicatorLayout.setPadding(padding, padding, padding, padding);
        addView(mIndicatorLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE) jumpFromCopy();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setCycle(boolean cycle) {
        mCycle = cycle;
    }

    public void setWheel(boolean wheel) {
        mWheel = wheel;
        startWheel();
    }

    public void setTime(int time) {
        mTime = time;
    }

    public void setIndicatorCenter() {
        ((LayoutParams) mIndicatorLayout.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicatorLayout.requestLayout();
    }

    public void setData(List<BannerInfo> list, ImageCycleViewListener listener) {
        List<ImageView> views = new ArrayList<>();
        if (list.size() > 1 && mCycle) views.add(createImageView(list.get(list.size() - 1)));
        for (BannerInfo info : list) {
            views.add(createImageView(info));
        }
        if (list.size() > 1 && mCycle) views.add(createImageView(list.get(0)));
        setData(views, list, listener);
    }

    private ImageView createImageView(BannerInfo info) {
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(info.image, view);
        return view;
    }

    public void setData(List<ImageView> views, final List<BannerInfo> list, final ImageCycleViewListener listener) {
        mViews = new ArrayList<>(views);
        mInfos = new ArrayList<>(list);
        mCycling = mCycle && mInfos.size() > 1 && mViews.size() == mInfos.size() + 2;
        for (int i = 0; i < mViews.size(); i++) {
            final int position = toBannerPosition(i);
            mViews.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && position < mInfos.size()) {
                        listener.onImageClick(mInfos.get(position), position, v);
                    }
                }
            });
        }
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        for (int i = 0; mInfos.size() > 1 && i < mInfos.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            mIndicatorLayout.addView(dot, lp);
            mIndicators.add(dot);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mViewPager.setCurrentItem(mCycling ? 1 : 0, false);
        updateIndicators();
        startWheel();
    }

    private int toBannerPosition(int page) {
        if (!mCycling) return page;
        if (page == 0) return mInfos.size() - 1;
        if (page == mViews.size() - 1) return 0;
        return page - 1;
    }

    private void jumpFromCopy() {
        if (!mCycling) return;
        int page = mViewPager.getCurrentItem();
        if (page == 0 || page == mViews.size() - 1) {
            mViewPager.setCurrentItem(toBannerPosition(page) + 1, false);
        }
    }

    private void updateIndicators() {
        int current = toBannerPosition(mViewPager.getCurrentItem());
        for (int i = 0; i < mIndicators.size(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xffffffff : 0x80ffffff);
            mIndicators.get(i).setBackgroundDrawable(dot);
        }
    }

    private void startWheel() {
        removeCallbacks(mWheelRunnable);
        if (mWheel && mInfos.size() > 1 && getWindowToken() != null) {
            postDelayed(mWheelRunnable, mTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startWheel();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mWheelRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mWheelRunnable);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startWheel();
        }
        return super.dispatchTouchEvent(ev);
    }
}

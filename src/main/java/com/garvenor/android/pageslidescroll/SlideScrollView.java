/*
 * Pages its content vertically through a TotalSlide, as the horizontal slide view does. The first
 * child must be a LinearLayout, which is made vertical and shared with TotalSlide. Touches go
 * through TotalSlide.MyTouchEvent, and each measure updates the default page height. getScroll and
 * setScroll expose scrollY for TotalSlide's reflective calls.
 */
package com.garvenor.android.pageslidescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.lang.reflect.InvocationTargetException;

public class SlideScrollView extends ScrollView implements PageSlide{

    private TotalSlide totalSlide;
    public SlideScrollView(Context context) {
        super(context);
    }

    public SlideScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built once inflation has added the children from XML.
        initTotalSlide();
    }

    private void initTotalSlide() {
        try {
            totalSlide=new TotalSlide(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The first child must be a LinearLayout, or the cast throws.
        totalSlide.linearLayout=(LinearLayout)getChildAt(0);
        totalSlide.linearLayout.setOrientation(LinearLayout.VERTICAL);
        setHorizontalScrollBarEnabled(false);
    }
    @Override
    public float getScroll() {
        return super.getScrollY();
    }
    @Override
    public void setScroll(Integer scroll) {
        super.setScrollY(scroll);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Lazy creation for views built in code, where onFinishInflate does not run.
        if (totalSlide == null && getChildCount() > 0) {
            initTotalSlide();
        }
        if (totalSlide == null) {
            // Without a TotalSlide the view scrolls normally.
            return TouchEvent(event);
        }
        try {
            return totalSlide.MyTouchEvent(event);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Reached only if a reflective call threw.
        return TouchEvent(event);
    }

    @Override
    public boolean TouchEvent(MotionEvent event) {
        // Base handler, which TotalSlide calls for every event except the release.
        return super.onTouchEvent(event);
    }

    @Override
    public TotalSlide getTotalSlide() {
        return this.totalSlide;
    }

    @Override
    public void setFlipSize(float fill) {
        // Requires totalSlide to exist already.
        totalSlide.setFlipSize(fill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredHeight in TotalSlide.onMeasure is current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (totalSlide == null && getChildCount() > 0) {
            initTotalSlide();
        }
        if (totalSlide != null) {
            totalSlide.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}

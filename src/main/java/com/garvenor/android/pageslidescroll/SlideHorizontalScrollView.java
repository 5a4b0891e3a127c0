/*
 * Horizontal scroll view that pages its content through a TotalSlide. Its first child must be a
 * LinearLayout, which is made horizontal and given to TotalSlide. Touches then go through
 * TotalSlide.MyTouchEvent, and each measure passes the new size on for the default page width.
 * getScroll and setScroll expose scrollX for TotalSlide's reflective calls.
 */
package com.garvenor.android.pageslidescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;

public class SlideHorizontalScrollView extends HorizontalScrollView implements PageSlide{
    private TotalSlide totalSlide;
    public SlideHorizontalScrollView(Context context) {
        super(context);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so getChildAt(0) finds the page container.
        initTotalSlide();
    }

    private void initTotalSlide() {
        try {
            totalSlide=new TotalSlide(this);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Throws if the first child is not a LinearLayout.
        totalSlide.linearLayout= (LinearLayout) getChildAt(0);
        totalSlide.linearLayout.setOrientation(totalSlide.linearLayout.HORIZONTAL);
        setHorizontalScrollBarEnabled(false);

    }

    @Override
    public float getScroll() {
        return getScrollX();
    }

    @Override
    public void setScroll(Integer scroll) {
        setScrollX(scroll);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Views built in code skip onFinishInflate, so TotalSlide is created here once a child
        // exists.
        if (totalSlide == null && getChildCount() > 0) {
            initTotalSlide();
        }
        if (totalSlide == null) {
            return TouchEvent(event);
        }
        try {
            return totalSlide.MyTouchEvent(event);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Falls back to plain scrolling when a reflective call fails.
        return
                TouchEvent(event);
    }

    @Override
    public boolean TouchEvent(MotionEvent event) {
        // Calls the base handler directly so TotalSlide can use it without re-entering
        // onTouchEvent.
        return super.onTouchEvent(event);
    }

    @Override
    public TotalSlide getTotalSlide() {
        return this.totalSlide;
    }

    @Override
    public void setFlipSize(float fill) {
        // Needs totalSlide, which exists only after inflation or once a child is present at a
        // measure or a touch.
        totalSlide.setFlipSize(fill);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured first so TotalSlide reads current sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (totalSlide == null && getChildCount() > 0) {
            initTotalSlide();
        }
        if (totalSlide != null) {
            totalSlide.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }
}

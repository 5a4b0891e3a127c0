/*
 * Acts as a FrameLayout that, once inflated from XML, stops clipping its children and draws in a
 * software layer, so children can draw beyond their own bounds. getViewPager returns the
 * mViewPager field.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PagerContainer extends FrameLayout {

    private ViewPager mViewPager;

    public PagerContainer(@NonNull Context context) {
        super(context);
    }

    public PagerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs only from onFinishInflate, so an instance created in code keeps the default clipping
     * and layer type.
     */
    private void initData() {
        setClipChildren(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initData();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}

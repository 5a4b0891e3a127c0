/*
 * A ViewPager that passes each touch event reaching its intercept step to an optional
 * OnPagerTouchListener, then lets the normal ViewPager interception decide. The listener is held
 * in one field set through the setter and may be null, in which case the pager behaves like a
 * plain ViewPager.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyViewPager extends ViewPager {

	private OnPagerTouchListener onPagerTouchListener;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ViewConfiguration.get(getContext());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The listener sees the event before the pager decides to intercept, and its boolean
		// result is not used, so it cannot block paging.
		if (onPagerTouchListener != null)
			onPagerTouchListener.onTouchListener(ev);
		return super.onInterceptTouchEvent(ev);
	}

	/*** touch相关 ****/
	public interface OnPagerTouchListener {
		boolean onTouchListener(MotionEvent ev);
	}

	public OnPagerTouchListener getOnPagerTouchListener() {
		return onPagerTouchListener;
	}

	public void setOnPagerTouchListener(OnPagerTouchListener onPagerTouchListener) {
		this.onPagerTouchListener = onPagerTouchListener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		return super.dispatchTouchEvent(ev);
	}

}

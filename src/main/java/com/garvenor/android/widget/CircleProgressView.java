/*
 * init gives two stroke paints the same 3 dp width. setProgress clamps the value and requests a
 * redraw. onDraw draws a full grey ring, then the progress arc over it, inside the top-left square
 * of the view.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring showing a progress of 0 to 100 as an arc from the top, clockwise.
 */
public class CircleProgressView extends View {

    private int mProgress = 0;
    private Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();

    public CircleProgressView(Context context) {
        super(context);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float stroke = 3 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(0xFFE5E5E5);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFFE8453C);
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped: 150 draws a full ring, and -5 is treated as 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on the oval's edge, so insetting by half its width keeps it inside
        // the view.
        float half = mBgPaint.getStrokeWidth() / 2;
        // Uses the shorter side so the ring stays circular. A 200 by 100 view gets a 100 px ring
        // at its left.
        float size = Math.min(getWidth(), getHeight());
        mOval.set(half, half, size - half, size - half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        // -90 degrees is the top, and the sweep is progress as a share of 360: 25 sweeps 90
        // degrees, a quarter turn clockwise.
        canvas.drawArc(mOval, -90, 360 * mProgress / 100f, false, mProgressPaint);
    }
}

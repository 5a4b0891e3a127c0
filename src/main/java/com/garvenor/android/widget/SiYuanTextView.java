/*
 * Draws text in a heavier weight by switching the paint to fill-and-stroke with a stroke width of
 * 1.5 pixels. This change happens only in onFinishInflate, which runs after inflation from XML.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

/***
 *思源字体加粗显示
 */
public class SiYuanTextView extends AppCompatTextView {

    public SiYuanTextView(Context context) {
        super(context);
    }

    public SiYuanTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SiYuanTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        TextPaint tp = getPaint();
        // A view created in code with the single-argument constructor never reaches
        // onFinishInflate, so it keeps the normal fill style.
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        //设置描边的画笔宽度
        tp.setStrokeWidth(1.5f);
    }
}

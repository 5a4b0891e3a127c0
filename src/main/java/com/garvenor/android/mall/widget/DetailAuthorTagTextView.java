/*
 * A text view whose background is a drawable resource turned into a bitmap, center-cropped to the
 * measured size and rounded into a pill shape. setBackgroundImage only stores the bitmap. The
 * background is built on the next measure pass and rebuilt on each later one, so it follows size
 * changes.
 */
package com.garvenor.android.mall.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.garvenor.android.util.ImageUtil;

/**
 *  详情页 作者标识
 */
public class DetailAuthorTagTextView extends AppCompatTextView {
    private Bitmap mBgBmp;
    public DetailAuthorTagTextView(Context context) {
        super(context);
    }

    public DetailAuthorTagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailAuthorTagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an image, the view keeps whatever background it already has.
        if (mBgBmp == null) return;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        Bitmap r = ImageUtil.ImageCropCenter(mBgBmp, width, height, false);
        if (r == null) return;
        // The radius is half the height, so both ends become semicircles. For example, a height of
        // 40 gives a radius of 20.
        Bitmap t = ImageUtil.toRoundCorner(r, (int)(height / 2f));
        if (t == null) return;
        this.setBackground(ImageUtil.bitmapToDrawable(t));
    }

    public void setBackgroundImage(int id) {
        // Ids of zero or less are ignored, and the earlier bitmap is kept.
        if (id <= 0) return;
        Drawable d = this.getResources().getDrawable(id, null);
        if (d == null) return;
        mBgBmp = ImageUtil.drawableToBitmap(d);
    }
}

/*
 * RelativeLayout that shows a blurred snapshot as its background. After inflation it hides the
 * child image. setBlurBackground renders the context held by ContextHolder to a bitmap, blurs it,
 * and shows it with its backdrop view; on most screens it then shrinks the image slightly with an
 * animation. onDestory releases the blurred bitmap and clears ContextHolder, so the host should
 * call it during teardown.
 */
package com.garvenor.android.photoselector.view;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garvenor.android.R;
import com.garvenor.android.activity.MainActivity;
import com.garvenor.android.photoselector.ContextHolder;
import com.garvenor.android.photoselector.TakePictureActivity;
import com.garvenor.android.util.DeviceInfo;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageUtil;

/**
 * 效果相机界面的背景
 */
@SuppressLint("NewApi") public class GaussionBlurView extends RelativeLayout {

    private ImageView mGaussionBlurImage;
    private Bitmap mBlurBitmap;

    public GaussionBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GaussionBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GaussionBlurView(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain img_guassian; that image stays hidden until a blur is set.
        mGaussionBlurImage = (ImageView)findViewById(R.id.img_guassian);
        mGaussionBlurImage.setVisibility(GONE);
    }

    public void setBlurBackground(Context context){
        // Without a held context or a snapshot, the view falls back to a transparent background
        // and leaves the image hidden.
        if (ContextHolder.getContext() == null) {
            setBackgroundResource(R.color.transparent);
            return;
        }
        Bitmap bitmap = ImageUtil.activityToBitmap(ContextHolder.getContext());
        if(bitmap == null){
            setBackgroundResource(R.color.transparent);
            return;
        }
        mGaussionBlurImage.setVisibility(VISIBLE);
        mBlurBitmap = ImageUtil.fastblur(context,bitmap, 5);
        mGaussionBlurImage.setImageBitmap(mBlurBitmap);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams)mGaussionBlurImage.getLayoutParams();
        // Pulls the blurred image 25dp above the top edge, for example 50px at density 2.
        layoutParams.topMargin = -DisplayUtil.dip2px(context,25);
        mGaussionBlurImage.setLayoutParams(layoutParams);

        mGaussionBlurImage.setVisibility(VISIBLE);
        findViewById(R.id.img_guassion_bg).setVisibility(VISIBLE);

        // Skips the shrink animation for TakePictureActivity or MainActivity hosts, and below Ice
        // Cream Sandwich.
        if( context instanceof TakePictureActivity || (context instanceof MainActivity)
                || DeviceInfo.getSDKVersionInt() < Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            return;
        }
        // Both axes animate from their current scale to 0.93 over 300 ms with acceleration; they
        // start separately but with equal timing, so they stay in step.
        ObjectAnimator animatedX = ObjectAnimator.ofFloat(mGaussionBlurImage, "scaleX", 0.93f);
        ObjectAnimator animatedY = ObjectAnimator.ofFloat(mGaussionBlurImage, "scaleY", 0.93f);

        animatedX.setDuration(300);
        animatedX.setInterpolator(new AccelerateInterpolator());
        animatedX.start();

        animatedY.setDuration(300);
        animatedY.setInterpolator(new AccelerateInterpolator());
        animatedY.start();
    }

    public void onDestory(){
        // Skips recycle when the bitmap is absent or already recycled, so repeated calls do not
        // recycle twice.
        if(mBlurBitmap != null && !mBlurBitmap.isRecycled()){
            mBlurBitmap.recycle();
        }
        mBlurBitmap = null;
        ContextHolder.setContext(null);
    }
}

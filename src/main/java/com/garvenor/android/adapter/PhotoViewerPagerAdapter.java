/*
 * Shows one full-size image per page. Each page is a new ImageView that fills the pager and is
 * loaded asynchronously through the shared Universal Image Loader instance, using the URL at that
 * position in the list given to setData. The view is the page key: instantiateItem returns it,
 * isViewFromObject compares against it, and destroyItem removes it. When mIsWebp is set, non-GIF
 * URLs are rewritten to their webp form before loading.
 */
package com.garvenor.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvenor.android.util.ImageManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One full-size image per page for the photo viewer.
 */
public class PhotoViewerPagerAdapter extends PagerAdapter {

    /**
     * When set, non-GIF images are loaded in their webp form, the same URL the viewer's menu
     * shares and saves.
     */
    public boolean mIsWebp = false;

    /**
     * Held by reference, not copied, so later changes to the caller's list show up after
     * notifyDataSetChanged; a null list makes the pager empty.
     */
    private ArrayList<String> mImageUrls;

    public void setData(ArrayList<String> imageUrls) {
        mImageUrls = imageUrls;
    }

    public String getItem(int position) {
        if (mImageUrls == null || position < 0 || position >= mImageUrls.size())
            return null;
        return mImageUrls.get(position);
    }

    @Override
    public int getCount() {
        return mImageUrls == null ? 0 : mImageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        String url = getItem(position);
        if (url != null) {
            if (mIsWebp && !url.contains(".gif") && !url.contains(".GIF")) {
                // Keeps everything before the first "@" and appends "@!webp": "a.jpg@200w" becomes
                // "a.jpg@!webp", and "a.jpg" becomes "a.jpg@!webp".
                url = (url.contains("@") ? url.substring(0, url.indexOf("@")) : url) + "@!webp";
            }
            ImageLoader.getInstance().displayImage(ImageManager.getImageUrl(url), imageView, ImageManager.getToolImageOptions());
        }
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and rebuild every page on notifyDataSetChanged,
        // so a list swapped in by setData replaces the old views instead of leaving stale images.
        return POSITION_NONE;
    }
}

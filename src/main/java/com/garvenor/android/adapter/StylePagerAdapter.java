/*
 * Pages through Content items; each page is a full image with a progress bar, and tapping it opens
 * the item's detail screen. instantiateItem inflates a new page for the position, adds it to the
 * container and returns the view as the page key. getItemPosition returns POSITION_NONE for every
 * page, so ViewPager rebuilds all pages when the data changes. Pictures load through the shared
 * ImageLoader, whose listener hides the progress bar once loading completes or fails.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.ContentData;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class StylePagerAdapter extends EPagerAdapter<Content> {

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh view is inflated for every page; no page views are reused.
		View v = getContentView(container, getItem(position));
		container.addView(v);
		return v;
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every existing page as gone, so a data change recreates pages instead of keeping
		// old content.
		return POSITION_NONE;
	}

	private View getContentView(ViewGroup parent, final Content content) {
		final Context context = parent.getContext();
		View view = LayoutInflater.from(context).inflate(R.layout.item_style_pager, parent, false);
		final ProgressBar progressbar = ButterKnife.findById(view, R.id.progressbar);
		ImageView image = ButterKnife.findById(view, R.id.content_image_view);

		ContentData contentData = content.getContentData();
		if (contentData != null) {
			// The bar shows only while a picture is requested; the failure and completion
			// callbacks below hide it.
			progressbar.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(contentData.getPicUrl(), image, new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					progressbar.setVisibility(View.GONE);
				}					
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					progressbar.setVisibility(View.GONE);
				}
			});
		} else {
			// Without content data there is nothing to load, so the image is cleared and the bar
			// hidden at once.
			image.setImageResource(0);
			progressbar.setVisibility(View.GONE);
		}

		// The listener is attached even without content data; it logs "dv_firstpage" and opens the
		// detail screen for the captured content's cid.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Stat.onEvent(context, "dv_firstpage");
				DetailActivity.show(context, content.getCid());
			}
		});

		return view;
	}
}

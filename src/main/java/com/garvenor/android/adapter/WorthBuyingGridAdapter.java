/*
 * Shows MetaWorthBuy items two to a row. setData and append regroup the flat item list into row
 * lists of at most two, and getView hands each row to a WorthBuyItemView. One expanded row is
 * tracked: a click records its position and collapses the previously opened view with animation,
 * and later binds expand only the recorded position, without animation. A second binding path
 * builds an activity row: a banner, a title and a horizontal strip of tool entries parsed from
 * JSON, each of which opens DetailActivity.
 */
package com.garvenor.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.widget.BounceHorizontalScrollView;
import com.garvenor.android.widget.WorthBuyItemView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorthBuyingGridAdapter extends EAdapter<Object> {

	/**
	 * Position of the row to show expanded on bind; -1 means none, and collapse() restores it.
	 */
	private int currentOpenPosition = -1;

	/**
	 * The view clicked open most recently; it is collapsed with animation when another item is
	 * clicked, and cleared by collapse().
	 */
	private WorthBuyItemView lastOpenView = null;

	/**
	 * Copied onto each bound item view before setMetas is called.
	 */
	public String categoryId;

	/**
	 * Shared by both layouts: the item path fills only itemView, and the activities path fills the
	 * other four fields.
	 */
	class ViewHolder {
		WorthBuyItemView itemView;
		ImageView bannerIv;
		BounceHorizontalScrollView scrollView;
		LinearLayout toolsLayout;
		TextView titleTv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each entry is a row list built by setData or append, so this cast depends on the data
		// having passed through those methods.
		return getNormalView(parent, convertView, (List<MetaWorthBuy>)getItem(position),position);
	}

	/**
	 * Binds one row, reusing the tagged holder when convertView is recycled; expansion is set
	 * explicitly both ways and without animation, because a recycled view may still show another
	 * row's state.
	 */
	@SuppressLint("ResourceAsColor")
	private View getNormalView(ViewGroup parent, View convertView, List<MetaWorthBuy> metas, final int position) {

		Context context = parent.getContext();
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_worth_item_view, parent, false);
			holder = new ViewHolder();
			holder.itemView = (WorthBuyItemView)convertView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.itemView.categoryId = categoryId;
		holder.itemView.setMetas(metas, position);
		if (position == currentOpenPosition) {
			holder.itemView.expand(true, false);
		} else {
			holder.itemView.expand(false, false);
		}
		// On a click the recorded position changes and the previously opened view, if any,
		// collapses with animation; this listener does not expand the clicked view itself.
		holder.itemView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				currentOpenPosition = position;
				if (lastOpenView != null) {
					lastOpenView.expand(false, true); // 手动点开item，执行动画
				}
				lastOpenView = (WorthBuyItemView) view;
			}
		});

		return convertView;
	}
	
	/**
	 * Banner options: cached in memory and on disk, EXIF orientation respected, no scaling, and
	 * the default activities drawable shown while loading and on failure.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.showImageOnLoading(R.drawable.bg_default_activities)
			.showImageOnFail(R.drawable.bg_default_activities)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	/**
	 * Identical to options except for the tool placeholder drawable; used for every tool icon.
	 */
	DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.showImageOnLoading(R.drawable.bg_default_activities_tool)
			.showImageOnFail(R.drawable.bg_default_activities_tool)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	
	/**
	 * Binds an activity row: padding, banner size and URL, title, then the optional tools strip;
	 * the context must be an Activity when tools are shown, because of the cast before
	 * runOnUiThread.
	 */
	private View getActivitiesView(ViewGroup parent, View convertView,
			final Meta meta, int position) {
		
		final Context context = parent.getContext();
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_worthbuy_activities, parent, false);
			holder = new ViewHolder();
			holder.bannerIv = ButterKnife.findById(convertView, R.id.worth_buy_banner_iv);
			holder.scrollView = ButterKnife.findById(convertView, R.id.worth_buy_tools_scv);
			holder.toolsLayout = ButterKnife.findById(convertView, R.id.worth_buy_tools_layout);
			holder.titleTv = ButterKnife.findById(convertView, R.id.worth_buy_title_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ViewHolder finalHolder = holder;
		
		// The first row gets no top padding; every other row gets 5 dp above and below, converted
		// to pixels.
		if (position == 0) {
			convertView.setPadding(0, 0, 0, DisplayUtil.dip2px(context, 5));
		} else {
			convertView.setPadding(0, DisplayUtil.dip2px(context, 5), 0, DisplayUtil.dip2px(context, 5));
		}
		
		// The banner keeps a 720:300 ratio to the screen width, so a 1080 px wide screen gives a
		// 450 px high banner.
		int height = (int) (DisplayUtil.getScreenWidth(context) * (300.f / 720));
		finalHolder.bannerIv.getLayoutParams().height = height;
		String url = meta.getThumb_image_url();
		if (!TextUtils.isEmpty(url)) {
			// Everything from the first "@" onward is replaced by a fixed suffix, so "a.jpg@x"
			// becomes "a.jpg@!zdmact".
			if (url.contains("@")) {
				url = url.substring(0, url.indexOf("@")) + "@!zdmact";
			}
			// Relative paths get the configured image URL prefix; an empty or null URL reaches the
			// loader unchanged.
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = AppConfig.getInstance(context).url_prefix.img_url_prefix + url;
			}
		}
		// No image request is made until ImageLoader has been initialised.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().displayImage(url, finalHolder.bannerIv, options);
		}
		
		finalHolder.bannerIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DetailActivity.show(context, meta.getCid());
			}
		});
		
		// A title sent as a JSON array is joined one element per line, so ["a","b"] becomes "a"
		// newline "b"; text that is not a JSON array fails parsing and is shown unchanged.
		String title = meta.getTitle();
		try {
			JSONArray arr = new JSONArray(meta.getTitle());
			title = "";
			for(int i = 0; i < arr.length(); i++) {
				title += arr.optString(i);
				if (i < arr.length() - 1) {
					title += "\n";
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finalHolder.titleTv.setText(title);
		// An empty title hides the text view so it takes no space.
		if (TextUtils.isEmpty(title)) {
			finalHolder.titleTv.setVisibility(View.GONE);
		} else {
			finalHolder.titleTv.setVisibility(View.VISIBLE);
		}
		
		// The tools strip is shown only for gtype 3 with a non-empty activities JSON that holds a
		// non-empty goods array.
		if (meta.getGtype() == 3 && !TextUtils.isEmpty(meta.getActivities())) {
			try {
				final JSONObject activities = new JSONObject(meta.getActivities());
				if (activities.has("goods") && activities.optJSONArray("goods").length() > 0) {
					finalHolder.scrollView.setVisibility(View.VISIBLE);
					
					((Activity) context).runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The strip is rebuilt from goods, then a trailing "more" entry is
							// appended that opens the same detail as the banner, so it always ends
							// the strip.
							processActivitiesView(context, finalHolder.toolsLayout, activities.optJSONArray("goods"));
							
							View toolMoreView = LayoutInflater.from(context).inflate(R.layout.item_worthbuy_tool_more_view, null);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
							toolMoreView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									DetailActivity.show(context, meta.getCid());
								}
							});
							finalHolder.toolsLayout.addView(toolMoreView, lp);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			finalHolder.scrollView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private void processActivitiesView(final Context context,  LinearLayout toolslayout, JSONArray toolsArr) {
		// Clearing first keeps a recycled row from stacking tools left over from earlier binds.
		toolslayout.removeAllViews();
		for(int i = 0; i< toolsArr.length(); i++) {
			View toolView = LayoutInflater.from(context).inflate(R.layout.item_worthbuy_tool_view, null);
			final JSONObject tool = toolsArr.optJSONObject(i);
			ImageView toolIv = (ImageView) toolView.findViewById(R.id.item_tool_iv);
			
			// Each tool takes pic_url for its icon, summary for its label and link_url as the
			// detail target; a missing key gives an empty string through optString.
			ImageLoader.getInstance().displayImage(tool.optString("pic_url"), toolIv, toolOptions);
			
			TextView toolTv = (TextView) toolView.findViewById(R.id.item_tool_tv);
			toolTv.setText(tool.optString("summary"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			toolView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DetailActivity.show(context, tool.optString("link_url"));
				}
			});
			toolslayout.addView(toolView, lp);
		}
	}
	
	/**
	 * When a bitmap arrives, replaces the image with a copy scaled to a quarter of each side, so
	 * 800x600 becomes 200x150; the other callbacks do nothing.
	 */
	private ImageLoadingListener imgLoadingListener = new ImageLoadingListener() {
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
		
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				Bitmap bitmap = ImageUtil.scaleImage(loadedImage, loadedImage.getWidth()/4, loadedImage.getHeight()/4);
				if (view != null) {
					ImageView imageView = (ImageView) view;
					imageView.setImageBitmap(bitmap);
				}
			}
		}
		
		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}

		@Override
		public void onLoadingCompleteStream(String imageUri, View view,
				InputStream stream) {
			
		}
	};
	
	/**
	 * Groups a flat MetaWorthBuy list into rows of two, so items 0 to 4 become [0,1], [2,3], [4];
	 * a null list is passed on as null.
	 */
	@Override
	public void setData(List<Object> data) {
		if (data != null) {
			List<Object> listData = new ArrayList<Object>();
			List<MetaWorthBuy> rowItems = new ArrayList<MetaWorthBuy>();
			for(int i=0; i<data.size(); i++) {
				MetaWorthBuy meta = (MetaWorthBuy) data.get(i);
				if (i%2 == 0) {
					rowItems = new ArrayList<MetaWorthBuy>();
					listData.add(rowItems);
					rowItems.add(meta);//assume left position
				} else {
					rowItems.add(meta);
				}
			}
			data = listData;
		}
		super.setData(data);
	}
	
	/**
	 * Continues the pairing of the last row: with a last row of [e] (itemCount 1) and new items f
	 * and g, f joins that row because (1+0)%2 is 1, and g starts a new row because (1+1)%2 is 0.
	 * Rows are added to the list returned by getData().
	 */
	@Override
	public void append(List<Object> dataList) {
		// When getData() holds no rows, the first new item starts a new row.
		if (dataList != null) {
			List<Object> listData = getData();
			List<MetaWorthBuy> rowItems = listData.isEmpty() ? null : (List<MetaWorthBuy>) listData.get(listData.size()-1);
			int itemCount = rowItems == null ? 0 : rowItems.size();
			for(int i=0; i<dataList.size(); i++) {
				MetaWorthBuy meta = (MetaWorthBuy) dataList.get(i);
				if ((itemCount+i)%2 == 0) {
					rowItems = new ArrayList<MetaWorthBuy>();
					listData.add(rowItems);
					rowItems.add(meta);//assume left position
				} else {
					rowItems.add(meta);
				}
			}
			dataList = listData;
		}
		super.setData(dataList);
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * 复位当前折叠
	 */
	public void collapse() {
		// Only the recorded state is reset; visible item views keep their look until their next
		// bind.
		currentOpenPosition = -1;
		lastOpenView = null;
	}

}

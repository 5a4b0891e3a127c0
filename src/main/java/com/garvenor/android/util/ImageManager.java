/*
 * Holds the image-loader display options for three kinds of pictures and normalizes image
 * addresses before loading. Each options object is built on the first call to its getter, and that
 * same instance is returned afterwards. showUserPhoto loads through the shared ImageLoader with
 * the portrait options and then replaces the shown image with a circular crop. getAriticleImgUrl
 * runs getImageUrl first, then adds the configured prefix and a network-dependent style suffix.
 */
package com.garvenor.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garvenor.android.R;
import com.garvenor.android.data.model.AppConfig;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

/**
 * 图片加载的 DisplayImageOptions 和图片地址处理。
 */
public class ImageManager {

	/**
	 * Cached options stay null until the matching getter first runs; the getters are not
	 * synchronized.
	 */
	private static DisplayImageOptions defaultOptions;
	private static DisplayImageOptions toolOptions;
	private static DisplayImageOptions userPhotoOptions;

	public static DisplayImageOptions getDefaultDisplayOptions() {
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		return defaultOptions;
	}

	public static DisplayImageOptions getToolImageOptions() {
		if (toolOptions == null) {
			toolOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(false)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnLoading(R.drawable.bg_default_activities_tool)
					.showImageOnFail(R.drawable.bg_default_activities_tool)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		return toolOptions;
	}

	public static DisplayImageOptions getUserPhotoOptions() {
		if (userPhotoOptions == null) {
			userPhotoOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.NONE)
					.showImageOnLoading(R.drawable.user_portrait_default)
					.showImageOnFail(R.drawable.user_portrait_default)
					.showImageForEmptyUri(R.drawable.user_portrait_default)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.build();
		}
		return userPhotoOptions;
	}

	/**
	 * 头像：加载后裁成圆形。
	 */
	public static void showUserPhoto(String url, final ImageView imageView) {
		ImageLoader.getInstance().displayImage(getImageUrl(url), imageView, getUserPhotoOptions(),
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							// The radius is half the shorter side, so a 300x200 image becomes a
							// 200x200 circle cut from its center.
							imageView.setImageBitmap(ImageUtil.drawCircle(loadedImage, Math.min(loadedImage.getWidth(), loadedImage.getHeight()) / 2));
						}
					}
				});
	}

	/**
	 * 文章图片地址：补全协议和图片域名；阿里图片服务的地址按网络加 webp 样式后缀（WIFI 用大图）。
	 */
	public static String getAriticleImgUrl(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		// Running this first turns "//host/a.jpg" into an https address, so the prefix check below
		// does not prepend the configured prefix to a scheme-relative address.
		url = getImageUrl(url);
		if (!url.startsWith("http://") && !url.startsWith("https://")) {
			AppConfig appConfig = AppConfig.getInstance(context);
			if (appConfig.url_prefix != null && !TextUtils.isEmpty(appConfig.url_prefix.img_url_prefix)) {
				url = appConfig.url_prefix.img_url_prefix + url;
			}
		}
		if (url.contains("alimmdn.com")) {
			String suffix = "@!mwebp";
			// Type 1 from NetUtil.getNetworkType means WIFI. No network and every mobile network
			// keep the smaller style.
			if (NetUtil.getNetworkType(context) == 1) {
				suffix = "@!wifiwebp";
			}
			if (url.contains("@")) {
				// Any existing style after the first "@" is replaced. For example, "x.jpg@!big" on
				// a mobile network becomes "x.jpg@!mwebp".
				url = url.substring(0, url.indexOf("@")) + suffix;
			} else {
				url = url + suffix;
			}
		}
		return url;
	}

	/**
	 * 以 "//" 开头的地址补上 https:，其他原样返回。
	 */
	public static String getImageUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		if (url.startsWith("//")) {
			return "https:" + url;
		}
		return url;
	}

	/**
	 * 通知媒体库扫描新保存的文件，让相册能看到它。
	 */
	public static void scanMediaStore(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(Uri.fromFile(file));
		context.sendBroadcast(intent);
	}
}

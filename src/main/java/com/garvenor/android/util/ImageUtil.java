/*
 * Bitmap helpers for circles and rounded corners, sampled decoding, EXIF rotation, scaling, center
 * cropping, view screenshots, box blur and saving to files. The masks draw a shape first and then
 * draw the source with SRC_IN, so only pixels under the shape survive. Most methods return a new
 * bitmap and leave the input alone. ImageCropCenter can recycle its input, and drawCircle,
 * drawableToBitmap, rotaingImageView and the scaling helpers may hand back the very object they
 * were given.
 */
package com.garvenor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图处理：圆形、圆角、缩放、裁剪、旋转、模糊和保存。
 */
public class ImageUtil {

	/**
	 * 以图片中心为圆心裁出半径为 radius 的圆形图，结果边长 2 * radius。
	 */
	public static Bitmap drawCircle(Bitmap src, int radius) {
		if (src == null || radius <= 0) {
			return src;
		}
		int size = radius * 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The opaque circle becomes the destination; with SRC_IN the source is kept only where it
		// lands on that circle.
		canvas.drawCircle(radius, radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int side = Math.min(src.getWidth(), src.getHeight());
		int left = (src.getWidth() - side) / 2;
		int top = (src.getHeight() - side) / 2;
		// The centered square of side min(width, height) is stretched to size x size. A 300x200
		// source with radius 100 maps (50,0)-(250,200) onto 200x200.
		canvas.drawBitmap(src, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
		return output;
	}

	public static Bitmap toRoundCorner(Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, rect, rect, paint);
		return output;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables with no intrinsic size, such as plain colors that report -1, get a 1x1 bitmap.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		// Resources.getSystem() gives the system density, not the app's.
		return new BitmapDrawable(Resources.getSystem(), bitmap);
	}

	/**
	 * 按屏幕大小采样读取图片，读不出时返回 null。
	 */
	public static Bitmap getBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the bounds are decoded here; outWidth and outHeight stay non-positive when the file
		// cannot be read.
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int reqWidth = DisplayUtil.getScreenWidth(context);
		int reqHeight = DisplayUtil.getScreenHeight(context);
		int sampleSize = 1;
		// Doubles the sample size while both halved dimensions still reach the screen. A 4320x7680
		// image on a 1080x1920 screen stops at 4 and decodes to 1080x1920.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 原尺寸读取图片，读不出时返回 null。
	 */
	public static Bitmap decode(Context context, String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 读取照片 EXIF 中的旋转角度。
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				// Flipped and transposed orientations, and a missing tag, all count as 0 degrees,
				// as does an unreadable file.
				default:
					return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// Multiples of 360, including 0, return the same bitmap. A rotation of 90 or 270 swaps
		// width and height in the result.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 保存到指定路径，.png 存为 PNG，其他存为 JPEG。
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null && !file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		// The extension check ignores case, so "A.PNG" is saved as PNG. Quality 100 matters only
		// for JPEG.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			boolean result = bitmap.compress(format, 100, fos);
			fos.flush();
			return result;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// Closing in finally releases the file even when compress throws or returns false.
			SafeUtil.close(fos);
		}
	}

	/**
	 * 以 fileName 保存到缓存目录，返回该文件。
	 */
	public static File saveBitmap(Context context, Bitmap bitmap, String fileName) {
		File file = new File(FileUtil.getCachePath(context), fileName);
		// The save result is dropped, so the returned file may not exist if the bitmap was null or
		// the write failed.
		saveBitmap(bitmap, file.getAbsolutePath());
		return file;
	}

	/**
	 * 等比缩放到刚好盖住 width x height，再从中间裁出这个大小；recycle 为 true 时回收原图。
	 */
	public static Bitmap ImageCropCenter(Bitmap src, int width, int height, boolean recycle) {
		if (src == null || width <= 0 || height <= 0) {
			return null;
		}
		// The larger ratio makes the scaled source cover both sides. For 400x300 into 100x100 the
		// scale is 1/3, giving a 300x300 crop at left 50, top 0.
		float scale = Math.max(width * 1f / src.getWidth(), height * 1f / src.getHeight());
		int cropWidth = Math.min(src.getWidth(), Math.round(width / scale));
		int cropHeight = Math.min(src.getHeight(), Math.round(height / scale));
		int left = (src.getWidth() - cropWidth) / 2;
		int top = (src.getHeight() - cropHeight) / 2;
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawBitmap(src, new Rect(left, top, left + cropWidth, top + cropHeight), new Rect(0, 0, width, height),
				new Paint(Paint.FILTER_BITMAP_FLAG));
		if (recycle) {
			src.recycle();
		}
		return output;
	}

	public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
		InputStream is = null;
		try {
			is = context.getAssets().open(fileName);
			return BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			SafeUtil.close(is);
		}
	}

	/**
	 * 把 View 当前的内容画到位图上；View 还没有大小时返回 null。
	 */
	public static Bitmap viewToBitmap2(View view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// draw renders the view as it is now, without measuring or laying it out.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 当前界面截图。
	 */
	public static Bitmap activityToBitmap(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return null;
		}
		return viewToBitmap2(activity.getWindow().getDecorView());
	}

	/**
	 * 模糊：对一个副本做三遍半径为 radius 的横竖方框模糊。
	 */
	public static Bitmap fastblur(Context context, Bitmap src, int radius) {
		if (src == null) {
			return null;
		}
		// Working on a mutable copy leaves src untouched. A radius below 1 returns that copy
		// unblurred.
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pix = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pix, 0, w, 0, 0, w, h);
		// Each pass blurs rows from pix into tmp and then columns from tmp back into pix, so the
		// result always ends in pix. Three box passes approximate a Gaussian.
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pix, tmp, w, h, radius, true);
			boxBlur(tmp, pix, w, h, radius, false);
		}
		bitmap.setPixels(pix, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, count = 0;
				// The window is clipped at the edges and count shrinks with it, so with radius 2
				// the pixel at index 0 averages only three pixels.
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int c = horizontal ? in[line * w + k] : in[k * w + line];
					// The unsigned shift keeps alpha in 0..255, because the sign bit of a packed
					// ARGB int is alpha's top bit.
					a += c >>> 24;
					r += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					count++;
				}
				int index = horizontal ? line * w + i : i * w + line;
				out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
			}
		}
	}

	public static Bitmap scaleImage(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// Width and height are applied as given, so the aspect ratio is not kept.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 宽度超过 maxWidth 时等比缩小到 maxWidth，否则原样返回。
	 */
	public static Bitmap scaleImageLimitWidth(Bitmap bitmap, int maxWidth) {
		if (bitmap == null || bitmap.getWidth() <= maxWidth) {
			return bitmap;
		}
		// Example: 2000x1000 with maxWidth 800 scales by 0.4 to 800x400; the height never drops
		// below 1.
		int height = Math.max(1, Math.round(bitmap.getHeight() * (maxWidth * 1f / bitmap.getWidth())));
		return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
	}

	/**
	 * 等比缩小到不超过 maxWidth x maxHeight，已在范围内时原样返回。
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		if (bitmap == null) {
			return null;
		}
		// The smaller ratio keeps both sides within bounds. For 1000x500 into 400x400 the scale is
		// 0.4, giving 400x200; images are never enlarged.
		float scale = Math.min(maxWidth * 1f / bitmap.getWidth(), maxHeight * 1f / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}

/*
 * Crops a picture given by file path and returns the saved copy. onCreate picks the aspect ratio
 * from the intent flags, loads and rotates the bitmap, and crops it at once, so the screen already
 * shows the final image. The OK button only saves what is shown.
 */
package com.garvenor.android.photoselector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.ImageUtil;

import java.io.File;

/**
 * 图片裁剪：头像裁成正方形，封面裁成 16:9，其他按原图；
 * 取图片中间最大的一块，确定后保存并以 image_path 返回
 */
public class CropperActivity extends BaseActivity implements View.OnClickListener {

	private Bitmap mBitmap;
	// 宽高比，0 表示不限
	private float mAspect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cropper);

		Intent intent = getIntent();
		// crop_head wins when both flags are set. With neither flag, mAspect stays 0 and the image
		// is kept whole.
		if (intent.getBooleanExtra("crop_head", false)) {
			mAspect = 1f;
		} else if (intent.getBooleanExtra("crop_cover", false)) {
			mAspect = 16f / 9f;
		}
		String path = intent.getStringExtra("image_path");
		if (!TextUtils.isEmpty(path)) {
			mBitmap = ImageUtil.getBitmap(this, path);
		}
		if (mBitmap != null) {
			// Reached only with a non-empty path, since a bitmap exists only then.
			mBitmap = ImageUtil.rotaingImageView(ImageUtil.readPictureDegree(path), mBitmap);
		}
		if (mBitmap == null) {
			GlobalUtil.shortToast(this, R.string.img_not_exist);
			finish();
			return;
		}
		mBitmap = crop(mBitmap);
		((ImageView) findViewById(R.id.cropper_image_iv)).setImageBitmap(mBitmap);
		findViewById(R.id.cropper_cancel_tv).setOnClickListener(this);
		findViewById(R.id.cropper_ok_tv).setOnClickListener(this);
	}

	private Bitmap crop(Bitmap src) {
		if (mAspect <= 0) {
			return src;
		}
		int width = src.getWidth();
		int height = src.getHeight();
		int cropWidth = width;
		int cropHeight = (int) (width / mAspect);
		// Full width is tried first, and full height is used instead when the result would be too
		// tall. Example: 1200x800 at aspect 1 gives 1200 > 800, so the crop is 800x800 starting at
		// x=200, y=0.
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = (int) (height * mAspect);
		}
		return Bitmap.createBitmap(src, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cropper_cancel_tv:
			finish();
			break;
		case R.id.cropper_ok_tv:
			File file = ImageUtil.saveBitmap(this, mBitmap, System.currentTimeMillis() + ".jpg");
			Intent data = new Intent();
			// If saving fails, the result is still RESULT_OK, just without image_path.
			if (file != null) {
				data.putExtra("image_path", file.getAbsolutePath());
			}
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}
}

/*
 * Entry screen for getting an image: the user either takes a photo through PickImage or opens the
 * album flow, and the flags in the starting Intent shape what comes back. onCreate copies
 * send_post into DataTransferEnvent.mSendPost so the album screens know whether to multi-select,
 * and onDestroy clears that field and mUploadImagePath. In send_post or send_style mode the result
 * is a "list" of paths. With store_upload_image the raw path is returned as image_path. Otherwise
 * the image is sent to CropperActivity and the cropped image_path is returned.
 */
package com.garvenor.android.photoselector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.photoselector.view.GaussionBlurView;
import com.garvenor.android.util.ActivityCode;
import com.garvenor.android.util.FileUtil;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.PickImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍照或选取相册
 */
public class TakePictureActivity extends BaseActivity implements View.OnClickListener {
	
	// 界面组件
	private Button mTakePicButton;			// 拍照
	private Button mSelGalleryButton;		// 选取照片
	private GaussionBlurView mBlurView;		// 背景显示
	private View mContainer1;
	private View mContainer2;				// 只有拍照
	private View mContainer3;
	private TextView mSelectPhotoText;
	private TextView mTakePhotoText;
	private TextView mSelectPhotoTextBtm;
	private TextView mTakePhotoTextBtm;
	private Button[] mBtns;

	// 参数设置
	private boolean mIsSendPost;		// 发帖
	private boolean mIsCamera;			// 作为拍照使用
	private boolean mIsCropHead;		// 头像将要裁剪
	private boolean mIsCropCover;		// 封面将要裁剪
	private boolean mIsCropAny;			// 反馈裁剪
	private boolean mIsStoreUpdateImg;	// 上传店面图片
	private boolean mIsFromMain;		// 从主页进入
	private boolean mIsFromPublish;		// 从发布页进入
	private int mSelPhotoNums;			// 已经选了多少张
	private boolean mIsSendStyle;		// 晒搭配
	private boolean mIsTakePicBottom;	// 拍照选项置于布局底部
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_takepicture);
		// 获取Intent参数
		Intent intent = getIntent();
		mIsSendPost = intent.getBooleanExtra("send_post", false);//发帖操作	
		mIsCamera = intent.getBooleanExtra("bundle_camera", false);
		mIsCropHead = intent.getBooleanExtra("crop_head", false);
		mIsCropCover = intent.getBooleanExtra("crop_cover", false);
		mIsCropAny = intent.getBooleanExtra("crop_shop_getback", false);
		mIsStoreUpdateImg = intent.getBooleanExtra("store_upload_image", false);
		mIsFromMain = intent.getBooleanExtra("from_main", false);
		mIsFromPublish = intent.getBooleanExtra("from_publish", false);
		mSelPhotoNums = intent.getIntExtra("selected_photos_num", 0);
		mIsSendStyle = intent.getBooleanExtra("send_style", false);
		mIsTakePicBottom = intent.getBooleanExtra("take_pic_bottom", false);
		// This must be set before the album screens start, because PhotoPictureListActivity reads
		// this static to choose between multi-select and single pick.
		DataTransferEnvent.mSendPost = mIsSendPost;
		setupViews();	
	}

	/**
	 * 初始化View
	 */
	protected void setupViews() {		
		mContainer1 = findViewById(R.id.relative_container_1);
		mContainer2 = findViewById(R.id.linear_container_2);
		mContainer3 = findViewById(R.id.linear_container_3);
		mTakePicButton = (Button) findViewById(R.id.btn_take_picture);
		mSelGalleryButton = (Button) findViewById(R.id.btn_select_gallery);
		mBtns = new Button[] { mTakePicButton, mSelGalleryButton };
		mSelectPhotoText = (TextView) findViewById(R.id.tv_select_photo);
		mTakePhotoText = (TextView) findViewById(R.id.tv_take_photo);
		mSelectPhotoTextBtm = (TextView) findViewById(R.id.select_picture_btn_bottom);
		mTakePhotoTextBtm = (TextView) findViewById(R.id.take_picture_btn_bottom);
		mBlurView = (GaussionBlurView) findViewById(R.id.include_blur);
		
		// bundle_camera takes precedence over take_pic_bottom; in each branch exactly one of the
		// three containers is visible.
		if (mIsCamera) {
			mContainer1.setVisibility(View.GONE);
			mContainer3.setVisibility(View.GONE);
			mContainer2.setVisibility(View.VISIBLE);
		} else if (mIsTakePicBottom) {
			mContainer1.setVisibility(View.GONE);
			mContainer2.setVisibility(View.GONE);
			mContainer3.setVisibility(View.VISIBLE);
			// 背景
			mContainer3.getRootView().setBackgroundColor(getResources().getColor(
						R.color.transparent_half_0));
		} else {
			mContainer1.setVisibility(View.VISIBLE);
			mContainer3.setVisibility(View.GONE);
			mContainer2.setVisibility(View.GONE);
			// 背景
			mContainer1.getRootView().setBackgroundColor(getResources().getColor(
						R.color.transparent_half_0));
		}
		mTakePicButton.setOnClickListener(this);
		mSelGalleryButton.setOnClickListener(this);
		mSelectPhotoText.setOnClickListener(this);
		mTakePhotoText.setOnClickListener(this);
		mSelectPhotoTextBtm.setOnClickListener(this);
		mTakePhotoTextBtm.setOnClickListener(this);

		// 设置动画
		Animation inFromLeftAnim = AnimationUtils.loadAnimation(this, R.anim.in_from_left);
		Animation inFromRightAnim = AnimationUtils.loadAnimation(this, R.anim.in_from_right);
		inFromLeftAnim.setDuration(400);
		inFromRightAnim.setDuration(400);
		// The take-photo button slides in from the right and the gallery button from the left,
		// each over 400 ms.
		mBtns[0].startAnimation(inFromRightAnim);
		mBtns[1].startAnimation(inFromLeftAnim);
		// 背景
		mBlurView.setBlurBackground(this);
		// Tapping the blurred background closes the screen without setting a result.
		mBlurView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_picture:
		case R.id.tv_take_photo:
		case R.id.take_picture_btn_bottom:
			// 拍照
			PickImage.getInstance().doTakePhotoFromCamera(this, true);
			break;
		case R.id.btn_select_gallery:
		case R.id.tv_select_photo:
		case R.id.select_picture_btn_bottom:
			Bundle bundle = new Bundle();
			// The count and send_style are relayed through PhotoAlbumActivity to the picture list.
			bundle.putInt("selected_photos_num", mSelPhotoNums);
			bundle.putBoolean("send_style", mIsSendStyle);
			GlobalUtil.startActivityForResult(this, PhotoAlbumActivity.class, 
					ActivityCode.ACTIVITY_CODE_PHOTO_ALBUM, bundle);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled child screen leaves this screen open.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case ActivityCode.ACTIVITY_CODE_CROP_FREEDOM:// 裁剪	
			handleCropResponse(data);
			break;
		case ActivityCode.ACTIVITY_CODE_CAMERA:// 拍照				
			handleTakePicture(data);
			break;
		case ActivityCode.ACTIVITY_CODE_PHOTO_ALBUM:// 相册返回
			// 相册队列
			if(mIsSendPost || mIsSendStyle) {
				setResult(RESULT_OK, data);
				finish();
			} else {
				// In single-pick mode the path arrives through the static mUploadImagePath,
				// written by PhotoPictureListActivity, not through data.
				if (mIsStoreUpdateImg ) {
					Intent intent = new Intent();
					intent.putExtra("image_path", DataTransferEnvent.mUploadImagePath);
					setResult(RESULT_OK, intent);
					finish();
				} else {// 前往裁剪
					startToCopperActivity(DataTransferEnvent.mUploadImagePath);
				}
			}			
			break;
		case ActivityCode.ACTIVITY_CODE_PUBLISH:
			setResult(RESULT_OK);			
			finish();
			break;
		}
	}
	
	/**
	 * 跳转到 图片裁剪页面
	 * @param filePath			路径
	 */
	private void startToCopperActivity(String filePath) {
		// Only the crop flags that are true are added, while image_path is always set;
		// CropperActivity answers under ACTIVITY_CODE_CROP_FREEDOM.
		Bundle bundle = new Bundle();
		if (mIsCropHead) {
			bundle.putBoolean("crop_head", true);
		}
		if (mIsCropCover) {
			bundle.putBoolean("crop_cover", true);
		}
		if (mIsCropAny) {
			bundle.putBoolean("crop_shop_getback", true);
		}
		bundle.putString("image_path", filePath);
		GlobalUtil.startActivityForResult(this, CropperActivity.class, ActivityCode.ACTIVITY_CODE_CROP_FREEDOM, bundle);
	}
	
	/**
	 * 处理拍照返回
	 */
	private void handleTakePicture(Intent data) {
		File fileCaptured = PickImage.getInstance().getSelectedFile();
		// A missing or deleted capture file closes the screen without a message.
		if (fileCaptured == null || !fileCaptured.exists()) {
			finish();
			return;
		}
		
		if(TextUtils.isEmpty(fileCaptured.getAbsolutePath())) {
			GlobalUtil.shortToast(this, R.string.add_image_fail);
			finish();
			return;
		}
		if (mIsSendPost || mIsSendStyle) {
			// In multi-select modes the photo is re-encoded into the cache directory under a
			// millisecond-timestamp name, with width limit 1000 and JPEG quality 100.
			Bitmap img = ImageUtil.getBitmap(this, fileCaptured.getAbsolutePath());
			String imgPath = FileUtil.getCachePath(this).getAbsolutePath() 
					+ File.separator + System.currentTimeMillis() + ".jpg";
			File imgFile = new File(imgPath);
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(imgFile);
				ImageUtil.scaleImageLimitWidth(img, 1000)
						.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			
			// The saved image is returned to the caller in the result bundle.
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(imgPath);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", imgList);
			// from_main, from_publish and send_style from the starting Intent are echoed back
			// along with the list.
			bundle.putBoolean("from_main", mIsFromMain);
			bundle.putBoolean("from_publish", mIsFromPublish);
			bundle.putBoolean("send_style", mIsSendStyle);
			Intent resultIntent = new Intent();
			resultIntent.putExtras(bundle);
			setResult(RESULT_OK, resultIntent);
			finish();
			
		} else {
			// store_upload_image skips cropping and returns the original capture path.
			if (mIsStoreUpdateImg) {
				Intent intent = new Intent();
				intent.putExtra("image_path", fileCaptured.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
			} else {
				startToCopperActivity(fileCaptured.getAbsolutePath());
			}
		}
	}

	/**
	 * 处理裁剪返回
	 */
	private void handleCropResponse(Intent data) {
		String imgPath = data.getStringExtra("image_path");
		// A null or empty path from the cropper shows a failure toast and closes the screen.
		if (imgPath != null && !TextUtils.isEmpty(imgPath)) {
			if (!mIsSendPost) {
				Intent intent = new Intent();
				intent.putExtra("image_path", imgPath);
				setResult(RESULT_OK, intent);
				finish();
			}
		} else {
			GlobalUtil.shortToast(this, R.string.add_image_fail);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBlurView.onDestory();
		// Clearing the shared statics means the next run of the flow starts with no path and with
		// multi-select off.
		DataTransferEnvent.mUploadImagePath = null;
		DataTransferEnvent.mSendPost = false;
	}
}

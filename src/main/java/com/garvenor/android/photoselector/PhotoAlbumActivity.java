/*
 * Lists the device's local photo albums and opens the tapped album in PhotoPictureListActivity. It
 * passes on the selected-photo count and send_style flag it was started with. Albums are loaded
 * asynchronously through LocalPhotoAlbumTools, and the adapter is filled only in that callback.
 * When the picture list comes back with RESULT_OK, its result Intent is handed unchanged to this
 * screen's caller and this screen finishes, so a selection made one level deeper reaches the
 * screen that opened the album list.
 */
package com.garvenor.android.photoselector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.photoselector.adapter.PhotoAlbumAdapter;
import com.garvenor.android.photoselector.entity.FileEntity;
import com.garvenor.android.photoselector.entity.PhotoAlbum;
import com.garvenor.android.util.ActivityCode;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.LocalPhotoAlbumTools;

import java.util.List;

/**
 * 选取相册封面
 */
public class PhotoAlbumActivity extends BaseActivity {
	
	// 组件		
	private ListView mListView;		// 列表
	private ProgressBar mProgressBar;// 加载中对话框

	// 参数	
	private PhotoAlbumAdapter mAdapter;	// 适配器
	/**
	 * Not changed here, only relayed to the picture list so it keeps counting from the caller's
	 * selections; 0 when the extra is absent.
	 */
	private int mNumber; 				// 已经选中的数量
	private boolean mIsSendStyle;		// 晒搭配时要传
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_album);
		if (getIntent() != null) {
			mNumber = getIntent().getIntExtra("selected_photos_num", 0);
			mIsSendStyle = getIntent().getBooleanExtra("send_style", false);
		}
		setupViews();
	}

	/*
	 * 初始化view
	 */
	protected void setupViews() {
		mListView = (ListView) findViewById(R.id.refresh_listview);	
		mAdapter = new PhotoAlbumAdapter(this);
		mListView.setAdapter(mAdapter);		
		mListView.setDividerHeight(1);
		// 获取本地相册
		LocalPhotoAlbumTools.getInstance(this).findLocalPhotoAlbums(
					new LocalPhotoAlbumTools.LocalPhotoAlbumListener() {
				@Override
				public void onPhotoAlbumResponse(List<PhotoAlbum> albumList) {
					// With no albums to show, the user gets a toast and the screen closes instead
					// of staying on an empty list.
					if (albumList == null || albumList.size() == 0) {
						GlobalUtil.showToast(PhotoAlbumActivity.this, R.string.local_album_not_exist);
						finish();
						return;
					}
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);		// 隐藏弹出框
					}
					mAdapter.setDataList(albumList);// 设置数据
					
				}
				@Override
				public void onImageFileResponse(List<FileEntity> albumList) {
				}
		});
		
		// 列表点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 打开相册图片
				Bundle bundle = new Bundle();
				bundle.putSerializable("photo_album", mAdapter.getItem(position-1));
				// These three keys are the ones PhotoPictureListActivity reads in its onCreate.
				bundle.putInt("selected_photos_num", mNumber);
				bundle.putBoolean("send_style", mIsSendStyle);
				GlobalUtil. startActivityForResult(PhotoAlbumActivity.this, PhotoPictureListActivity.class, 
						ActivityCode.ACTIVITY_CODE_PHOTO_PICTURE_LIST, bundle);
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 其它页面返回，继续关闭本页面
		if (requestCode == ActivityCode.ACTIVITY_CODE_PHOTO_PICTURE_LIST
				&& resultCode == RESULT_OK) {
			// Forwarding data keeps the picked paths in the result, under the "list" key in
			// multi-select mode.
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

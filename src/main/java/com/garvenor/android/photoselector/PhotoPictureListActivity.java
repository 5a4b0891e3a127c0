/*
 * Shows the images of one album in a grid and either collects several pictures or returns a single
 * one, depending on the mode. The album arrives as the photo_album extra; without it the screen
 * closes at once. Images are loaded asynchronously by the album's buchetId and stored both on the
 * album and in the adapter. In multi-select mode (DataTransferEnvent.mSendPost or send_style), a
 * tap toggles FileEntity.selected, mNumber and mFileList together, and the confirm button returns
 * their absolute paths under "list". In single mode, a tap writes the path to
 * DataTransferEnvent.mUploadImagePath and returns RESULT_OK with no data.
 */
package com.garvenor.android.photoselector;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.base.BaseActivity;
import com.garvenor.android.photoselector.entity.FileEntity;
import com.garvenor.android.photoselector.entity.PhotoAlbum;
import com.garvenor.android.util.ActivityCode;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.GlobalUtil;
import com.garvenor.android.util.LocalPhotoAlbumTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片[选择全部图片 或 单选]
 */
public class PhotoPictureListActivity extends BaseActivity implements View.OnClickListener {
	
	// 布局文件
	private TextView mTitleText;	// 标题:全部图片
	private TextView mNumberText;	// 已经选中的图片数量

	private GridView mGridView;
	
	private PhotoAlbum mPhotoAlbum;	// 相册
	private PhotoPictureAdapter mAdapter;
	private int mNumber;			// 已经选中图片数量
	/**
	 * The cap counts the selected_photos_num passed in as well. For example, with 7 already
	 * chosen, two more taps select (8, then 9) and the third shows the limit toast.
	 */
	private int mMaxNumber = 9;		// 最多选中多少张
	/**
	 * Holds only the entries picked on this screen, in tap order; the confirm button turns them
	 * into absolute paths.
	 */
	private ArrayList<FileEntity> mFileList = new ArrayList<FileEntity> ();
	private boolean mIsSendStyle;	// 发搭配
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_photo_picture_list);
		mPhotoAlbum = (PhotoAlbum) getIntent().getSerializableExtra("photo_album");
		mNumber = getIntent().getIntExtra("selected_photos_num", 0);
		mIsSendStyle = getIntent().getBooleanExtra("send_style", false);
		if (mPhotoAlbum == null) {
			finish();
			return;
		}		
		setupViews();
	}
	
	/**
	 * 初始化view
	 */
	protected void setupViews() {
		mTitleText = (TextView) findViewById(R.id.fragment_title);
		mNumberText = (TextView) findViewById(R.id.txt_selected_num);
		mGridView = (GridView) findViewById(R.id.gridView);
		
		// 设置适配器
		mAdapter = new PhotoPictureAdapter(this);
		mGridView.setAdapter(mAdapter);
		
		// 标题
		mNumberText.setText(mNumber + "");
		mTitleText.setText(getString(R.string.select_album));
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.relative_right_title)
				.setOnClickListener(this);
		// 隐藏数量标志
		if (!DataTransferEnvent.mSendPost) {
			mNumberText.setVisibility(View.INVISIBLE);
		}
		// 从本地相册读取当前相册下的所有图片
		LocalPhotoAlbumTools.getInstance(this).findImageFileListByBuchetId(
				mPhotoAlbum.buchetId,
				new LocalPhotoAlbumTools.LocalPhotoAlbumListener() {
					@Override
					public void onPhotoAlbumResponse(List<PhotoAlbum> lists) {						
					}
					@Override
					public void onImageFileResponse(List<FileEntity> fileList) {
						// An album with no images closes the screen without a message.
						if (fileList == null || fileList.size() == 0) {
							finish();
							return;
						}
						// The adapter keeps this same list reference, so the album and the grid
						// show identical data.
						mPhotoAlbum.fileList = fileList;// 设置图片列表
						mAdapter.setDataList(fileList);	// 设置数据
					}
		});
		
		// 列表点击监听
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Either flag turns on multi-select. DataTransferEnvent.mSendPost is the static
				// that TakePictureActivity copies from its send_post extra.
				if (DataTransferEnvent.mSendPost || mIsSendStyle) {// 发帖
					FileEntity entity = mAdapter.getItem(position);
					// 判断图片是否可用
					BitmapFactory.Options options = new BitmapFactory.Options();
				    // Only the header is decoded, so outMimeType is filled without allocating a
				    // bitmap; a file that cannot be decoded leaves it null.
				    options.inJustDecodeBounds = true;  
				    // 注意此处，decodeFile参数一定要是本地图片的绝对路径  
				    BitmapFactory.decodeFile(entity.file.getAbsolutePath(), options);  
				    String mimType = options.outMimeType;
				    // Empty type, BMP and GIF are rejected before any selection state changes, so
				    // such files never enter mFileList.
				    if (TextUtils.isEmpty(mimType)// 空
			    		 || mimType.equals("image/bmp") // bmp 
			    		 || mimType.equals("image/gif") // gif
		    		) {
				    	GlobalUtil.showToast(PhotoPictureListActivity.this, R.string.img_not_exist);
			    		return;
			    	}
				    
					// Unselecting always succeeds; selecting runs only while mNumber differs from
					// mMaxNumber.
					if (entity.selected) {
						entity.selected = false;
						mNumber--;
						mFileList.remove(entity);
					} else {
						if (mNumber != mMaxNumber) {
							entity.selected = true;
							mNumber++;
							mFileList.add(entity);// 添加
						} else {
							GlobalUtil.showToast(PhotoPictureListActivity.this, R.string.must_selected_img_tips);
							return;
						}
					}
					// The count label and the grid overlay are refreshed only after mNumber and
					// entity.selected have both changed.
					mNumberText.setText(mNumber + ""); // 选图数量
					mAdapter.notifyDataSetChanged();
					
				} else {// 单选裁剪该图片,得到主题或用户头像等
					// Single mode puts no data in the result; the caller reads the path from this
					// static field.
					DataTransferEnvent.mUploadImagePath = mAdapter.getItem(position).file.getAbsoluteFile().getAbsolutePath();				
					setResult(RESULT_OK);
					finish();
				}
				
			}
		});
		
		// 设置图片滑动监听
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(mAdapter == null){
					return;
				}
				switch (scrollState) {  
			        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
			            //停止滚动  
			            break;  
			        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
			            //手指按住屏幕  
			            break;
			        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:  
			            //惯性滑动  
			            break;  
		        }  
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {	
			}
		});
	}	
	
	// 布局响应事件
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.relative_right_title:// 确定
			// Pressing confirm with nothing picked on this screen warns and stays open, even if
			// mNumber started above zero.
			if (mFileList.size() == 0) {
				GlobalUtil.showToast(PhotoPictureListActivity.this, R.string.select_img_please);
				return;
			}
			ArrayList<String> imgList = new ArrayList<String>();
			for (int i = 0; i < mFileList.size(); i++) {
				imgList.add(mFileList.get(i).file.getAbsolutePath());
			}
			// The bundle is attached to the result Intent returned with RESULT_OK.
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", imgList);
			// The result carries the path list under "list" and new_intent set to 1.
			bundle.putInt("new_intent", 1);
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the filter screen is passed up as a plain RESULT_OK without data.
		if (requestCode == ActivityCode.ACTIVITY_CODE_FILTER_IMAGE
				&& resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
	}
	
	// 图片列表位图父类适配器
	public class PhotoPictureAdapter extends BaseAdapter {
		private Context mContext;
		private List<FileEntity> dataList;	// 数据
		private int imageSize;				// 图片列表尺寸
		
		public PhotoPictureAdapter(Context context) {	
			// 加载操作
			this.mContext = context;
			// Screen width minus 20dp, split three ways. For example, a 1080px-wide screen where
			// dip2px(20) gives 60px yields (1080 - 60) / 3 = 340px per cell.
			imageSize = (mContext.getResources().getDisplayMetrics().widthPixels 
						- DisplayUtil.dip2px(mContext, 20)) / 3;
		}

		public void setDataList(List<FileEntity> dataList) {
			this.dataList = dataList;
		}

		@Override
		@SuppressLint("InflateParams") 
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Size and holder are set up only when a cell is first inflated; recycled cells keep
			// both through the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_picture, null);
				holder.imageView = (ImageView) convertView.findViewById(R.id.img_logo);
				holder.selectedView = convertView.findViewById(R.id.relative_selected);
				// 设置图片尺寸
				RelativeLayout.LayoutParams layoutParams = 
						(RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
				layoutParams.width = imageSize;
				layoutParams.height = imageSize;
				holder.imageView.setLayoutParams(layoutParams);
		        convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 设置数据
			FileEntity entity = getItem(position);
			File file = entity.file;
			holder.selectedView.setVisibility(entity.selected ? View.VISIBLE : View.GONE);
			// Resetting to the white drawable first keeps a recycled cell from briefly showing its
			// previous image while the new one loads.
			holder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white));
			
			// A file without a path keeps the white placeholder.
			if(file != null && !TextUtils.isEmpty(file.getAbsolutePath())) {
				ImageLoader.getInstance().displayImage(file.getAbsolutePath(),
						holder.imageView);
			}
			return convertView;
		}

		@Override  
	    public int getCount() {
	        // Until setDataList runs, the grid has no cells and getItem returns null.
	        return dataList == null ? 0 : dataList.size();
	    }  

	    @Override  
	    public FileEntity getItem(int position) {
	        return dataList == null ? null : dataList.get(position);
	    }  

	    @Override  
	    public long getItemId(int position) {
	        // Every item reports id 0; the click handlers work by position instead.
	        return 0;  
	    }  
	}

	// 图片item
	static class ViewHolder {
		ImageView imageView;		// 图片
		View selectedView;		// 选中
	}
}

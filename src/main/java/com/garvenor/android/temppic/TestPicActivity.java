/*
 * Shows every image in the device media store, newest first, as square cells a third of the screen
 * wide, and returns the picks. Single mode returns on the first tap. Multi mode toggles picks up
 * to maxCount and returns through the finish button. onImageClick keeps selectedPaths and each
 * ImageItem's isSelected flag in step, and refreshFinishText must run after each change to update
 * the counter.
 */
package com.garvenor.android.temppic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选图：单选时点一张即返回，多选时最多选到 9 张（含已选的 image_selected_count 张），
 * 选中的路径以 select_pics 返回，并记入 Bimp.drr
 */
public class TestPicActivity extends Activity {

	private static final int MAX_COUNT = 9;

	private boolean isSingleSelected;
	private int maxCount;
	private List<ImageItem> imageList = new ArrayList<ImageItem>();
	private ArrayList<String> selectedPaths = new ArrayList<String>();
	private TextView finishTv;
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_pic);

		isSingleSelected = getIntent().getBooleanExtra("is_single_selected", false);
		// Slots left for this session: with image_selected_count 3, maxCount is 6. A count of 9 or
		// more leaves 0 or less, so every pick is refused.
		maxCount = MAX_COUNT - getIntent().getIntExtra("image_selected_count", 0);

		finishTv = (TextView) findViewById(R.id.test_pic_finish_tv);
		// Single mode returns from onImageClick, so the finish button is hidden.
		finishTv.setVisibility(isSingleSelected ? View.GONE : View.VISIBLE);
		finishTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithResult();
			}
		});
		findViewById(R.id.test_pic_cancel_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		GridView gridView = (GridView) findViewById(R.id.test_pic_grid);
		adapter = new ImageAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onImageClick(imageList.get(position));
			}
		});

		loadImages();
		refreshFinishText();
	}

	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		// A null cursor leaves the grid empty.
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				// The full image path doubles as the thumbnail path.
				item.thumbnailPath = item.imagePath;
				imageList.add(item);
			}
		} finally {
			cursor.close();
		}
		adapter.notifyDataSetChanged();
	}

	private void onImageClick(ImageItem item) {
		if (isSingleSelected) {
			// Single mode replaces any earlier pick and returns at once, without marking the cell.
			selectedPaths.clear();
			selectedPaths.add(item.imagePath);
			finishWithResult();
			return;
		}
		if (item.isSelected) {
			item.isSelected = false;
			// Deselecting removes the path by value.
			selectedPaths.remove(item.imagePath);
		} else {
			// The limit counts only this screen's picks against maxCount.
			if (selectedPaths.size() >= maxCount) {
				Toast.makeText(this, "最多只能选择" + MAX_COUNT + "张图片", Toast.LENGTH_SHORT).show();
				return;
			}
			item.isSelected = true;
			selectedPaths.add(item.imagePath);
		}
		adapter.notifyDataSetChanged();
		refreshFinishText();
	}

	private void refreshFinishText() {
		// Example: two picks with maxCount 6 show 完成(2/6).
		finishTv.setText("完成(" + selectedPaths.size() + "/" + maxCount + ")");
		finishTv.setEnabled(selectedPaths.size() > 0);
	}

	private void finishWithResult() {
		// Paths already in Bimp.drr are not added twice, but select_pics still carries every path
		// picked here.
		for (String path : selectedPaths) {
			if (!Bimp.drr.contains(path)) {
				Bimp.drr.add(path);
			}
		}
		Intent data = new Intent();
		data.putStringArrayListExtra("select_pics", selectedPaths);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public ImageItem getItem(int position) {
			return imageList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(TestPicActivity.this);
				// Cells are square, a third of the screen width, with 3dp padding on each side.
				int size = DisplayUtil.getScreenWidth(TestPicActivity.this) / 3;
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				int padding = DisplayUtil.dip2px(TestPicActivity.this, 3);
				imageView.setPadding(padding, padding, padding, padding);
			}
			ImageItem item = getItem(position);
			// 选中的图片加红色边框
			imageView.setBackgroundColor(item.isSelected ? 0xffe8453c : 0x00000000);
			ImageLoader.getInstance().displayImage("file://" + item.thumbnailPath, imageView);
			return imageView;
		}
	}
}

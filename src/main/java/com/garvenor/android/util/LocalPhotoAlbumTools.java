/*
 * Queries the device's external image store through a ContentResolver on a background thread and
 * hands the results to a listener through a Handler. findLocalPhotoAlbums groups image rows by
 * bucket and builds one PhotoAlbum per bucket, with its image count. findImageFileListByBuchetId
 * lists the images of one bucket as FileEntity items, newest _ID first. The one shared instance
 * keeps the Context and Handler from the first getInstance call, so each listener callback runs on
 * the thread whose Looper that Handler is bound to. After a query exception or a null cursor, the
 * listener gets nothing.
 */
package com.garvenor.android.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.ImageColumns;

import com.garvenor.android.photoselector.entity.FileEntity;
import com.garvenor.android.photoselector.entity.PhotoAlbum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalPhotoAlbumTools {

	private Context mContext;
	/**
	 * Created with no Looper argument, so it binds to the Looper of the thread that first calls
	 * getInstance. That thread must have a Looper, or the Handler constructor throws.
	 */
	private Handler mHandler;
	
	/**
	 * Created lazily by getInstance and then kept; later calls return it and ignore their Context
	 * argument.
	 */
	private static LocalPhotoAlbumTools instance;
	
	/**
	 * Each search method calls only its own callback: album lists go to onPhotoAlbumResponse, and
	 * one bucket's files go to onImageFileResponse.
	 */
	public interface LocalPhotoAlbumListener {
		public void onPhotoAlbumResponse(List<PhotoAlbum> photoAlbumList);
		
		public void onImageFileResponse(List<FileEntity> fileList);
	}
	
	private LocalPhotoAlbumTools(Context context) {
		mHandler = new Handler();
		mContext = context;
	}
	
	public static LocalPhotoAlbumTools getInstance(Context context) {
		if (instance == null) {
			instance = new LocalPhotoAlbumTools(context);
		}
		return instance;
	}
	
	/**
	 * Starts a new thread on each call; the list is filled there and posted to mHandler only when
	 * complete, so the listener never sees a partly filled list.
	 */
	public void findLocalPhotoAlbums(final LocalPhotoAlbumListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentResolver mContentResolver = mContext.getContentResolver();
				// COUNT(1) AS count is an aggregate, so with the GROUP BY added through the
				// selection each row stands for one bucket and count holds its number of images;
				// for example, buckets with 12 and 3 images give two rows with counts 12 and 3.
				String[] PHOTO_PROJECTION = {
						ImageColumns._ID, 
						ImageColumns.DATA, // 图片路径
						ImageColumns.BUCKET_ID, 
						ImageColumns.BUCKET_DISPLAY_NAME,
						"COUNT(1) AS count",
						ImageColumns.MIME_TYPE  // 图片类型
		        };
				Cursor cursor = null;
				try {
					// selection closes the WHERE clause early to group rows by bucket
					cursor = mContentResolver.query(
						  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_PROJECTION,
		                  "0==0"+ ") GROUP BY (" + ImageColumns.BUCKET_ID,null,
		                   ImageColumns._ID+ " asc");
					
					final List<PhotoAlbum> list = new ArrayList<PhotoAlbum>();
					if(cursor != null) {
						// Column indexes are looked up once before the loop instead of on every
						// row.
						int uriIdIndx = cursor.getColumnIndex(ImageColumns._ID);
						int dataIndx = cursor.getColumnIndex(ImageColumns.DATA);
						int bucketIdIndx = cursor.getColumnIndex(ImageColumns.BUCKET_ID);
						int photoAlbumIndx = cursor.getColumnIndex(ImageColumns.BUCKET_DISPLAY_NAME);
						int countIndx = cursor.getColumnIndex("count");
						int mimeTypeIndx = cursor.getColumnIndex(ImageColumns.MIME_TYPE);
						
						while(cursor.moveToNext()) {
							int id = cursor.getInt(uriIdIndx);
							String imagePath = cursor.getString(dataIndx);
							int buchetId = cursor.getInt(bucketIdIndx);
							String buchetName = cursor.getString(photoAlbumIndx);
							int count = cursor.getInt(countIndx);
							String mimeType = cursor.getString(mimeTypeIndx);
							
							PhotoAlbum item = new PhotoAlbum();
							item.id = id;
							item.imagePath = imagePath;
							item.buchetId = buchetId;
							item.buchetName = buchetName;
							item.count = count;
							item.mimeType = mimeType;
							list.add(item);
						}
						
						// A non-null but empty cursor still posts an empty list; a null cursor
						// posts nothing.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								listener.onPhotoAlbumResponse(list);
							}
						});
					}
				} catch(Exception e){
					e.printStackTrace();
				} finally {
					// Runs after an exception too, so the cursor is closed on every path once it
					// has been opened.
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}).start();
	}
	
	/**
	 * Lists one bucket's images on a new thread and posts them to mHandler for
	 * onImageFileResponse.
	 */
	public void findImageFileListByBuchetId(final int buchetId, final LocalPhotoAlbumListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentResolver mContentResolver = mContext.getContentResolver();
				String[] PHOTO_PROJECTION = {
						ImageColumns._ID, 
						ImageColumns.DATA, // 图片路径
						ImageColumns.BUCKET_ID, 
						ImageColumns.BUCKET_DISPLAY_NAME,
						ImageColumns.MIME_TYPE  // 图片类型
		        };
				Cursor cursor = null;
				try {
					// The numeric id is written straight into the WHERE text; for example,
					// buchetId 42 gives bucket_id=42.
					String where = ImageColumns.BUCKET_ID +"="+ buchetId;
					cursor = mContentResolver.query(
						  MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PHOTO_PROJECTION,
		                  where, null,
		                  ImageColumns._ID+ " desc");
					
					// Returning here still runs the finally block, but the listener is not called.
					if(cursor == null) return;
					int dataIndx = cursor.getColumnIndex(ImageColumns.DATA);
					int mimeTypeIndx = cursor.getColumnIndex(ImageColumns.MIME_TYPE);

					final List<FileEntity> list = new ArrayList<FileEntity>();
					while(cursor.moveToNext()) {
						String imagePath = cursor.getString(dataIndx);
						String mimeType = cursor.getString(mimeTypeIndx);
						FileEntity item = new FileEntity();
						// new File does not check that the path exists; a null DATA value throws
						// here and ends in the catch with no callback.
						item.file = new File(imagePath);
						item.mimeType = mimeType;
						list.add(item);
					}
					
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							listener.onImageFileResponse(list);
						}
					});
				} catch(Exception e){
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}).start();
	}
}

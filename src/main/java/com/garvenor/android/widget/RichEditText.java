/*
 * Keeps pictures and videos in an EditText as tag strings of the form ☆rich, then pic or video,
 * then !path?random☆, each covered by an ImageSpan so the tag shows as an image while the text
 * still holds it. setRichText parses the tags in saved text. Local paths are decoded and cropped
 * at once, while http paths get a default drawable and a LoadImgTask that swaps in the downloaded
 * bitmap through Universal Image Loader. insertBitmap adds a new tag at the cursor, and
 * getmContentList and setmContentList convert between the text and segments split on the star.
 */
package com.garvenor.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garvenor.android.lib.R;
import com.garvenor.android.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichEditText extends EditText {

	private Context mContext;
	private final String TAG = "PATEditorView";
	private List<String> mContentList;
	/**
	 * Holds the remote-image tasks from the latest setRichText call; that call clears the list
	 * before filling it.
	 */
	private List<LoadImgTask> mLoadImgTaskList=new ArrayList<LoadImgTask>();
	/**
	 * Buffer that setRichText builds in; addDefaultImage writes into it and falls back to getText
	 * when it is still null.
	 */
	private Editable mEditable;
    /**
     * Star delimiter: getmContentList splits on it, and setRichText's pattern needs it at both
     * ends of a tag.
     */
    public static final String mBitmapTag ="☆";
	public static final String mBitmapStart ="rich";
	private String mNewLineTag = "\n";

	public RichEditText(Context context) {
		super(context);
		init(context);
	}

	public RichEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RichEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// If the text is empty here, the list holds a single empty segment and insertData appends
		// nothing visible.
		mContentList = getmContentList();
		insertData();
	}
	
	private void insertData() {
		if (mContentList.size() > 0) {
			for (String text : mContentList) {
				// A segment containing the star is treated as a file path once the star is
				// removed, and it is decoded and inserted as a picture.
				if (text.indexOf(mBitmapTag)!=-1) {
					text = text.replace(mBitmapTag, "");
					insertBitmap(text, getSmallBitmap(text, 480, 800), false);
				} else {
					append(new SpannableString(text));
				}
			}
		}		
	}

	public SpannableString insertBitmap(String path,Bitmap bitmap,boolean isVedio){
		Editable editable = getEditableText();
		int curIndex = getSelectionStart();
		
		SpannableString ss = new SpannableString(mNewLineTag);
		// Trace with text "ab" and cursor 1: the newline gives "a\nb", the image tag goes in at 1
		// giving "a[img]\nb", and the second newline at 1 gives "a\n[img]\nb", so the image sits
		// on its own line.
		editable.insert(curIndex, ss);
		String base = null;
		if(isVedio){
			base = mBitmapTag + mBitmapStart + "video" + "!"+path+"?"+getRandom() + mBitmapTag;
		}else{
			base = mBitmapTag + mBitmapStart + "pic" + "!"+path+"?"+getRandom() + mBitmapTag;
		}

		SpannableString spanString = new SpannableString(base);
		ImageSpan span = new ImageSpan(mContext, bitmap);
		spanString.setSpan(span, 0, base.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if(curIndex>=0 && curIndex < editable.length() ){
			editable.insert(curIndex, spanString);
		}else{
			editable.append(spanString);
		}
		editable.insert(curIndex, ss);
		return spanString;
	}
	
	public String getRandom(){
		// Concatenates the current milliseconds with a number from 0 to 9999; for example 5000 and
		// 42 give "500042".
		return "" + System.currentTimeMillis() + (int)(Math.random()*10000);
	}
	
	public Object addImage(Bitmap bitmap, String name,int start, int end,boolean isVedio) {
		Log.i("imgpath", name);
		String base = null;
		if(isVedio){
			base = mBitmapTag + mBitmapStart + "video"+"!"+name+" ? "+getRandom() + mBitmapTag;
		}else{
			base = mBitmapTag + mBitmapStart + "pic"+"!"+name+" ? "+getRandom() + mBitmapTag;
		}
		SpannableString spanString = new SpannableString(base);
		
		int editWidth = getPaddingLeft()+getPaddingRight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeighth = bitmap.getHeight();

		int realWidth = getWidth()-editWidth;
		float r = (float)realWidth/bitmapWidth;
		int realHeight = (int)(r*bitmapHeighth);
		
		bitmap = getSmallBitmap(bitmap, realWidth, realHeight);
		ImageSpan span = new ImageSpan(mContext, bitmap);
		spanString.setSpan(span, 0, base.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable editable = getText();
		// Replaces the range start to end with the new tag; the returned span lets callers find
		// that range again with getSpanStart.
		editable.delete(start, end);
		editable.insert(start, spanString);
		return span;
	}

	public Object addDefaultImage(String name, int start, int end,boolean isVedio) {
		Log.i("imgpath", name);
		String base = null;
		if(isVedio){
			base = mBitmapTag + mBitmapStart + "video"+"!"+name+"?"+getRandom() + mBitmapTag;
		}else{
			base = mBitmapTag + mBitmapStart + "pic"+"!"+name+"?"+getRandom() + mBitmapTag;
		}
		SpannableString spanString = new SpannableString(base);
		// The bundled default drawable stands in until a remote image is loaded.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.bg_default_garvenor);

		int editWidth = getPaddingLeft()+getPaddingRight();
		int bitmapWidth = bitmap.getWidth();
		int bitmapHeighth = bitmap.getHeight();

		int realWidth = getWidth()-editWidth;
		float r = (float)realWidth/bitmapWidth;
		int realHeight = (int)(r*bitmapHeighth);

		bitmap = getSmallBitmap(bitmap, realWidth, realHeight);
		ImageSpan span = new ImageSpan(mContext, bitmap);
		spanString.setSpan(span, 0, base.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (mEditable==null) {
			mEditable=getText();
		}
		mEditable.delete(start, end);
		mEditable.insert(start, spanString);
		return span;
	}

	public void insertBitmap(String path){
		// Inserts a picture read from the path and uses the same path in the tag; the
		// three-argument overload below decodes from bitmapPath but writes tagPath into the tag.
		insertBitmap(path, getSmallBitmap(path, 480, 800),false);
	}

	public void insertBitmap(String bitmapPath,String tagPath,boolean isVedio){
		insertBitmap(tagPath, getSmallBitmap(bitmapPath, 480, 800),isVedio);
	}
	
	public List<String> getmContentList() {
		if (mContentList == null) {
			mContentList = new ArrayList<String>();
		}

		String content = getText().toString();
		// Example: "hi☆richpic!/a.jpg?1☆\n" splits into "hi", "richpic!/a.jpg?1" and "\n"; the
		// lone newline is dropped, and the segments lose their stars, so passing them back to
		// setmContentList appends them as plain text.
		if (content.length() > 0 && content.contains(mBitmapTag)) {
			String[] array = content.split(mBitmapTag);
			mContentList.clear();
			for (int j = 0; j < array.length; j++) {
                if(!"\n".equals(array[j])) {
                    mContentList.add(array[j]);
                }
			}
		} else {
			// Without a star, the whole text is added to whatever the list already holds; only the
			// tagged branch clears the list first.
			mContentList.add(content);
		}
		return mContentList;
	}

	public void setmContentList(List<String> mContentList) {
		if (this.mContentList == null) {
			this.mContentList = new ArrayList<String>();
		}
		// The segments are copied into the list, and insertData then appends them after the
		// current text without clearing it.
		this.mContentList.clear();
		this.mContentList.addAll(mContentList);
		insertData();
	}

    float oldY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveY = event.getY();
                // A vertical drag of more than 20 px from the touch-down point clears focus; the
                // event still reaches the superclass either way.
                if (Math.abs(oldY - moveY) > 20) {
                    this.clearFocus();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

	public Bitmap getSmallBitmap(String filePath, int w, int h) {
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		
		// Example with calculateInSampleSize: a 4000x3000 file at 480x800 gives ratios
		// round(3000/800)=4 and round(4000/480)=8, so it is decoded at a quarter size.
		options.inSampleSize = calculateInSampleSize(options, w, h);
		options.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(filePath, options);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		
		int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		// Before layout the view width is 0, so the screen width minus padding is used instead.
		if (realWidth <= 0) {
			realWidth = dm.widthPixels - getPaddingRight() - getPaddingLeft();
		}
		// Crop height is 0.5625 times the content width; a 1040 px content width gives
		// (int)(1040*0.5625) = 585.
		int realHeight = (int) (realWidth * 0.5625);
		src = ImageUtil.ImageCropCenter(src, realWidth, realHeight, true);
		return src;
	}
	public Bitmap getSmallBitmap(Bitmap bitmap, int w, int h) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();

		int realWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		if (realWidth <= 0) {
			realWidth = dm.widthPixels - getPaddingRight() - getPaddingLeft();
		}
		int realHeight = (int) (realWidth * 0.5625);
		bitmap = ImageUtil.ImageCropCenter(bitmap, realWidth, realHeight, true);
		return bitmap;
	}
	
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;
	    // If neither dimension is larger than requested, the image decodes at full size with 1;
	    // otherwise the smaller of the two rounded ratios is used.
	    if (height > reqHeight || width > reqWidth) {
	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) height / (float) reqHeight);
	        final int widthRatio = Math.round((float) width / (float) reqWidth);	        
	        inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
	    }
	    return inSampleSize;
	}
	
	public void setRichText(String text){
		setText("");
		
		// mEditable points at the view's own editable, so addDefaultImage and addImage, which
		// reads getText, both edit the same buffer while tags are replaced.
		mEditable = getText();
		mEditable.append(text);

		mLoadImgTaskList.clear();
		// The non-greedy group makes each match stop at the first closing star, so adjacent tags
		// are matched one at a time.
		Pattern pattern = Pattern.compile(mBitmapTag+mBitmapStart+"(.+?)"+mBitmapTag);
		Matcher matcher = pattern.matcher(text);
		while (matcher.find()) {
			String img = matcher.group(1);
			String imgTag = matcher.group();
			// Offsets are searched in the live buffer because each replacement has a new random
			// suffix and length, which makes matcher positions in the original text stale; the new
			// suffix also stops a replaced tag from matching again.
			int start = mEditable.toString().indexOf(imgTag);
			int end = start + imgTag .length();
			// Example: group "pic!/img/a.jpg?123" gives the path "/img/a.jpg", cut at the first
			// '?', and the base "pic".
			String imagePath = img.substring(img.indexOf("!") + 1, img.indexOf("?"));
			String base=img.substring(0,img.indexOf("!"));
			if (imagePath.startsWith("http") || imagePath.startsWith("https")) {
				LoadImgTask loadImgTask=new LoadImgTask();
				loadImgTask.type=base;
				loadImgTask.defaultImgSpan=addDefaultImage(imagePath,start,end,"video".equals(base));
				loadImgTask.imageUrl=imagePath;
				mLoadImgTaskList.add(loadImgTask);
			} else {
				Bitmap bitmap = getSmallBitmap(imagePath, 480, 800);
				addImage(bitmap,imagePath,start,end,"video".equals(base));
			}
		}


		// Remote loads start only after the built text is set, so each placeholder span is in the
		// shown text before replaceImg looks for it.
		setText(mEditable);

		for (LoadImgTask loadImgTask:mLoadImgTaskList){
			loadImgTask.loadImg();
		}
	}
	class LoadImgTask{
		String imageUrl;

		String type;
		public Object defaultImgSpan;

		public void loadImg(){
			if(TextUtils.isEmpty(imageUrl)){
				return;
			}
			// A task without a URL or a placeholder span does nothing.
			if (defaultImgSpan==null){
				return;
			}
			ImageLoader.getInstance().loadImage(imageUrl, getDisplayImageOptions(), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String s, View view) {
					
				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
				    // Only a completed load replaces the placeholder; on failure or cancellation
				    // the default image stays.
				    replaceImg(bmp);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}

                @Override
                public void onLoadingCompleteStream(String imageUri, View view, InputStream is) {

                }
            });
		}

		/**
		 * If the placeholder span is no longer present, its start and end are -1 and nothing is
		 * replaced.
		 */
		private synchronized void  replaceImg(Bitmap bmp){
			Editable editable=getText();
			if (editable==null||editable.length()<=0){
				return;
			}
			// The placeholder's current position is read now, because edits made after setRichText
			// may have moved it.
			int spanStart=editable.getSpanStart(defaultImgSpan);
			int spanEnd=editable.getSpanEnd(defaultImgSpan);
			if (spanStart<0||spanEnd<0){
				return;
			}

			// Swaps the placeholder for a new tag that uses the URL as its path and shows the
			// downloaded bitmap.
			addImage(bmp,imageUrl,spanStart,spanEnd,"video".equals(type));
		}
	}

	private DisplayImageOptions getDisplayImageOptions() {
		// Uses the default drawable while loading, for an empty URI and on failure; caches on disk
		// and in memory, decodes in RGB_565 at 2 bytes per pixel, and applies EXIF orientation.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_default_garvenor)
				.showImageForEmptyUri(R.drawable.bg_default_garvenor)
				.showImageOnFail(R.drawable.bg_default_garvenor)
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).build();
	}
	
}

/*
 * Binds a list of photo albums to rows that show a cover thumbnail, the album name and its image
 * count. Callers pass the list in with setDataList, and getCount and getItem read it. getView
 * recycles row views through a ViewHolder stored in each view's tag. Cover images load
 * asynchronously through Universal Image Loader's shared instance, which must be configured before
 * any rows are shown.
 */
package com.garvenor.android.photoselector.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.photoselector.entity.PhotoAlbum;
import com.garvenor.android.util.DisplayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/****************************************************
 * 类描述：图片文件夹适配器
 ****************************************************
 */
public class PhotoAlbumAdapter extends BaseAdapter {
    private Context mContext;
    private List<PhotoAlbum> dataList;
    private int imageSize;
    /**
     * Holds the three child views of a row so that recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        ImageView imageView;
        TextView nameText;
        TextView countText;
    }

    // ==========================================================================

    public PhotoAlbumAdapter(Context context) {
        mContext = context;
        imageSize = DisplayUtil.dip2px(context, 70);
    }

    /**
     * Keeps the caller's list by reference, so later changes by the caller appear once the adapter
     * is refreshed.
     */
    public void setDataList(List<PhotoAlbum> imageList) {
        dataList = imageList;
    }

    @SuppressLint("InflateParams") @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_album, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_logo);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PhotoAlbum folder = getItem(position);
        viewHolder.nameText.setText(folder.buchetName);
        viewHolder.countText.setText(folder.count + "");
        // Resets the image to plain white first, so a recycled row never keeps the previous
        // album's cover when this album has no image.
        viewHolder.imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.white));
        // The first row may have no imagePath; it then uses the absolute path of the first file in
        // its fileList.
        if(!TextUtils.isEmpty(folder.imagePath) || position == 0){
            String imagePath = null;
            if(!TextUtils.isEmpty(folder.imagePath))
                imagePath = folder.imagePath;
            else if(position == 0 && folder.fileList != null && folder.fileList.size()>0) {
            	imagePath = folder.fileList.get(0).file.getAbsolutePath();
            }
            // Placeholder shown while the loader fetches imagePath into the same view.
            viewHolder.imageView.setImageResource(R.drawable.default_bg);
            ImageLoader.getInstance().displayImage(imagePath, viewHolder.imageView);
        }
        return convertView;
    }

    @Override public int getCount() {
        // Returns 0 until setDataList gets a list, so getView and getItem are not reached while
        // the list is null.
        return dataList == null ? 0 : dataList.size();
    }

    @Override public PhotoAlbum getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override public long getItemId(int pos) {
        return 0;
    }

}

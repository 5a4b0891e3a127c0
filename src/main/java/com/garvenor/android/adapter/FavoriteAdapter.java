/*
 * Shows saved favourites as list rows with a thumbnail, a title and an optional author line, and
 * opens article favourites when tapped. getView recycles row views through a tagged ViewHolder.
 * Its setData parses the favourite's content string as JSON, fills the views from its keys and
 * prefixes relative image paths with a host. Each bind also replaces the row's click listener so
 * that it captures the current favourite. Only favourites of type AR with a positive object ID
 * lead anywhere: to the detail screen, with a stats event.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteAdapter extends EAdapter<FavoriteNew> {
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // The context comes from the parent list and is used both for inflating and for launching
        // the detail screen.
        final Context context = parent.getContext();
        ViewHolder viewHolder;
        // Out-of-range positions give null from EAdapter.getItem, which setData turns into a
        // hidden row.
        final FavoriteNew favorite = getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite_list, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.setData(parent, context, favorite);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An object ID of zero or less means the click does nothing.
                if (favorite != null && favorite.getFav_obj() > 0) {
                    JSONObject ext = new JSONObject();
                    try {
                        ext.put("from_type", "favo");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Map<String, String> event = new HashMap<>();
                    event.put("from", "Favo");
                    String content_type = favorite.getFav_type();
                    if ("AR".equals(content_type)) {
                        // The ID is passed as text, e.g. 42 becomes the string 42, together with
                        // ext serialized with from_type set to favo.
                        NewDetailActivity.show(context, favorite.getFav_obj() + "", ext.toString());
                        event.put("pageType", "Article");
                        Stat.onEvent(context, "v2_pageView", event);
                    } else if ("EX".equals(content_type)) {
                    } else if ("AN".equals(content_type)) {
                    } else if ("SK".equals(content_type)) {
                    }
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.content_image_view)
        ImageView image;
        @BindView(R.id.content_title_text)
        TextView title;
        @BindView(R.id.article_author_name_tv)
        TextView nameTv;
        @BindView(R.id.article_author_photo_iv)
        ImageView photoIv;

        private View contentView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            contentView = view;
        }

        public void setData(ViewGroup parent, Context context, FavoriteNew favorite) {
            // A null favourite hides the row and returns early; the next bind with data makes it
            // visible again.
            if (favorite == null) {
                contentView.setVisibility(View.GONE);
                return;
            }
            contentView.setVisibility(View.VISIBLE);
            try {
                // If the content is not valid JSON, the exception is printed and the rest is
                // skipped, so a recycled row keeps the views from its previous item.
                JSONObject contentJson = new JSONObject(favorite.getContent());
                // 图片
                String imageUrl = contentJson.optString("thumb_image_url");
                // A non-empty path without an http or https scheme is relative and gets the
                // configured image prefix, e.g. img/a.jpg becomes img_url_prefix followed by
                // img/a.jpg. An empty path falls back to a default drawable.
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                    imageUrl = AppConfig.getInstance(context).url_prefix.img_url_prefix + imageUrl;
                }
                if (!TextUtils.isEmpty(imageUrl)) {
                    ImageLoader.getInstance().displayImage(imageUrl, image, ImageManager.getToolImageOptions());
                } else {
                    image.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.bg_default_activities_tool));
                }
                // 标题
                String titleStr = contentJson.optString("title");
                // A missing or empty title is replaced by a fixed fallback text, so the title view
                // is never blank.
                if (TextUtils.isEmpty(titleStr))
                    titleStr = "不好啦，文章标题被拐跑啦！~";
                title.setText(titleStr);
                //作者
                if (!TextUtils.isEmpty(contentJson.optString("author")))
                    nameTv.setText(contentJson.optString("author"));

                // The author head URL alone decides whether the author name and photo are shown.
                // The name text is set only when non-empty, so a recycled row with an author photo
                // but no author name keeps the old name.
                String photoIvStr = contentJson.optString("author_head_url");
                if (TextUtils.isEmpty(photoIvStr)) {
                    nameTv.setVisibility(View.GONE);
                    photoIv.setVisibility(View.GONE);
                } else {
                    nameTv.setVisibility(View.VISIBLE);
                    photoIv.setVisibility(View.VISIBLE);
                    // URLs containing that marker get a size suffix and load without the circular
                    // crop below.
                    if (photoIvStr.contains("alimmdn")) {
                        String photoUrl = photoIvStr + "@600-1ci.png";
                        ImageLoader.getInstance().displayImage(photoUrl, photoIv, ImageManager.getUserPhotoOptions());
                    } else {
                        // Other relative paths are put under a fixed CMS host path before loading.
                        if (!photoIvStr.startsWith("http://") && !photoIvStr.startsWith("https://")) {
                            photoIvStr = "https://c.content.example" + "/cms/app/" + photoIvStr;
                        }
                        ImageLoader.getInstance().displayImage(photoIvStr, photoIv, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                // Once loaded, the avatar is redrawn as a circle whose radius is
                                // half the bitmap width, e.g. 120 for an image 240 pixels wide.
                                if (loadedImage != null)
                                    photoIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingCompleteStream(String imageUri, View view,
                                                                InputStream in) {
                            }
                        });
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}

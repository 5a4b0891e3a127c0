/*
 * Shows one article row: setData fills the title, summary, favourite count, cover and a circular
 * author photo from a JSONObject, or hides the whole row when the object is null or too small. The
 * view fields stay null until onFinishInflate binds them, so setData must only be called on an
 * inflated instance. Tapping the row opens NewDetailActivity for the article's aid, and setIsLast
 * hides the divider on the final row of a list.
 */
package com.garvenor.android.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunitySkuArticleItem extends LinearLayout {
    @BindView(R.id.topic_good_article_cover_iv)
    ImageView mCoverIv;
    @BindView(R.id.topic_good_article_title_tv)
    TextView mTitleTv;
    @BindView(R.id.topic_good_article_summary_tv)
    TextView mSummaryTv;
    @BindView(R.id.topic_good_article_favo_count_tv)
    TextView mFavoCountTv;
    @BindView(R.id.topic_ggod_article_author_photo_iv)
    ImageView mPhotoIv;
    @BindView(R.id.topic_good_article_bottom_line)
    View mBottomLine;
    /**
     * Last object passed to setData; the click listener reads aid from this field when tapped, so
     * it uses the most recent data rather than a copy taken when the listener was made.
     */
    private JSONObject mArticleObj;

    public CommunitySkuArticleItem(Context context) {
        super(context);
    }

    public CommunitySkuArticleItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunitySkuArticleItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the @BindView fields through the generated binding class; before this runs they
        // are null.
        ButterKnife.bind(this);
    }

    private void initView() {
    }

    public void setData(JSONObject obj) {
        mArticleObj = obj;
        // An object with two keys or fewer counts as empty and hides the row; valid data makes
        // the row visible again.
        if (null == obj || obj.length() <= 2) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mTitleTv.setText(mArticleObj.optString("title"));
            mSummaryTv.setText(mArticleObj.optString("summary"));
            mFavoCountTv.setText(mArticleObj.optString("fav"));
            // The cover goes straight into its view, while the author photo below is loaded
            // separately because it needs post-processing.
            ImageLoader.getInstance().displayImage(mArticleObj.optString("thumb_image_url"), mCoverIv, ImageManager.getToolImageOptions());
            JSONObject object = mArticleObj.optJSONObject("author");
            if (null != object && object.has("pic")) {
                mPhotoIv.setVisibility(VISIBLE);
                String photo = object.optString("pic");
                AppConfig appConfig = AppConfig.getInstance(getContext());
                if (null != appConfig) {
                    // A relative pic value gets the configured author-avatar prefix; without an
                    // AppConfig the raw value is used as the URL.
                    photo = appConfig.url_prefix.auhor_head_pic_prefix + photo;
                }
                // loadImage, unlike displayImage, hands the bitmap to the listener so it can be
                // cropped to a circle before being set; only onLoadingComplete acts, so on failure
                // the view keeps whatever image it already had.
                ImageLoader.getInstance().loadImage(photo, ImageManager.getUserPhotoOptions(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (null != loadedImage) {
                            // The radius is half the width: a 120-pixel-wide bitmap gives radius
                            // 60, so the circle spans the full width.
                            mPhotoIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream stream) {
                    }
                });
            } else {
                // Without an author pic the default portrait is shown; the view's visibility is
                // left as it was.
                mPhotoIv.setImageResource(R.drawable.user_portrait_default);
            }

            // The listener is replaced on every setData call that shows the row.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject obj = new JSONObject();
                    try {
                        // The detail screen receives this payload serialized as
                        // {"from_type":"sku"}, alongside the aid.
                        obj.put("from_type", "sku");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NewDetailActivity.show(getContext(), mArticleObj.optString("aid"), obj.toString());
                }
            });
        }
    }

    /**
     * true hides the bottom divider and false restores it, so a reused row ends up in the right
     * state either way.
     */
    public void setIsLast(boolean isLast) {
        if(isLast) {
            mBottomLine.setVisibility(GONE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }
    }
}

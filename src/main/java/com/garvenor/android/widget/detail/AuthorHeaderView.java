/*
 * Shows an author's portrait, name, signature and introduction from a JSON object. The four views
 * are bound when inflation finishes, so showAuthor must run after that. It loads the portrait
 * through the shared ImageLoader with circular cropping and copies three text fields straight into
 * the TextViews.
 */
package com.garvenor.android.widget.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import org.json.JSONObject;

public class AuthorHeaderView extends LinearLayout {

    @BindView(R.id.author_photo_iv)
    ImageView photoIv;
    @BindView(R.id.author_name_tv)
    TextView nameTv;
    @BindView(R.id.author_signature_tv)
    TextView signatureTv;
    @BindView(R.id.author_desc_tv)
    TextView descTv;

    /**
     * Last object passed to showAuthor, stored even when it is null or empty.
     */
    private JSONObject author;

    /**
     * Portraits are cached in memory and on disk and drawn unscaled, cropped to a circle. The
     * default portrait is shown while loading and when loading fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default)
            .showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new CircleBitmapDisplayer())
            .build();

    public AuthorHeaderView(Context context) {
        super(context);
    }

    public AuthorHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AuthorHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    public void showAuthor(JSONObject author) {
        this.author = author;
        // On null or empty input the views keep whatever the previous author set.
        if (author == null || author.length() <= 0) return;

        String headerImage = author.optString("header_image");
        if (TextUtils.isEmpty(headerImage)) headerImage = "";
        // protocol-relative URLs get https
        if (!headerImage.startsWith("http:") && !headerImage.startsWith("https:")) {
            headerImage = "https:" + headerImage;
        }
        ImageLoader.getInstance().displayImage(headerImage, photoIv, this.options);
        // optString returns an empty string for missing keys, so absent fields blank the text
        // rather than throwing.
        nameTv.setText(author.optString("name"));
        signatureTv.setText(author.optString("sub_text"));
        descTv.setText(author.optString("introduction"));
    }

    private void initView() {

    }

}

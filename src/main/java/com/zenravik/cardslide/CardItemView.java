/*
 * Inflates a card layout that shows an image, a title, a price and two indicator images at its
 * sides. fillData loads a gift into the card and hides both indicators. onDrag then fades in one
 * indicator according to the drag's direction and distance. The image goes through the shared
 * Universal Image Loader instance, which caches it in memory and on disk and shows a placeholder
 * drawable while loading and on failure.
 */
package com.zenravik.cardslide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvenor.android.R;
import com.garvenor.android.data.model.MetaGift;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

@SuppressLint("NewApi")
public class CardItemView extends LinearLayout {

    /**
     * Built once per view: ImageScaleType.NONE keeps the bitmap at its source size, and ARGB_8888
     * stores four bytes per pixel with alpha.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

	public ImageView imageView;
	private TextView titleTv;
	private TextView pirceTv;

    public ImageView leftImageView;
    public ImageView rightImageView;

    public CardItemView(Context context) {
		this(context, null);
	}

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflate(context, R.layout.card_item, this);
		imageView = (ImageView) findViewById(R.id.card_image_view);
		titleTv = (TextView) findViewById(R.id.card_title_tv);
		pirceTv = (TextView) findViewById(R.id.card_price_tv);

        leftImageView = (ImageView) findViewById(R.id.card_item_left_btn);
        rightImageView = (ImageView) findViewById(R.id.card_item_right_btn);
	}

    public void fillData(MetaGift gift) {
        ImageLoader.getInstance().displayImage(gift.getCover_image_url(), imageView, options);
        titleTv.setText(gift.getTitle());
        pirceTv.setText(gift.getPrice());
        // Hides both indicators after new data is bound, until onDrag sets one.
        leftImageView.setAlpha(0.0f);
        rightImageView.setAlpha(0.0f);
    }

	public void onDrag(int dragedDis) {
		// the indicator becomes fully opaque once dragged a third of the width
		if (dragedDis < 0) {
			rightImageView.setAlpha(Math.abs(dragedDis) * 1.0f / (getWidth() / 3.0f));
            leftImageView.setAlpha(0.0f);
		} else {
			leftImageView.setAlpha(Math.abs(dragedDis) * 1.0f / (getWidth() / 3.0f));
            rightImageView.setAlpha(0.0f);
		}
	}
}

/*
 * Shows one item card of selected goods in the personal center, with a cover image and a title
 * taken from a TopicGood. After inflation, ButterKnife binds the two views and initView sizes the
 * image for a two-column grid. setData then stores the item, sets a click handler that opens
 * TopicGoodDetailNewFragment, and calls show to fill the title and load the first thumbnail
 * through the shared Universal Image Loader.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;

/**
 * 个人中心选品itemView
 */
public class TopicGoodOwnItemView extends LinearLayout {

    private Context mContext;
    /**
     * The click handler reads this field when the click happens, so it always opens the item most
     * recently passed to setData.
     */
    private TopicGood mGood;

    @BindView(R.id.topic_good_own_pic_iv)
    ImageView mGoodPicIv;

    @BindView(R.id.topic_good_own_title_tv)
    TextView mGoodTitleTv;

    public TopicGoodOwnItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public TopicGoodOwnItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public TopicGoodOwnItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    /**
     * The image gets half the screen width minus a 44-dip margin, at a 3:2 ratio. For example, a
     * 1080 px screen with 132 px returned for the margin gives a width of (1080-132)/2 = 474 and a
     * height of (int)(474*0.6666667) = 316.
     */
    private void initView() {
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        int itemWidth = (screenWidth - DisplayUtil.dip2px(mContext, 44))/2;
        int itemHeight = (int) (itemWidth * 0.6666667f);
        LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
        mGoodPicIv.setLayoutParams(layoutParams);
    }

    public void setData(TopicGood good){
        this.mGood = good;
        // A null item returns early without clearing the title, the image or an earlier click
        // listener, so the previous content stays on screen.
        if(mGood == null){
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mGood != null){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("TopicGood_Object", mGood);
                    bundle.putString("from", "own");
                    // The detail fragment receives the item under "TopicGood_Object" and "from"
                    // set to "own".
                    IOCFragmentActivity.showFragment(mContext, TopicGoodDetailNewFragment.class, bundle);
                }
            }
        });
        show();
    }

    private void show(){
        if(mGood == null){
            return;
        }
        mGoodTitleTv.setText(mGood.title);
        JSONArray thumbList = mGood.thumb;
        String url = "";
        // Only the first thumb entry is used; a missing or empty array leaves url empty, which
        // shows the placeholder.
        if(thumbList != null && thumbList.length() > 0){
            url = thumbList.optString(0);
        }
        if(TextUtils.isEmpty(url)){
            mGoodPicIv.setImageResource(R.drawable.bg_default_activities_tool);
        }else {
            // A URL containing "alimmdn" gets an "@" suffix built from 300, unless it already has
            // an "@". A URL containing "oss.garvenor" gets an x-oss-process resize query with
            // w_300. Any other URL loads unchanged.
            if(url.contains("alimmdn")){
                if(!url.contains("@")) {
                    url += "@" + 300 + "w_1e_1c";
                }
            }else if(url.contains("oss.garvenor")){
                url += "?x-oss-process=image/resize,w_" + 300;
            }
            ImageLoader.getInstance().displayImage(url, mGoodPicIv, toolOptions);
        }
    }

    /**
     * Loads are cached in memory and on disk and are not downscaled by the loader. The same
     * placeholder shows while loading and on failure.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
}

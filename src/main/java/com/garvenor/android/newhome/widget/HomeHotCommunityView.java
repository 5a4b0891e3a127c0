/*
 * Fills a home-screen row with up to eight tappable image tiles built from a JSON block, each
 * opening a topic screen. When the block holds more than eight entries, a trailing "查看更多" tile
 * opens the full topic list. setData drives everything: it sets the title, clears mCommunityLayout
 * and builds tiles through createItemView and createMoreView. Both builders use the stored context
 * and the same 150×84 dp size with 9 dp side margins. Pictures load asynchronously and are
 * replaced by a 4 dp round-cornered copy once loading completes.
 */
package com.garvenor.android.newhome.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.fragment.TopicAllListFragment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.ViewUtil;
import com.garvenor.android.widget.SiYuanTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeHotCommunityView extends HomeBaseModelView {

    @BindView(R.id.view_title_tv) TextView mTitleTv;

    @BindView(R.id.community_layout) LinearLayout mCommunityLayout;

    /**
     * Kept from the constructor so that tiles, dp conversions and screen launches all use the
     * context the view was built with.
     */
    private Context mContext;
    private JSONObject mCommunityData;

    public HomeHotCommunityView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeHotCommunityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeHotCommunityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Nothing to prepare here; all child views are built in setData.
     */
    @Override protected void initView() {

    }

    @Override public void setData(JSONObject data) {
        mCommunityData = data;
        // A null block hides the whole row and returns before clearing, so the previous tiles and
        // title stay in place.
        if (mCommunityData == null) {
            this.setVisibility(GONE);
            return;
        }

        mTitleTv.setText(mCommunityData.optString("title"));
        // Clearing first keeps repeated setData calls from stacking new tiles after old ones.
        mCommunityLayout.removeAllViews();

        JSONArray communityArray = mCommunityData.optJSONArray("data");
        if (communityArray != null && communityArray.length() > 0) {
            // The index i, not the number of added tiles, caps the loop, so null entries still use
            // up a slot. With ten entries where entry 3 is null, only seven image tiles appear,
            // followed by the more tile.
            for (int i=0; i<communityArray.length() && i<8; i++) {
                JSONObject active = communityArray.optJSONObject(i);
                View itemView = createItemView(active);
                if (itemView!=null) {
                    mCommunityLayout.addView(itemView);
                }
            }

            // Example: 10 entries give eight image tiles and one more tile; exactly 8 entries give
            // no more tile.
            if (communityArray.length() > 8) {
                View moreView = createMoreView();
                mCommunityLayout.addView(moreView);
            }
        } else {
            // A missing or empty "data" array hides the row, and the layout just cleared stays
            // empty.
            this.setVisibility(GONE);
        }
    }


    /**
     * Builds a text tile with the same size and margins as the image tiles, so it lines up as the
     * last item of the row.
     */
    private View createMoreView() {
        SiYuanTextView itemView = new SiYuanTextView(mContext);

        //设置宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 150),
                DisplayUtil.dip2px(mContext, 84)
        );
        //设置边距
        params.leftMargin = DisplayUtil.dip2px(mContext, 9);
        params.rightMargin = DisplayUtil.dip2px(mContext, 9);
        //设置居中
        itemView.setGravity(Gravity.CENTER);
        itemView.setLayoutParams(params);

        itemView.setBackgroundResource(R.drawable.bg_new_home_more_text);
        itemView.setTextColor(getResources().getColor(R.color.gray_light_text_color));
        itemView.setText("查看更多");

        itemView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                // Opens the topic list with no arguments.
                IOCFragmentActivity.showFragment(mContext, TopicAllListFragment.class, null);
            }
        });
        return itemView;
    }


    /**
     * Returns null for a null entry, which setData skips.
     */
    private View createItemView(final JSONObject active) {
        if (active == null) {
            return null;
        }
        ImageView itemView = new ImageView(mContext);

        //设置宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dip2px(mContext, 150),
                DisplayUtil.dip2px(mContext, 84)
        );
        //设置边距
        params.leftMargin = DisplayUtil.dip2px(mContext, 9);
        params.rightMargin = DisplayUtil.dip2px(mContext, 9);
        // CENTER_CROP fills the fixed 150×84 dp box and trims overflow, so the picture cannot
        // change the tile size.
        itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.setLayoutParams(params);

        //加载图片
        String imgUrl = active.optString("pic");
        // Only onLoadingComplete acts; the other callbacks are empty, so a failed or cancelled
        // load leaves the tile as ImageLoader left it.
        ImageLoader.getInstance().displayImage(imgUrl, itemView, ImageManager.getToolImageOptions(),
                new ImageLoadingListener() {
                    @Override public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                        // These guards leave the shown image untouched when the bitmap is missing,
                        // has a zero side, or rounding returns null.
                        if (loadedImage == null) {
                            return;
                        }

                        if (loadedImage.getWidth() <= 0 || loadedImage.getHeight()<= 0) {
                            return;
                        }

                        Bitmap imgBitmap = ImageUtil.toRoundCorner(loadedImage,
                                DisplayUtil.dip2px(mContext, 4));
                        if (imgBitmap == null) {
                            return;
                        }
                        itemView.setImageBitmap(imgBitmap);
                    }

                    @Override public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override public void onLoadingCompleteStream(String imageUri, View view, InputStream in) {

                    }
                });


        // Reads "id" at click time from the entry captured here; a missing id passes an empty
        // string, the optString default.
        itemView.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                String activeId = active.optString("id");
                TopicMainNewActivity.show(mContext, activeId, "v4_home_hotTopic");
                // Applies the entry animation right after the topic screen is started.
                ViewUtil.setActivityInAnim(mContext);
            }
        });

        return itemView;
    }


}

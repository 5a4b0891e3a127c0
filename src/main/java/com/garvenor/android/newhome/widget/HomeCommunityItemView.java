/*
 * A home-page row that shows up to two experience cards side by side. Each card has a picture, a
 * product title, answer text, a score and a circular author photo. setData builds cards from the
 * first two entries of a JSON array and gives them equal widths. With a single entry, the second
 * slot is an invisible placeholder, so the first card still takes only half the row. Tapping a
 * card opens the experience detail fragment for a result. setLastItem toggles the bottom divider.
 * The view must be inflated from XML so that onFinishInflate binds its fields.
 */
package com.garvenor.android.newhome.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.fragment.TopicExperienceDetailFragment;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCommunityItemView extends LinearLayout {

    private Context mContext;
    @BindView(R.id.community_sub_item_layout)
    LinearLayout mSubItemLayout;
    @BindView(R.id.bottom_line)
    View mBottomLine;

    public HomeCommunityItemView(Context context) {
        super(context);
        this.mContext = context;
    }

    public HomeCommunityItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public HomeCommunityItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

    }

    public void setData(JSONArray data) {
        // Old cards are removed before the array is checked, so null or empty input leaves the row
        // empty and GONE. A later non-empty array does not set the row VISIBLE again.
        mSubItemLayout.removeAllViews();

        if (data != null && data.length() > 0) {
            // A width of 0 with weight 1 splits the row evenly between the two cards; both cards
            // share this same params object.
            LayoutParams layoutParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            View subItem1 = createItemView(data.optJSONObject(0));
            mSubItemLayout.addView(subItem1, layoutParams);

            View subItem2 = null;
            // With exactly one entry, a null placeholder holds the second half of the row.
            if (data.length() < 2) {
                subItem2 = createItemView(null);
            } else {
                subItem2 = createItemView(data.optJSONObject(1));
            }
            mSubItemLayout.addView(subItem2, layoutParams);
        } else {
            setVisibility(GONE);
        }

    }

    /**
     * Builds one card from an experience object. A null object gives an INVISIBLE card that still
     * takes up its space.
     */
    private View createItemView(final JSONObject exp) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_new_home_community_sub, null);
        if (exp == null) {
            itemView.setVisibility(INVISIBLE);
        } else {
            ImageView experienceImgIv = ButterKnife.findById(itemView, R.id.experience_img_iv);
            TextView experienceGoodNameTv = ButterKnife.findById(itemView, R.id.experience_good_name_tv);
            TextView experienceContentTv = ButterKnife.findById(itemView, R.id.experience_content_tv);
            ScoreProgressStarView experienceScoreStarView = ButterKnife.findById(itemView, R.id.experience_score_layout);
            TextView experienceScoreTv = ButterKnife.findById(itemView, R.id.experience_score_tv);
            final ImageView authorPhotoIv = ButterKnife.findById(itemView, R.id.experience_author_photo_iv);

            JSONObject answer = exp.optJSONObject("answer");
            JSONObject skuObj = exp.optJSONObject("sku");

            // The "sku" and "answer" objects are read without null checks, so any non-null entry
            // must contain both.
            experienceGoodNameTv.setText(skuObj.optString("title"));
            experienceContentTv.setText(answer.optString("text"));
            String picUrl = null;
            // The first picture of the answer is used if there is one. With no pictures, the
            // product's "thumb" is used instead.
            JSONArray picsArray = answer.optJSONArray("pic");
            if (picsArray != null && picsArray.length() > 0) {
                picUrl = picsArray.optJSONObject(0).optString("url");
            } else {
                picUrl = skuObj.optString("thumb");
            }
            // A URL containing "oss.garvenor" gets a style query appended, so ".../a.jpg" becomes
            // ".../a.jpg?x-oss-process=style/topicMutableImg".
            if (!TextUtils.isEmpty(picUrl) && picUrl.contains("oss.garvenor")) {
                picUrl = picUrl + "?x-oss-process=style/topicMutableImg";
            }
            ImageLoader.getInstance().displayImage(
                    picUrl,
                    experienceImgIv,
                    ImageManager.getToolImageOptions());
            // optDouble returns NaN when "answer_average" is missing or not numeric. The same
            // field is also shown as text.
            experienceScoreStarView.setCurrentProgress((float) exp.optDouble("answer_average"));
            experienceScoreTv.setText(exp.optString("answer_average"));
            ImageLoader.getInstance().displayImage(
                    exp.optString("author_headpic"),
                    authorPhotoIv,
                    ImageManager.getUserPhotoOptions(),
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // The loaded photo is passed through ImageUtil.drawCircle with half
                            // the bitmap width, which is 60 for a 120-pixel-wide image.
                            if (bitmap != null) {
                                authorPhotoIv.setImageBitmap(
                                        ImageUtil.drawCircle(bitmap, bitmap.getWidth() / 2));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }

                        @Override
                        public void onLoadingCompleteStream(String s, View view, InputStream inputStream) {

                        }
                    });
        }

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("experience_id", exp.optString("id"));
                bundle.putString("from", "v4_home_experience");

                // The cast requires mContext to be an Activity. Request code 1 identifies the
                // result when it comes back.
                IOCFragmentActivity.showFragmentForResult((Activity) mContext,
                        TopicExperienceDetailFragment.class,
                        bundle,
                        1);
            }
        });

        return itemView;
    }

    public void setLastItem(boolean isLast) {
        // INVISIBLE rather than GONE keeps the divider's space, so the last row has the same
        // height as the others.
        if (isLast) {
            mBottomLine.setVisibility(INVISIBLE);
        } else {
            mBottomLine.setVisibility(VISIBLE);
        }
    }
}

/*
 * Builds a topic header: setData clears a container and inflates one clickable cover-and-title row
 * per JSON object in the array, each row opening its own topic, while the separate all-topics link
 * opens the full topic list fragment. Fields are bound in onFinishInflate, so setData needs an
 * inflated view.
 */
package com.garvenor.android.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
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
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.topic.activity.TopicMainNewActivity;
import com.garvenor.android.topic.fragment.TopicAllListFragment;
import com.garvenor.android.util.ViewUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicEvalHeaderView extends LinearLayout {
    @BindView(R.id.diao_eval_topic_top_layout)
    LinearLayout mTopicTopLayout;
    /**
     * Shared by every cover: cached in memory and on disk, unscaled, ARGB_8888, with the same
     * default background shown while loading and after a failure.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();

    public TopicEvalHeaderView(Context context) {
        super(context);
    }

    public TopicEvalHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicEvalHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    private void initView() {
    }

    public void setData(JSONArray arr) {
        // Old rows are removed first, so repeated calls replace the rows rather than append to
        // them; a null or empty array leaves the container empty.
        mTopicTopLayout.removeAllViews();
        if (null == arr || arr.length() <= 0) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < arr.length(); i++) {
            // Inflated without a parent, so layout params on the row's XML root are dropped and
            // the container applies its defaults when the row is added.
            final View rootView = inflater.inflate(R.layout.item_topic_eval_top, null);
            TextView titleTv = ButterKnife.findById(rootView, R.id.topic_item_name_tv);
            ImageView coverIv = ButterKnife.findById(rootView, R.id.topic_item_cover_iv);
            // Final so the click listener can capture it; each row keeps its own object.
            final JSONObject itemObj = arr.optJSONObject(i);
            titleTv.setText(itemObj.optString("title"));
            String cover = itemObj.optString("cover");
            // Only images on the garvenor OSS host get the resize style appended; other hosts would
            // not understand the query.
            if (!TextUtils.isEmpty(cover) && cover.contains("oss.garvenor")) {
                // For example, a cover on that host ending in a.jpg becomes
                // a.jpg?x-oss-process=style/topicSingleImg.
                cover += "?x-oss-process=style/topicSingleImg";
            }
            ImageLoader.getInstance().displayImage(cover, coverIv, options);
            rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the topic id and a fixed source tag, then applies the entry animation
                    // for the new screen.
                    TopicMainNewActivity.show(getContext(), itemObj.optString("id"), "topic_channel_customer_evaluation");
                    ViewUtil.setActivityInAnim(getContext());
                }
            });

            mTopicTopLayout.addView(rootView);
        }
    }

    /**
     * Wired by the generated binding with a debouncing listener; opens TopicAllListFragment inside
     * IOCFragmentActivity with no arguments.
     */
    @OnClick(R.id.topic_main_all_goods_tv)
    void onAllClick() {
        IOCFragmentActivity.showFragment(getContext(), TopicAllListFragment.class, null);
    }
}

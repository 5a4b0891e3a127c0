/*
 * Shows a short preview of an answer's content array, either as joined text or as a single cover
 * image, and forwards edit and preview taps to listeners set by the owner. After inflation the
 * view binds its children and sizes the image to a 16:9 box, then waits for setData. The array
 * passed in is kept as it is and returned by getContent. Both taps reach onEditClick, which tells
 * them apart by view id and hands this whole view, not the tapped child, to the listener.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicShareExpAnswerContentView extends LinearLayout {

    @BindView(R.id.topic_answer_content_tv)
    TextView mContentTv;
    @BindView(R.id.topic_answer_content_iv)
    ImageView mContentIv;
    @BindView(R.id.topic_answer_content_eidt_tv)
    TextView mContentEidtTv;
    @BindView(R.id.topic_answer_video_play_iv)
    ImageView mPlayIv;

    /**
     * Last array given to setData, stored even when it is null or empty.
     */
    private JSONArray mCopntent;
    private int mQuestionId;
    private View.OnClickListener onToEditClickListener;
    private View.OnClickListener onToPreviewClickListener;
    /**
     * Shared load options: images are cached in memory and on disk and kept at their source scale.
     * A default drawable shows while loading and when a load fails.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true)
            .considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities)
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    public TopicShareExpAnswerContentView(Context context) {
        super(context);
    }

    public TopicShareExpAnswerContentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicShareExpAnswerContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come before initView, which reads mContentIv's layout params.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        float screenWidth = DisplayUtil.getScreenWidth(getContext());
        // Example: if the screen width is 1080 and dip2px returns 90, width is 990 and height is
        // (int)(990 * 0.5625) = 556, since 0.5625 is 9/16.
        float width = screenWidth - DisplayUtil.dip2px(getContext(), 30);
        int height = (int) (width * 0.5625f);
        mContentIv.getLayoutParams().height = height;
    }

    @OnClick({R.id.topic_answer_content_eidt_tv, R.id.topic_answer_content_preview_tv})
    void onEditClick(View view) {
        if (view.getId() == R.id.topic_answer_content_eidt_tv) {
            // A listener that was never set makes the tap do nothing.
            if (onToEditClickListener != null) {
                onToEditClickListener.onClick(this);
            }
        } else if (view.getId() == R.id.topic_answer_content_preview_tv) {
            if (onToPreviewClickListener != null) {
                onToPreviewClickListener.onClick(this);
            }
        }
    }

    public void setData(JSONArray content) {
        // The play icon is hidden up front so the view never keeps it from an earlier video item.
        // Only the video branch below turns it back on.
        mPlayIv.setVisibility(GONE);
        this.mCopntent = content;
        // For a null or empty array nothing else changes, so the text and image keep whatever an
        // earlier call showed.
        if (content != null && content.length() > 0) {
            String imgUrl = "";
            StringBuffer sb = new StringBuffer();
            boolean isTxt = false;
            // Builds one preview string. Text values are joined with no separator, pictures add a
            // placeholder, and every other type adds the video placeholder. For [text "Hi", pic,
            // text "!"] the string becomes Hi[图片]!
            for (int i = 0; i < content.length(); i++) {
                JSONObject item = content.optJSONObject(i);
                String type = item.optString("type");
                if ("text".equals(type)) {
                    sb.append(item.optString("value"));
                    isTxt = true;
                } else if ("pic".equals(type)) {
                    sb.append("[图片]");
                } else {
                    sb.append("[视频]");
                }
            }

            // One text item is enough to show the whole string, placeholders included, and the
            // image is then hidden.
            if (isTxt) {
                mContentTv.setText(sb);
                mContentIv.setVisibility(View.GONE);
                mContentTv.setVisibility(View.VISIBLE);
            } else {
                // Without any text only the first item is used. A pic gives its url, and a video
                // gives its image and shows the play icon. Any other type leaves imgUrl empty, so
                // both views are hidden.
                if (content.length() > 0) {
                    JSONObject item = content.optJSONObject(0);
                    String type = item.optString("type");
                    if ("pic".equals(type)) {
                        if (TextUtils.isEmpty(imgUrl)) {
                            imgUrl = item.optString("url");
                        }
                    } else if ("video".equals(type)) {
                        if (TextUtils.isEmpty(imgUrl)) {
                            imgUrl = item.optString("image");
                            mPlayIv.setVisibility(VISIBLE);
                        }
                    }
                    if (TextUtils.isEmpty(imgUrl)) {
                        mContentIv.setVisibility(View.GONE);
                        mContentTv.setVisibility(View.GONE);
                    } else {
                        mContentIv.setVisibility(View.VISIBLE);
                        mContentTv.setVisibility(View.GONE);
                        // URLs on this host get an image-processing style appended as a query
                        // string. Other hosts load unchanged.
                        if (imgUrl.contains("oss.example-app")) {
                            imgUrl += "?x-oss-process=style/topicSingleImg";
                        }
                        ImageLoader.getInstance().displayImage(imgUrl, mContentIv, options);
                    }
                }
            }
        }
    }

    public JSONArray getContent() {
        return mCopntent;
    }


    public View.OnClickListener getOnToEditClickListener() {
        return onToEditClickListener;
    }

    public void setOnToEditClickListener(View.OnClickListener onToEditClickListener) {
        this.onToEditClickListener = onToEditClickListener;
    }

    public View.OnClickListener getOnToPreviewClickListener() {
        return onToPreviewClickListener;
    }

    public void setOnToPreviewClickListener(View.OnClickListener onToPreviewClickListener) {
        this.onToPreviewClickListener = onToPreviewClickListener;
    }
}

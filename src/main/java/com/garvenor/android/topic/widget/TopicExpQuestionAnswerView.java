/*
 * Shows one question with its answer in a topic experience article. setData writes the question
 * title, then rebuilds the answer area from the answer's content array, one child view per usable
 * entry. A text entry becomes a styled TextView and a pic entry becomes a stretched ImageView. A
 * video entry becomes a poster image with a centred play icon, stacked in a FrameLayout. Pictures
 * and posters load through the shared ImageLoader with toolOptions; tapping one opens the photo
 * viewer, or logs the click and starts the video player.
 */
package com.garvenor.android.topic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.activity.VideoPlayerActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题体验版 文章详情页 话题问题答案视图
 */
public class TopicExpQuestionAnswerView extends LinearLayout {
    @BindView(R.id.topic_question_content_tv)
    TextView mQuestionTitleTv;
    @BindView(R.id.topic_question_answer_content_layout)
    LinearLayout mAnswerContentLayout;

    private Context mContext;
    /**
     * Last question object passed to setData, kept alongside the views built from it.
     */
    private JSONObject mQuestion;
    //答案内容组件数据显示的配置项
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

    public TopicExpQuestionAnswerView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicExpQuestionAnswerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicExpQuestionAnswerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
    }

    //根据问题和答案数据显示，答案由文字、图片、视频内容项组成
    public void setData(JSONObject question) {
        mQuestion = question;

        // A null or empty question object leaves the current title and answer views as they were.
        if (mQuestion != null && mQuestion.length() > 0) {
            String title = mQuestion.optString("title");
            mQuestionTitleTv.setText(title);

            JSONObject answer = mQuestion.optJSONObject("answer");
            if (answer != null && answer.has("content")) {
                JSONArray answerContentArr = answer.optJSONArray("content");
                // Old children are removed only when the new content array has entries, so an
                // answer without content keeps whatever was shown before.
                if (answerContentArr != null && answerContentArr.length() > 0) {
                    JSONArray contentArr = answer.optJSONArray("content");
                    mAnswerContentLayout.removeAllViews();

                    // 10 dp converted to pixels, used as the gap below each entry.
                    int margin = DisplayUtil.dip2px(mContext, 10);
                    if (contentArr != null && contentArr.length() > 0) {
                        for (int i = 0; i < contentArr.length(); i++) {
                            //循环添加
                            final JSONObject item = contentArr.optJSONObject(i);
                            // An empty object serialises to "{}", which is two characters, so a
                            // length of two or less marks an entry with no fields; null covers
                            // elements that are not objects.
                            if (item == null || item.toString().length() <= 2) {
                                //json 数据不正确，例如是空的json {},或empty string
                                continue;
                            }

                            // Each entry gets its own params, so the margin set for one child does
                            // not carry over to another.
                            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                            final String type = item.optString("type");
                            // childView stays null for an unknown type or an empty required field,
                            // and that entry is then skipped. imageView and itemValue are set only
                            // for entries whose image must be loaded.
                            View childView = null;
                            String itemValue = null;
                            ImageView imageView = null;

                            if ("text".equals(type)) {
                                String text = item.optString("value");
                                if (!TextUtils.isEmpty(text)) {
                                    TextView textView = new TextView(mContext);
                                    textView.setText(text);
                                    textView.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
                                    // Adds 2 dp of extra spacing between lines and multiplies the
                                    // line height by 1.5.
                                    textView.setLineSpacing(DisplayUtil.dip2px(mContext, 2), 1.5f);//设置行间距
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                    childView = textView;
                                }
                            } else if ("pic".equals(type)) {
                                String url = item.optString("url");
                                if (!TextUtils.isEmpty(url)) {
                                    //显示图片
                                    ImageView imgView = new ImageView(mContext);
                                    imageView = imgView;
                                    childView = imgView;
                                    // FIT_XY together with adjustViewBounds lets the view's height
                                    // follow the loaded bitmap's proportions while it fills the
                                    // width.
                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imageView.setAdjustViewBounds(true);
                                    itemValue = url;
                                }
                            } else if ("video".equals(type)) {
                                String videoUrl = item.optString("url");
                                String posterUrl = item.optString("image");
                                // A video is shown only when both the stream URL and the poster
                                // URL are present; the poster, not the video, is what gets loaded
                                // into imageView.
                                if (!TextUtils.isEmpty(videoUrl) && !TextUtils.isEmpty(posterUrl)) {
                                    //显示视频
                                    FrameLayout videoLayout = new FrameLayout(mContext);
                                    childView = videoLayout;
                                    FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    ImageView videoImageView = new ImageView(mContext);
                                    videoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                    videoImageView.setAdjustViewBounds(true);
                                    videoLayout.addView(videoImageView, videoParams);
                                    imageView = videoImageView;//用于显示封面图的
                                    itemValue = posterUrl;

                                    //添加播放标志
                                    ImageView playTagImgView = new ImageView(mContext);
                                    playTagImgView.setImageResource(R.drawable.icon_topic_video_play_tag);
                                    FrameLayout.LayoutParams playViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                    // The play icon keeps its natural size and is centred over the
                                    // poster, which fills the frame.
                                    playViewParams.gravity = Gravity.CENTER;
                                    videoLayout.addView(playTagImgView, playViewParams);
                                }
                            }

                            if (childView != null) {
                                // The gap is decided by array index: in a five-entry array,
                                // entries 0 to 3 get a bottom margin and entry 4 does not.
                                if (i < contentArr.length() - 1) {
                                    //不是最后一项时，添加间距
                                    lp.bottomMargin = margin;
                                }
                                mAnswerContentLayout.addView(childView, lp);

                                if (imageView != null) {
                                    //设置 图片和视频的封面图片
                                    if (TextUtils.isEmpty(itemValue)) {
                                        imageView.setImageResource(R.drawable.bg_default_activities_tool);
                                    } else {

                                        // URLs on the oss.garvenor host get the single-image
                                        // processing style appended; addresses on other hosts are
                                        // loaded as given.
                                        if (itemValue.contains("oss.garvenor")) {
                                            itemValue += "?x-oss-process=style/topicSingleImg";
                                        }

                                        ImageLoader.getInstance().displayImage(itemValue, imageView, toolOptions);
                                    }

                                    //添加图片、视频的点击事件
                                    imageView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if ("pic".equals(type)) {
                                                //点击的是图片
                                                ArrayList<String> list = new ArrayList<>();
                                                // The viewer receives the URL from the entry itself,
                                                // without the style suffix added for display.
                                                list.add(item.optString("url"));
                                                PhotoViewerActivity.show(mContext, list, 0);
                                            } else {
                                                //点击的是视频
                                                try {
                                                    // Logging happens before the player starts; a JSON
                                                    // failure is only printed and does not stop
                                                    // playback.
                                                    JSONObject params = new JSONObject();
                                                    params.put("url", item.optString("url"));
                                                    AppLogStat.saveOperationLogData(mContext, "topic_videoCardClicked", params);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                VideoPlayerActivity.show(mContext, item.optString("url"));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

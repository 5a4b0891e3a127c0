/*
 * A header view that shows one answer's detail from a JSON object: ButterKnife binds the child
 * views in onFinishInflate, then setData stores the object and show() fills in the title, an
 * optional linked product, the author's avatar, name and time, a badge, the owner-only edit and
 * delete controls, and a list of content blocks. Content blocks are rebuilt from the "content"
 * array as text, image or video views, and tapping an image or video opens a viewer or player.
 * Clicks on the title, edit and delete go through onCommentClick. Edit and delete are passed to
 * the TopicAnswerOperationListener, and delete happens only after a confirm dialog. setData must
 * come after inflation, because the bound fields are null until then.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.activity.VideoPlayerActivity;
import com.garvenor.android.topic.fragment.TopicGoodDetailNewFragment;
import com.garvenor.android.topic.fragment.TopicQuestionDetailFragment;
import com.garvenor.android.topic.model.TopicGood;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.JsonParser;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.widget.AlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 答案详情头部
 */
public class TopicAnswerDetailHeaderView extends LinearLayout {
    /**
     * Used to build child views, load resources and start screens; onCommentClick casts it to
     * Activity for the title click, so that path needs the view created with an Activity context.
     */
    private Context mContext;
    @BindView(R.id.topic_question_answer_content_layout)
    LinearLayout mAnswerContentLayout;
    @BindView(R.id.topic_question_title_tv)
    TextView mTitleTv;
    @BindView(R.id.topi_experience_good_title_tv)
    TextView mGoodTitleTv;
    @BindView(R.id.topic_experience_author_iv)
    ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv)
    TextView mAuthorTv;
    @BindView(R.id.topic_experience_update_time)
    TextView mUpdateTimeTv;
    @BindView(R.id.topic_question_answer_top_tv)
    View mAnswerTopTv;
    @BindView(R.id.topic_answer_del_tv)
    View mAnwserDelTv;
    @BindView(R.id.topic_answer_update_tv)
    TextView mUpdateTv;

    /**
     * The object last passed to setData; the click handlers read "id" and "parentid" from it
     * later, so they always act on the answer now shown.
     */
    private JSONObject mAnswerDetail;
    /**
     * Filled from the "sku" object and captured by the product-line click listener, which passes
     * it on as a Parcelable.
     */
    private TopicGood mGood;

    /**
     * Used for the content images, with the same placeholder drawable while loading and on
     * failure, and no scaling by the loader.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    /**
     * Used for the author avatar; the CircleBitmapDisplayer draws it as a circle, and the default
     * portrait shows while loading or on failure.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default).showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888).displayer(new CircleBitmapDisplayer()).build();

    public TopicAnswerDetailHeaderView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicAnswerDetailHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicAnswerDetailHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to happen here, before any setData call, because show() dereferences the
        // bound fields directly.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Each call replaces the stored answer and renders it again; content blocks are cleared first,
     * so repeated calls do not stack up views.
     */
    public void setData(JSONObject answerDetail) {
        mAnswerDetail = answerDetail;
        show();
    }

    private void show() {
        // A null or empty object returns at once and leaves whatever the view showed before.
        if (mAnswerDetail == null || mAnswerDetail.length() <= 0)
            return;

        String title = mAnswerDetail.optString("title");
        mTitleTv.setText(title);

        JSONObject goodObj = mAnswerDetail.optJSONObject("sku");
        // The product line is shown only when "sku" has more than two keys; for example
        // {"sid":5,"title":"x"} has two keys and hides the line.
        if (goodObj != null && goodObj.length() > 2) {
            mGoodTitleTv.setVisibility(View.VISIBLE);
            mGood = new TopicGood();

            try {
                // The catches below only print the error; on failure the line stays visible
                // because visibility was set just above.
                JsonParser.setJson2Obj(mGood, goodObj);
                // The HTML text and the click listener are attached only when the parsed sid is
                // positive.
                if (mGood.sid > 0) {
                    // Html.fromHtml renders the product title in bold dark grey after the fixed
                    // prefix.
                    String gt = "关于  <b><font color=\"#333333\">" + mGood.title + "</font></b>";
                    mGoodTitleTv.setText(Html.fromHtml(gt));
                    mGoodTitleTv.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("TopicGood_Object", mGood);
                            bundle.putString("from", "answer");
                            IOCFragmentActivity.showFragment(mContext, TopicGoodDetailNewFragment.class, bundle);

                            // The log is sent after navigation has started, so a JSON error here
                            // only prints and does not stop the screen from opening.
                            try {
                                JSONObject params = new JSONObject();
                                params.put("aid", mAnswerDetail.optString("id"));
                                params.put("action", "answerSkuClicked");
                                AppLogStat.sendTopicOperationLog(mContext, params);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else {
            mGoodTitleTv.setVisibility(View.GONE);

        }

        String author_face = mAnswerDetail.optString("author_headpic");
        // An empty avatar URL leaves mAuthorIv unchanged.
        if (!TextUtils.isEmpty(author_face)) {
            // URLs containing "alimmdn" get a suffix and rely on photoOptions for the circle;
            // other URLs are rounded again on completion by ImageUtil.drawCircle with a radius of
            // half the width, for example 100 for a 200px bitmap.
            if (author_face.contains("alimmdn")) {
                author_face += "@400-1ci.png";
                ImageLoader.getInstance().displayImage(author_face, mAuthorIv, photoOptions);
            } else {
                ImageLoader.getInstance().displayImage(author_face, mAuthorIv, photoOptions,
                        new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                if (loadedImage != null) {
                                    mAuthorIv.setImageBitmap(ImageUtil.drawCircle(loadedImage,
                                            (int) (loadedImage.getWidth() / 2)));
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingCompleteStream(String imageUri, View view, InputStream inputStream) {

                            }
                        });
            }
        }

        mAuthorTv.setText(mAnswerDetail.optString("author_nickname"));
        // "create" is in seconds and is multiplied to milliseconds; 1500000000 becomes
        // 1500000000000. A missing field gives 0.
        mUpdateTimeTv.setText(Formater.formatDateTime(mAnswerDetail.optLong("create") * 1000));
        int worth = mAnswerDetail.optInt("worth");
        // The badge follows worth == 1 at first, but the ownership check below can hide it again.
        if (worth == 1) {
            mAnswerTopTv.setVisibility(View.VISIBLE);
        } else {
            mAnswerTopTv.setVisibility(View.GONE);
        }
        int uid = LoginManager.getUid();
        // When the logged-in uid equals "author", delete and edit are shown and the badge is
        // always hidden; otherwise both controls are hidden and the badge is shown again only for
        // worth == 1.
        if (uid == mAnswerDetail.optInt("author")) {
            mAnwserDelTv.setVisibility(View.VISIBLE);
            mAnswerTopTv.setVisibility(View.GONE);
            mUpdateTv.setVisibility(View.VISIBLE);
        } else {
            mAnwserDelTv.setVisibility(View.GONE);
            mUpdateTv.setVisibility(View.GONE);
            if (worth == 1) {
                mAnswerTopTv.setVisibility(View.VISIBLE);
            }
        }
        JSONArray contents = mAnswerDetail.optJSONArray("content");
        // Cleared before rebuilding so that a second setData replaces the blocks instead of adding
        // to them.
        mAnswerContentLayout.removeAllViews();
        // 10dp converted to pixels, used as the gap below each block.
        int paddingDp = DisplayUtil.dip2px(mContext, 10);
        String imgUrl;
        if (contents != null && contents.length() > 0) {
            for (int i = 0; i < contents.length(); i++) {
                final JSONObject item = contents.optJSONObject(i);
                // Skips null entries and empty objects, whose string form "{}" has length 2.
                if (item == null || item.toString().length() <= 2)
                    continue;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // type chooses the block builder; an unknown type, or a required field that is
                // empty, leaves view null so the item adds nothing.
                final String type = item.optString("type");
                ImageView img = null;
                View view = null;
                if ("text".equals(type)) {
                    String text = item.optString("value");
                    imgUrl = null;
                    if (!TextUtils.isEmpty(text)) {
                        TextView valueTv = new TextView(mContext);
                        valueTv.setText(text);
                        valueTv.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
                        // Adds 2dp of extra spacing on top of a 1.5 line-height multiplier.
                        valueTv.setLineSpacing(DisplayUtil.dip2px(mContext, 2), 1.5f);
                        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        view = valueTv;
                    }
                } else if ("pic".equals(type)) {
                    String url = item.optString("url");
                    imgUrl = null;
                    if (!TextUtils.isEmpty(url)) {
                        img = new ImageView(mContext);
                        img.setScaleType(ScaleType.FIT_XY);
                        img.setAdjustViewBounds(true);
                        view = img;
                        imgUrl = url;
                    }
                } else if ("video".equals(type)) {
                    String url = item.optString("url");
                    String image = item.optString("image");
                    imgUrl = null;
                    // A video block needs both a url and an image; the image becomes the
                    // thumbnail, with the play tag drawn centred over it.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(image)) {
                        FrameLayout frameLayout = new FrameLayout(mContext);
                        view = frameLayout;
                        FrameLayout.LayoutParams f_params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        img = new ImageView(mContext);
                        img.setScaleType(ScaleType.FIT_XY);
                        img.setAdjustViewBounds(true);
                        frameLayout.addView(img, f_params);

                        ImageView videoTagIv = new ImageView(mContext);
                        videoTagIv.setImageResource(R.drawable.icon_topic_video_play_tag);
                        FrameLayout.LayoutParams f_params1 = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        f_params1.gravity = Gravity.CENTER;
                        frameLayout.addView(videoTagIv, f_params1);
                        imgUrl = image;
                    }
                } else {
                    imgUrl = null;
                }
                if (view != null) {
                    // The margin test uses the raw array index, so skipped items still count; with
                    // three items where the third is empty, the second block keeps its bottom
                    // margin.
                    if (i < contents.length() - 1)
                        params.bottomMargin = paddingDp;
                    mAnswerContentLayout.addView(view, params);

                    if (img != null) {
                        if (TextUtils.isEmpty(imgUrl)) {
                            img.setImageResource(R.drawable.bg_default_activities_tool);
                        } else {
                            // URLs containing "oss.garvenor" get a processing-style query added
                            // before loading.
                            if (imgUrl.contains("oss.garvenor")) {
                                imgUrl += "?x-oss-process=style/topicSingleImg";
                            }
                            ImageLoader.getInstance().displayImage(imgUrl, img, toolOptions);
                        }

                        // item and type are final per iteration, so each listener opens its own
                        // block: a picture opens the photo viewer with that single URL at index 0,
                        // and anything else opens the video player with the item's url.
                        img.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if ("pic".equals(type)) {
                                    ArrayList<String> imgUrls = new ArrayList<>();
                                    imgUrls.add(item.optString("url"));
                                    PhotoViewerActivity.show(mContext, imgUrls, 0);
                                } else {
                                    VideoPlayerActivity.show(mContext, item.optString("url"));
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * One handler for the three bound clickable views; the generated binding routes their clicks
     * here and the handler chooses the action by view id.
     */
    @OnClick({R.id.topic_question_title_tv, R.id.topic_answer_del_tv, R.id.topic_answer_update_tv})
    void onCommentClick(View v) {
        switch (v.getId()) {
        case R.id.topic_question_title_tv: {
            Bundle bundle = new Bundle();
            bundle.putString("question_id", mAnswerDetail.optString("parentid"));
            // The question screen is opened for a result with request code 1, using the answer's
            // "parentid" as the question id.
            IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicQuestionDetailFragment.class, bundle,1);
            break;
        }
        case R.id.topic_answer_update_tv:
            // Editing is left to the host; with no listener set the tap does nothing.
            if (onOperationListener != null) {
                onOperationListener.onEdit();
            }
            break;

        case R.id.topic_answer_del_tv:
            // Deletion is passed to the listener only after the user confirms in the dialog.
            AlertDialog.showDelete(mContext, "确定删除？", new AlertDialog.OnAlertDialogListener() {

                @Override
                public void onApplyClick() {
                    super.onApplyClick();
                    if (onOperationListener != null) {
                        onOperationListener.onDelete();
                    }

                }

            });
            break;
        default:
            break;
        }
    }

    /**
     * Set by the host to receive edit and delete actions; it may stay null, and callers check for
     * that.
     */
    private TopicAnswerOperationListener onOperationListener;

    private void initView() {

    }

    public TopicAnswerOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(TopicAnswerOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

	/**
	 * Callbacks for the owner-only actions; onDelete fires after confirmation and onEdit fires
	 * straight from the tap.
	 */
	public interface TopicAnswerOperationListener {
		void onDelete();

		void onEdit();
	}
}

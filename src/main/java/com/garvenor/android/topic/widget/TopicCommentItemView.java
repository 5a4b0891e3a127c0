/*
 * Renders one topic comment as a list row: author avatar, name and time, a pin mark, text, one
 * image or video or a grid of several, a preview of replies, and a small menu with
 * report-or-delete and reply actions. setData stores the Comment and calls show, which resets the
 * row and sets the visibility of each part from the comment's JSON content and reply list, so
 * recycled rows don't keep old state. Clicks on the menu go through onOperationClick, which checks
 * login before acting and passes delete requests and menu toggles to an optional
 * OnCommentOperationListener. setIsDetail and setIsLastItem adjust the same views and are meant to
 * be called after setData.
 */
package com.garvenor.android.topic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.activity.VideoPlayerActivity;
import com.garvenor.android.fragment.TipOffCommentFragment;
import com.garvenor.android.topic.activity.TopicPublicCommentActivity;
import com.garvenor.android.topic.fragment.TopicCommentReplyFragment;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentItemView extends LinearLayout {

    @BindView(R.id.topic_experience_author_iv) ImageView mAuthorIv;
    @BindView(R.id.topic_experience_author_tv) TextView  mAuhtorTv;
    @BindView(R.id.topic_experience_update_time) TextView mUpdateTime;
    @BindView(R.id.topic_comment_top_tv) View mCommentTopTv;
    @BindView(R.id.topic_comment_content_tv) TextView mContentTv;
    @BindView(R.id.topic_comment_single_image_iv) ImageView mSingleImageIv;
    @BindView(R.id.topic_comment_multi_image_gv) NoScrollGridView mImageGv;
    @BindView(R.id.topic_comment_operation_parent_layout) View mOperationParentLayout;
    @BindView(R.id.topic_comment_operation_layout) View mOperationLayout;
    @BindView(R.id.topic_comment_tip_off_tv) TextView mTipOffTv;
    @BindView(R.id.topic_comment_reply_layout) View mReplyLayout;
    @BindView(R.id.topic_comment_reply_content_layout) LinearLayout mReplyContentLayout;
    @BindView(R.id.topic_comment_reply_count_tv) TextView mReplyCountTv;
    @BindView(R.id.topic_comment_bottom_line) View mBottomLine;
    @BindView(R.id.topic_comment_reply_tv) View mReplyTv;
    @BindView(R.id.topic_comment_operation_iv) View mOperationIv;

    /**
     * Author id that the reply preview compares with each reply's author to add the author tag;
     * set it before setData, since showReply reads it during show.
     */
    public int currentAuthorId;

    /**
     * Comment currently shown; null until setData runs, and most handlers below dereference it.
     */
    private Comment mComment;
    private Context mContext;
    /**
     * When true, show hides the operation icon; setData(Comment, boolean) sets it before show runs
     * so the new value applies at once.
     */
    public boolean isHeader = false;

    public TopicCommentItemView(Context context) {
        super(context);
        mContext = context;
    }

    public TopicCommentItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TopicCommentItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Callbacks to the host: onShowOperation gets the menu container after each toggle, and
     * onDeleteClick gets the comment when its own author picks the delete item.
     */
    public interface OnCommentOperationListener {
        void onShowOperation(View containerLayout);
        void onDeleteClick(Comment comment);
    }
    /**
     * Optional; every call site checks for null, so with no listener the menu still toggles but
     * delete does nothing.
     */
    private OnCommentOperationListener onOperationListener = null;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // The single-image height is derived from screen width minus dip2px(80), scaled by 0.5625;
        // for example a 1080 px screen with dip2px giving 240 yields (1080 - 240) * 0.5625 = 472
        // px.
        int width = (int) ((DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(getContext(), 2 * (15 + 25))) * 0.5625f);
        // This runs after bind because the field is only set once ButterKnife has bound it.
        mSingleImageIv.getLayoutParams().height = width;
    }

    @OnClick({R.id.topic_comment_tip_off_tv, R.id.topic_comment_reply_layout, R.id.topic_comment_reply_tv, R.id.topic_comment_operation_iv})
    void onOperationClick(View view) {
        switch (view.getId()) {
            case R.id.topic_comment_operation_iv:
                // Toggling uses INVISIBLE rather than GONE, so the menu keeps its space in the
                // layout while hidden.
                if (mOperationLayout.getVisibility() != VISIBLE) {
                    mOperationLayout.setVisibility(VISIBLE);
                } else {
                    mOperationLayout.setVisibility(View.INVISIBLE);
                }
                if (onOperationListener != null) {
                    onOperationListener.onShowOperation(mOperationLayout);
                }
                break;
            case R.id.topic_comment_tip_off_tv:
                mOperationLayout.setVisibility(View.INVISIBLE);
                //立即举报评论
                if (!LoginManager.isLogin()) {
                    LoginManager.login(mContext);
                } else {
                    // The same menu item means delete for the comment's own author and report for
                    // anyone else, matching the label chosen in show.
                    if (LoginManager.getUid() == mComment.author) {
                        if (onOperationListener != null) onOperationListener.onDeleteClick(mComment);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("commentId", mComment.id);
                        bundle.putString("commentType", "CO");
                        bundle.putBoolean("isTopic", true);
                        IOCFragmentActivity.showFragment(mContext, TipOffCommentFragment.class, bundle);
                    }
                }
                break;
            case R.id.topic_comment_reply_layout:
                // No action here; once showReply runs it sets its own click listener on this
                // layout, which replaces the one bound to this method.
                break;
            case R.id.topic_comment_reply_tv:
                mOperationLayout.setVisibility(View.INVISIBLE);
                if (!LoginManager.isLogin()) {
                    LoginManager.login(mContext);
                } else {
                    Intent i = new Intent(mContext, TopicPublicCommentActivity.class);
                    // The id is sent as a String and the whole comment goes along as an extra.
                    i.putExtra("parent_id", "" + mComment.id);
                    i.putExtra("parent_type", "CO");
                    i.putExtra("is_comment_page", true);
                    // The cast needs mContext to be an Activity; the result comes back to that
                    // Activity with request code 1.
                    i.putExtra("comment_object_key", mComment);
                    ((Activity) mContext).startActivityForResult(i, 1);
                }
                break;
        }
    }

    /**
     * Replaces the shown comment and redraws every part at once; a null comment only resets the
     * operation views.
     */
    public void setData(Comment comment) {
        mComment = comment;
        show();
    }

    public void setData(Comment comment, boolean head) {
        isHeader = head;
        setData(comment);
    }

    /**
     * Three option sets that differ only in placeholder image and, for avatars, a circular
     * displayer: toolOptions for grid cells, photoOptions for the avatar, options for the single
     * image.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false) // default
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool) // resource or drawable
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888) // default
            .build();

    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false) // default
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.user_portrait_default) // resource or drawable
            .showImageOnFail(R.drawable.user_portrait_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888) // default
            .displayer(new CircleBitmapDisplayer())
            .build();

    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false) // default
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities) // resource or drawable
            .showImageOnFail(R.drawable.bg_default_activities)
            .bitmapConfig(Bitmap.Config.ARGB_8888) // default
            .build();

    private void show() {
        // These resets come before the null check so a recycled row is reset even when no comment
        // is given.
        if (isHeader) {
            mOperationIv.setVisibility(GONE);
        } else {
            mOperationIv.setVisibility(VISIBLE);
        }
        mOperationLayout.setVisibility(View.INVISIBLE);
        if (mComment == null) return;
        String img = mComment.author_headpic;
        if (!TextUtils.isEmpty(img)) {
            // Two avatar paths: URLs with this marker get a size suffix and rely on the circular
            // displayer, while others are loaded with a listener that re-rounds the finished
            // bitmap.
            if (img.contains("alimmdn")) {
                img += "@400-1ci.png";
                ImageLoader.getInstance().displayImage(img, mAuthorIv, photoOptions);
            } else {
                ImageLoader.getInstance().displayImage(img, mAuthorIv, photoOptions, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            // Radius is half the bitmap width, for example 100 for a 200 px wide
                            // image, giving a circle that spans the full width.
                            mAuthorIv.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCompleteStream(String imageUri, View view, InputStream stream) {

                    }
                });
            }
        }
        mAuhtorTv.setText(mComment.author_nickname);
        // The long literal makes the product long, so the multiplication cannot overflow int.
        mUpdateTime.setText(Formater.formatDateTime(mComment.create* 1000l));
        if (mComment.status == 2) {            //置顶评论显示置顶标记
            mCommentTopTv.setVisibility(View.VISIBLE);
        } else {
            mCommentTopTv.setVisibility(View.GONE);
        }
        // Chooses the delete label for the comment's own author and the report label otherwise,
        // matching the branch in onOperationClick.
        if (LoginManager.getUid() == mComment.author) {
            mTipOffTv.setText("删除");
        } else {
            mTipOffTv.setText("举报");
        }
        JSONObject content = mComment.content;
        // An empty JSONObject prints as "{}", length 2, so it is handled like a null content and
        // hides text and media.
        if (content != null && content.toString().length() > 2) {
            String text = content.optString("text");
            if (TextUtils.isEmpty(text)) {
                mContentTv.setVisibility(View.GONE);
            } else {
                mContentTv.setVisibility(View.VISIBLE);
                mContentTv.setText(text);
            }
            JSONArray resources = content.optJSONArray("resource");
            if (resources != null && resources.length() > 0) {
                // Exactly one resource goes to the large single view; two or more go to the grid.
                if (resources.length() == 1) {
                    mSingleImageIv.setVisibility(View.VISIBLE);
                    mImageGv.setVisibility(View.GONE);
                    final JSONObject firstImg = resources.optJSONObject(0);
                    final String type = firstImg.optString("type");
                    String imageUrl;
                    // Pictures load their "url" field; any other type loads its "image" field as
                    // the preview, while a click still opens "url".
                    if ("pic".equals(type)) {
                        imageUrl = firstImg.optString("url");
                    } else {
                        imageUrl = firstImg.optString("image");
                    }
                    // Only URLs containing "oss.garvenor" get the style suffix. Empty URLs are
                    // passed to the loader unchanged and fall back to the failure image.
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("oss.garvenor")) {
                        imageUrl += "?x-oss-process=style/topicSingleImg";
                    }
                    ImageLoader.getInstance().displayImage(imageUrl, mSingleImageIv, options);
                    mSingleImageIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Each media click logs an event with the comment id, its parent type
                            // and the action name; a JSONException only skips the rest of the
                            // handler.
                            try {
                                JSONObject json = new JSONObject();
                                json.put("cid", mComment.id);
                                json.put("comment_type", mComment.parenttype);
                                if ("pic".equals(type)) {
                                    ArrayList<String> images = new ArrayList<String>();
                                    images.add(firstImg.optString("url"));
                                    // The viewer gets a one-item list, so only this picture is
                                    // shown, at index 0.
                                    PhotoViewerActivity.show(mContext, images, 0);
                                    json.put("action", "commentImageCardClicked");
                                } else {
                                    VideoPlayerActivity.show(mContext, firstImg.optString("url"));
                                    json.put("action", "commentVideoCardClicked");
                                }
                                AppLogStat.sendTopicOperationLog(mContext, json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else {
                    mSingleImageIv.setVisibility(View.GONE);
                    mImageGv.setVisibility(View.VISIBLE);
                    // A new adapter is built on every show, so the grid always reflects the
                    // current comment.
                    GridAdapter adapter = new GridAdapter(mContext, resources);
                    mImageGv.setAdapter(adapter);
                }
            } else {
                mSingleImageIv.setVisibility(View.GONE);
                mImageGv.setVisibility(View.GONE);
            }
        } else {
            mContentTv.setVisibility(View.GONE);
            mSingleImageIv.setVisibility(View.GONE);
            mImageGv.setVisibility(View.GONE);
        }
        // The reply preview is shown only for a non-null, non-empty reply list.
        List<Comment> replies = mComment.reply;
        if (replies != null && replies.size() > 0) {
            mReplyLayout.setVisibility(View.VISIBLE);
            showReply(replies);
        } else {
            mReplyLayout.setVisibility(View.GONE);
        }
    }

    private void showReply(List<Comment> comments) {
        // With the check in show this branch is not reached from there; it guards direct calls
        // with an empty list.
        if (comments.size() <= 0) {
            mReplyContentLayout.setVisibility(GONE);
            return;
        }
        // One LayoutParams object is shared by all reply rows; each row gets a 3 dp bottom margin.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layParams.bottomMargin = DisplayUtil.dip2px(mContext, 3);
        // Clears earlier rows first, so showing a row again does not stack old replies.
        mReplyContentLayout.removeAllViews();
        for (Comment comment : comments) {
            TextView text = new TextView(mContext);
            text.setTextColor(mContext.getResources().getColor(R.color.gray_content_text_color));
            // Each reply becomes an HTML string: the nickname in dark text, then the message; a
            // missing or empty message is replaced with a placeholder string.
            String content = "<font color=\"#333333\">" + comment.author_nickname + " : " + "</font>    ";
            // Replies by currentAuthorId get an extra grey author tag after the nickname.
            if (comment.author == currentAuthorId) {
                content = "<font color=\"#333333\">" + comment.author_nickname + "</font>" + "<font color=\"#999999\">（作者）</font>"
                        + "<font color=\"#333333\"> :  </font>";
            }
            JSONObject json = comment.content;
            if (json != null && json.toString().length() > 2) {
                String msg = json.optString("text");
                if (TextUtils.isEmpty(msg)) {
                    content += "无内容";
                } else {
                    content += msg;
                }
            } else {
                content += "无内容";
            }
            text.setText(Html.fromHtml(content));
            mReplyContentLayout.addView(text, layParams);
        }
        // Uses the comment's reply_count, which can be larger than the number of rows added, for
        // example 10 shown as the total while 3 rows are listed.
        mReplyCountTv.setText("共" + mComment.reply_count + "条回复");
        mReplyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                data.putParcelable("comment_object_key", mComment);
                // Opens the full reply list for the comment, with request code 4 returned to the
                // Activity that mContext must be.
                IOCFragmentActivity.showFragmentForResult((Activity) mContext, TopicCommentReplyFragment.class, data, 4);
                try {
                    JSONObject json = new JSONObject();
                    json.put("action", "commentAllReplyClicked");
                    AppLogStat.sendTopicOperationLog(mContext, json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    public void setIsDetail(boolean isDetail) {
        // Without a comment there is no reply data, so it returns with nothing changed.
        if (mComment == null) return;
        // Detail mode hides both the reply preview and the reply button; otherwise the button is
        // shown and the preview comes back only if replies exist.
        if (isDetail) {
            mReplyLayout.setVisibility(View.GONE);
            mReplyTv.setVisibility(View.GONE);
        } else {
            List<Comment> replies = mComment.reply;
            if (replies != null && replies.size() > 0) {
                mReplyLayout.setVisibility(View.VISIBLE);
            }
            mReplyTv.setVisibility(View.VISIBLE);
        }
    }

    public void setIsLastItem(boolean is) {
        // Hides the divider under the row for the last item and shows it for all others.
        if (is) {
            mBottomLine.setVisibility(View.GONE);
        } else {
            mBottomLine.setVisibility(View.VISIBLE);
        }

    }

    public OnCommentOperationListener getOnOperationListener() {
        return onOperationListener;
    }

    public void setOnOperationListener(OnCommentOperationListener onOperationListener) {
        this.onOperationListener = onOperationListener;
    }

    /**
     * Adapter for the multi-image grid; each item is one JSONObject from the comment's resource
     * array, read the same way as the single image.
     */
    class GridAdapter extends BaseAdapter {

        private Context mContext;
        private JSONArray mImages;

        public GridAdapter(Context context, JSONArray images) {
            mContext = context;
            this.mImages = images;
        }

        @Override
        public int getCount() {
            return mImages == null ? 0 : mImages.length();
        }

        @Override
        public JSONObject getItem(int position) {
            return mImages == null ? null : mImages.optJSONObject(position);
        }

        @Override
        public long getItemId(int position) {
            // All items report id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a new cell on every call and does not reuse convertView.
            final FrameLayout layout = new FrameLayout(mContext);
            int screenWidth = DisplayUtil.getScreenWidth(mContext);
            // Cells are square with a side of the screen width minus dip2px(100), split in three;
            // for example 1080 px with dip2px giving 300 gives (1080 - 300) / 3 = 260 px.
            int width = (screenWidth - DisplayUtil.dip2px(mContext, 4 * 25)) / 3;
            layout.setLayoutParams(new AbsListView.LayoutParams(width, width));
            final ImageView iconView = new ImageView(mContext);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.addView(iconView, fllp);
            final JSONObject obj = getItem(position);
            final String type = obj.optString("type");
            String url;
            if ("pic".equals(type)) {
                url = obj.optString("url");
            } else {
                // Non-picture items get a centered play icon over the preview.
                ImageView playIcon = new ImageView(mContext);
                playIcon.setImageResource(R.drawable.icon_topic_video_play_tag);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER;
                layout.addView(playIcon, lp);
                url = obj.optString("image");
            }
            if (!TextUtils.isEmpty(url) && url.contains("oss.garvenor")) {
                url += "?x-oss-process=style/topicMutableImg";
            }
            // An empty URL sets the placeholder directly instead of calling the loader.
            if (TextUtils.isEmpty(url)) {
                iconView.setImageResource(R.drawable.bg_default_activities_tool);
            } else {
                ImageLoader.getInstance().displayImage(url, iconView, toolOptions);
            }
            iconView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject json = new JSONObject();
                        json.put("cid", mComment.id);
                        json.put("comment_type", mComment.parenttype);
                        if ("pic".equals(type)) {
                            ArrayList<String> images = new ArrayList<String>();
                            images.add(obj.optString("url"));
                            // Pictures open the viewer for this one image only, and other types
                            // open the video player with the item's "url".
                            PhotoViewerActivity.show(GridAdapter.this.mContext, images, 0);
                            json.put("action", "commentImageCardClicked");
                        } else {
                            VideoPlayerActivity.show(mContext, obj.optString("url"));
                            json.put("action", "commentVideoCardClicked");
                        }
                        AppLogStat.sendTopicOperationLog(mContext, json);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            return layout;
        }

    }

}

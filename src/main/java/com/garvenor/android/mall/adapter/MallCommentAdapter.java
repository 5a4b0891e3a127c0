/*
 * Feeds a pinned-section comment list. setCommentList flattens a hot list and a latest list of
 * comments into one sequence of section headers and comment rows, and getView picks the header or
 * row layout from each entry's type. Comment rows are filled by the inner ViewHolder, which shows
 * avatar, votes, quoted reply, text, images and age, and wires taps to voting, the image viewer
 * and one shared operations popup. The popup and the delete dialog start the reply and report
 * screens or call the mall HTTP helper, and successful vote or delete responses update the Comment
 * objects in place. setServerNowTime should be called before rows are bound, because each row's
 * age is measured from it.
 */
package com.garvenor.android.mall.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.activity.PhotoViewerActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.data.model.Comment;
import com.garvenor.android.data.model.SectionListItem;
import com.garvenor.android.fragment.TipOffCommentFragment;
import com.garvenor.android.mall.fragment.PublishMallComment;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.NoScrollGridView;
import com.hb.views.PinnedSectionListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setCommentList only creates two kinds of entries: section headers that carry 0 or 1 in data, and
 * comment rows that carry a Comment in data.
 */
public class MallCommentAdapter extends EAdapter<SectionListItem<Object>> implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * 是否有精华评论
     */
    private boolean isHaveHotComment = false;

    /**
     * Used to inflate the popup, load resources, and start screens and dialogs. Reply and report
     * cast it to Activity, so it must be an Activity for those actions to work.
     */
    private Context mContext;

    /**
     * Every avatar is set to this bitmap before its network image loads, so a recycled row never
     * keeps the previous user's photo while the new one is fetched.
     */
    private Bitmap defaultPhoto = null;

    /**
     * Passed on as the cid argument to the reply and report screens.
     */
    private String mCid;

    /**
     * Avatar options: cached in memory and on disk, with the default portrait shown while loading
     * or on failure, and drawn as a circle.
     */
    private DisplayImageOptions options;
    /**
     * Options for the thumbnails in the multi-image grid, with their own placeholder.
     */
    private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_default_activities_tool)
            .showImageOnFail(R.drawable.bg_default_activities_tool)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();


    /**
     * One map is shared by the statistics events. Each event overwrites its action key before
     * sending, so the map holds only the latest action.
     */
    private Map<String, String> params = new HashMap<String, String>();
    /**
     * One popup serves every row; show() rebinds its buttons to the tapped comment each time.
     */
    private CommentOperatePopup popup;
    public MallCommentAdapter(Context mContext, String mCid) {
        this.mContext = mContext;
        this.mCid = mCid;
        popup = new CommentOperatePopup();
        options = new DisplayImageOptions.Builder()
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
        
        // Decoded once here so that every row reuses the same bitmap.
        defaultPhoto = ImageUtil.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.user_portrait_default));
    }
    
    /**
     * 列表项数量（含分组标题）
     */
    private int contentCount;
    /**
     * Builds the entries in this order: an optional hot header (data 0) and the hot comments, then
     * an optional latest header (data 1) and the latest comments. A null or empty list adds
     * neither its header nor any rows. For example, 2 hot and 3 latest comments give 7 entries and
     * contentCount 7.
     */
    public void setCommentList(List<Comment> hot, List<Comment> latest) {
        // setData(null) is called, and the flag and counter are reset, before anything is
        // appended, so each call starts only from the two given lists.
        setData(null);
        isHaveHotComment = false;
        contentCount = 0;
        if (hot != null && hot.size() > 0) {
            SectionListItem<Object> section = new SectionListItem<>();
            section.type = SectionListItem.TYPE_SECTION;
            // This 0, and the 1 below, are what getSectionView parses to choose the header icon
            // and the spacer.
            section.data = 0;
            section.sectionText = "精华评论";
            isHaveHotComment = true;
            this.append(section);
            contentCount++;
            this.appendCommentList(hot);
        } 
        if (latest != null && latest.size() > 0) {
            SectionListItem<Object> section = new SectionListItem<>();
            section.type = SectionListItem.TYPE_SECTION;
            section.data = 1;
            section.sectionText = "最新评论";
            this.append(section);
            contentCount++;
            this.appendCommentList(latest);
        }
    }
    
    /**
     * Appends one comment row per element and counts each one; commentList must not be null. It
     * can also be called on its own to add rows after the current ones.
     */
    public void appendCommentList(List<Comment> commentList) {
        SectionListItem<Object> item;
        for (Comment c : commentList) {
            item = new SectionListItem<>();
            item = new SectionListItem<>();
            item.type = SectionListItem.TYPE_ITEM;
            item.data = c;
            this.append(item);
            contentCount++;
        }
    }
    

    /**
     * Headers and comment rows are recycled in two separate pools.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }
    
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        if (viewType == SectionListItem.TYPE_SECTION) {
            return true;
        }
        return false;
    }
    
    /**
     * ListView only hands back a convertView of the same type, and each type must fall between 0
     * and getViewTypeCount − 1. The two type constants therefore have to fit into 0..1, which
     * keeps header and row views from being mixed up.
     */
    @Override
    public int getItemViewType(int position) {
        SectionListItem<Object> item = getItem(position);
        return item.type;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SectionListItem<Object> item = getItem(position);
        
        if (item.type == SectionListItem.TYPE_SECTION) {
            return getSectionView(parent, convertView, item);
        } else if(item.type == SectionListItem.TYPE_ITEM) {
            return getItemView(parent, convertView, item);
        }
        
        return null;
    }
    
    /**
     * Reuses or inflates the header layout, sets its text and icon, and shows the top spacer only
     * above the latest header, and only when a hot section comes before it.
     */
    private View getSectionView(ViewGroup parent, View convertView, SectionListItem<Object> section) {
        View view = convertView;
        if (view == null) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_comment_section, parent, false);
        }

        TextView tv = (TextView) ButterKnife.findById(view, R.id.comment_section_tv);
        tv.setText(section.sectionText);
        
        //section.data为1是最新评论标题
        int imgId = Integer.parseInt(section.data.toString()) == 0 ? R.drawable.icon_comment_hot : R.drawable.icon_comment_new;
        Drawable drawable = parent.getContext().getResources().getDrawable(imgId);
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable is given its
        // minimum size here.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        View spaceView = ButterKnife.findById(view, R.id.comment_new_top_split);
        // The hot header (0) never shows the spacer. The latest header (1) shows it only if
        // setCommentList added a hot section above.
        if (Integer.parseInt(section.data.toString()) == 0) {
            spaceView.setVisibility(View.GONE);
        } else {
            if (isHaveHotComment) {
                spaceView.setVisibility(View.VISIBLE);
            } else {
                spaceView.setVisibility(View.GONE);
            }
        }
        return view;
    }
    
    /**
     * A new row is inflated and its holder is stored in the tag; a recycled row reuses the tagged
     * holder. Either way, setData rebinds the holder to this entry's comment.
     */
    private View getItemView(ViewGroup parent, View convertView, SectionListItem<Object> item) {
        final Context context = parent.getContext();
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_comment_list, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        holder.setData((Comment)item.data);
        return view;
    }
    
    /***************************** 评论操作 *********************************/
    class CommentOperatePopup extends PopupWindow {
        /**
         * Inflated once in the constructor and reused for every show.
         */
        private View contentView;
        private View tipoffView;
        private View deleteView;
        /**
         * The popup is 30 dp high (through dip2px) and as wide as its content. A non-null
         * background together with focusable and outside-touchable lets a tap outside the popup
         * close it.
         */
        public CommentOperatePopup() {
            contentView = View.inflate(mContext, R.layout.layout_comment_operate, null);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(DisplayUtil.dip2px(mContext, 30));
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(contentView);
        }

        /**
         * Rebinds all three buttons to the given comment and hides either report or delete
         * depending on who wrote it. It then measures the content and places the popup so its
         * right edge sits near the anchor's left edge.
         */
        public void show(View anchor, final Comment comment) {
            int[] locations = new int[2];
            anchor.getLocationInWindow(locations);
            int width = contentView.getWidth();
            // Reply requires a login. A logged-in user gets the publish screen with the comment
            // and cid, for a result under PUBLISH_COMMENT_CODE; anyone else is sent to login. The
            // popup closes in both cases.
            contentView.findViewById(R.id.comment_reply_btn).setOnClickListener(
                    new View.OnClickListener() {
                        public void onClick(View v) {
                            if (LoginManager.isLogin()) {
                                Bundle args = new Bundle();
                                args.putSerializable("comment", comment);
                                args.putString("cid", mCid);
                                IOCFragmentActivity.showFragmentForResult((Activity)mContext, PublishMallComment.class, args, PublishMallComment.PUBLISH_COMMENT_CODE);
                            } else {
                                LoginManager.login(mContext);
                            }
                            CommentOperatePopup.this.dismiss();
                        }
                    });

            // Report opens the tip-off screen with the comment id and cid, passing request code 16
            // as it is.
            tipoffView = contentView.findViewById(R.id.comment_report_btn);
            tipoffView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    Bundle args = new Bundle();
                    args.putInt("commentId", comment.getComment_id());
                    args.putString("cid", mCid);
                    IOCFragmentActivity.showFragmentForResult((Activity)mContext, TipOffCommentFragment.class, args, 16);
                    CommentOperatePopup.this.dismiss();
                }
            });
            
            deleteView = contentView.findViewById(R.id.comment_delete_btn);
            deleteView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    // The popup is dismissed before the confirmation dialog appears, so the two
                    // are not on screen together.
                    CommentOperatePopup.this.dismiss();
                    showLogoutDialog(comment);
                }
            });
            
            // The comment's author sees delete instead of report; every other user sees only
            // report.
            if (LoginManager.getUid() == comment.getCreated_by()) {
                tipoffView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
            } else {
                tipoffView.setVisibility(View.VISIBLE);
                deleteView.setVisibility(View.GONE);
            }

            int w = DisplayUtil.getScreenWidth(mContext);
            // Measuring with UNSPECIFIED gives the content's natural width even before it has been
            // laid out. This replaces the width read above.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            contentView.measure(widthSpec, heightSpec);
            width = contentView.getMeasuredWidth();

            // In window coordinates, x = anchor left − popup width + 5 dp and y = anchor top + 5
            // dp. For example, an anchor at (600, 300), a width of 200 and dip2px(5) = 10 give
            // (410, 310).
            showAtLocation(anchor, Gravity.START | Gravity.TOP,
                    (locations[0] - width)+ DisplayUtil.dip2px(mContext, 5),
                    locations[1] + DisplayUtil.dip2px(mContext, 5));
            update();
        }
    }
    

    /**
     * Asks the user to confirm. Only the positive button deletes; the negative one just closes the
     * dialog.
     */
    private void showLogoutDialog(final Comment comment) {
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setTitle(R.string.comment_delete_title)
                .setMessage(R.string.comment_delete_tips)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.comfirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                deleteComment(comment);
                            }
                        });
        alert.show();
    }

    /**
     * Logs a statistics event, then asks the server to delete the comment by its id. Only a
     * SUCCESS result with res.deleted true changes anything: the comment is set to status 0 and
     * its text is replaced by a notice. The refresh then makes its row hide the operations icon,
     * disable voting and drop images. Failures and any other response leave the comment unchanged.
     */
    private void deleteComment(final Comment comment) {
        params.put("action", "deleteComment");
        Stat.onEvent(mContext, "v3_comment", params);
        
        HttpManagerForMall.deleteMallComment(mContext, comment.getComment_id() + "", new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    String result = jsonObject.optString("result");
                    if ("SUCCESS".equals(result)) {
                        JSONObject res = jsonObject.optJSONObject("res");
                        if (res == null) return;
                        
                        if (res.optBoolean("deleted", false)) {
                            comment.setComment_status(0);
                            Comment.Content content = new Comment.Content();
                            content.setText("该评论已删除");
                            comment.setContent(content);
                            notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed, and the comment stays as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }
        });
        
    }
    
    /**
     * Binds one comment row. The comment field holds the bound comment, and the click listeners
     * read it when tapped, so after a row is recycled they act on the newly bound comment.
     */
    class ViewHolder {
        private Comment comment;

      
        @BindView(R.id.user_head_photo)
        ImageView userHeadPhoto;

        /**
         * 用户名称
         */
        @BindView(R.id.user_nick_tv)
        TextView userNick;

        /**
         * 点赞控制区域
         */
        @BindView(R.id.comment_vote_layout)
        View commentVoteLayout;

        /**
         * 点赞数目
         */
        @BindView(R.id.comment_vote_tv)
        TextView voteTv;

        /**
         * 点赞icon
         */
        @BindView(R.id.comment_vote_iv)
        ImageView voteIv;

        /**
         * 回复评论内容
         */
        @BindView(R.id.comment_reply_tv)
        TextView commentReplyTv;

        /**
         * 回复评论的用户
         */
        @BindView(R.id.reply_user_tv)
        TextView replyUserTv;

        /**
         * 评论内容
         */
        @BindView(R.id.comment_content_tv)
        TextView commentContentTv;

        /**
         * 评论图片列表
         */
        @BindView(R.id.comment_images_gv)
        NoScrollGridView imagesGridView;


        /**
         * Shown instead of the grid when a comment has exactly one image.
         */
        @BindView(R.id.single_image_view)
        ImageView singleImageView;

        @BindView(R.id.comment_time_tv)
        TextView commentTimeTv;

        /**
         * Opens the operations popup. For comments with status 0 it is hidden but still keeps its
         * space.
         */
        @BindView(R.id.comment_operate_iv)
        ImageView commentOperateIv;

        /**
         * 回复评论的区域
         */
        @BindView(R.id.comment_reply_layout)
        LinearLayout commentReplyLayout;


        /**
         * The generated binding fills the annotated fields from the row view.
         */
        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


        /**
         * The comment and its user info must be non-null, because initData reads them without
         * checks.
         */
        public void setData(Comment data) {
            this.comment = data;
            initData();
        }

        /**
         * Resets every part of the row that a previously bound comment could have changed, then
         * fills the row from the current comment.
         */
        private void initData() {

            userHeadPhoto.setImageBitmap(defaultPhoto);
            if (!TextUtils.isEmpty(comment.getUser_info().getHead_pic())) {
                String str = comment.getUser_info().getHead_pic();
                // URLs containing the marker get a size suffix and rely on the circle displayer in
                // options. Other URLs are also cropped to a circle, in the completion callback,
                // using half the loaded width as the radius.
                if (str.contains("alimmdn")) {
                    str = str + "@600-1ci.png";
                    ImageLoader.getInstance().displayImage(str, userHeadPhoto, options);
                } else {
                    ImageLoader.getInstance().displayImage(str, userHeadPhoto, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage != null) {
                                userHeadPhoto.setImageBitmap(ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2));
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingCompleteStream(String imageUri, View view, InputStream loadedStream) {
                        }
                    });
                }
                // This listener is only set when a head picture exists, so a recycled row may keep
                // it for a comment without one. That is why the click checks the picture again
                // before opening the viewer.
                userHeadPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        params.put("action", "viewHeadPicComment");
                        Stat.onEvent(userHeadPhoto.getContext(), "v3_comment", params);
                        if (TextUtils.isEmpty(comment.getUser_info().getHead_pic())) {
                            return ;
                        }
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(comment.getUser_info().getHead_pic());
                        PhotoViewerActivity.show(mContext, photos, 0);
                    }
                });
            }
            userNick.setText(comment.getUser_info().getNick_name());

            // The voted state picks the highlighted or the plain icon and text color.
            if (comment.isVoted_up()) {
                voteIv.setImageResource(R.drawable.icon_comment_like);
                voteTv.setTextColor(mContext.getResources().getColor(R.color.default_selected_text_color));
            } else {
                voteIv.setImageResource(R.drawable.icon_comment_unlike);
                voteTv.setTextColor(mContext.getResources().getColor(R.color.gray_white_color));
            }
            // Counts from 1 to 9999 are shown as they are, counts above 9999 as "9999+", and 0 or
            // less as empty text. For example, 42 shows "42" and 12000 shows "9999+".
            if (comment.getVote_count() > 0 && comment.getVote_count() <= 9999) {
                voteTv.setText(comment.getVote_count() + "");
            } else if (comment.getVote_count() > 9999) {
                voteTv.setText("9999+");
            } else {
                voteTv.setText("");
            }
            // Voting requires a login; voteComment itself does nothing if the comment is already
            // voted.
            commentVoteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (LoginManager.isLogin()) {
                        voteComment();
                    } else {
                        LoginManager.login(mContext);
                    }
                }
            });

            // A reply quotes its original as "name - text", with an image marker added if the
            // original has a picture list. The default prefix is used when the original's username
            // is empty. For example, user A with text "ok" and pictures gives "A - ok[图片]".
            if (comment.getOriginal_comment_info() != null) {
                commentReplyLayout.setVisibility(View.VISIBLE);
                Comment originalComment = comment.getOriginal_comment_info();
                String replyUser = "有调户 - ";
                if (!TextUtils.isEmpty(originalComment.getCreated_username())) {
                    replyUser = originalComment.getCreated_username() + " - ";
                }

                if (originalComment.getContent() != null) {
                    if (!TextUtils.isEmpty(originalComment.getContent().getText())) {
                        replyUser = replyUser + originalComment.getContent().getText();
                    }
                }

                if (originalComment.getImage_url_main() != null) {
                    if (originalComment.getImage_url_main().getPics() != null) {
                        replyUser = replyUser + "[图片]";
                    }
                }
                commentReplyTv.setText(replyUser);
            } else {
                commentReplyLayout.setVisibility(View.GONE);
            }
            // The text view is hidden when there is no content or the text is empty. setText still
            // runs afterwards, so old text is not left in a recycled row.
            if (comment.getContent() != null && !TextUtils.isEmpty(comment.getContent().getText())) {
                commentContentTv.setVisibility(View.VISIBLE);
            } else {
                commentContentTv.setVisibility(View.GONE);
            }
            commentContentTv.setText(comment.getContent() != null ? comment.getContent().getText() : null);

            commentOperateIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.show(commentOperateIv, comment);
                }
            });
            // Both image views are hidden first; showImages shows one of them again only for
            // comments that are not status 0 and have pictures.
            imagesGridView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.GONE);

            // Status 0, which deleteComment sets after a deletion, removes the operations icon,
            // voting and images.
            if (comment.getComment_status() == 0) {
                commentOperateIv.setVisibility(View.INVISIBLE);
                commentVoteLayout.setEnabled(false);
            } else {
                commentOperateIv.setVisibility(View.VISIBLE);
                commentVoteLayout.setEnabled(true);
                //添加图片
                showImages(comment.getImage_url_main());
            }

            showTime();
        }

        /**
         * The age is serverNowTime minus created_at, formatted by Formater.getTimeStr. Both values
         * must use the same unit, and serverNowTime stays 0 until setServerNowTime is called.
         */
        private void showTime() {
            long createTime = comment.getCreated_at();
            long different = serverNowTime - createTime;
            commentTimeTv.setText(Formater.getTimeStr(different));
        }


        /**
         * Shows nothing for a null info, a null list or an empty list. One image goes to the
         * single view and two or more go to a 3-column grid; a tap opens the viewer at the tapped
         * index. The casts to ArrayList only succeed if getPics returns an ArrayList.
         */
        private void showImages(Comment.ImageInfo imageInfo) {
            if (imageInfo == null) return;
            if (imageInfo.getPics() == null) {
                return;
            }
            if (imageInfo.getPics().size() == 0) {
                return;
            }
            final List<String> images= imageInfo.getPics();
            if (images.size() == 1) {
                singleImageView.setVisibility(View.VISIBLE);
                String url = images.get(0);
                // URLs containing the marker get a size suffix before loading; other URLs load
                // unchanged.
                if (url.contains("alimmdn"))
                    url = url + "@600w_600h_1l";
                DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                        .resetViewBeforeLoading(false)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .imageScaleType(ImageScaleType.NONE)
                        .showImageOnLoading(R.drawable.bg_boutique_default)
                        .showImageOnFail(R.drawable.bg_boutique_default)
                        .bitmapConfig(Bitmap.Config.ARGB_8888).build();
                ImageLoader.getInstance().displayImage(url, singleImageView, imageOptions);
                singleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoViewerActivity.show(mContext, (ArrayList) images, 0);
                    }
                });
            } else {
                imagesGridView.setVisibility(View.VISIBLE);
                imagesGridView.setNumColumns(3);
                // A new grid adapter holding this comment's list is created on every bind.
                GridAdapter adapter = new GridAdapter(mContext, images);
                imagesGridView.setAdapter(adapter);
                imagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                        PhotoViewerActivity.show(mContext, (ArrayList) images, pos);
                    }
                });
            }
        }

        /**
         * 评论点赞
         */
        private void voteComment() {
            // Sends a request only when the comment is not yet voted. The voted variable pins the
            // comment this request belongs to.
            if (!comment.isVoted_up()) {
                params.put("action", "voteUpComment");
                final Comment voted = comment;
                Stat.onEvent(userHeadPhoto.getContext(), "v3_CommentLike", "评论点赞点击");
                HttpManagerForMall.voteUpMallComment(mContext, comment.getComment_id()+"", new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        L.d("Failed:" + statusCode + " " + responseString);
                    }

                    @Override
                    public void onFinish() {
                        L.d("onFinish:");
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        L.d(responseString.toString());
                        try {
                            JSONObject object = new JSONObject(responseString);
                            if (!"SUCCESS".equals(object.optString("result"))) {
                                return;
                            }
                            JSONObject res = object.optJSONObject("res");
                            if (res == null) {
                                return;
                            }
                            // On a confirmed vote with its new count: if the holder has been
                            // rebound to another comment in the meantime, only the original model
                            // is updated and the row keeps showing the newer comment. Otherwise
                            // both the views and the model are updated, using the same count rules
                            // as initData.
                            if (res.optBoolean("voted_up", false)) {
                                int voteCount = res.optInt("count");
                                if (voted != comment) {
                                    voted.setVoted_up(true);
                                    voted.setVote_count(voteCount);
                                    return;
                                }

                                if (voteCount > 0 && voteCount <= 9999) {
                                    voteTv.setText(voteCount + "");
                                } else if (voteCount > 9999) {
                                    voteTv.setText("9999+");
                                } else {
                                    voteTv.setText("");
                                }

                                voteTv.setTextColor(mContext.getResources().getColor(R.color.default_selected_text_color));
                                voteIv.setImageResource(R.drawable.icon_comment_like);
                                comment.setVoted_up(true);
                                comment.setVote_count(voteCount);
                            }
                        } catch (JSONException e) {
                            // An unparsable response leaves the vote state unchanged.
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Supplies one square thumbnail per URL for the multi-image grid.
     */
    class GridAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> mImages;

        public GridAdapter(Context context, List<String> images) {
            super();
            this.mContext = context;
            this.mImages = images;
        }

        @Override
        public int getCount() {
            if (mImages == null)
                return 0;
            return mImages.size();
        }

        @Override
        public String getItem(int i) {
            // With a null list getCount returns 0, and getItem returns null instead of failing.
            if (mImages == null)
                return null;
            return mImages.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every id is 0; the click handler uses the position instead.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new ImageView is created on every call instead of reusing the given view.
            ImageView imageView;
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int screenWidth = DisplayUtil.getScreenWidth(mContext);
            // Cell side = (screen width − dip2px(92)) / 3. For example, a 1080 px screen and
            // dip2px(92) = 276 give 804 / 3 = 268 px; the integer division drops any remainder.
            int optSize = screenWidth - DisplayUtil.dip2px(mContext, 92);
            optSize = optSize / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(optSize, optSize));

            String url = getItem(i);
            // URLs containing the marker get a thumbnail suffix before loading.
            if (url.contains("alimmdn"))
                url = url + "@300w_300h_0e";
            ImageLoader.getInstance().displayImage(url, imageView, toolOptions);
            return imageView;
        }
    }

    /** 服务器当前时间，用来计算与评论创建时间的差值
     */
    private long serverNowTime;
    public long getServerNowTime() {
        return serverNowTime;
    }

    /**
     * Rows bound earlier keep the age they computed from the old value, so this should be set
     * before the list binds its rows.
     */
    public void setServerNowTime(long serverNowTime) {
        this.serverNowTime = serverNowTime;
    }
}

/*
 * Turns a list of hot comments and a list of newest comments into one list with pinned section
 * headers. setCommentList flattens both into SectionListItem rows, each group led by a header row,
 * and getView hands each row to a section view or to a ViewHolder by its type. The holder fills in
 * the avatar, nickname, vote state, quoted original comment, text, images and relative time, and
 * that time is taken from serverNowTime at bind time. Tapping a row's operate icon opens one
 * shared popup offering reply, report or delete. Voting and deleting go through HttpManager and
 * change the Comment object in place.
 */
package com.garvenor.android.adapter;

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
import com.garvenor.android.data.model.Comment;
import com.garvenor.android.data.model.SectionListItem;
import com.garvenor.android.fragment.PublishComment;
import com.garvenor.android.fragment.TipOffCommentFragment;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.L;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.NoScrollGridView;
import com.hb.views.PinnedSectionListView;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row's data is either a boxed Integer section id or a Comment. Implementing the
 * pinned-section interface lets header rows stick to the top while the list scrolls.
 */
public class CommentAdapter extends EAdapter<SectionListItem<Object>>
    implements PinnedSectionListView.PinnedSectionListAdapter {
  private Context mContext;
  /**
   * Content id that is put under the key "cid" in the bundles sent to the reply and report
   * screens.
   */
  private long mCid;
  /**
   * Server's current time. showTime subtracts each comment's created_at from it, so it should be
   * set through setServerNowTime before rows are drawn. Until then it stays 0 and every age comes
   * out negative.
   */
  private long serverNowTime;
  /**
   * True only when setCommentList added a hot section. The newest-section header uses it to decide
   * whether to show its top split line.
   */
  private boolean isHaveHotComment = false;
  /**
   * Decoded once in the constructor. It is set on every bound avatar before loading starts, so a
   * recycled row never keeps the previous user's photo while the new one loads.
   */
  private Bitmap defaultPhoto = null;
  /**
   * A single popup serves all rows. Each call to show rebinds its buttons to the comment that was
   * tapped.
   */
  private CommentOperatePopup popup;
  /**
   * Counts every appended row, headers included. For example, 2 hot and 3 new comments give 2
   * headers + 5 items = 7.
   */
  private int contentCount;
  /**
   * Used by GridAdapter for multi-image thumbnails, with the same placeholder for loading and for
   * failure.
   */
  private DisplayImageOptions toolOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
      .cacheInMemory(true)
      .cacheOnDisk(true)
      .considerExifParams(true)
      .imageScaleType(ImageScaleType.NONE)
      .showImageOnLoading(R.drawable.bg_default_activities_tool)
      .showImageOnFail(R.drawable.bg_default_activities_tool)
      .bitmapConfig(Bitmap.Config.ARGB_8888)
      .build();
  /**
   * Set in the constructor to the circle-cropped avatar config. showImages reassigns it to a
   * non-circular config whenever a comment has exactly one image.
   */
  private DisplayImageOptions options;
  //用户行为统计
  private Map<String, String> params = new HashMap<String, String>();

  /**
   * Builds the avatar image options and the default portrait bitmap once, so binding a row does no
   * decoding of resources.
   */
  public CommentAdapter(Context context, long cid) {
    this.mContext = context;
    this.mCid = cid;
    popup = new CommentOperatePopup();
    options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .imageScaleType(ImageScaleType.NONE)
        .showImageOnLoading(R.drawable.user_portrait_default)
        .showImageOnFail(R.drawable.user_portrait_default)
        .bitmapConfig(Bitmap.Config.ARGB_8888)
        .displayer(new CircleBitmapDisplayer())
        .build();
    Drawable defaultDrawable = context.getResources().getDrawable(R.drawable.user_portrait_default);
    defaultPhoto = ImageUtil.drawableToBitmap(defaultDrawable);
  }

  // type 1: section header (data 0 = hot, 1 = newest), type 0: comment item
  public void setCommentList(List<Comment> hotComments, List<Comment> newComments) {
    // Clears the rows with setData(null) and resets the flag and counter, so each call rebuilds
    // both sections from scratch.
    setData(null);
    isHaveHotComment = false;
    contentCount = 0;
    // A null or empty list adds neither a header nor rows. For example, no hot comments and 3 new
    // ones give a newest header plus 3 items, with the hot flag false.
    if (hotComments != null && hotComments.size() > 0) {
      SectionListItem<Object> sectionHot = new SectionListItem<Object>();
      sectionHot.type = SectionListItem.TYPE_SECTION;
      sectionHot.data = 0;
      sectionHot.sectionText = "精华评论";
      isHaveHotComment = true;
      append(sectionHot);
      contentCount++;
      appendCommentList(hotComments);
    }
    if (newComments != null && newComments.size() > 0) {
      SectionListItem<Object> sectionNew = new SectionListItem<Object>();
      sectionNew.type = SectionListItem.TYPE_SECTION;
      sectionNew.data = 1;
      sectionNew.sectionText = "最新评论";
      append(sectionNew);
      contentCount++;
      appendCommentList(newComments);
    }
  }

  /**
   * Appends each comment as a TYPE_ITEM row after the existing rows, without adding a header. A
   * null list throws from the for-each loop.
   */
  public void appendCommentList(List<Comment> newComments) {
    for (Comment comment : newComments) {
      new SectionListItem<Object>();
      SectionListItem<Object> item = new SectionListItem<Object>();
      item.type = SectionListItem.TYPE_ITEM;
      item.data = comment;
      append(item);
      contentCount++;
    }
  }

  /**
   * ListView uses this value to pick a recycled view, so it must stay within 0 to
   * getViewTypeCount() - 1.
   */
  @Override
  public int getItemViewType(int position) {
    return getItem(position).type;
  }

  /**
   * Two types match the two layouts, so any convertView passed in was inflated for the same row
   * type.
   */
  @Override
  public int getViewTypeCount() {
    return 2;
  }

  /**
   * Only header rows are pinned; comment rows scroll normally.
   */
  @Override
  public boolean isItemViewTypePinned(int viewType) {
    return viewType == SectionListItem.TYPE_SECTION;
  }

  /**
   * Rows of any other type return null.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    SectionListItem<Object> item = getItem(position);
    if (item.type == SectionListItem.TYPE_SECTION) {
      return getSectionView(parent, convertView, item);
    } else if (item.type == SectionListItem.TYPE_ITEM) {
      return getItemView(parent, convertView, item);
    }
    return null;
  }

  /**
   * Inflates the header layout only when there is no recycled view, then re-sets the text and the
   * split visibility on every call.
   */
  private View getSectionView(ViewGroup parent, View convertView, SectionListItem<Object> item) {
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_section, parent, false);
    }

    TextView tv = (TextView) ButterKnife.findById(convertView, R.id.comment_section_tv);
    tv.setText(item.sectionText);
    Integer.parseInt(item.data.toString());
    View splitView = ButterKnife.findById(convertView, R.id.comment_new_top_split);
    // The hot header (0) never shows the split line. The newest header (1) shows it only when a
    // hot section sits above it.
    if (Integer.parseInt(item.data.toString()) == 0) {
      splitView.setVisibility(View.GONE);
    } else {
      if (isHaveHotComment) {
        splitView.setVisibility(View.VISIBLE);
      } else {
        splitView.setVisibility(View.GONE);
      }
    }
    return convertView;
  }

  /**
   * The holder is stored as the view's tag, so a recycled view skips inflating and binding and
   * only reruns setData.
   */
  private View getItemView(ViewGroup parent, View convertView, SectionListItem<Object> item) {
    Context context = parent.getContext();
    ViewHolder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    holder.setData((Comment) item.data);
    return convertView;
  }

  /**
   * Child views are bound by ButterKnife in the constructor. The comment field holds the currently
   * bound comment, and the click listeners read it when clicked, not when created.
   */
  class ViewHolder {
    @BindView(R.id.user_head_photo)
    ImageView userHeadPhoto;
    @BindView(R.id.user_nick_tv)
    TextView userNick;
    @BindView(R.id.comment_vote_layout)
    View commentVoteLayout;
    @BindView(R.id.comment_vote_tv)
    TextView voteTv;
    @BindView(R.id.comment_vote_iv)
    ImageView voteIv;
    @BindView(R.id.comment_reply_tv)
    TextView commentReplyTv;
    @BindView(R.id.reply_user_tv)
    TextView replyUserTv;
    @BindView(R.id.comment_content_tv)
    TextView commentContentTv;
    @BindView(R.id.comment_images_gv)
    NoScrollGridView imagesGridView;
    @BindView(R.id.single_image_view)
    ImageView singleImageView;
    @BindView(R.id.comment_time_tv)
    TextView commentTimeTv;
    @BindView(R.id.comment_operate_iv)
    ImageView commentOperateIv;
    @BindView(R.id.comment_reply_layout)
    LinearLayout commentReplyLayout;
    @BindView(R.id.is_author_flag_tv)
    TextView mIsAuhtorFlagTv;
    private Comment comment;

    public ViewHolder(View convertView) {
      ButterKnife.bind(this, convertView);
    }

    public void setData(Comment comment) {
      this.comment = comment;
      initData();
    }

    /**
     * Each branch sets visibility both ways, because the view may be recycled from a row in any
     * state.
     */
    private void initData() {
      if (comment.getIs_author() == 1) {
        mIsAuhtorFlagTv.setVisibility(View.VISIBLE);
      } else {
        mIsAuhtorFlagTv.setVisibility(View.GONE);
      }
      // Resets to the default portrait first. A comment with no head_pic keeps this default.
      userHeadPhoto.setImageBitmap(defaultPhoto);
      if (!TextUtils.isEmpty(comment.getUser_info().getHead_pic())) {
        ImageManager.showUserPhoto(comment.getUser_info().getHead_pic(), userHeadPhoto);
        userHeadPhoto.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            //用户头像点击统计
            params.put("action", "viewHeadPicComment");
            Stat.onEvent(userHeadPhoto.getContext(), "v3_comment", params);

            // Checked again at click time because the listener reads the holder's current comment,
            // which may have changed on rebind.
            if (TextUtils.isEmpty(comment.getUser_info().getHead_pic())) return;

            ArrayList<String> urls = new ArrayList<String>();
            urls.add(comment.getUser_info().getHead_pic());
            PhotoViewerActivity.show(mContext, urls, 0);
          }
        });
      }

      userNick.setText(comment.getUser_info().getNick_name());
      if (comment.getIs_author() == 1) {
        mIsAuhtorFlagTv.setVisibility(View.VISIBLE);
      } else {
        mIsAuhtorFlagTv.setVisibility(View.GONE);
      }
      // Icon and text colour follow voted_up. A successful vote in voteComment changes the same
      // two views.
      if (comment.isVoted_up()) {
        voteIv.setImageResource(R.drawable.icon_comment_like);
        voteTv.setTextColor(mContext.getResources().getColor(R.color.default_selected_text_color));
      } else {
        voteIv.setImageResource(R.drawable.icon_comment_unlike);
        voteTv.setTextColor(mContext.getResources().getColor(R.color.gray_white_color));
      }

      // Count display: 0 or less shows nothing, 42 shows "42", and 12000 shows "9999+".
      // voteComment applies the same rule to the server's count.
      if (comment.getVote_count() > 0 && comment.getVote_count() <= 9999) {
        voteTv.setText("" + comment.getVote_count());
      } else if (comment.getVote_count() > 9999) {
        voteTv.setText("9999+");
      } else {
        voteTv.setText("");
      }
      // Voting requires login. Otherwise the tap starts the login flow, and the vote is not sent.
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

      // Builds the quote as "name - text", adding a picture marker when the original has a pics
      // list. Without a username the fixed fallback prefix is used. For example, name Ann, text
      // hi, with pictures gives "Ann - hi[图片]".
      if (comment.getOriginal_comment_info() != null) {
        commentReplyLayout.setVisibility(View.VISIBLE);
        Comment origin = comment.getOriginal_comment_info();
        String replyuser = "示例用户 - ";
        if (!TextUtils.isEmpty(origin.getCreated_username())) {
          replyuser = origin.getCreated_username() + " - ";
        }
        if (origin.getContent() != null && !TextUtils.isEmpty(origin.getContent().getText())) {
          replyuser += origin.getContent().getText();
        }
        if (origin.getImage_url_main() != null && origin.getImage_url_main().getPics() != null) {
          replyuser += "[图片]";
        }
        commentReplyTv.setText(replyuser);
      } else {
        commentReplyLayout.setVisibility(View.GONE);
      }
      if (comment.getContent() != null && !TextUtils.isEmpty(comment.getContent().getText())) {
        commentContentTv.setVisibility(View.VISIBLE);
      } else {
        commentContentTv.setVisibility(View.GONE);
      }
      // A null content sets empty text; the view was already hidden above in that case.
      commentContentTv.setText(comment.getContent() != null ? comment.getContent().getText() : "");
      commentOperateIv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          popup.show(commentOperateIv, comment);
        }
      });
      // Both image views are hidden first, and showImages then reveals at most one of them.
      imagesGridView.setVisibility(View.GONE);
      singleImageView.setVisibility(View.GONE);
      // status 0 marks a deleted comment
      if (comment.getComment_status() == 0) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout. A deleted comment also
        // has voting disabled and shows no images.
        commentOperateIv.setVisibility(View.INVISIBLE);
        commentVoteLayout.setEnabled(false);
      } else {
        commentOperateIv.setVisibility(View.VISIBLE);
        commentVoteLayout.setEnabled(true);
        showImages(comment.getImage_url_main());
      }
      showTime();
    }

    /**
     * Example: serverNowTime 1000 and created_at 400 pass 600 to Formater.getTimeStr, which turns
     * it into the displayed string.
     */
    private void showTime() {
      long createTime = comment.getCreated_at();
      long displayTime = serverNowTime - createTime;
      commentTimeTv.setText(Formater.getTimeStr(displayTime));
    }

    /**
     * A null info or an empty pics list shows nothing. One image goes to singleImageView; two or
     * more go to a three-column grid.
     */
    private void showImages(Comment.ImageInfo imageinfo) {
      if (imageinfo == null) return;
      if (imageinfo.getPics() == null || imageinfo.getPics().size() == 0) return;
      final List<String> images = imageinfo.getPics();
      if (images.size() == 1) {
        singleImageView.setVisibility(View.VISIBLE);
        String url = images.get(0);
        // URLs containing this marker get a size suffix appended before loading. Grid thumbnails
        // get a different suffix in GridAdapter.
        if (url.contains("alimmdn")) {
          url += "@600w_600h_1l";
        }
        options = new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.NONE)
            .showImageOnLoading(R.drawable.bg_boutique_default)
            .showImageOnFail(R.drawable.bg_boutique_default)
            .bitmapConfig(Bitmap.Config.ARGB_8888)
            .build();
        ImageLoader.getInstance().displayImage(url, singleImageView, options);
        singleImageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            PhotoViewerActivity.show(mContext, (ArrayList<String>) images, 0);
          }
        });
      } else {
        imagesGridView.setVisibility(View.VISIBLE);
        imagesGridView.setNumColumns(3);
        imagesGridView.setAdapter(new GridAdapter(mContext, images));
        imagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // i is the tapped grid position, so the viewer opens at that image.
            PhotoViewerActivity.show(mContext, (ArrayList<String>) images, i);
          }
        });
      }
    }

    /**
     * Does nothing if the comment is already voted; this method has no path for removing a vote.
     */
    private void voteComment() {
      if (!comment.isVoted_up()) {
        //统计评论点赞行为
        params.put("action", "voteUpComment");
        Stat.onEvent(userHeadPhoto.getContext(), "v3_CommentLike", "评论点赞点击");

        // Captures the comment at tap time. The response updates that model object either way, but
        // touches the views only if the holder is still bound to it and was not recycled for
        // another row.
        final Comment voted = comment;
        HttpManager.voteUpComment(mContext, "" + comment.getComment_id(), new TextHttpResponseHandler() {

          @Override
          public void onSuccess(int statusCode, Header[] headers, String responseString) {
            L.d(responseString.toString());
            try {
              JSONObject jsonObject = new JSONObject(responseString);
              String result = jsonObject.optString("result");
              // A result other than SUCCESS, a missing res object, or voted_up false leaves both
              // the model and the views unchanged.
              if (!"SUCCESS".equals(result)) {
                return;
              }
              JSONObject resJson = jsonObject.optJSONObject("res");
              if (resJson == null) return;
              boolean isUp = resJson.optBoolean("voted_up", false);
              if (isUp) {
                // The server's count replaces the local count instead of adding one to it.
                int count = resJson.optInt("count");
                voted.setVoted_up(true);
                voted.setVote_count(count);
                if (comment != voted) return;
                if (count > 0 && count <= 9999) {
                  voteTv.setText("" + count);
                } else if (count > 9999) {
                  voteTv.setText("9999+");
                } else {
                  voteTv.setText("");
                }
                voteTv.setTextColor(mContext.getResources().getColor(R.color.default_selected_text_color));
                voteIv.setImageResource(R.drawable.icon_comment_like);
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            L.d("Failed:" + statusCode + " " + responseString);
          }

          @Override
          public void onFinish() {
            L.d("onFinish:");
            super.onFinish();
          }
        });
      }
    }
  }

  /**
   * Asks for confirmation. Only the positive button calls deleteComment; the negative button has
   * no listener and just closes the dialog.
   */
  private void showLogoutDialog(final Comment comment) {
    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
    dialog.setTitle(R.string.comment_delete_title)
        .setMessage(R.string.comment_delete_tips)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            deleteComment(comment);
          }
        });
    dialog.show();
  }

  /**
   * Sends the delete request. Failures are ignored, so the row stays unchanged.
   */
  private void deleteComment(final Comment comment) {
    //统计删除评论
    params.put("action", "deleteComment");
    Stat.onEvent(mContext, "v3_comment", params);
    HttpManager.deleteComment(mContext, "" + comment.getComment_id(), new TextHttpResponseHandler() {
      @Override
      public void onSuccess(int statusCode, Header[] headers, String responseString) {
        JSONObject jsonObject = null;
        try {
          jsonObject = new JSONObject(responseString);
          String result = jsonObject.optString("result");
          if (!"SUCCESS".equals(result)) {
            return;
          }
          JSONObject resJson = jsonObject.optJSONObject("res");
          if (resJson == null) return;
          boolean isUpdate = resJson.optBoolean("deleted", false);
          // On success the comment is marked deleted (status 0) and its text replaced by a
          // placeholder. notifyDataSetChanged then rebinds the rows, which hides the operate icon
          // and images and disables voting.
          if (isUpdate) {
            comment.setComment_status(0);
            Comment.Content content = new Comment.Content();
            content.setText("该评论已删除");
            comment.setContent(content);
            notifyDataSetChanged();
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

      }
    });
  }

  /**
   * Its size wraps the inflated content. It is focusable and touchable outside, with a background
   * drawable set, so it can be dismissed by touching outside it.
   */
  class CommentOperatePopup extends PopupWindow {
    private View contentView;
    private View tipoffView;
    private View deleteView;

    public CommentOperatePopup() {
      contentView = View.inflate(mContext, R.layout.layout_comment_operate, null);
      setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      setBackgroundDrawable(new BitmapDrawable());
      setFocusable(true);
      setOutsideTouchable(true);
      setContentView(contentView);
    }

    /**
     * Listeners are reassigned on every show, so the buttons always act on the comment passed here
     * and not an earlier one.
     */
    public void show(View anchor, final Comment comment) {
      int[] location = new int[2];
      anchor.getLocationInWindow(location);
      contentView.findViewById(R.id.comment_reply_btn).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (LoginManager.isLogin()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("comment", comment);
            bundle.putLong("cid", mCid);
            // Casts mContext to Activity, so the adapter must be built with an Activity context
            // for reply and report to start.
            IOCFragmentActivity.showFragmentForResult((Activity) mContext, PublishComment.class, bundle, PublishComment.PUBLISH_COMMENT_CODE);
          } else {
            LoginManager.login(mContext);
          }
          dismiss();
        }
      });
      tipoffView = contentView.findViewById(R.id.comment_report_btn);
      tipoffView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("commentId", comment.getComment_id());
          bundle.putLong("cid", mCid);

          IOCFragmentActivity.showFragmentForResult((Activity) mContext, TipOffCommentFragment.class, bundle, 16);
          dismiss();
        }
      });
      deleteView = contentView.findViewById(R.id.comment_delete_btn);
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dismiss();
          showLogoutDialog(comment);
        }
      });
      // On the logged-in user's own comment, delete is shown and report hidden; on anyone else's,
      // the reverse.
      if (LoginManager.getUid()== comment.getCreated_by()) {
        tipoffView.setVisibility(View.GONE);
        deleteView.setVisibility(View.VISIBLE);
      } else {
        tipoffView.setVisibility(View.VISIBLE);
        deleteView.setVisibility(View.GONE);
      }
      DisplayUtil.getScreenWidth(mContext);
      // Measuring with UNSPECIFIED gives the content's natural width before it is shown, which is
      // needed to place it left of the anchor.
      int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      contentView.measure(widthSpec, heightSpec);
      int popWidth = contentView.getMeasuredWidth();
      // x = anchor left − popup width + 5dp, so the popup opens to the left of the icon. For
      // example, anchor x 900, width 300 and 5dp = 15px gives 615. y is the anchor top + 2dp.
      showAtLocation(anchor,
          Gravity.TOP | Gravity.START,
          location[0] - popWidth + DisplayUtil.dip2px(mContext, 5),
          location[1] + DisplayUtil.dip2px(mContext, 2));
      update();
    }
  }

  /**
   * Shows the thumbnails of a multi-image comment. The holder creates a new one for each bind,
   * over the comment's own pics list.
   */
  class GridAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mImages;

    public GridAdapter(Context context, List<String> images) {
      this.mContext = context;
      mImages = images;
    }

    @Override
    public int getCount() {
      // A null list counts as empty, so the grid shows no cells.
      return null == mImages ? 0 : mImages.size();
    }

    @Override
    public String getItem(int i) {
      return null == mImages ? null : mImages.get(i);
    }

    @Override
    public long getItemId(int i) {
      return 0;
    }

    /**
     * Creates a new ImageView for every cell and ignores the recycled view.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
      ImageView imageView;
      imageView = new ImageView(mContext);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Square cell side = (screen width − 92dp) / 3. For example, a 1080px screen at density 3
      // gives (1080 − 276) / 3 = 268px.
      int size = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 92)) / 3;
      imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
      String url = getItem(i);
      if (url.contains("alimmdn")) {
        url += "@300w_300h_0e";
      }
      ImageLoader.getInstance().displayImage(url, imageView, toolOptions);
      return imageView;
    }
  }

  public long getServerNowTime() {
    return serverNowTime;
  }

  /**
   * Affects only rows bound after this call; rows already on screen keep their times until they
   * are rebound.
   */
  public void setServerNowTime(long serverNowTime) {
    this.serverNowTime = serverNowTime;
  }
}

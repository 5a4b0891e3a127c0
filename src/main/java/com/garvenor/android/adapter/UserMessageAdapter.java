/*
 * Fills the rows of a user's message inbox: each row shows who replied to, liked or commented on
 * the user's content, a preview of the text involved and an elapsed time. The text and layout are
 * chosen from the message's comment type and message type. getView recycles rows through a
 * ViewHolder, rebinds every row per position, and attaches click handlers that route to an article
 * page, a mall product page or a topic detail via goTopicPage. A single MessageOperatePopup is
 * shared by all rows; each tap on a row's operate icon reconfigures the popup's labels and
 * listeners for that row's message before showing it. Elapsed time is measured against
 * serverNowTime, which callers set before rows render.
 */
package com.garvenor.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.data.model.UserMessage;
import com.garvenor.android.fragment.CommentFragment;
import com.garvenor.android.mall.fragment.MallCommentFragment;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.topic.activity.TopicPublicCommentActivity;
import com.garvenor.android.topic.fragment.TopicCommentReplyFragment;
import com.garvenor.android.topic.fragment.TopicExperienceDetailFragment;
import com.garvenor.android.topic.fragment.TopicQuestionAnswerDetailFragment;
import com.garvenor.android.topic.model.Comment;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.ScoreProgressStarView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserMessageAdapter extends EAdapter<UserMessage> {

	/**
	 * Context used by click handlers, statistics and the popup. The popup's reply action casts it
	 * to Activity, so the adapter needs an Activity context.
	 */
	private Context mContext;
	/**
	 * Reference time that each message time is subtracted from. It stays 0 until setServerNowTime
	 * is called.
	 */
	private long serverNowTime;
	/**
	 * One popup reused by every row, created in the constructor so its layout is inflated only
	 * once.
	 */
	private MessageOperatePopup popup;

	public UserMessageAdapter(Context context) {
		super();
		this.mContext = context;
		popup = new MessageOperatePopup();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Context context = parent.getContext();
		ViewHolder holder;
		// The first use of a row inflates it and stores its holder in the view tag; later calls
		// reuse that holder and only rebind the data.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_user_message_new, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UserMessage msg = getItem(position);
		if (msg != null) {

			// Empty, "comment" and "ecommerce_comment" types are article or product comments: they
			// use the reply layout and hide the topic parent card. Every other type is handled as
			// a topic message in the else branch.
			if (TextUtils.isEmpty(msg.getCommentType())
					|| "comment".equals(msg.getCommentType())
					|| "ecommerce_comment".equals(msg.getCommentType())) {
				if ("reply".equals(msg.getMessageType())) {
					holder.leftIconIv
							.setImageResource(R.drawable.icon_message_comment_reply);
					// The nickname is bolded through Html.fromHtml, and a missing nickname falls
					// back to a fixed label.
					String fromInfo = "";
					if (!TextUtils.isEmpty(msg.getNickName())) {
						fromInfo = "<font color=\"#333\"><b>"
								+ msg.getNickName() + "</b></font> ";
					} else {
						fromInfo = "<font color=\"#333\"><b>有调用户</b></font>";
					}
					String titleHtml = fromInfo + "回复了你的评论：";
					holder.docTitleTv.setText(Html.fromHtml(titleHtml));
					holder.replyContentTv.setVisibility(View.VISIBLE);

					// Here commentContentTv previews the user's own original comment, with the
					// image marker appended when the original had pictures.
					String commentContent = "";
					if (msg.getOriContent() != null) {
						String content = msg.getOriContent().getText();
						commentContent = commentContent + content;
					}
					if (msg.isOriHasImage()){
						commentContent += "[图片]";
					}

					holder.commentContentTv.setText(commentContent);
				} else {
					holder.leftIconIv
							.setImageResource(R.drawable.icon_message_comment_vote);
					String messageInfo = "";
					if (!TextUtils.isEmpty(msg.getNickName())) {
						messageInfo = "<font color=\"#333\"><b>"
								+ msg.getNickName() + "</b></font>";
					} else {
						messageInfo = "<font color=\"#333\"><b>有调用户</b></font>";
					}
					// With more than one vote, the count is appended after the name; for example,
					// a count of 3 gives the name followed by " 等3人". A count of 1 or less shows
					// only the name.
					String showCount = "";
					if (msg.getVoteCount() > 1) {
						showCount = messageInfo + " 等" + msg.getVoteCount() + "人";
					} else {
						showCount = messageInfo;
					}
					showCount += " 赞了你的评论：";
					holder.docTitleTv.setText(Html.fromHtml(showCount));
					holder.replyContentTv.setVisibility(View.GONE);

					String commentContent = "";
					if (msg.getContent() != null) {
						commentContent = commentContent
								+ msg.getContent().getText();
					}
					if (msg.getImageUrlMain() != null
							&& msg.getImageUrlMain().getPics() != null
							&& msg.getImageUrlMain().getPics().size() > 0)
						commentContent += "[图片]";
					holder.commentContentTv.setText(commentContent);
				}
				// Runs for both cases: replyContentTv gets the message's own text, plus an image
				// marker when its picture list is non-empty. Vote rows hid that view above, so
				// only reply rows show it.
				String content = "";
				if (msg.getContent() != null) {
					content = content + msg.getContent().getText();
				}
				if (msg.getImageUrlMain() != null
						&& msg.getImageUrlMain().getPics() != null
						&& msg.getImageUrlMain().getPics().size() > 0)
					content += "[图片]";
				holder.replyContentTv.setText(content);
				holder.mReplyLayout.setVisibility(View.VISIBLE);
				holder.mParentInfoLayout.setVisibility(View.GONE);
			} else {
				// Topic messages switch to the parent card, which shows the parent's picture,
				// title and score. The card is hidden again when no parent info is present.
				holder.mReplyLayout.setVisibility(View.GONE);
				holder.mParentInfoLayout.setVisibility(View.VISIBLE);
				if (msg.getParentInfo() != null) {
					UserMessage.ParentInfo info = msg.getParentInfo();
					if (TextUtils.isEmpty(info.getPic())) {
						holder.mInfoImageIv.setVisibility(View.GONE);
					} else {
						holder.mInfoImageIv.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(info.getPic(),
								holder.mInfoImageIv,
								ImageManager.getToolImageOptions());
					}
					holder.mInfoTitleTv.setText(info.getTitle());
					// The score is shown as text and also drives the star view's progress.
					holder.mScoreTv.setText(info.getScore() + "");
					holder.mStarView.setCurrentProgress((float) info.getScore());
				} else {
					holder.mParentInfoLayout.setVisibility(View.GONE);
				}

				// Topic votes take the voter's name from the placeholder JSON rather than from
				// getNickName. If parsing fails, the title stays empty.
				if ("vote".equals(msg.getMessageType())) {
					holder.leftIconIv
							.setImageResource(R.drawable.icon_message_topic_useful);
					String showCount = "";
					msg.getUpUserList();
					String nickName = "";
					try {
						JSONObject json = new JSONObject(msg.getPlaceholder());
						nickName = json.optString("nick_name");
						showCount = "<font color=\"#333\"><b>" + nickName
								+ "</b></font> 认为你的评测有用";
					} catch (JSONException e) {
						e.printStackTrace();
					}
					holder.docTitleTv.setText(Html.fromHtml(showCount));
					holder.replyContentTv.setVisibility(View.GONE);
					holder.mReplyLayout.setVisibility(View.GONE);
				} else {
					String messageInfo = "<font color=\"#333\"><b>有调用户</b></font> ";
					if (!TextUtils.isEmpty(msg.getNickName())) {
						messageInfo = "<font color=\"#333\"><b>"
								+ msg.getNickName() + "</b></font> ";
					}

					String showCount = "";
					// "topic_comment" means someone replied to the user's comment, so the reply
					// layout replaces the parent card. Other topic types are comments on the
					// user's experience or answer, and only experiences keep the score row.
					if ("topic_comment".equals(msg.getCommentType())) {
						holder.leftIconIv
								.setImageResource(R.drawable.icon_message_comment_reply);
						showCount = messageInfo + "回复了你评论";
						holder.mParentInfoLayout.setVisibility(View.GONE);
						holder.mReplyLayout.setVisibility(View.VISIBLE);

					} else {
						holder.leftIconIv
								.setImageResource(R.drawable.icon_message_comment);
						showCount = messageInfo + "评论了你的";
						if ("topic_experience".equals(msg.getCommentType())) {
							showCount = showCount + "评测";
							holder.mInfoScoreLayout.setVisibility(View.VISIBLE);
						} else {
							showCount = showCount + "回答";
							holder.mInfoScoreLayout.setVisibility(View.GONE);
						}

						holder.mReplyLayout.setVisibility(View.GONE);
					}
					holder.docTitleTv.setText(Html.fromHtml(showCount));
					// Shown again first because a recycled row may have hidden it. It is hidden
					// below if the final text turns out empty.
					holder.replyContentTv.setVisibility(View.VISIBLE);
					String content = "";
					if (msg.getContent() != null) {
						content = msg.getContent().getText();
						// A resource string longer than two characters counts as having images;
						// shorter or empty strings add no marker.
						if (!TextUtils.isEmpty(msg.getContent().getResource())
								&& msg.getContent().getResource().length() > 2) {
							content += "[图片]";
						}
					}
					// A comment status of 0 replaces the preview, including any image marker, with
					// a deleted notice worded for either a reply or a comment.
					if (msg.getCommentStatus() == 0) {
						if ("topic_comment".equals(msg.getCommentType())) {
							content = "该回复已删除";
						} else {
							content = "该评论已删除";
						}
					}

					if (TextUtils.isEmpty(content))
						holder.replyContentTv.setVisibility(View.GONE);
					holder.replyContentTv.setText(content);

					String oriContent = "";
					if (msg.getOriContent() != null) {
						oriContent = oriContent + msg.getOriContent().getText();
					}
					if (msg.isOriHasImage())
						oriContent += "[图片]";

					// When a reply's parent comment has status 0, both previews switch to deleted
					// notices, overriding whatever the status check above chose.
					if (msg.getCommentParentStatus() == 0
							&& "topic_comment".equals(msg.getCommentType())) {
						oriContent = "该评论已删除";
						holder.replyContentTv.setText("该回复已删除");
					}

					holder.commentContentTv.setText(oriContent);
				}

			}

			// The elapsed value is the server reference time minus the message time, passed to
			// Formater for display.
			long time = msg.getMessageTime();
			long minute = serverNowTime - time;
			holder.messageTimeTv.setText(Formater.getTimeStr(minute));
		}
		// A title tap routes by comment type: article comments open the article URL with a
		// from_type of "message", and product comments open the product detail by id. Topic types
		// go through goTopicPage with an empty target type.
		holder.docTitleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(msg.getCommentType())
						|| "comment".equals(msg.getCommentType())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("action", "gotoUrlMessage");
					Stat.onEvent(mContext, "v2_comment", map);

					JSONObject json = new JSONObject();
					try {
						json.put("from_type", "message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					DetailActivity.show(mContext, msg.getCommentOnUrl(),
							json.toString());
				} else if ("ecommerce_comment".equals(msg.getCommentType())) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("action", "gotoUrlMessage");
					Stat.onEvent(mContext, "v2_comment", map);

					Bundle bundle = new Bundle();
					Good good = new Good();
					// The product id is the commented-on cid, narrowed to int for the Good object.
					good.id = (int) msg.getCommentOnCid();
					bundle.putSerializable("goodObj", good);
					bundle.putString("from", "message");
					IOCFragmentActivity.showFragment(mContext,
							MallGoodDetailFragment.class, bundle);
				} else {
					goTopicPage(msg, "");
				}

			}
		});
		// The shared popup is pointed at this row's message on every tap.
		holder.msgOperateIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.show(v, msg);
			}
		});
		return convertView;
	}

	/**
	 * Picks the topic detail fragment from the comment type, and every bundle carries from
	 * "message". targetType matters only for "topic_comment": an empty value opens the reply
	 * thread of comment showId, while "EX" and "AN" open the parent experience or answer by
	 * getCommentParentid. For example, a topic_comment with targetType "AN" and parent id 42 puts
	 * answer_id "42" and opens TopicQuestionAnswerDetailFragment.
	 */
	private void goTopicPage(UserMessage msg, String targetType) {
		// A null message opens nothing.
		if (msg == null)
			return;

		Class<?> fragmentClass = null;
		Bundle bundle = new Bundle();
		bundle.putString("from", "message");

		if ("topic_answer".equals(msg.getCommentType())) {
			bundle.putString("answer_id", msg.getShowId() + "");
			fragmentClass = TopicQuestionAnswerDetailFragment.class;
		} else if ("topic_experience".equals(msg.getCommentType())) {
			bundle.putString("experience_id", msg.getShowId() + "");
			fragmentClass = TopicExperienceDetailFragment.class;
		} else if ("topic_comment".equals(msg.getCommentType())) {

			if (TextUtils.isEmpty(targetType)) {
				bundle.putString("parent_id", msg.getShowId() + "");
				bundle.putString("parent_type", "CO");
				bundle.putBoolean("is_comment_page", true);
				Comment comment = new Comment();
				comment.id = msg.getShowId();
				bundle.putParcelable("comment_object_key", comment);
				fragmentClass = TopicCommentReplyFragment.class;
			} else if ("EX".equals(targetType)) {
				bundle.putString("experience_id", msg.getCommentParentid() + "");
				fragmentClass = TopicExperienceDetailFragment.class;
			} else if ("AN".equals(targetType)) {
				bundle.putString("answer_id", msg.getCommentParentid() + "");
				fragmentClass = TopicQuestionAnswerDetailFragment.class;
			}

		}
		IOCFragmentActivity.showFragment(mContext, fragmentClass, bundle);
	}

	/**
	 * Menu anchored beside a row's operate icon, with a reply button and a report button whose
	 * labels and visibility depend on the message.
	 */
	class MessageOperatePopup extends PopupWindow {

		private View contentView;

		private TextView mReplyTv;
		private TextView mReportTv;
		private View mReportBtn;
		private View mReplyBtn;

		public MessageOperatePopup() {
			contentView = View.inflate(mContext,
					R.layout.layout_message_operate, null);

			this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background, focus and outside touch together let a tap outside the window dismiss
			// it.
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setContentView(contentView);

			mReplyTv = (TextView) contentView.findViewById(R.id.comment_reply_tv);
			mReportTv = (TextView) contentView.findViewById(R.id.comment_report_tv);
			mReplyBtn = contentView.findViewById(R.id.comment_reply_btn);
		}

		/**
		 * Labels are set first, from the comment type, message type, comment status and parent
		 * type. The listeners are then rebound on each call so they act on this call's message,
		 * because the same popup serves every row.
		 */
		public void show(View parent, UserMessage msg) {
			int[] location = new int[2];
			parent.getLocationInWindow(location);
			final UserMessage message = msg;
			final String commentType = message.getCommentType();
			final String parentType = message.getCommentParenttype();
			final int state = message.getCommentStatus();

			// the popup is reused, so undo a hidden reply label from an earlier message
			mReplyTv.setVisibility(View.VISIBLE);

			if (TextUtils.isEmpty(commentType) || "comment".equals(commentType)
					|| "ecommerce_comment".equals(commentType)) {
				// For article and product comments the reply button is hidden only for "vote_up"
				// messages. Its label names the article, or the product for product comments.
				if ("vote_up".equals(message.getMessageType())) {
					mReplyBtn.setVisibility(View.GONE);
				} else {
					mReplyBtn.setVisibility(View.VISIBLE);
				}
				mReplyTv.setText("查看文章");
				if ("ecommerce_comment".equals(commentType)) {
					mReplyTv.setText("查看商品");
				}
				mReportTv.setText("查看评论");
			} else {
				if ("vote".equals(msg.getMessageType())) {
					mReplyBtn.setVisibility(View.GONE);
					if ("topic_experience".equals(commentType)) {
						mReportTv.setText("查看评测");
					} else {
						mReportTv.setText("查看回答");
					}
				} else {
					// For non-vote topic messages, a status of 0 hides the reply button, except on
					// topic_comment messages, where that button opens the thread.
					if (state == 0) {
						if (!"topic_comment".equals(commentType)) {
							mReplyBtn.setVisibility(View.GONE);
						} else {
							mReplyBtn.setVisibility(View.VISIBLE);
						}
					} else {
						mReplyBtn.setVisibility(View.VISIBLE);
					}

					// Replies under an experience ("EX") or answer ("AN") get labels for the
					// original comment and the original parent. Any other parent type hides the
					// reply label and keeps a generic view label.
					if ("topic_comment".equals(commentType)) {
						if ("EX".equals(parentType)) {
							mReplyTv.setText("原评论");
							mReportTv.setText("原评测");
						} else if ("AN".equals(parentType)) {
							mReplyTv.setText("原评论");
							mReportTv.setText("原回答");
						} else {
							mReplyTv.setVisibility(View.GONE);
							mReportTv.setText("查看");
						}
					} else {
						mReplyTv.setText("回复");
						mReportTv.setText("查看");
					}
				}

			}

			contentView.findViewById(R.id.comment_reply_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(message.getCommentType()) || "comment".equals(message.getCommentType())) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("action", "gotoUrlMessage");
						Stat.onEvent(mContext, "v2_comment", map);

						JSONObject json = new JSONObject();
						try {
							json.put("from_type", "message");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DetailActivity.show(mContext, message.getCommentOnUrl(),
								json.toString());
					} else if ("ecommerce_comment".equals(message.getCommentType())) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("action", "gotoUrlMessage");
						Stat.onEvent(mContext, "v2_comment", map);

						Bundle bundle = new Bundle();
						Good good = new Good();
						good.id = (int) message.getCommentOnCid();
						bundle.putSerializable("goodObj", good);
						bundle.putString("from", "message");
						IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
					} else {
						// topic_comment opens the reply thread. Other topic types start the public
						// comment screen for a result with request code 1, which requires mContext
						// to be an Activity.
						if ("topic_comment".equals(commentType)) {
							goTopicPage(message, "");
						} else {
							Intent intent = new Intent(mContext, TopicPublicCommentActivity.class);
							intent.putExtra("parent_id", message.getCommentId() + "");
							intent.putExtra("parent_type", "CO");
							intent.putExtra("is_comment_page", true);
							((Activity) mContext).startActivityForResult(intent, 1);
						}
					}
					// Each action dismisses the popup after navigating.
					dismiss();
				}
			});

			contentView.findViewById(R.id.comment_report_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(message.getCommentType()) || "comment".equals(message.getCommentType())) {
						CommentFragment.show(mContext, message.getCommentOnCid());
					} else if ("ecommerce_comment".equals(message.getCommentType())) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("action", "gotoUrlMessage");
						Stat.onEvent(mContext, "v2_comment", map);

						Bundle bundle = new Bundle();
						bundle.putString("cid", message.getCommentOnCid() + "");
						IOCFragmentActivity.showFragment(mContext, MallCommentFragment.class, bundle);
					} else {
						// Only topic_comment messages with an "EX" or "AN" parent pass the parent
						// type, which opens the parent experience or answer. Everything else opens
						// the default topic page.
						if ("topic_comment".equals(commentType)
								&& ("EX".equals(parentType) || "AN".equals(parentType))) {
							goTopicPage(message, message.getCommentParenttype());
						} else {
							goTopicPage(message, "");
						}
					}
					dismiss();
				}
			});

			DisplayUtil.getScreenWidth(mContext);
			// Measuring with UNSPECIFIED gives the content's natural width before the popup is
			// shown, so the popup can be placed to the left of the anchor.
			int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			contentView.measure(spec, spec);
			int measuredWidth = contentView.getMeasuredWidth();
			// x is the anchor's left edge minus the popup width plus a 5dp offset, and y is the
			// anchor's top plus 10dp. For example, an anchor at x 600 with a 300-pixel-wide popup
			// puts the popup's left edge at 300 plus that 5dp offset.
			this.showAtLocation(parent, Gravity.TOP | Gravity.START, location[0] - measuredWidth + DisplayUtil.dip2px(mContext, 5), location[1] + DisplayUtil.dip2px(mContext, 10));
			update();
		}
	}

	/**
	 * Holds the row's views. Every annotated id must exist in the row layout, or binding throws.
	 */
	class ViewHolder {
		@BindView(R.id.left_icon_iv)
		ImageView leftIconIv;
		@BindView(R.id.doc_title_tv)
		TextView docTitleTv;
		@BindView(R.id.comment_reply_tv)
		TextView commentContentTv;
		@BindView(R.id.reply_content_tv)
		TextView replyContentTv;
		@BindView(R.id.message_time_tv)
		TextView messageTimeTv;
		@BindView(R.id.message_operate_iv)
		ImageView msgOperateIv;
		@BindView(R.id.comment_reply_layout)
		View mReplyLayout;
		@BindView(R.id.topic_parent_info_layout)
		View mParentInfoLayout;
		@BindView(R.id.info_image_iv)
		ImageView mInfoImageIv;
		@BindView(R.id.info_title_tv)
		TextView mInfoTitleTv;
		@BindView(R.id.info_score_layout)
		View mInfoScoreLayout;
		@BindView(R.id.topic_experience_score_layout)
		ScoreProgressStarView mStarView;
		@BindView(R.id.topic_experience_score_tv)
		TextView mScoreTv;

		public ViewHolder(View view) {
			// Fills the annotated fields from the row view, once per inflated row.
			ButterKnife.bind(this, view);
		}
	}

	public long getServerNowTime() {
		return serverNowTime;
	}

	/**
	 * Set before the list is drawn and whenever a newer server time is known, since every row's
	 * elapsed time reads this value.
	 */
	public void setServerNowTime(long serverNowTime) {
		this.serverNowTime = serverNowTime;
	}
}

/*
 * Renders Feedback items as rows of the item_comment_list layout. getView reuses or inflates a row
 * and keeps a ViewHolder as its tag. ViewHolder.setData then refills every view from the item:
 * avatar and nickname, text, either one image or a three-column grid, and an age computed against
 * serverNowTime, which callers supply through setServerNowTime. One FeedbackOperatePopup is shared
 * by all rows and offers reply and delete actions. deleteComment sends a deletion through
 * HttpManager and, on a confirmed reply, rewrites the Comment in place and redraws the list.
 */
package com.garvenor.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.Comment;
import com.garvenor.android.data.model.Feedback;
import com.garvenor.android.fragment.PublishFeedback;
import com.garvenor.android.network.HttpManager;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageUtil;
import com.garvenor.android.util.LoginManager;
import com.garvenor.android.util.Stat;
import com.garvenor.android.widget.NoScrollGridView;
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

public class FeedbackNewAdapter extends EAdapter<Feedback>{

	/**
	 * Used for dialogs, the popup and launching screens; the reply action casts it to Activity, so
	 * it must be an Activity for that path.
	 */
	private Context mContext;
	/**
	 * Single popup created once and reused by every row; show rewires it for the tapped item.
	 */
	private FeedbackOperatePopup popup;
	/**
	 * Placeholder set on the avatar before each load so a recycled row does not briefly show the
	 * previous item's avatar.
	 */
	private Bitmap defaultPhoto = null;
	/**
	 * Options for the grid thumbnails in GridAdapter.
	 */
	private DisplayImageOptions toolOptions = null;
	/**
	 * Avatar options; the circle displayer rounds images loaded through them.
	 */
	private DisplayImageOptions  options;
	
	/**
	 * Reference time the item's created_at is subtracted from; it stays 0 until setServerNowTime
	 * is called.
	 */
	private long serverNowTime;
	/**
	 * Reused for every stat event; the "action" key is overwritten on each deletion.
	 */
	private Map<String, String> params = new HashMap<>();
	/**
	 * Sent as "cid" in the bundle that opens PublishFeedback.
	 */
	private long mCid;

	public FeedbackNewAdapter(Context context) {
		toolOptions = new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.NONE)
		.showImageOnLoading(R.drawable.bg_default_activities_tool)
		.showImageOnFail(R.drawable.bg_default_activities_tool)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.build();
		this.mContext = context;
		// Must follow the mContext assignment, because the popup's constructor inflates its layout
		// with mContext.
		popup = new FeedbackOperatePopup();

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
		
		// Converted once here so every row can reuse the same bitmap.
		defaultPhoto = ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.user_portrait_default));
				
	}

	@Override
	public View getView(int position, View containView, ViewGroup viewgroup) {
		final Feedback feedback = getItem(position);
		Context context = viewgroup.getContext();
		ViewHolder holder;
		// A null containView means no row is available for reuse; the holder is then stored as the
		// tag so later reuse can fetch it.
		if (containView == null) {
			containView = LayoutInflater.from(context).inflate(R.layout.item_comment_list, viewgroup, false);
			holder = new ViewHolder(containView);
			containView.setTag(holder);
		} else {
			holder = (ViewHolder) containView.getTag();
		}
		// Runs for both new and recycled rows, so setData has to reset every view it touches.
		holder.setData(feedback);
		return containView;
	}

	/**
	 * Confirmation dialog; the negative button has no listener and only closes it, and the
	 * positive button starts the deletion.
	 */
	private void showLogoutDialog(final Comment comment) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.comment_delete_title).setMessage(R.string.comment_delete_tips)
		.setNegativeButton(R.string.cancel, null)
		.setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteComment(comment);
			}
		});
		builder.show();
	}

	/**
	 * Records the stat event before the request. The Comment is changed only if the reply parses,
	 * "result" is "SUCCESS", a "res" object exists and its "deleted" is true; failures and
	 * malformed JSON leave it unchanged.
	 */
	private void deleteComment(final Comment comment) {
		params.put("action", "deleteComment");
		Stat.onEvent(mContext, "v2_comment", params);
		HttpManager.deleteComment(mContext, "" + comment.getComment_id(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject result = new JSONObject(responseString);
					if (!"SUCCESS".equals(result.optString("result"))) {
						return;
					}
					JSONObject res = result.optJSONObject("res");
					if (res == null) {
						return;
					}
					// mark the comment as removed and show a placeholder text
					if (res.optBoolean("deleted", false)) {
						// Mutates the shared Comment object, so notifyDataSetChanged redraws every
						// row that shows it.
						comment.setComment_status(0);
						Comment.Content content = new Comment.Content();
						content.setText("\u8be5\u8bc4\u8bba\u5df2\u5220\u9664");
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
	 * Caches one row's views; the item it shows changes each time the row is reused.
	 */
	class ViewHolder{
		@BindView(R.id.user_head_photo)
		ImageView userHeadPhoto;
		@BindView(R.id.user_nick_tv)
		TextView userNick;
		@BindView(R.id.comment_vote_layout)
		View  commentVoteLayout;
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

		/**
		 * Current item, read by the click listeners set during binding.
		 */
		private Feedback feedback;
		
		public ViewHolder(View view){
			ButterKnife.bind(this, view);
		}
		
		public void setData(Feedback feedback2) {
			this.feedback = feedback2;
			initData();
		}
		
		private void initData() {
			userHeadPhoto.setImageBitmap(defaultPhoto);
			
			String nick = LoginManager.getUserNick();
			String head = LoginManager.getUserHead();
			
			// Nickname and avatar come from the logged-in user, falling back to the username and
			// image URL when they are empty.
			if(TextUtils.isEmpty(nick)){
				nick = LoginManager.getUsername();
			}
			if(TextUtils.isEmpty(head)){
				head = LoginManager.getImageUrl();
			}
			// Items whose user_type is "diaodiao" take the name and head from AppConfig's map, but
			// only once the config is initialised and the map exists.
			if("diaodiao".equals(feedback.getUser_type())){
				AppConfig config = AppConfig.getInstance(mContext);
				if(config.isInit && config.control_variables != null && config.control_variables.feedback_msg_list_system_info != null){
					nick = config.control_variables.feedback_msg_list_system_info.get("name");
					head = config.control_variables.feedback_msg_list_system_info.get("head");
				}
			}
			// URLs containing "alimmdn" get a suffix and load with the circle options; other URLs
			// are rounded again in onLoadingComplete with drawCircle at radius width/2, e.g. 200
			// for a 400px-wide image.
			if(head.contains("alimmdn")){
				String imageUrl = head + "@600-1ci.png";
				ImageLoader.getInstance().displayImage(imageUrl, userHeadPhoto, options);
			}else{
				ImageLoader.getInstance().displayImage(head, userHeadPhoto, options, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						
						if(loadedImage != null){
						Bitmap target = ImageUtil.drawCircle(loadedImage, loadedImage.getWidth() / 2);
						userHeadPhoto.setImageBitmap(target);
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
			this.userNick.setText(nick);

			
			// Hidden on every bind so a recycled row does not keep views shown for an earlier
			// item.
			commentReplyLayout.setVisibility(View.GONE);
			commentVoteLayout.setVisibility(View.GONE);
			commentOperateIv.setVisibility(View.GONE);
			
			// TextUtils.isEmpty also treats a null text as empty, so a missing text hides the
			// content view.
			if(TextUtils.isEmpty(feedback.getContent().getText())){
				commentContentTv.setVisibility(View.GONE);
			}else{
				commentContentTv.setVisibility(View.VISIBLE);
			}
			
			commentContentTv.setText(feedback.getContent().getText());
			
			commentOperateIv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popup.show(commentOperateIv, feedback);
				}
			});
			
			// Both image views start hidden, and showImages reveals at most one of them.
			imagesGridView.setVisibility(View.GONE);
			singleImageView.setVisibility(View.GONE);
			Comment.ImageInfo imageInfo = feedback.getImage_url_main();
			
			showImages(imageInfo);

			showTime();
		}
		
		/**
		 * The age is serverNowTime minus created_at, e.g. 1000 − 400 = 600, which is passed to
		 * Formater.getTimeStr.
		 */
		private void showTime(){
			long feedbackTime = feedback.getCreated_at();
			long duration = serverNowTime - feedbackTime;
			commentTimeTv.setText(Formater.getTimeStr(duration));
		}

		/**
		 * A null info or a null or empty pics list returns with both image views still hidden. One
		 * picture uses singleImageView; two or more use the grid.
		 */
		private void showImages(Comment.ImageInfo imageInfo) {
			if (imageInfo == null){
				return;
			}
			
			if(imageInfo.getPics() == null || imageInfo.getPics().size() == 0){
				return;
			}
			final List<String> images = imageInfo.getPics();
			
			if (images.size() == 1) {
				singleImageView.setVisibility(View.VISIBLE);
				String defaultUrl = images.get(0);

				if (defaultUrl.contains("alimmdn")) {
					defaultUrl += "@400w_400h_0e";
				}
				
				// Options are rebuilt on every bind of a single-image row.
				DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.bg_boutique_default)
				.showImageOnFail(R.drawable.bg_boutique_default)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.build();
				
				ImageLoader.getInstance().displayImage(images.get(0), singleImageView, imageOptions);
				
				singleImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The raw cast requires the pics list to be an ArrayList at runtime.
						PhotoViewerActivity.show(mContext, (ArrayList) images, 0);

					}
				});
				
			} else {
				// A new GridAdapter is set on every bind, so the grid always shows the current
				// item's images.
				imagesGridView.setVisibility(View.VISIBLE);
				imagesGridView.setNumColumns(3);
				GridAdapter adapter = new GridAdapter(mContext, images);
				imagesGridView.setAdapter(adapter);
				imagesGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// A grid position is the same index in images, so the viewer opens on the
						// tapped picture.
						PhotoViewerActivity.show(mContext, (ArrayList) images, position);
					}
				});
			}
			
		}
	}

	/**
	 * Popup that is 24dp tall and wraps its content's width; setting a background together with
	 * focusable and outside-touchable lets a tap outside close it.
	 */
	class FeedbackOperatePopup extends PopupWindow{
		private View contentView;
		private View tipoffView;
		private View deleteView;

		public FeedbackOperatePopup() {
			contentView = View.inflate(FeedbackNewAdapter.this.mContext, R.layout.layout_comment_operate, null);
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(DisplayUtil.dip2px(mContext, 24));
			setAnimationStyle(R.style.popup_left_to_right_anim);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(contentView);
		}

		/**
		 * Listeners are replaced on every call so they act on the feedback passed in, not on the
		 * row that opened the popup earlier.
		 */
		public void show(View atrView, final Feedback feedback) {
			int[] location = new int[2];
			atrView.getLocationInWindow(location);

			int width = contentView.getWidth();

			View reply = contentView.findViewById(R.id.comment_reply_btn);
			reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// A logged-in user opens PublishFeedback for a result with request code 0x10;
					// otherwise login starts. The popup closes in both cases.
					if (LoginManager.isLogin()) {
						Bundle data = new Bundle();
						data.putSerializable("feedback", feedback);
						data.putLong("cid", mCid);
						IOCFragmentActivity.showFragmentForResult((Activity) mContext, PublishFeedback.class, data, 0x10);

					}else{
						LoginManager.login(mContext);
					}
					dismiss();
				}
			});
			
			tipoffView = contentView.findViewById(R.id.comment_report_btn);
			// The report button is hidden every time the popup opens.
			tipoffView.setVisibility(View.GONE);
			
			deleteView = contentView.findViewById(R.id.comment_delete_btn);
			deleteView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			
			// Delete is offered only for items whose user_type is "local".
			if("local".equals(feedback.getUser_type())){
				deleteView.setVisibility(View.VISIBLE);
			}else{
				deleteView.setVisibility(View.GONE);
			}

			int screenWidth= DisplayUtil.getScreenWidth(mContext);
			// Anchored top-right, 45dp in from the right edge and 3dp below the anchor's top in
			// the window, e.g. anchor y 500px at density 2 gives y 506.
			showAtLocation(atrView, (Gravity.TOP| Gravity.RIGHT), DisplayUtil.dip2px(mContext, 45), location[1] + DisplayUtil.dip2px(mContext, 3));
			update();
		}

	}
	/**
	 * Thumbnail adapter that creates a new square ImageView for each position.
	 */
	class GridAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> mImages;

		public GridAdapter(Context context, List<String> images) {
			this.mContext = context;
			this.mImages = images;
		}

		@Override
		public int getCount() {
			return mImages == null ? 0 : mImages.size();
		}

		@Override
		public String getItem(int position) {
			return mImages == null ? null : mImages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);

			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The side is a third of the screen width less 92dp, e.g. (1080 − 276) / 3 = 268px on
			// a 1080px screen at density 3.
			int width = (DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 92)) / 3;
			imageView.setLayoutParams(new AbsListView.LayoutParams(width, width));
			String url = getItem(position);
			// Same suffix scheme as the avatar, with the thumbnail's own size suffix.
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
	 * Affects rows bound after this call; rows already on screen keep their old age until they are
	 * bound again.
	 */
	public void setServerNowTime(long serverNowTime) {
		this.serverNowTime = serverNowTime;
	}
}

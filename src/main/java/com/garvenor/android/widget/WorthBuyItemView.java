/*
 * Renders one list row of up to two deal items side by side, with a shared detail panel below
 * whose height is animated open or shut to show the chosen item's summary, coupons and actions.
 * setMetas stores the items and row index and fills the left and right cells. A tap on a cell sets
 * currentMeta, moves the arrow marker and starts showAnimation or hidenAnimation. Both animations
 * feed animUpdateListener, which writes the panel height and mirrors it in currentHeight. Share,
 * buy and coupon taps act on currentMeta and write log events. Views are bound in onFinishInflate,
 * which must run before setMetas or any tap.
 */
package com.garvenor.android.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.DetailActivity;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.data.model.AppConfig;
import com.garvenor.android.data.model.JsShareContent;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.CacheUtil;
import com.garvenor.android.util.DisplayUtil;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.Stat;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorthBuyItemView extends LinearLayout {
	@BindView(R.id.item_left_layout)
	View itemLeftLayout;
	@BindView(R.id.meta_img_iv_left)
	ImageView imgIvLeft;
	@BindView(R.id.meta_price_tv_left)
	TextView priceTvLeft;
	@BindView(R.id.meta_title_tv_left)
	TextView titleTvLeft;
	@BindView(R.id.arrow_iv_left)
	View arrowIvLeft;
	@BindView(R.id.source_tv_left)
	TextView sourceTvLeft;
	@BindView(R.id.publish_date_tv_left)
	TextView publishDateTvLeft;
	
	@BindView(R.id.item_right_layout)
	View itemRightLayout;
	@BindView(R.id.meta_img_iv_right)
	ImageView imgIvRight;
	@BindView(R.id.meta_price_tv_right)
	TextView priceTvRight;
	@BindView(R.id.meta_title_tv_right)
	TextView titleTvRight;
	@BindView(R.id.arrow_iv_right)
	View arrowIvRight;
	@BindView(R.id.source_tv_right)
	TextView sourceTvRight;
	@BindView(R.id.publish_date_tv_right)
	TextView publishDateTvRight;
	
	@BindView(R.id.item_bottom_detail_layout)
	View bottomDetailLayout;
	@BindView(R.id.go_url_btn)
	View goUrlBtn;
	@BindView(R.id.summary_tv)
	TextView summaryTv;
	@BindView(R.id.coupon_list_layout)
	LinearLayout couponListLayout;
	
	/**
	 * Index 0 feeds the left cell and index 1 the right cell. Code that reads index 1 needs at
	 * least two items.
	 */
	private List<MetaWorthBuy> metas;
	/**
	 * The item the open panel describes, or null when it is collapsed. Share and buy taps do
	 * nothing while it is null.
	 */
	private MetaWorthBuy currentMeta = null;
	/**
	 * Set from outside and written under "category" into every log record this view saves.
	 */
	public String categoryId;
	
	/**
	 * Images are cached in memory and on disk and are not scaled. The same placeholder shows while
	 * loading and after a failed load.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
			.imageScaleType(ImageScaleType.NONE)
			.showImageOnLoading(R.drawable.bg_default_activities_tool)
			.showImageOnFail(R.drawable.bg_default_activities_tool)
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	
	/**
	 * Row index sent to the click listener when a tap opens the panel. A tap that closes it sends
	 * -1 instead.
	 */
	private int position = -1;
	/**
	 * Base panel height in pixels, from 140dp in initView. getDetailHeight adds coupon rows on top
	 * of it.
	 */
	private int detailHeight = -1;
	private ShareDialog mShareDialog;
	private AdapterView.OnItemClickListener onItemClickListener;
	
	public static final int EXPAND = 0;//向下展开
	public static final int COLLAPSE = 1; //向上隐藏
	/**
	 * Direction of the last animation started; scrollList only acts after EXPAND.
	 */
	private int type;
	
	public WorthBuyItemView(Context context) {
		super(context);
	}

	public WorthBuyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WorthBuyItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Views are bound only here, so instances made by the constructors alone, without XML
	 * inflation, have null view fields.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}
	
	/**
	 * Panel height in pixels as last written. It is the start value of the next animation, and a
	 * value above 0 tells onItemClick the panel is open.
	 */
	private int currentHeight;
	private int targetHeight;
	
	/**
	 * Binds the annotated views, fixes the base panel height and sets up the share dialog. The
	 * dialog's item callback logs a share with the category and the current entry id, when there
	 * is one.
	 */
	private void initView(){
		ButterKnife.bind(this);
		
		detailHeight  = DisplayUtil.dip2px(getContext(), 140);
		currentHeight = 0;
		targetHeight = detailHeight;
		
		mShareDialog = new ShareDialog(getContext());
		mShareDialog.setShareOpertionListener(new ShareDialog.ShareDialogOperationListenerImp() {
			@Override
			public void onItemClick(String type) {
				JSONObject jb = new JSONObject();
				try {
					jb.put("category", categoryId);
					if(currentMeta != null)
						jb.put("entryid", currentMeta.getEntry_id());
					AppLogStat.saveOperationLogData(getContext(), "zdm_feed_item_share_clicked", jb);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish(String type, boolean success) {
			}
		});
		mShareDialog.setIsShowScoreRule(false);
	}
	
	/**
	 * A null or empty list leaves the cells as they were. With one item the right cell is
	 * INVISIBLE rather than GONE, so it keeps its space in the layout.
	 */
	private void show(){
		if(metas != null && metas.size() > 0){
			if(metas.size() > 1){
				itemLeftLayout.setVisibility(View.VISIBLE);
				itemRightLayout.setVisibility(View.VISIBLE);
				showLeft();
				showRight();
			}else{
				itemRightLayout.setVisibility(View.INVISIBLE);
				itemLeftLayout.setVisibility(View.VISIBLE);
				showLeft();
			}
		}
	}

	/**
	 * 展开或隐藏详情的方法：包含执行动画
	 * @param isExpand
	 */
	public void expand(boolean isExpand, boolean isAnim){
		// With isAnim false, the height is set straight to detailHeight. showSummary then sees a
		// non-zero height and grows it to include coupons. On the animated path the panel may
		// still be at 0 when showSummary runs, so it leaves sizing to the animation.
		if(isExpand){
			// The arrow set by the last tap picks which item the expanded panel describes. When
			// both arrows are hidden, this falls to index 1, which needs a second item. It is set
			// before showAnimation, because getDetailHeight sizes the target height from this
			// item's coupons.
			if(arrowIvLeft.getVisibility() == View.VISIBLE){
				currentMeta = metas.get(0);
			}else{
				currentMeta = metas.get(1);
			}
			if(isAnim){
				showAnimation();
			}else{
				LayoutParams params = (LayoutParams) bottomDetailLayout.getLayoutParams();
				params.height = detailHeight;
				currentHeight = detailHeight;
				bottomDetailLayout.setLayoutParams(params);
				bottomDetailLayout.requestLayout();
			}

			showSummary();
			
		}else{
			
			// Collapsing clears currentMeta afterwards, so later share or buy taps are ignored
			// until a cell opens the panel again.
			if(isAnim){
				hidenAnimation();
			}else{
				LayoutParams params = (LayoutParams) bottomDetailLayout.getLayoutParams();
				params.height = 0;
				currentHeight = 0;
				bottomDetailLayout.setLayoutParams(params);
				bottomDetailLayout.requestLayout();
			}
			
			currentMeta = null;
		}
	}
	
	@OnClick({R.id.item_left_layout, R.id.item_right_layout, R.id.share_btn, R.id.go_url_btn, R.id.summary_tv})
	void onItemClick(View v){
		switch (v.getId()) {
		case R.id.item_left_layout:
			// Example: left arrow visible and currentHeight 300 means the left item is already
			// open, so the panel collapses. With the right arrow visible, the tap switches the
			// panel to the left item instead.
			if(arrowIvLeft.getVisibility() == View.VISIBLE && currentHeight > 0){
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(null, this, -1, v.getId());
				}
				
				hidenAnimation();
				currentMeta = null;
			}else{
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(null, this, position, v.getId());
				}
				
				// Must come before showAnimation, because getDetailHeight sizes the target from
				// this item's coupons.
				currentMeta = metas.get(0);
				showAnimation();
				showSummary();
			}
			// Logged on every tap, whether it opens or closes. The arrows are set last so a later
			// expand(true, …) picks this side.
			itemClickLog(metas.get(0));
			arrowIvLeft.setVisibility(View.VISIBLE);
			arrowIvRight.setVisibility(View.GONE);
			
			break;
		case R.id.item_right_layout:
			// Same logic as the left cell, but reads index 1, so it needs a second item.
			if(arrowIvRight.getVisibility() == View.VISIBLE && currentHeight > 0){
				hidenAnimation();
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(null, this, -1, v.getId());
				}
				currentMeta = null;
			}else{
				if(onItemClickListener != null){
					onItemClickListener.onItemClick(null, this, position, v.getId());
				}
				
				currentMeta = metas.get(1);
				showAnimation();
				showSummary();
			}
			
			itemClickLog(metas.get(1));
			
			arrowIvLeft.setVisibility(View.GONE);
			arrowIvRight.setVisibility(View.VISIBLE);
			break;
		// The panel's go button and summary text both lead to the same buy action for the current
		// item.
		case R.id.go_url_btn:
		case R.id.summary_tv:
			if(currentMeta != null){
				toBuy(currentMeta);
			}
			break;
			
		case R.id.share_btn:
			if(currentMeta != null){
				JsShareContent shareContent = new JsShareContent();
				shareContent.setTitle(currentMeta.getTitle());
				shareContent.setUrl(currentMeta.getUrl());
				shareContent.setWeibo(currentMeta.getTitle());
				shareContent.setDesc(currentMeta.getSummary());
				String imgUrl = currentMeta.getPic();
				if (!TextUtils.isEmpty(imgUrl)) {
					// Any suffix after the first "@" is replaced with the large-image suffix. For
					// example "a/b.jpg@!small" becomes "a/b.jpg@!zdmwebp_large", and "a/b.jpg"
					// just gets the suffix appended. Paths without a scheme then get the
					// configured image prefix.
					if(imgUrl.contains("@")){
						imgUrl = imgUrl.substring(0, imgUrl.indexOf("@")) + "@!zdmwebp_large";
					}else{
						imgUrl += "@!zdmwebp_large";
					}
					if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
						AppConfig config = AppConfig.getInstance(getContext());
						imgUrl = config.url_prefix.img_url_prefix + imgUrl;
					}
				}
				// Only the leading "https:" is rewritten, so the shared picture link always uses
				// http.
				if(!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("https://")){
					imgUrl = imgUrl.replaceFirst("https:", "http:");
				}
				shareContent.setPic(imgUrl);
				
				Meta mMeta = new Meta();
				mMeta.setTitle(currentMeta.getTitle());
				mMeta.setThumb_image_url(imgUrl);
				mMeta.setCover_image_url(imgUrl);
				mMeta.setUrl(currentMeta.getUrl());
				// For mall goods the item url field holds a good id, and the shared link is built
				// around it.
				if(currentMeta.getIs_ec_goods() == 1){
					String shareUrl = "https://shop.example/ec/dl/share/" + mMeta.getUrl() + ".html";
					mMeta.setUrl(shareUrl);
				}
				mShareDialog.share(mMeta);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Mall goods open the good detail fragment. Their url must then be a decimal integer string,
	 * or Integer.parseInt throws. Other items open their url in DetailActivity. Both paths then
	 * record a page-view event and a buy-link log.
	 */
	private void toBuy(MetaWorthBuy toBuyMeta){
		if(toBuyMeta == null) return;
		
		if(toBuyMeta.getIs_ec_goods() == 1){
			Bundle args = new Bundle();
			Good goodObj = new Good();
			goodObj.id = Integer.parseInt(toBuyMeta.getUrl());
			args.putSerializable("goodObj", goodObj);
			args.putString("from", "zdm");
			args.putString("from_id", "" + toBuyMeta.getEntry_id());
			IOCFragmentActivity.showFragment(getContext(), MallGoodDetailFragment.class, args);
		}else{
			DetailActivity.show(getContext(), toBuyMeta.getUrl());
		}
		
		Map<String, String> tempMap = new HashMap<String, String>();
		tempMap.put("from", "WorthBuying");
		Stat.onEvent(getContext(), "v2_pageView", tempMap);
		
		JSONObject jb = new JSONObject();
		try {
			jb.put("category", categoryId);
			jb.put("entryid", toBuyMeta.getEntry_id());
			jb.put("origin", "feed");
			jb.put("view_mode", "list");
			AppLogStat.saveOperationLogData(getContext(), "zdm_feed_go_buy_link_clicked", jb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * zdm 统计
	 * @param meta
	 */
	private void itemClickLog(MetaWorthBuy meta){
		// Records the tapped item with view_mode "pic". Entry id is left out when the item is
		// null.
		JSONObject jb = new JSONObject();
		try {
			jb.put("category", categoryId);
			if(meta != null)
				jb.put("entryid", meta.getEntry_id());
			jb.put("origin", "feed");
			jb.put("view_mode", "pic");
			AppLogStat.saveOperationLogData(getContext(), "zdm_feed_item_clicked_cid", jb);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Colors are reset first because a recycled row may still be grey from an expired item shown
	 * earlier.
	 */
	private void showLeft(){
		titleTvLeft.setTextColor(getContext().getResources().getColor(R.color.black_title_color));
		priceTvLeft.setTextColor(getContext().getResources().getColor(R.color.default_btn_bg));
		sourceTvLeft.setTextColor(getContext().getResources().getColor(R.color.category_item_text));
		publishDateTvLeft.setTextColor(getContext().getResources().getColor(R.color.category_item_text));
		
		MetaWorthBuy meta = metas.get(0);
		
		String title = "";
		// A title may be a JSON array of strings that are joined. For example ["Shoes ","50% off"]
		// gives "Shoes 50% off". Plain text fails to parse and is used as is.
		if(!TextUtils.isEmpty(meta.getTitle())){
			try {
				JSONArray jsonArray = new JSONArray(meta.getTitle());
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					title += jsonArray.optString(i);
				}
			} catch (JSONException e) {
				title = meta.getTitle();
			}
		}
		
		priceTvLeft.setText("");
		// The literal text "null" is treated like a missing price, leaving the field empty.
		if(!TextUtils.isEmpty(meta.getPrice()) && !"null".equals(meta.getPrice())){
			priceTvLeft.setText(meta.getPrice());
		}
		
		titleTvLeft.setText(title);
		
		String imgUrl = meta.getPic();
		if (!TextUtils.isEmpty(imgUrl)) {
			if(imgUrl.contains("@")){
				imgUrl = imgUrl.substring(0, imgUrl.indexOf("@")) + "@!zdmwebp_large";
			}else{
				imgUrl += "@!zdmwebp_large";
			}
			
			if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
				AppConfig config = AppConfig.getInstance(getContext());
				imgUrl = config.url_prefix.img_url_prefix + imgUrl;
			}
		}
		
		if(!TextUtils.isEmpty(imgUrl)){
			ImageLoader.getInstance().displayImage(imgUrl, imgIvLeft, options);
		}else{
			imgIvLeft.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_worth_buying));
		}
		sourceTvLeft.setText(meta.getBuylink_site());
		// Publish time is multiplied by 1000 before formatting.
		publishDateTvLeft.setText(Formater.formatDateTime(meta.getPub_time() * 1000));
		
		// Expired items get a prefix label, and every text in the cell turns grey.
		if(meta.getIs_expire() == 1){
			titleTvLeft.setText("[已失效]  " + title);
			titleTvLeft.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
			priceTvLeft.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
			sourceTvLeft.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
			publishDateTvLeft.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
		}
	}
	
	/**
	 * Mirrors showLeft for index 1, so any change to one cell's rendering must be made in both.
	 */
	private void showRight(){
		titleTvRight.setTextColor(getContext().getResources().getColor(R.color.black_title_color));
		priceTvRight.setTextColor(getContext().getResources().getColor(R.color.default_btn_bg));
		sourceTvRight.setTextColor(getContext().getResources().getColor(R.color.category_item_text));
		publishDateTvRight.setTextColor(getContext().getResources().getColor(R.color.category_item_text));
		
		MetaWorthBuy meta = metas.get(1);
		
		String title = "";
		if(!TextUtils.isEmpty(meta.getTitle())){
			try {
				JSONArray jsonArray = new JSONArray(meta.getTitle());
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					title += jsonArray.optString(i);
				}
			} catch (JSONException e) {
				title = meta.getTitle();
			}
		}
		
		priceTvRight.setText("");
		if(!TextUtils.isEmpty(meta.getPrice()) && !"null".equals(meta.getPrice())){
			priceTvRight.setText(meta.getPrice());
		}
		
		titleTvRight.setText(title);
		
		String imgUrl = meta.getPic();
		if (!TextUtils.isEmpty(imgUrl)) {
			if(imgUrl.contains("@")){
				imgUrl = imgUrl.substring(0, imgUrl.indexOf("@")) + "@!zdmwebp_large";
			}else{
				imgUrl += "@!zdmwebp_large";
			}
			
			if (!imgUrl.startsWith("http://") && !imgUrl.startsWith("https://")) {
				AppConfig config = AppConfig.getInstance(getContext());
				imgUrl = config.url_prefix.img_url_prefix + imgUrl;
			}
		}
		
		if(!TextUtils.isEmpty(imgUrl)){
			ImageLoader.getInstance().displayImage(imgUrl, imgIvRight, options);
		}else{
			imgIvRight.setImageDrawable(getContext().getResources().getDrawable(R.drawable.default_worth_buying));
		}
		sourceTvRight.setText(meta.getBuylink_site());
		publishDateTvRight.setText(Formater.formatDateTime(meta.getPub_time() * 1000));
		
		if(meta.getIs_expire() == 1){
			titleTvRight.setText("[已失效]  " + title);
			titleTvRight.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
			priceTvRight.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
			sourceTvRight.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
			publishDateTvRight.setTextColor(getContext().getResources().getColor(R.color.gray_white_color));
		}
	}
	
	private ObjectAnimator showAnim;
	private ObjectAnimator hidenAnim;
	
	
	@SuppressLint("NewApi")
	private ValueAnimator.AnimatorUpdateListener animUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			int value = (Integer) animation.getAnimatedValue();
			
			if(bottomDetailLayout == null) return;
			
			LayoutParams params = (LayoutParams) bottomDetailLayout.getLayoutParams();
			params.height = value;
			currentHeight = value;
			bottomDetailLayout.setLayoutParams(params);
			bottomDetailLayout.requestLayout();
		}
	};
	
	/**
	 * Requires a non-null currentMeta. The coupon field is a JSON object with optional "code" and
	 * "link" arrays, and code rows are added before link rows. Old rows are removed first so
	 * switching items does not stack them.
	 */
	private void showSummary(){
		summaryTv.setText(currentMeta.getSummary());
		couponListLayout.removeAllViews();
		
		String couponJson= currentMeta.getCoupon();
		if(!TextUtils.isEmpty(couponJson)){
			try {
				JSONObject obj = new JSONObject(couponJson);
				
				if(obj.has("code")){
					JSONArray jsonArray = obj.optJSONArray("code");
					View couponItemView;
					for (int i = 0; i < jsonArray.length(); i++) {
						couponItemView = getCouponItemView(getContext(), jsonArray.optJSONObject(i), true);
						if(couponItemView != null){
							couponListLayout.addView(couponItemView);
						}
					}
				}
				
				if(obj.has("link")){
					JSONArray jsonArray = obj.optJSONArray("link");
					View couponItemView;
					
					for (int i = 0; i < jsonArray.length(); i++) {
						couponItemView = getCouponItemView(getContext(), jsonArray.optJSONObject(i), false);
						if(couponItemView != null){
							couponListLayout.addView(couponItemView);
						}
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Resizes only an already open panel. At height 0 an expand animation is about to run, and
		// its end value already counts the coupons.
		if(bottomDetailLayout == null) return;
		LayoutParams params = (LayoutParams) bottomDetailLayout.getLayoutParams();
		if(params.height == 0) return;
		
		params.height = getDetailHeight();
		currentHeight = params.height;
		bottomDetailLayout.setLayoutParams(params);
		bottomDetailLayout.requestLayout();
	}
	
	/**
	 * Inflated without a parent, and the row text comes from "text". A code row copies its "code"
	 * value to the clipboard and shows a toast. A link row opens its "url" with a from_type extra
	 * and logs the coupon click. Null is returned only when inflation yields no view.
	 */
	private View getCouponItemView(Context context, JSONObject obj, boolean isCode){
		View view = LayoutInflater.from(context).inflate(R.layout.item_worth_buying_coupon, null);
		if(view != null){
			TextView couponTitleTv = (TextView) view.findViewById(R.id.coupon_title_tv);
			TextView couponCodeTv = (TextView) view.findViewById(R.id.coupon_code_tv);
			couponCodeTv.setText(obj.optString("text"));
			
			if(isCode){
				couponTitleTv.setText(R.string.worth_buy_click_copy);
			}else{
				couponTitleTv.setText(R.string.worth_buy_get_coupon);
			}
			
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(isCode){
						CacheUtil.setClipBoard(getContext(), obj.optString("code"));
						AlertToast.show(getContext(), R.drawable.bg_copy_success, -1);
					}else{
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("from_type", "zdm_drawer");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						DetailActivity.show(getContext(), obj.optString("url"), jsonObject.toString());
						
						Map<String, String> tempMap = new HashMap<String, String>();
						tempMap.put("from", "WorthBuying");
						Stat.onEvent(getContext(), "v2_pageView", tempMap);

						JSONObject jb = new JSONObject();
						try {
							jb.put("category", categoryId);
							if(currentMeta != null)
								jb.put("entryid", currentMeta.getEntry_id());
							jb.put("origin", "feed");
							jb.put("view_mode", "pic");
							AppLogStat.saveOperationLogData(getContext(), "zdm_feed_coupon_clicked", jb);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				}
			});
			
			return view;
		}
		
		return null;
	}
	
	@TargetApi(11)
	private void showAnimation(){
		if(hidenAnim != null && hidenAnim.isRunning()){
			hidenAnim.cancel();
			hidenAnim = null;
		}
		if(showAnim != null && showAnim.isRunning())return;
		
		showAnim = ObjectAnimator.ofInt(bottomDetailLayout, "height", currentHeight, getDetailHeight());
		showAnim.addUpdateListener(animUpdateListener);
		showAnim.setDuration(300);
		showAnim.start();
		type = EXPAND;
		scrollList();
	}
	
	/**
	 * Example: two code coupons and one link give count 3, so dip2px(130dp) is added to
	 * detailHeight. With no arrays, count stays 0 but 10dp of padding is still added. Unparseable
	 * JSON falls back to the base height.
	 */
	private int getDetailHeight(){
		if(currentMeta == null){
			return detailHeight;
		}
		
		String couponJson= currentMeta.getCoupon();
		if(TextUtils.isEmpty(couponJson))return detailHeight;
		
		int count = 0;
		try {
			JSONObject obj = new JSONObject(couponJson);
			if(obj.has("code")){
				JSONArray jsonArray = obj.optJSONArray("code");
				count = jsonArray.length();
			}
			
			if(obj.has("link")){
				JSONArray jsonArray = obj.optJSONArray("link");
				count += jsonArray.length();
			}
			
			//每个优惠券高度40dp 后加10dp的padding
			int couponHeight = DisplayUtil.dip2px(getContext(), count * 40 + 10);
			return detailHeight + couponHeight;
			
		} catch (JSONException e) {
			e.printStackTrace();
			return detailHeight;
		}
	}
	
	@TargetApi(11)
	private void hidenAnimation(){
		if(showAnim != null && showAnim.isRunning()){
			showAnim.cancel();
			showAnim = null;
		}
		
		if(hidenAnim != null &&  hidenAnim.isRunning())return;
		
		hidenAnim = ObjectAnimator.ofInt(bottomDetailLayout, "height", currentHeight, 0);
		hidenAnim.addUpdateListener(animUpdateListener);
		hidenAnim.setDuration(300);
		hidenAnim.start();
		// Set before scrollList, which returns at once for COLLAPSE, so collapsing never scrolls
		// the list.
		type = COLLAPSE;
		scrollList();
	}
	
	/**
	 * 向上滚动，保证视图是显示状态
	 */
	private void scrollList(){
		// Scrolls the parent ListView by the row's top minus 50dp over 600ms. It acts when the row
		// is off screen or its visible bottom meets the list's bottom. It skips the scroll when
		// more than 140dp of list remains below the row. Example: top 400px with 50dp = 100px
		// scrolls by 300px. Only a direct ListView parent is handled.
		if(type != EXPAND)return;
		if(!(getParent() instanceof ListView))return;
		
		ListView listView = (ListView) getParent();
		int top = getTop();
		int len = top - DisplayUtil.dip2px(getContext(), 50);
		Rect r = new Rect();
		boolean visiable = this.getGlobalVisibleRect(r);
		
		Rect listRect = new Rect();
		listView.getGlobalVisibleRect(listRect);
		
		if(!visiable){
			listView.smoothScrollBy(len, 600);
		}else{ //visiable
			if(listRect.bottom == r.bottom){
				listView.smoothScrollBy(len, 600);
			}else if(listRect.bottom > (r.bottom + DisplayUtil.dip2px(getContext(), 140))){
				
			}else{
				listView.smoothScrollBy(len, 600);
			}
		}
		
	}
	
	public List<MetaWorthBuy> getMetas() {
		return metas;
	}

	/**
	 * Stores the list as given along with the row index, then fills the cells.
	 */
	public void setMetas(List<MetaWorthBuy> metas, int position) {
		this.position = position;
		this.metas = metas;
		show();
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	/**
	 * The listener is told about opening taps with the row position and closing taps with -1.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	

}

/*
 * Shows related goods from a JSON array as list rows, each with a cover, title and either a price
 * or a favorite count. getView recycles rows through a holder kept in the view's tag; the holder
 * fills the row and attaches a click listener that opens the item's detail screen and records the
 * click twice, once through saveClickLog and once as an operation log. The public fields
 * mCurrentId, mLogChain and mCurrentType describe the page being viewed and are read when a row is
 * tapped, not when it is built.
 */
package com.garvenor.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvenor.android.R;
import com.garvenor.android.activity.NewDetailActivity;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.NetUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailGoodsAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Source items; while null the list is empty.
	 */
	private JSONArray dataArr;
	private DisplayImageOptions options;

    public String mCurrentId;
    public JSONArray mLogChain;
    public String mCurrentType;

	public DetailGoodsAdapter(Context context) {
		mContext = context;
		options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(false).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(R.drawable.bg_boutique_default)
				.showImageOnFail(R.drawable.bg_boutique_default)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

	}

	/**
	 * Replaces the array reference only; no change notification is sent here.
	 */
	public void setData(JSONArray arr) {
		dataArr = arr;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_goods_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		JSONObject meta = getItem(position);
		holder.showData(meta);
		return convertView;
	}

	class ViewHolder {
		@BindView(R.id.good_cover_iv)
		ImageView coverIv;
		@BindView(R.id.good_name_tv)
		TextView titleTv;
		@BindView(R.id.good_favo_tv)
		TextView favoTv;
		@BindView(R.id.good_price_tv)
		TextView priceTv;
		@BindView(R.id.good_favo_layout)
		View favoLayout;

		private JSONObject good;

		public ViewHolder(View itemView) {
			ButterKnife.bind(this, itemView);
		}

		public void showData(JSONObject m) {
			good = m;
			show();
		}

		private void show() {
			if (good != null) {
				String price  = good.optString("price");
				// A non-empty price hides the favorite area; otherwise the favorite count is
				// shown, defaulting to 0 when the key is absent.
				if(!TextUtils.isEmpty(price)){
					priceTv.setText(price);
					priceTv.setVisibility(View.VISIBLE);
					favoLayout.setVisibility(View.GONE);
				}else{
					String favoCount = good.optString("favo_count","0");
					favoTv.setText(favoCount);					
					favoLayout.setVisibility(View.VISIBLE);
					priceTv.setVisibility(View.GONE);
				}
				String coverUrl = good.optString("cover");
				if(!TextUtils.isEmpty(coverUrl)){
		            if (coverUrl != null && !coverUrl.startsWith("http://") && !coverUrl.startsWith("https://"))
		            { coverUrl = "https:" + coverUrl; }
		            if(coverUrl.contains("alimmdn.com")){
		            	String postfix = "@!mwebp";
	                    if (NetUtil.getNetworkType(mContext) == ConnectivityManager.TYPE_WIFI) {
	                        postfix = "@!wifiwebp";
	                    }        
		                if (coverUrl.contains("@")) {
		                	coverUrl = coverUrl.substring(0, coverUrl.indexOf("@")) + postfix;
		                } else {
		                	coverUrl += postfix;
		                }
		            }
				}
				ImageLoader.getInstance().displayImage(coverUrl, coverIv,
						options);

				String title = good.optString("title");
				titleTv.setText(title);
				
				((View)coverIv.getParent()).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The listener sits on the cover's parent and reads good when tapped, so a
						// recycled row opens the item it shows last.
						String id = good.optString("id");
						if(mLogChain == null){
							NewDetailActivity.show(mContext, id, null);
						}else{
							NewDetailActivity.show(mContext, id, mLogChain.toString());
						}
						
						saveClickLog(id);

						try {
							JSONObject commonJsonObject = AppLogStat.getBaseLogData(mContext);
							commonJsonObject.put("action", "click");
							commonJsonObject.put("method", "log");
							commonJsonObject.put("value", "related");
							commonJsonObject.put("self","https://c.content.example/view/app/?m=show&id=" + mCurrentId);
							commonJsonObject.put("type", "firstpage");
							commonJsonObject.put("target", "//c.content.example/view/app/?m=show&id=" + id);
							commonJsonObject.put("clickon","DIV");
							commonJsonObject.put("class","articlecard nobg");
							// The operation log is sent only when a current id is known; its key
							// repeats the id in both 32-bit halves, e.g. id 3 gives (3 << 32) + 3
							// = 12884901891.
							if (!TextUtils.isEmpty(mCurrentId)) {
								AppLogStat.sendOpertionLog(mContext, "" + ((Long.parseLong(mCurrentId) << 32) + Long.parseLong(mCurrentId)), commonJsonObject);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	/**
	 * Stores a recommendation click record with the current and clicked ids, the source, the
	 * page's type and its log chain.
	 */
	private void saveClickLog(String id) {
		JSONObject logData = new JSONObject();
		try {
			logData.put("current_id", mCurrentId);
			logData.put("clicked_id", id);
			logData.put("from", "recommend");
			// For a chain [a, b, c] the saved chain is [a, b]; a one-entry or missing chain saves
			// an empty array.
			JSONArray chain = new JSONArray();
			if (mLogChain != null) {
				// copy the chain without its last entry
				for(int i = 0; i < mLogChain.length()-1; i++){
					chain.put(mLogChain.opt(i));
				}
             	if(chain.length() > 0) {
             		logData.put("chain", chain);
             	}
			}
			logData.put("chain", chain);
			logData.put("article_type", mCurrentType);
			AppLogStat.saveOperationLogData(mContext, "native_article_recommend_adv",
					logData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public JSONObject getItem(int position) {
		// optJSONObject returns null for an out-of-range index or a non-object entry, and show
		// then draws nothing.
		return dataArr != null ? dataArr.optJSONObject(position) : null;
	}

	@Override
	public int getCount() {
		// An odd number of items drops the last one, keeping the count even: 5 items give 4 rows,
		// 6 give 6, and no data gives 0.
		if(dataArr != null && dataArr.length()%2>0){
			return dataArr.length()-1;
		}
		return dataArr != null ? dataArr.length() : 0;
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0, so item ids cannot tell rows apart.
		return 0;
	}
}

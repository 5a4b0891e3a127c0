/*
 * Backs a cart list that mixes section headers, goods rows, an invalid-goods header and invalid
 * goods rows, choosing a layout and holder for each row from GoodCartModel.type. Selection is kept
 * in checkStatusMap, keyed by getObjKey, and each holder's setData copies it into the model and
 * the checkbox, so the map decides what is shown across rebinds. Checkbox clicks update the map,
 * pass the change between a section and its children, redraw the list and notify
 * onCheckChangeListener. Count changes and deletion of invalid goods go to the server through
 * modifyGoodCount, whose callbacks only call onEditFinishListener so the owner can reload.
 */
package com.garvenor.android.mall.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvenor.android.R;
import com.garvenor.android.activity.IOCFragmentActivity;
import com.garvenor.android.adapter.EAdapter;
import com.garvenor.android.mall.fragment.MallBenefitGoodsFragment;
import com.garvenor.android.mall.fragment.MallGoodDetailFragment;
import com.garvenor.android.mall.model.BaseCartViewHolder;
import com.garvenor.android.mall.model.Benefit;
import com.garvenor.android.mall.model.Good;
import com.garvenor.android.mall.model.GoodCartModel;
import com.garvenor.android.mall.widget.MallGoodCartBenefitPannel;
import com.garvenor.android.network.HttpManagerForMall;
import com.garvenor.android.util.AppLogStat;
import com.garvenor.android.util.Formater;
import com.garvenor.android.util.ImageManager;
import com.garvenor.android.widget.AlertDialog;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MallCartListNewAdapter extends EAdapter<GoodCartModel> {

	/**
	 * Used for inflation, resources, image and logging calls, and to start screens; onGoBuyClick
	 * casts it to Activity, so it must be one.
	 */
	private Context mContext;
	private View.OnClickListener onCheckChangeListener;
	/**
	 * Selection for each row key, where a missing key means unselected. It survives setData calls
	 * unless isFirstItem is true, and cancelAllSelected empties it.
	 */
	private Map<String, Boolean> checkStatusMap = new HashMap<String, Boolean>();
	
	private boolean isFirstItem = true;
	private OnEditFinishListener onEditFinishListener;
	/**
	 * Public so the owner can supply the panel; onMoreBenefitClick does nothing while it is null.
	 */
	public MallGoodCartBenefitPannel benefitPannel;
	
	public MallCartListNewAdapter(Context context) {
		mContext = context;
	}
	
	/**
	 * Replaces the rows. When isFirstItem is true it drops every saved selection; otherwise it
	 * copies each saved selection onto the new model with the same key, so a reload keeps what the
	 * user had checked. Invalid rows, and rows whose key is unknown, keep the isSelected value
	 * they arrived with.
	 */
	public void setData(List<GoodCartModel> data, boolean isFirstItem) {
		super.setData(data);
		
		if (isFirstItem) {
			this.isFirstItem = true;
			this.checkStatusMap.clear();
		}
		
		// With an empty map there is nothing to restore, and the null check on data comes after
		// super.setData has already taken the list.
		if (checkStatusMap.size() <= 0 || data == null) return;
		
		for (int i = 0; i < data.size(); i++) {
			GoodCartModel model = data.get(i);
			
			if (model.isInvalid) {
				continue;
			}
			
			if (!checkStatusMap.containsKey(model.getObjKey())) {
				continue;
			}
			
			// Every put in this class stores a primitive boolean, so after containsKey this get
			// never returns null and the unboxing is sound.
			model.isSelected = checkStatusMap.get(model.getObjKey());
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to return values from 0 to this count minus one, and
		// getItemViewType returns model.type unchanged, so every type constant must stay below
		// this count.
		return 6;
	}
	
	@Override
	public int getItemViewType(int position) {
		GoodCartModel cartModel = getItem(position);
		return cartModel.type;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any type outside the four handled here gets an empty view that is gone, so such rows
		// take up no space.
		switch(getItemViewType(position)) {
		case GoodCartModel.SECTION_TYPE:
			return getSectionView(position, convertView, parent);
		case GoodCartModel.ITEM_TYPE:
			return getItemView(position, convertView, parent);
			
		case GoodCartModel.SECTION_INVALID_TYPE:
			return getInvalidSectionView(position, convertView, parent);
			
		case GoodCartModel.ITEM_INVALID_TYPE:
			return getInvalidItemView(position, convertView, parent);
			
		default:
			return getNormalView();
		}
	}
	
	private View getSectionView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		SectionHolder holder = null;
		View view = null;
		// Recycled views carry their holder in the tag, and ListView only passes back a
		// convertView of the same view type, so the cast matches.
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_mall_cart_list_section, null);
			holder = new SectionHolder(view);
			
			view.setTag(holder);
		
		} else {
			view = convertView;
			holder = (SectionHolder) view.getTag();
		}
		holder.setData(getItem(position));
		// The first row hides its top divider; every later section header shows one.
		if (position == 0) {
			holder.mTopLineV.setVisibility(View.GONE);
		} else {
			holder.mTopLineV.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private View getInvalidSectionView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		InValidSectionHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_mall_cart_invalid_section, null);
			holder = new InValidSectionHolder(view);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (InValidSectionHolder) view.getTag();
		}
		
		holder.setData(getItem(position));
		if (position == 0) {
			holder.mTopLineV.setVisibility(View.GONE);
		} else {
			holder.mTopLineV.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	private View getItemView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		ItemHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_mall_cart_list_item, null);
			holder = new ItemHolder(view);
			
			view.setTag(holder);
		}
		else {
			view = convertView;
			holder = (ItemHolder) view.getTag();
		}
		
		GoodCartModel model = getItem(position);
		holder.setData(model);
		
		return view;
	}
	
	private View getInvalidItemView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		InvalidItemHolder holder = null;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.item_mall_cart_invalid, null);
			holder = new InvalidItemHolder(view);
			
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (InvalidItemHolder) view.getTag();
		}
		
		holder.setData(getItem(position));
		
		return view;
	}
	
	/**
	 * 默认行为
	 * @return
	 */
	private View getNormalView() {
		
		// A new hidden view is made on every call; it is never taken back through convertView.
		View view = new View(mContext);
		view.setVisibility(View.GONE);
		return view;
	}
	
	/**
	 * 删除商品或修改商品数量
	 * @param goods
	 * @param isDelete
	 */
	private void modifyGoodCount(List<Good> goods, boolean isDelete) {
		
		// Each good becomes one JSON object holding the id, count, price type, delete flag and SKU
		// id, and all of them are sent in a single request.
		JSONArray ids = new JSONArray();
		try {
			for (Good good : goods) {
				
				JSONObject obj = new JSONObject();
				obj.put("id", good.getId());
				obj.put("gcount", good.getGcount());
				obj.put("price_type", good.getPrice_type());
				obj.put("isdelete", isDelete ? 1 : 0);
				// sku is a JSON string. When it is empty, optInt on an empty object gives 0, so
				// skuid 0 is sent; if it is malformed, the JSONException ends the whole call
				// before any request is made.
				JSONObject sku = TextUtils.isEmpty(good.getSku()) ? new JSONObject() : new JSONObject(good.getSku());
				obj.put("skuid", sku.optInt("id"));
				ids.put(obj);
			} 
			
			HttpManagerForMall.modifyCartGoods(mContext, ids, new TextHttpResponseHandler() {
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String content, Throwable er) {
					// The cart is loaded again, so it shows the counts the server kept.
					if (onEditFinishListener != null) {
						onEditFinishListener.onFinish();
					}
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content) {
					// mContext is only set in the constructor, so this return is taken only when
					// the adapter was built with null.
					if (mContext == null) {
						return;
					}
					try {
						JSONObject obj = new JSONObject(content);
						
						int errcode = obj.optInt("errcode");
						// A nonzero errcode and a success both end in onFinish, so the owner
						// reloads either way; a body that is not JSON triggers no callback.
						if (errcode != 0) {
							if (onEditFinishListener != null) {
								onEditFinishListener.onFinish();
							}
							return;
						}
						
						if (onEditFinishListener != null) {
							onEditFinishListener.onFinish();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public View.OnClickListener getOnCheckChangeListener() {
		return onCheckChangeListener;
	}

	public void setOnCheckChangeListener(View.OnClickListener onCheckChangeListener) {
		this.onCheckChangeListener = onCheckChangeListener;
	}
	
	/**
	 * 取消全选
	 */
	public void cancelAllSelected() {
		// Clears isSelected on every valid row and empties the whole map, including keys for rows
		// that are not in the current data.
		List<GoodCartModel> data = getData();
		if (data == null) return;
		for (GoodCartModel model : data) {
			if (model.isInvalid) {
				continue;
			}
			model.isSelected = false;
		}
		
		checkStatusMap.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * 全选
	 */
	public void setSelectedAll() {
		// Marks every valid row, sections included, and records true for each key; invalid rows
		// are left as they are.
		List<GoodCartModel> data = getData();
		if (data == null) return;
		for (GoodCartModel model : data) {
			if (model.isInvalid) {
				continue;
			}
			model.isSelected = true;
			checkStatusMap.put(model.getObjKey(), true);
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 设置两小时内加入购物车的商品全部选中
	 */
	public void setSelectedForSoonAdd() {
		// Only goods rows with a good qualify, and rows whose putCartTime fails to parse with the
		// given pattern are skipped. For example, a good added 90 minutes ago gives a delta of
		// 5400000, under 7200000, so it is selected, while one added 3 hours ago gives 10800000
		// and keeps its state. Rows that are already selected are never cleared here.
		List<GoodCartModel> data = getData();
		if (data == null) return;
		for (GoodCartModel model : data) {
			if (model.isInvalid) {
				continue;
			}
			
			if (model.type != GoodCartModel.ITEM_TYPE) {
				continue;
			}
			
			if (model.good == null) {
				continue;
			}
			
			Date putDate = Formater.getDate(model.putCartTime, "yyyy-MM-dd HH:mm:ss");
			if (putDate == null) {
				continue;
			}
			
			long delta = System.currentTimeMillis() - putDate.getTime();
			
			if (delta < 7200000) {

				model.isSelected = true;
				checkStatusMap.put(model.getObjKey(), true);
			}
		}
		
		notifyDataSetChanged();
		// Runs after the goods are marked so that each section whose children are now all selected
		// becomes selected too.
		checkGroupState();
	}
	
	/**
	 * For each valid section, checks whether all its children are selected and, if so, marks the
	 * section selected in the model and the map. A section with an unselected child is left as it
	 * was, not cleared, and one with an empty child list counts as fully selected. childModel is
	 * iterated without a null check, so sections must carry a list.
	 */
	private void checkGroupState() {
		List<GoodCartModel> data = getData();
		if (data == null) return;
		for (GoodCartModel model : data) {
			if (model.isInvalid) {
				continue;
			}
			if (model.type != GoodCartModel.SECTION_TYPE) {	//不是分组，不处理
				continue;
			}
			
			boolean grouyState = true;
			for (GoodCartModel item : model.childModel) {
				if (!item.isSelected) {
					grouyState = false;
				}
			}
			
			if (grouyState) {
				model.isSelected = true;
				checkStatusMap.put(model.getObjKey(), true);
			}
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * 是不是全选了
	 * @return
	 */
	public boolean isSelectedAll() {
		// True only if every valid row, sections included, has a true entry in the map; a missing
		// key or a false value returns false at once. An empty list, or one with only invalid
		// rows, returns true.
		List<GoodCartModel> data = getData();
		if (data == null) return false;
		for (GoodCartModel model : data) {
			if (model.isInvalid) {
				continue;
			}
			if (checkStatusMap.containsKey(model.getObjKey())) {
				if (checkStatusMap.get(model.getObjKey())) {
					continue;
				}
				return false;
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * 得到选中的商品列表
	 * @return
	 */
	public List<Good> getSeletedGoods() {
		// Returns null when there is no data; otherwise returns the goods of valid goods rows
		// whose map entry is true. As a side effect it rewrites the refer field of each good it
		// returns.
		List<GoodCartModel> data = getData();
		if (data == null) return null;
		List<Good> list = new ArrayList<Good>();
		for (GoodCartModel model : data) {
			if (model.type != GoodCartModel.ITEM_TYPE) {
				continue;
			}
			if (model.isInvalid) {
				continue;
			}
			boolean isSelected = false;
			if (checkStatusMap.containsKey(model.getObjKey())) {
				isSelected = checkStatusMap.get(model.getObjKey());
			}
			if (isSelected) {
				//判断是否有refer字段，有的话用它的值，没的话标记来源为购物车
				String refer = model.good.getRefer();
				JSONObject referJson = new JSONObject();
				
				try {
					if (!TextUtils.isEmpty(refer)) {
						// If refer is not valid JSON, the exception leaves referJson as a new
						// empty object, so the good's refer becomes "{}".
						referJson = new JSONObject(refer);
						
					} else {
						referJson.put("from_type", "cart");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				model.good.refer = referJson.toString();
				list.add(model.good);
			}
		}
		
		return list;
	}
	
	/**
	 * Holds a section header row, with mCheckboxIv inherited from BaseCartViewHolder. setData
	 * shows the tag and action button only for showType benefit or goods, each with its own label
	 * and color, and reflects the saved selection.
	 */
	class SectionHolder extends BaseCartViewHolder {
		
		@BindView(R.id.benefit_tag_tv) 	View mTagTv;
		@BindView(R.id.benefit_name_tv)	TextView mNameTv;
		@BindView(R.id.go_buy_tv)		TextView mGoBuyTv;
		@BindView(R.id.section_top_line_v) View mTopLineV;
		
		private GoodCartModel mModel;
		
		private View mContentView;
		public SectionHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			
			mContentView = itemView;
			// mCheckboxIv is not a BindView field, so it is found by hand after binding.
			mCheckboxIv = (ImageView) itemView.findViewById(R.id.cart_good_checkbox_iv);
		}
		
		public void setData(GoodCartModel model) {
			
			mModel = model;
			if (mModel == null) {
				mContentView.setVisibility(View.GONE);
				return;
			}
			mContentView.setVisibility(View.VISIBLE);
			
			if ("benefit".equals(mModel.showType)) {
				mTagTv.setVisibility(View.VISIBLE);
				mGoBuyTv.setVisibility(View.VISIBLE);
				mGoBuyTv.setText("再逛逛");
				mGoBuyTv.setTextColor(mContext.getResources().getColor(R.color.black_title_color));
				
			} else if ("goods".equals(mModel.showType)) {
				mTagTv.setVisibility(View.VISIBLE);
				mGoBuyTv.setVisibility(View.VISIBLE);
				mGoBuyTv.setText("去凑单");
				mGoBuyTv.setTextColor(mContext.getResources().getColor(R.color.default_selected_text_color));
				
			} else {
				mTagTv.setVisibility(View.GONE);
				mGoBuyTv.setVisibility(View.GONE);
			}
			
			mNameTv.setText(mModel.title);
			
			// Writing the value back into the model keeps model.isSelected in step with the map,
			// which matters because checkGroupState and checkGoupIsAllSelected read the models.
			if (checkStatusMap.containsKey(mModel.getObjKey())) {
				mCheckboxIv.setSelected(checkStatusMap.get(mModel.getObjKey()));
				mModel.isSelected = checkStatusMap.get(mModel.getObjKey());
			} else {
				mCheckboxIv.setSelected(false);
				mModel.isSelected = false;
			}
		}
		
		@OnClick(R.id.cart_good_checkbox_iv)
		void onCheckBoxClick(View view) {
			if (mCheckboxIv.isSelected()) {
				mCheckboxIv.setSelected(false);
			} else {
				mCheckboxIv.setSelected(true);
			}
			
			// The section's state and its children's states are written before
			// notifyDataSetChanged, so the redraw shows the children with the new value taken from
			// the map.
			mModel.isSelected = mCheckboxIv.isSelected();
			setSelectAllChild(mCheckboxIv.isSelected());
			checkStatusMap.put(mModel.getObjKey(), mCheckboxIv.isSelected());
			notifyDataSetChanged();
			
			if (onCheckChangeListener != null) {
				onCheckChangeListener.onClick(view);
			}
		}
		
		/**
		 * 设置组下所有子元素
		 * @param isSelectedAll
		 */
		private void setSelectAllChild(boolean isSelectedAll) {
			
			// Children without a good get the model flag but no map entry, so their next bind
			// resets them to unselected.
			if (mModel.childModel == null) {
				return;
			}
			
			List<GoodCartModel> childList = mModel.childModel;
			for (GoodCartModel childModel : childList) {		//视图数据中也要要更新
				childModel.isSelected = isSelectedAll;
				
				if (childModel.good != null) {
					checkStatusMap.put(childModel.getObjKey(), isSelectedAll);
				}
			}
		}
		
		@OnClick(R.id.go_buy_tv)
		void onGoBuyClick() {
			AppLogStat.saveOperationLogData(mContext, "ec_cart_section_benefit", null);
			Bundle bundle = new Bundle();
			// mModel.benefit must be non-null here; the button is only visible for benefit or
			// goods sections. The result is requested with code 1.
			bundle.putInt("benefit_id", mModel.benefit.btid);
			bundle.putString("from", "cart");
			IOCFragmentActivity.showFragmentForResult((Activity) mContext, MallBenefitGoodsFragment.class, bundle, 1);
		}
	}
	
	/**
	 * Holds a goods row. setData fills in the image, title, price, count, spec and benefits,
	 * enables plus and minus from the count and stock, restores the saved selection, and makes the
	 * whole row open the goods detail screen.
	 */
	class ItemHolder extends BaseCartViewHolder {
		
		@BindView(R.id.cart_good_pic_iv)
		ImageView mPicIv;
		
		@BindView(R.id.cart_good_title)
		TextView mTitleTv;
		
		@BindView(R.id.cart_good_spec_tv)
		TextView mSpecTv;
		
		@BindView(R.id.cart_good_price_tv)
		TextView mPriceTv;
		
		@BindView(R.id.sku_count_tv)
		TextView mCountTv;
		
		@BindView(R.id.up_sku_count_tv)
		TextView mUpSkuCountTv;
		
		@BindView(R.id.down_sku_count_tv)
		TextView mDownSkuCountTv;
		
		@BindView(R.id.more_benefit_layout)
		View mMoreBenefitLayout;
		
		@BindView(R.id.benefit_name_tv)
		TextView mBenefitNameTv;
		
		private GoodCartModel mModel;
		private View mContentView;
		
		public ItemHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			
			mContentView = itemView;
			
			mCheckboxIv = (ImageView) itemView.findViewById(R.id.cart_good_checkbox_iv);
		}
		
		public void setData(GoodCartModel model) {
			mModel = model;
			if (mModel == null) {
				mContentView.setVisibility(View.GONE);
				return;
			}
			
			if (mModel.good == null) {
				mContentView.setVisibility(View.GONE);
				return;
			}
			
			JSONObject skuObj = null;
			// sku holds a JSON object; when it parses, its price and stock override the good's own
			// values, and when it is malformed the error is logged and the good's values are used.
			String sku = mModel.good.sku;
			if (!TextUtils.isEmpty(sku)) {
				try {
					skuObj = new JSONObject(sku);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			mContentView.setVisibility(View.VISIBLE);
			
			String url = mModel.good.getIcon();
			// The suffix is added only to a non-empty URL without "@", so a URL that already has
			// one is left unchanged.
			if (!TextUtils.isEmpty(url) && !url.contains("@")) {
				url += "@500w_500h_1e_1c";
			}
			
			ImageLoader.getInstance().displayImage(url, mPicIv, ImageManager.getToolImageOptions());
			mTitleTv.setText(mModel.good.getTitle());
			
			int gcount = mModel.good.gcount;
			
			mPriceTv.setText("￥" + mModel.good.getPrice());
			mCountTv.setText(gcount + "");
			
			if (skuObj != null) {
				mPriceTv.setText("￥" +skuObj.optString("price"));
				
			}
			
			int stock = mModel.good.stock;
			if (skuObj != null) {
				stock = skuObj.optInt("stock");
			}
			// A good counts as unavailable when its stock is zero or less or its status is not 1;
			// its count then shows 0 and the price line is replaced with a notice.
			if (stock <= 0 || mModel.good.status != 1) {
				mCountTv.setText("0");
				mUpSkuCountTv.setEnabled(false);
				mDownSkuCountTv.setEnabled(false);
				mPriceTv.setText("商品已失效，请重新筛选");
			} else {
				mUpSkuCountTv.setEnabled(true);
				mDownSkuCountTv.setEnabled(true);
			}
			// Cleared first so a recycled row never shows the previous good's spec when the new
			// good has none or its spec fails to parse.
			mSpecTv.setText("");
			
			String spec = "";
			// sku_key is a JSON object whose values are arrays, and only the first element of each
			// array is shown. For example, {"color":["red","blue"]} yields color, a full-width
			// colon and red, followed by two spaces.
			String sku_key = mModel.good.getSku_key();
			if (!TextUtils.isEmpty(mModel.good.getSku_key())) {
				try {
					JSONObject json = new JSONObject(sku_key);
					JSONArray names = json.names();
					if (names != null) {
						for (int i = 0; i < names.length(); i++) {
							String name = names.optString(i);
							String value = json.optString(name);
							
							if (!TextUtils.isEmpty(value)) {
								JSONArray valueArray = new JSONArray(value);
								spec += name + "：" + valueArray.optString(0) + "  ";
							}
						}
					}
					
					mSpecTv.setText(spec);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			StringBuffer buffer = new StringBuffer();
			// Each benefit becomes one phrase: type 1 combines the required amount and the
			// discount, and any other type shows a coupon amount. A comma is added after every
			// phrase but the last, so two benefits get exactly one separator.
			if (mModel.good.benefit_list != null && mModel.good.benefit_list.size() > 0) {
				mMoreBenefitLayout.setVisibility(View.VISIBLE);
				List<Benefit> benefitList = mModel.good.benefit_list;
				for (int i = 0; i < benefitList.size(); i++) {
					Benefit benefit = benefitList.get(i);
					if (benefit.benefit_type == 1) {
						buffer.append("满");
						buffer.append(benefit.getRequire_money());
						buffer.append("减");
						buffer.append(benefit.getDiscount());
						
					} else {
						buffer.append(benefit.getDiscount());
						buffer.append("元优惠券");
					}
					
					if (i < benefitList.size() - 1) {
						buffer.append("，");	
					}
				}
				
				mBenefitNameTv.setText(buffer.toString());
			} else {
				mMoreBenefitLayout.setVisibility(View.GONE);
			}
			
			// This resets both buttons and runs after the expired branch, so it keeps the
			// disabling done there.
			mDownSkuCountTv.setEnabled(stock > 0 && mModel.good.status == 1);
			mUpSkuCountTv.setEnabled(stock > 0 && mModel.good.status == 1);
			// After the reset above, minus is disabled at a count of 1 or less and plus is
			// disabled once the count reaches the stock. For example, count 3 with stock 3 leaves
			// minus on and plus off.
			if (gcount <= 1) {
				mDownSkuCountTv.setEnabled(false);
			}
				
			if (gcount >= stock) {
				mUpSkuCountTv.setEnabled(false);
			}
			
			if (checkStatusMap.containsKey(mModel.getObjKey())) {
				mCheckboxIv.setSelected(checkStatusMap.get(mModel.getObjKey()));
				mModel.isSelected = checkStatusMap.get(mModel.getObjKey());
			} else {
				mCheckboxIv.setSelected(false);
				mModel.isSelected = false;
			}
			
			// A new listener is set on every bind, so a recycled row opens the good it shows now;
			// a row with no good or a non-positive id does nothing.
			mContentView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mModel.good == null || mModel.good.getId() <= 0) {
						return;
					}
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("goodObj", mModel.good);
					bundle.putString("from", "cart");
					IOCFragmentActivity.showFragment(mContext, MallGoodDetailFragment.class, bundle);
					
				}
			});
		}
		
		@OnClick(R.id.cart_good_checkbox_iv)
		void onCheckBoxClick(View view) {
			if (mCheckboxIv.isSelected()) {
				mCheckboxIv.setSelected(false);
			} else {
				mCheckboxIv.setSelected(true);
			}
			
			// The map records this row only when it has a good; otherwise the state lives only on
			// the model and the next bind resets it.
			mModel.isSelected = mCheckboxIv.isSelected();
			if (mModel.good != null) {
				checkStatusMap.put(mModel.getObjKey(), mCheckboxIv.isSelected());
			} 
			
			// The parent section is updated before the redraw so that the section checkbox
			// reflects the change in the same pass.
			checkGoupIsAllSelected();
			notifyDataSetChanged();
			if (onCheckChangeListener != null) {
				onCheckChangeListener.onClick(view);
			}
		}
		
		/**
		 * 检查对应组下的子元素是不是都已选择了
		 */
		private void checkGoupIsAllSelected() {
			// Unlike checkGroupState, this sets the parent to false as well as true, so
			// deselecting one child clears its section. It reads the children's model flags, which
			// each bind keeps in step with the map.
			GoodCartModel parentModel = mModel.parentModel;
			if (parentModel == null) return;
			List<GoodCartModel> childList = parentModel.childModel;
			if (childList == null) return;
			boolean isAllSelected = true;
			for (GoodCartModel childModel : childList) {
				if (!childModel.isSelected) {
					isAllSelected = false;
					break;
				}
			}
			
			parentModel.isSelected = isAllSelected;
			checkStatusMap.put(parentModel.getObjKey(), isAllSelected);
		}

		
		@OnClick({R.id.up_sku_count_tv, R.id.down_sku_count_tv})
		void onChangeCountClick(View view) {
			// The count is changed locally before the request is sent. If the request fails, the
			// cart is loaded again with the server's count. The limit check uses good.stock, not the
			// SKU stock used during binding.
			Good good = mModel.good;
			if (good == null) return;
			int gcount = good.gcount;
			switch(view.getId()) {
			case R.id.up_sku_count_tv:
				gcount++;
				break;
				
			case R.id.down_sku_count_tv:
				gcount--;
				break;
			}
			
			good.gcount = gcount;
			List<Good> list = new ArrayList<Good>();
			list.add(good);
			modifyGoodCount(list, false);
			
			// The buttons are set from the new count. For example, going from 2 to 1 disables
			// minus and enables plus, and reaching good.stock disables plus.
			if (gcount <= 1) {
				mUpSkuCountTv.setEnabled(true);
				mDownSkuCountTv.setEnabled(false);
			} else if (gcount >= good.stock) {
				mUpSkuCountTv.setEnabled(false);
				mDownSkuCountTv.setEnabled(true);
			} else {
				mUpSkuCountTv.setEnabled(true);
				mDownSkuCountTv.setEnabled(true);
			}
		}
		
		@OnClick(R.id.more_benefit_layout)
		void onMoreBenefitClick() {
			// mModel.good must be non-null here; the layout is only visible when the good has
			// benefits.
			if (benefitPannel != null) {
				AppLogStat.saveOperationLogData(mContext, "ec_cart_more_benefit", null);
				benefitPannel.show(mModel.good.benefit_list, "benefit_full_type");
			}
		}
		
	}
	
	/**
	 * Shows the image, title and spec of an invalid good, with no price, count, selection or click
	 * handling.
	 */
	class InvalidItemHolder {
		
		@BindView(R.id.cart_good_pic_iv)
		ImageView mPicIv;
		
		@BindView(R.id.cart_good_title)
		TextView mTitleTv;
		
		@BindView(R.id.cart_good_spec_tv)
		TextView mSpecTv;
		
		private View mContentView;
		private GoodCartModel mModel;
		
		public InvalidItemHolder(View itemView) {
			ButterKnife.bind(this, itemView);
			mContentView = itemView;
		}
		
		public void setData(GoodCartModel model) {
			mModel = model;
			
			if (mModel == null) {
				mContentView.setVisibility(View.GONE);
				return;
			}
			
			if (mModel.good == null) {
				mContentView.setVisibility(View.GONE);			
				return;
			}
			
			mContentView.setVisibility(View.VISIBLE);
			
			String url = mModel.good.getIcon();
			if (!TextUtils.isEmpty(url) && !url.contains("@")) {
				url += "@500w_500h_1e_1c";
			}
			ImageLoader.getInstance().displayImage(url, mPicIv, ImageManager.getToolImageOptions());
			
			mTitleTv.setText(mModel.good.getTitle());
			String spec = "";
			String sku_key = mModel.good.getSku_key();
			// Parses sku_key the same way ItemHolder does; the spec text is set only when sku_key
			// is non-empty and parses.
			if (!TextUtils.isEmpty(mModel.good.getSku_key())) {
				try {
					JSONObject json = new JSONObject(sku_key);
					JSONArray names = json.names();
					if (names != null) {
						for (int i = 0; i < names.length(); i++) {
							String name = names.optString(i);
							String value = json.optString(name);
							if (!TextUtils.isEmpty(value)) {
								JSONArray valueArray = new JSONArray(value);
								spec += name + "：" + valueArray.optString(0) + "  ";
							}
						}
					}
					
					mSpecTv.setText(spec);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public OnEditFinishListener getOnEditFinishListener() {
		return onEditFinishListener;
	}

	public void setOnEditFinishListener(OnEditFinishListener onEditFinishListener) {
		this.onEditFinishListener = onEditFinishListener;
	}
	
	/**
	 * Called after each server response to a count change or deletion, whether it succeeded or
	 * failed, except when a successful body is not JSON.
	 */
	public interface OnEditFinishListener {
		public void onFinish();
	}
	
	/**
	 * Header of the invalid-goods group. Its delete link, underlined in the constructor, asks for
	 * confirmation and then deletes every good in the group.
	 */
	class InValidSectionHolder {
		
		@BindView(R.id.invalid_title_tv) TextView mTitleTv;
		@BindView(R.id.invalid_delete_tv) TextView mDeleteTv;
		@BindView(R.id.section_top_line_v) View mTopLineV;
		
		private GoodCartModel mModel;
		private View mContentView;
		public InValidSectionHolder(View itemView) {
			ButterKnife.bind(this, itemView);
			
			mContentView = itemView;
			// setFlags replaces the paint's whole flag set rather than adding to it.
			mDeleteTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		}
		
		public void setData(GoodCartModel model) {
			mModel = model;
			if (mModel == null) {
				mContentView.setVisibility(View.GONE);
				return;
			}
			
			mContentView.setVisibility(View.VISIBLE);
			
			mTitleTv.setText(mModel.title);
		}
		
		@OnClick(R.id.invalid_delete_tv)
		void onDetailAllClick() {
			
			AlertDialog.showDelete(mContext, "确定清除所有失效商品吗？",
				new AlertDialog.OnAlertDialogListener() {

					@Override
					public void onApplyClick() {
						// Deletion starts only from this confirm callback.
						super.onApplyClick();
						deleteAllGood();
					}
				
				});
		}
		
		/**
		 * Collects the goods of this section's children, skipping rows without a good, and sends
		 * them in one request with the delete flag set; an empty group sends nothing. The list
		 * changes only when onEditFinishListener reloads it.
		 */
		private void deleteAllGood() {
			List<GoodCartModel> childList = mModel.childModel;
			if (childList == null || childList.size() <= 0) {
				return;
			}
			
			List<Good> remarkList = new ArrayList<Good>();
			for (GoodCartModel childModel : childList) {
				if (childModel.good != null) {
					remarkList.add(childModel.good);
				}
			}
			
			if (remarkList.size() <= 0) {
				return;
			}
			
			MallCartListNewAdapter.this.modifyGoodCount(remarkList, true);
		}
		
	}

}

/*
 * Models one row of a sectioned cart list. Section rows carry a title and child rows, and item
 * rows carry a Good and point back to their section through parentModel. getObjKey gives each row
 * a string key chosen by its type.
 */
package com.garvenor.android.mall.model;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodCartModel {
	public static final int SECTION_TYPE = 0;
	public static final int ITEM_TYPE = 1;
	public static final int SECTION_INVALID_TYPE = 2;
	public static final int ITEM_INVALID_TYPE = 3;
	
	public int type;	//SECTION_TYPE, ITEM_TYPE, SECTION_INVALID_TYPE or ITEM_INVALID_TYPE
	public GoodCartModel parentModel;
	public Good good;
	public List<GoodCartModel> childModel;
	public boolean isSelected = false;
	public boolean isInvalid = false;
	public String title;
	public Benefit benefit;
	public String putCartTime;
	public String showType;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public GoodCartModel getParentModel() {
		return parentModel;
	}
	public void setParentModel(GoodCartModel parentModel) {
		this.parentModel = parentModel;
	}
	public Good getGood() {
		return good;
	}
	public void setGood(Good good) {
		this.good = good;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public List<GoodCartModel> getChildModel() {
		return childModel;
	}
	public void setChildModel(List<GoodCartModel> childModel) {
		this.childModel = childModel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Benefit getBenefit() {
		return benefit;
	}

	public void setBenefit(Benefit benefit) {
		this.benefit = benefit;
	}
	
	public String getPutCartTime() {
		return putCartTime;
	}

	public void setPutCartTime(String putCartTime) {
		this.putCartTime = putCartTime;
	}
	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}
	
	public boolean isInvalid() {
		return isInvalid;
	}
	public void setInvalid(boolean isInvalid) {
		this.isInvalid = isInvalid;
	}
	
	/**
	 * Section rows return title, which may be null. Item rows return "" when good is null, and
	 * otherwise good.id and good.skuid joined by "_". Any other type returns "". Example: id 12
	 * with sku {"id":7} gives "12_7".
	 */
	public String getObjKey(){
		String result = "";
		if (type == SECTION_TYPE || type == SECTION_INVALID_TYPE){
			return this.title;
		}else if (type == ITEM_TYPE || type == ITEM_INVALID_TYPE){
			if (good == null)
				return result;
			// Parsing writes skuid into the Good itself. A missing "id" key gives 0. Unparsable
			// JSON leaves skuid as it was, -1 by default, so the key becomes "12_-1".
			if (!TextUtils.isEmpty(good.sku)){
				try {
					JSONObject obj = new JSONObject(good.sku);
					good.skuid = obj.optInt("id");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return good.id+"_"+good.skuid;
		}
		return "";
	}
}

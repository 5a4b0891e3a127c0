package com.garvenor.android.mall.model;

import java.io.Serializable;

/**
 * 优惠券, filled by JsonParser from the API's keys. benefit_type 1 is "满 require_money 减
 * discount", 2 a fixed discount; require_money 0 means no threshold.
 */
public class Benefit implements Serializable {

	/**
	 * Field names are the JSON keys JsonParser fills, so renaming a field leaves it at its
	 * default.
	 */
	public int btid;			//优惠券id
	public String bname;		//名称
	public int benefit_type;	//类型
	public int require_money;	//满多少元可用
	public int discount;		//优惠金额
	public String start_time;	//有效期开始
	public String end_time;		//有效期结束
	/**
	 * Empty while the coupon is unused.
	 */
	public String use_time;		//使用时间
	/**
	 * Serializable, so a coupon can be put in a Bundle or an Intent.
	 */
	public boolean expired;		//已过期

	public int getBtid() {
		return btid;
	}
	public int getRequire_money() {
		return require_money;
	}
	public int getDiscount() {
		return discount;
	}
}

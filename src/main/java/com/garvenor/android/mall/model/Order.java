/*
 * Flat record of one order, holding buyer, amounts, payment, shipping and after-sale details as
 * public primitive and String fields. Every field has a getter and setter that read or write it
 * directly, so field access and accessors are interchangeable. Because every field is a primitive
 * or a String, the whole object serializes as it stands, with nothing transient. No method checks
 * or converts values, so times, status text and lists stay exactly as assigned.
 */
package com.garvenor.android.mall.model;

import java.io.Serializable;

public class Order implements Serializable {
	
	public int uid;
	public int channel_id;
	public int score;
	/**
	 * Amounts here are double, while Good keeps its prices as float.
	 */
	public double order_receivable;
	/**
	 * isbase, islock and test_flag are ints rather than booleans, and nothing here limits them to
	 * 0 and 1.
	 */
	public int isbase;
	public int base_id;
	public double express_fee;
	public int order_sum;
	public int islock;
	public int bid;
	/**
	 * discount is an int, so it holds no fraction.
	 */
	public int discount;
	public int test_flag;
	public int pp_prepay_id;
	/**
	 * Starts at -1 while every other int field starts at 0, so -1 marks an order whose id was
	 * never set.
	 */
	public int id = -1;
	public int cs_type;
	/**
	 * cs_efee_back is an int although express_fee is a double.
	 */
	public int cs_efee_back;
	public int pay_mode;
	public int price_type;
	public String bname;
	public String uname;
	public String user_remark;
	public String logistics_remark;
	public String order_number;
	public String cs_order_number;
	/**
	 * All the *_time fields are plain strings. Nothing here parses them, and their format is
	 * whatever the setter received.
	 */
	public String create_time;
	public String pay_time;
	public String prepay_time;
	public String confirm_time;
	public String sendout_time;
	public String logistics_number;
	public String logistics_company;
	public String logistics_company_name;//快递公司名称
	/**
	 * o_status_str and cs_status_str are stored apart from o_status and cs_status, and setting one
	 * never updates its pair.
	 */
	public String o_status_str;
	public String cs_status_str;
	public String cs_audit_time;
	/**
	 * goods_list, logistics and recommends are kept as raw text, not parsed objects, so readers
	 * must parse them themselves.
	 */
	public String goods_list;
	public String logistics;
	public String pp_order_number;//第三方支付流水号
	public String recommends;
	public int o_status;
	public int cs_status;
	/**
	 * Leaves every field at its default, so a new Order has null strings and zero numbers apart
	 * from id.
	 */
	public Order() {
		
	}
	
	public int getOrder_sum() {
		return order_sum;
	}
	public void setOrder_sum(int order_sum) {
		this.order_sum = order_sum;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getO_status() {
		return o_status;
	}
	/**
	 * Writes only the code, and o_status_str keeps whatever text it had.
	 */
	public void setO_status(int o_status) {
		this.o_status = o_status;
	}
	public String getUname() {
		return uname;
	}
	public void setUname(String uname) {
		this.uname = uname;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSendout_time() {
		return sendout_time;
	}
	public void setSendout_time(String sendout_time) {
		this.sendout_time = sendout_time;
	}
	public String getLogistics_number() {
		return logistics_number;
	}
	public void setLogistics_number(String logistics_number) {
		this.logistics_number = logistics_number;
	}
	public String getLogistics_company() {
		return logistics_company;
	}
	public void setLogistics_company(String logistics_company) {
		this.logistics_company = logistics_company;
	}
	public String getCs_status_str() {
		return cs_status_str;
	}
	public void setCs_status_str(String cs_status_str) {
		this.cs_status_str = cs_status_str;
	}
	public String getCs_audit_time() {
		return cs_audit_time;
	}
	public void setCs_audit_time(String cs_audit_time) {
		this.cs_audit_time = cs_audit_time;
	}
	public int getPay_mode() {
		return pay_mode;
	}
	public void setPay_mode(int pay_mode) {
		this.pay_mode = pay_mode;
	}
	public String getLogistics_company_name() {
		return logistics_company_name;
	}
	public void setLogistics_company_name(String logistics_company_name) {
		this.logistics_company_name = logistics_company_name;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getPrepay_time() {
		return prepay_time;
	}
	public void setPrepay_time(String prepay_time) {
		this.prepay_time = prepay_time;
	}

	public int getCs_efee_back() {
		return cs_efee_back;
	}

	public void setCs_efee_back(int cs_efee_back) {
		this.cs_efee_back = cs_efee_back;
	}

	public String getO_status_str() {
		return o_status_str;
	}

	public void setO_status_str(String o_status_str) {
		this.o_status_str = o_status_str;
	}

	public int getCs_type() {
		return cs_type;
	}

	public void setCs_type(int cs_type) {
		this.cs_type = cs_type;
	}

	public int getIslock() {
		return islock;
	}

	public void setIslock(int islock) {
		this.islock = islock;
	}

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	/**
	 * Returns the fee unchanged, and no code here adds it into order_receivable.
	 */
	public double getExpress_fee() {
		return express_fee;
	}

	public void setExpress_fee(double express_fee) {
		this.express_fee = express_fee;
	}

	public int getTest_flag() {
		return test_flag;
	}

	public void setTest_flag(int test_flag) {
		this.test_flag = test_flag;
	}

	public int getDiscount() {
		return discount;
	}

	public void setDiscount(int discount) {
		this.discount = discount;
	}

	public int getCs_status() {
		return cs_status;
	}

	/**
	 * Writes only the code, and cs_status_str is not changed.
	 */
	public void setCs_status(int cs_status) {
		this.cs_status = cs_status;
	}

	public int getBase_id() {
		return base_id;
	}

	public void setBase_id(int base_id) {
		this.base_id = base_id;
	}

	public int getIsbase() {
		return isbase;
	}

	public void setIsbase(int isbase) {
		this.isbase = isbase;
	}

	public String getLogistics_remark() {
		return logistics_remark;
	}

	public void setLogistics_remark(String logistics_remark) {
		this.logistics_remark = logistics_remark;
	}

	public String getUser_remark() {
		return user_remark;
	}

	public void setUser_remark(String user_remark) {
		this.user_remark = user_remark;
	}

	/**
	 * Returns the raw text as stored, or null if it was never set.
	 */
	public String getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(String goods_list) {
		this.goods_list = goods_list;
	}

	public String getLogistics() {
		return logistics;
	}

	public void setLogistics(String logistics) {
		this.logistics = logistics;
	}

	public double getOrder_receivable() {
		return order_receivable;
	}

	/**
	 * Stores the amount unrounded, leaving any rounding for display to callers.
	 */
	public void setOrder_receivable(double order_receivable) {
		this.order_receivable = order_receivable;
	}

	public String getCs_order_number() {
		return cs_order_number;
	}

	public void setCs_order_number(String cs_order_number) {
		this.cs_order_number = cs_order_number;
	}

	public int getPrice_type() {
		return price_type;
	}

	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}

	public String getOrder_number() {
		return order_number;
	}

	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}

	public String getConfirm_time() {
		return confirm_time;
	}

	public void setConfirm_time(String confirm_time) {
		this.confirm_time = confirm_time;
	}

	public int getChannel_id() {
		return channel_id;
	}

	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}

	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}

	public String getPp_order_number() {
		return pp_order_number;
	}

	public void setPp_order_number(String pp_order_number) {
		this.pp_order_number = pp_order_number;
	}

	public int getPp_prepay_id() {
		return pp_prepay_id;
	}

	/**
	 * pp_prepay_id is an int while pp_order_number is a String, and each is set separately.
	 */
	public void setPp_prepay_id(int pp_prepay_id) {
		this.pp_prepay_id = pp_prepay_id;
	}

	public String getRecommends() {
		return recommends;
	}

	/**
	 * Accepts any string or null, and nothing validates its content.
	 */
	public void setRecommends(String recommends) {
		this.recommends = recommends;
	}
	
}

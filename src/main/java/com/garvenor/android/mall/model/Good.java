/*
 * Holds one goods line for cart and order screens as public fields. Each field except sourceJSON
 * has a getter and setter that read or write it directly. The sku field holds JSON text.
 * GoodCartModel.getObjKey parses that text, writes its "id" into skuid, and then joins id and
 * skuid into a row key, so those two fields identify a line. Unset ids default to -1 for id, skuid
 * and gid, and text fields start as empty strings.
 */
package com.garvenor.android.mall.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Cart and order line item; Serializable so it can travel in Intents or Bundles, every field
 * except sourceJSON included.
 */
public class Good implements Serializable{

	/**
	 * JSONObject is not Serializable, so sourceJSON is transient and is not carried when a Good
	 * is serialized.
	 */
	public transient JSONObject sourceJSON;
	public int status  = 1;    // 商品状态
	public float g_price  = 0;   // 价格
	public String title = ""; // 名称
	public int price_type  = 1; // 交易类型
	public float price  = 0;     // 单价
	public int isnew  = 0;      // 是否新品
	public int g_score  = 0;      // 积分
	public int score  = 0;     // 赠送积分
	/**
	 * -1 means no id was set, and the cart row key then starts with "-1_".
	 */
	public int id = -1;      // 商品id
	public String icon  = "";    // 商品图片
	public String sku  = ""; //商品详情关联的SKU规格，JSON格式
	/**
	 * May be overwritten by GoodCartModel.getObjKey from the "id" key of sku, becoming 0 when sku
	 * parses but has no such key.
	 */
	public int skuid	= -1;		//	商品SKUID
	public String sku_key  = ""; //商品详情关联的SKU规格key，文本
	/**
	 * gcount and stock are plain ints, and nothing here keeps gcount at or below stock.
	 */
	public int gcount  = 0;             // 商品数量
	public int stock  = 0;             // 商品SKU库存
	/**
	 * channel_id, code, back_money, back_score, put_cart_time and refer have no explicit default,
	 * so they start at 0 or null.
	 */
	public int channel_id;      // 渠道id
	public String code;
	public float back_money;            //换货返回金额
	public int back_score;              //换货返回积分
	public int cs_status = 0;           //售后状态
	public float original_price = 0;        //商品原价格
	public int gid = -1;                    //商品公有id
	public String put_cart_time;            //加入购物车的时间
	public String refer;
	/**
	 * Starts as an empty list, not null. Its elements must be Serializable for a Good holding them
	 * to serialize without a NotSerializableException.
	 */
	public List<Benefit> benefit_list = new ArrayList<Benefit>();
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public float getG_price() {
		return g_price;
	}
	public void setG_price(float g_price) {
		this.g_price = g_price;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getPrice_type() {
		return price_type;
	}
	public void setPrice_type(int price_type) {
		this.price_type = price_type;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public int getIsnew() {
		return isnew;
	}
	public void setIsnew(int isnew) {
		this.isnew = isnew;
	}
	public int getG_score() {
		return g_score;
	}
	public void setG_score(int g_score) {
		this.g_score = g_score;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getSku() {
		return sku;
	}
	public void setSku(String sku) {
		this.sku = sku;
	}
	public String getSku_key() {
		return sku_key;
	}
	public void setSku_key(String sku_key) {
		this.sku_key = sku_key;
	}
	public int getGcount() {
		return gcount;
	}
	public void setGcount(int gcount) {
		this.gcount = gcount;
	}
	public int getStock() {
		return stock;
	}
	public void setStock(int stock) {
		this.stock = stock;
	}
	public int getChannel_id() {
		return channel_id;
	}
	public void setChannel_id(int channel_id) {
		this.channel_id = channel_id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public float getBack_money() {
		return back_money;
	}
	public void setBack_money(float back_money) {
		this.back_money = back_money;
	}
	public int getBack_score() {
		return back_score;
	}
	public void setBack_score(int back_score) {
		this.back_score = back_score;
	}
	public int getSkuid() {
		return skuid;
	}
	public void setSkuid(int skuid) {
		this.skuid = skuid;
	}
	public int getCs_status() {
		return cs_status;
	}
	public void setCs_status(int cs_status) {
		this.cs_status = cs_status;
	}
	public String getPut_cart_time() {
		return put_cart_time;
	}
	public void setPut_cart_time(String put_cart_time) {
		this.put_cart_time = put_cart_time;
	}
	public float getOriginal_price() {
		return original_price;
	}
	public void setOriginal_price(float original_price) {
		this.original_price = original_price;
	}
	public int getGid() {
		return gid;
	}
	public void setGid(int gid) {
		this.gid = gid;
	}
	public String getRefer() {
		return refer;
	}
	public void setRefer(String refer) {
		this.refer = refer;
	}
	/**
	 * Returns the list itself, not a copy, so changes made through it change this Good.
	 */
	public List<Benefit> getBenefit_list() {
		return benefit_list;
	}
	/**
	 * Accepts null, after which callers of getBenefit_list must null-check.
	 */
	public void setBenefit_list(List<Benefit> benefit_list) {
		this.benefit_list = benefit_list;
	}
}

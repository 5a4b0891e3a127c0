package com.garvenor.android.mall.model;

import java.io.Serializable;

/**
 * 收货地址, filled by JsonParser from the API's keys or by the address form; id -1 is an address
 * not yet saved.
 */
public class ExpressAddress implements Serializable {

	/**
	 * Field names are the JSON keys JsonParser fills, so renaming a field leaves it at its
	 * default.
	 */
	public int id = -1;				//地址id
	public String consignee;		//收货人
	public String phone;			//手机号
	public String areaname;			//省市区
	public String address;			//详细地址
	public String zipcode;			//邮编
	/**
	 * Starts at 0, so a new address is not the default until this is set to 1.
	 */
	public int isdefault = 0;		//1 默认地址

	public int getId() {
		return id;
	}
	public String getConsignee() {
		return consignee;
	}
	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getZipcode() {
		return zipcode;
	}
	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}
	public int getIsdefault() {
		return isdefault;
	}
	public void setIsdefault(int isdefault) {
		this.isdefault = isdefault;
	}
}

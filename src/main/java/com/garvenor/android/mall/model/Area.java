/*
 * Plain holder for one node of an area tree: its id, its parent's id, a dial code, a level and a
 * name, with the level below kept as a raw JSONArray instead of Area objects.
 */
package com.garvenor.android.mall.model;

import org.json.JSONArray;

public class Area {
	
	public long getAreaid() {
		return areaid;
	}
	public void setAreaid(long areaid) {
		this.areaid = areaid;
	}
	public long getUpareaid() {
		return upareaid;
	}
	public void setUpareaid(long upareaid) {
		this.upareaid = upareaid;
	}
	public String getArea_code() {
		return area_code;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public int getArealevel() {
		return arealevel;
	}
	public void setArealevel(int arealevel) {
		this.arealevel = arealevel;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public JSONArray getChildren_area() {
		return children_area;
	}
	public void setChildren_area(JSONArray children_area) {
		this.children_area = children_area;
	}
	
	
	/**
	 * Fields start from fixed sample values rather than zero or null, so a bare new Area() has
	 * every field but children_area set.
	 */
	public long areaid = 110101; //Area十进制id
	public long upareaid = 110100;//上级Area id
	public String area_code = "010";//城市拨号区号
	public int arealevel = 3; //区域级别
	public String areaname = "东城区";//区域名称
	/**
	 * Stays null until set, so callers must null-check before walking the level below.
	 */
	public JSONArray children_area = null;//下级节点对象JSONArray
	
	public Area(){
		
	}
	
	@Override
	public String toString() {
		// Returns only the name, so a view that renders an Area through toString shows just that.
		return this.areaname;
	}
}

/*
 * Holds one feed entry as a Serializable bean whose fields mirror its table columns. The
 * fourteen-argument constructor fills every field in declaration order. The no-argument
 * constructor leaves entry_id and the strings null and the numbers 0. No method in the class
 * parses tags or checks the yes/no ints.
 */
package com.garvenor.android.data.model;

import java.io.Serializable;

/**
 * Entity of table META_WORTH_BUY, one "worth buying" feed entry keyed by entry_id. tags holds the
 * tag ids as "|id|," pieces; is_expire and is_ec_goods are 1 for yes.
 */
public class MetaWorthBuy implements Serializable {

    /**
     * The only boxed field, so it alone can be null; pub_time, flag and the two yes/no ints
     * default to 0.
     */
    private Long entry_id;
    private String title;
    private String url;
    private String pic;
    private String price;
    private String summary;
    private String buylink_site;
    private String coupon;
    /**
     * Example: ids 3 and 7 are stored as "|3|,|7|,". Because the bars bound each id, a substring
     * search for "|3|" does not also match "|33|".
     */
    private String tags;
    private long pub_time;
    private int flag;
    /**
     * The default 0 of a new instance means no, so an entry counts as expired only after the value
     * 1 is set.
     */
    private int is_expire;
    private int is_ec_goods;
    private String platform;

    public MetaWorthBuy() {
    }

    /**
     * Parameters follow field order; flag, is_expire and is_ec_goods are adjacent ints, so
     * swapping them still compiles.
     */
    public MetaWorthBuy(Long entry_id, String title, String url, String pic, String price, String summary, String buylink_site, String coupon, String tags, long pub_time, int flag, int is_expire, int is_ec_goods, String platform) {
        this.entry_id = entry_id;
        this.title = title;
        this.url = url;
        this.pic = pic;
        this.price = price;
        this.summary = summary;
        this.buylink_site = buylink_site;
        this.coupon = coupon;
        this.tags = tags;
        this.pub_time = pub_time;
        this.flag = flag;
        this.is_expire = is_expire;
        this.is_ec_goods = is_ec_goods;
        this.platform = platform;
    }

    public Long getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(Long entry_id) {
        this.entry_id = entry_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBuylink_site() {
        return buylink_site;
    }

    public void setBuylink_site(String buylink_site) {
        this.buylink_site = buylink_site;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public long getPub_time() {
        return pub_time;
    }

    public void setPub_time(long pub_time) {
        this.pub_time = pub_time;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getIs_expire() {
        return is_expire;
    }

    public void setIs_expire(int is_expire) {
        this.is_expire = is_expire;
    }

    public int getIs_ec_goods() {
        return is_ec_goods;
    }

    public void setIs_ec_goods(int is_ec_goods) {
        this.is_ec_goods = is_ec_goods;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}

/*
 * Plain serializable record of one item's metadata. It can be built empty, with only cid, or with
 * every field, and each field then has a getter and setter that read or replace it with no checks
 * or derived values. Every field type is Serializable, so default Java serialization writes the
 * whole object. Most fields are wrapper types that stay null until set, while isShow and isLike
 * are primitive ints that start at 0.
 */
package com.garvenor.android.data.model;

import java.io.Serializable;

public class MetaGift implements Serializable {


    /**
     * Wrapper fields default to null, not 0 or false, so unboxing a getter result into a primitive
     * throws NullPointerException for any field never set.
     */
    private Long cid;
    private String title;
    private String url;
    private String thumb_image_url;
    private String cover_image_url;
    private Integer ctype;
    /**
     * Price is kept as text, and nothing in this class parses it or checks that it is numeric.
     */
    private String price;
    private String author;
    private Long latest_version;
    private Boolean has_buylink;
    private String buylink;
    private String buylink_site;
    private Long pub_time;
    private String summary;
    private Integer read_count;
    private Integer nid;
    private String keywords;
    private String rendered_keywords;
    private Integer gift_id;
    /**
     * These primitive flags stay 0 after the no-argument and cid-only constructors; only the full
     * constructor or the setters change them.
     */
    private int isShow = 0;
    private int isLike = 0;

    public MetaGift() {
    }

    /**
     * Leaves every field except cid at its default, so a caller that needs more must use the
     * setters afterwards.
     */
    public MetaGift(Long cid) {
        this.cid = cid;
    }

    /**
     * Arguments are assigned purely by position. Neighbouring parameters often share a type
     * (title, url and both image URLs are Strings; read_count and nid are Integers), so swapped
     * arguments still compile and silently land in the wrong fields.
     */
    public MetaGift(Long cid, String title, String url, String thumb_image_url, String cover_image_url, Integer ctype, String price, String author, Long latest_version, Boolean has_buylink, String buylink, String buylink_site, Long pub_time, String summary, Integer read_count, Integer nid, String keywords, String rendered_keywords, Integer gift_id, int isShow, int isLike) {
        this.cid = cid;
        this.title = title;
        this.url = url;
        this.thumb_image_url = thumb_image_url;
        this.cover_image_url = cover_image_url;
        this.ctype = ctype;
        this.price = price;
        this.author = author;
        this.latest_version = latest_version;
        this.has_buylink = has_buylink;
        this.buylink = buylink;
        this.buylink_site = buylink_site;
        this.pub_time = pub_time;
        this.summary = summary;
        this.read_count = read_count;
        this.nid = nid;
        this.keywords = keywords;
        this.rendered_keywords = rendered_keywords;
        this.gift_id = gift_id;
        this.isShow = isShow;
        this.isLike = isLike;
    }

    public Long getCid() {
        return cid;
    }

    public void setCid(Long cid) {
        this.cid = cid;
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

    public String getThumb_image_url() {
        return thumb_image_url;
    }

    public void setThumb_image_url(String thumb_image_url) {
        this.thumb_image_url = thumb_image_url;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Long getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(Long latest_version) {
        this.latest_version = latest_version;
    }

    /**
     * Returns the Boolean wrapper, which is null until set, so check for null or compare with
     * Boolean.TRUE before using it in a condition.
     */
    public Boolean getHas_buylink() {
        return has_buylink;
    }

    public void setHas_buylink(Boolean has_buylink) {
        this.has_buylink = has_buylink;
    }

    public String getBuylink() {
        return buylink;
    }

    public void setBuylink(String buylink) {
        this.buylink = buylink;
    }

    public String getBuylink_site() {
        return buylink_site;
    }

    public void setBuylink_site(String buylink_site) {
        this.buylink_site = buylink_site;
    }

    /**
     * The Long is returned exactly as stored, with no unit conversion or formatting here.
     */
    public Long getPub_time() {
        return pub_time;
    }

    public void setPub_time(Long pub_time) {
        this.pub_time = pub_time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public Integer getRead_count() {
        return read_count;
    }

    public void setRead_count(Integer read_count) {
        this.read_count = read_count;
    }

    public Integer getNid() {
        return nid;
    }

    public void setNid(Integer nid) {
        this.nid = nid;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getRendered_keywords() {
        return rendered_keywords;
    }

    public void setRendered_keywords(String rendered_keywords) {
        this.rendered_keywords = rendered_keywords;
    }

    public Integer getGift_id() {
        return gift_id;
    }

    public void setGift_id(Integer gift_id) {
        this.gift_id = gift_id;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}

/*
 * Holds one content item as a Serializable bean. The thirty-argument constructor fills only the
 * boxed column fields, so the primitive extras start at 0 and the reference extras at null until
 * they are set. Serialization writes every non-transient field, including the public flag and the
 * unstored extras, while ext_info comes back null after a round trip. Getters return the boxed
 * values unchanged, so callers must handle null before unboxing.
 */
package com.garvenor.android.data.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Entity of table META; the first 30 fields are its columns in MetaDao's order, the rest are filled
 * only by MetaParser or by the managers and are not stored.
 */
public class Meta implements Serializable {

    /**
     * Boxed like every stored column, so null means the value was never set, and unboxing a null
     * cid into a long throws.
     */
    private Long cid;
    private String title;
    private String title_color;
    private String url;
    private String thumb_image_url;
    private String cover_image_url;
    private Integer ctype;
    private String price;
    private String author;
    private Long latest_version;
    /**
     * Has three states rather than two: true, false, or null when never set. getHas_buylink
     * returns it unchanged, so using it directly in a condition throws when it is null.
     */
    private Boolean has_buylink;
    private String buylink;
    private Long pub_time;
    private String summary;
    private String buylink_site;
    private String tag;
    private String coverv3;
    /**
     * Capitalised, unlike every other field; its accessors are getBanner and setBanner, and the
     * constructor parameter uses the same capital name.
     */
    private String Banner;
    private String coupon;
    private String multiUrl;
    private Integer gtype;
    private String activities;
    private String extend_url;
    private String category;
    private String cat;
    private String pics;
    private Integer type;
    private String desc;
    private Integer tid;
    private String test;

    /**
     * Primitive, so an unset count reads 0 rather than null; the same holds for nid and gift_id.
     */
    private int read_count;
    private String keywords;
    private int nid;
    private String rendered_keywords;
    private int gift_id;

    /**
     * Shop-feed item JSON set by MetaDaoManager; transient because JSONObject is not Serializable.
     */
    public transient JSONObject ext_info;
    /**
     * Public and not transient, so it survives serialization, unlike ext_info.
     */
    public String flag;

    public Meta() {
    }

    /**
     * Arguments must follow the field order above. Many neighbours share a type, such as the run
     * of Strings from title to cover_image_url, so a misplaced argument still compiles and lands
     * in the wrong column.
     */
    public Meta(Long cid, String title, String title_color, String url, String thumb_image_url, String cover_image_url, Integer ctype, String price, String author, Long latest_version, Boolean has_buylink, String buylink, Long pub_time, String summary, String buylink_site, String tag, String coverv3, String Banner, String coupon, String multiUrl, Integer gtype, String activities, String extend_url, String category, String cat, String pics, Integer type, String desc, Integer tid, String test) {
        this.cid = cid;
        this.title = title;
        this.title_color = title_color;
        this.url = url;
        this.thumb_image_url = thumb_image_url;
        this.cover_image_url = cover_image_url;
        this.ctype = ctype;
        this.price = price;
        this.author = author;
        this.latest_version = latest_version;
        this.has_buylink = has_buylink;
        this.buylink = buylink;
        this.pub_time = pub_time;
        this.summary = summary;
        this.buylink_site = buylink_site;
        this.tag = tag;
        this.coverv3 = coverv3;
        this.Banner = Banner;
        this.coupon = coupon;
        this.multiUrl = multiUrl;
        this.gtype = gtype;
        this.activities = activities;
        this.extend_url = extend_url;
        this.category = category;
        this.cat = cat;
        this.pics = pics;
        this.type = type;
        this.desc = desc;
        this.tid = tid;
        this.test = test;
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

    public String getTitle_color() {
        return title_color;
    }

    public void setTitle_color(String title_color) {
        this.title_color = title_color;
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

    /**
     * Null when never set, so compare with equals or check for null before unboxing into an int;
     * the same applies to getGtype, getType and getTid.
     */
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

    public String getBuylink_site() {
        return buylink_site;
    }

    public void setBuylink_site(String buylink_site) {
        this.buylink_site = buylink_site;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCoverv3() {
        return coverv3;
    }

    public void setCoverv3(String coverv3) {
        this.coverv3 = coverv3;
    }

    public String getBanner() {
        return Banner;
    }

    public void setBanner(String Banner) {
        this.Banner = Banner;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getMultiUrl() {
        return multiUrl;
    }

    public void setMultiUrl(String multiUrl) {
        this.multiUrl = multiUrl;
    }

    public Integer getGtype() {
        return gtype;
    }

    public void setGtype(Integer gtype) {
        this.gtype = gtype;
    }

    public String getActivities() {
        return activities;
    }

    public void setActivities(String activities) {
        this.activities = activities;
    }

    public String getExtend_url() {
        return extend_url;
    }

    public void setExtend_url(String extend_url) {
        this.extend_url = extend_url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCat() {
        return cat;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Integer getTid() {
        return tid;
    }

    public void setTid(Integer tid) {
        this.tid = tid;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    /**
     * Returns 0, not null, when never set, so an unset count cannot be told apart from a real
     * count of 0.
     */
    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getRendered_keywords() {
        return rendered_keywords;
    }

    public void setRendered_keywords(String rendered_keywords) {
        this.rendered_keywords = rendered_keywords;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }
}

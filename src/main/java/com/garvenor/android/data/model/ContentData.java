/*
 * Plain holder for one CONTENT_DATA row, with no session or relations of its own; Content reaches
 * it through getContentData by its id.
 */
package com.garvenor.android.data.model;

/**
 * Entity of table CONTENT_DATA, the goods details that a Content row points to.
 */
public class ContentData {

    /**
     * Every field is a boxed type, so each column can be stored and read back as null.
     */
    private Long id;
    private Integer goodType;
    private Integer orderNo;
    private String goodHint;
    private Integer goodColor;
    private String thumbUrl;
    private String picUrl;

    public ContentData() {
    }

    public ContentData(Long id, Integer goodType, Integer orderNo, String goodHint, Integer goodColor, String thumbUrl, String picUrl) {
        this.id = id;
        this.goodType = goodType;
        this.orderNo = orderNo;
        this.goodHint = goodHint;
        this.goodColor = goodColor;
        this.thumbUrl = thumbUrl;
        this.picUrl = picUrl;
    }

    /**
     * id is the row key; Content.contentDataId holds the same value to point here.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getGoodType() {
        return goodType;
    }

    public void setGoodType(Integer goodType) {
        this.goodType = goodType;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodHint() {
        return goodHint;
    }

    public void setGoodHint(String goodHint) {
        this.goodHint = goodHint;
    }

    public Integer getGoodColor() {
        return goodColor;
    }

    public void setGoodColor(Integer goodColor) {
        this.goodColor = goodColor;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}

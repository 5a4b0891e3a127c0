/*
 * Commodity carries product data between Android components through Parcel. writeToParcel flattens
 * the twelve fields in a fixed order and CREATOR rebuilds a new instance by reading them back in
 * the same order through the setters. Because a parcel stores values without names, that shared
 * order is the whole format, and it differs from the order in which the fields are declared.
 */
package com.garvenor.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Commodity implements Parcelable {

    private String thumbImage;
    private String coverImage;
    private String title;
    private String price;
    private long onSaleTime;
    private int saleOrder;
    private String stockState;
    private String hint;
    private int pageId;
    private String jumpLink;
    private boolean soldOut;
    private String rawPrice;

    /**
     * Reads must mirror writeToParcel exactly: a missing or swapped read would shift every later
     * value. Note that hint is read after pageId and jumpLink, not in declaration order.
     */
    public static final Creator<Commodity> CREATOR = new Creator<Commodity>() {
        public Commodity createFromParcel(Parcel source) {
            Commodity commodity = new Commodity();
            commodity.setThumbImage(source.readString());
            commodity.setCoverImage(source.readString());
            commodity.setTitle(source.readString());
            commodity.setPrice(source.readString());
            commodity.setOnSaleTime(source.readLong());
            commodity.setSaleOrder(source.readInt());
            commodity.setStockState(source.readString());
            commodity.setPageId(source.readInt());
            commodity.setJumpLink(source.readString());
            commodity.setHint(source.readString());
            // soldOut is carried as an int; any non-zero value reads back as true.
            commodity.setSoldOut(source.readInt() != 0);
            commodity.setRawPrice(source.readString());
            return commodity;
        }

        // Returns an array of nulls of the requested size, as Parcelable arrays require.
        public Commodity[] newArray(int size) {
            return new Commodity[size];
        }
    };

    public String getThumbImage() {
        return thumbImage;
    }

    public void setThumbImage(String thumbImage) {
        this.thumbImage = thumbImage;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getOnSaleTime() {
        return onSaleTime;
    }

    public void setOnSaleTime(long onSaleTime) {
        this.onSaleTime = onSaleTime;
    }

    public int getSaleOrder() {
        return saleOrder;
    }

    public void setSaleOrder(int saleOrder) {
        this.saleOrder = saleOrder;
    }

    public String getStockState() {
        return stockState;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isSoldOut() {
        return soldOut;
    }

    public void setSoldOut(boolean soldout) {
        this.soldOut = soldout;
    }

    public String getRawPrice() {
        return rawPrice;
    }

    public void setRawPrice(String rawPrice) {
        this.rawPrice = rawPrice;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format; a new field has to be added at the matching
        // position here and in createFromParcel.
        dest.writeString(thumbImage);
        dest.writeString(coverImage);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeLong(onSaleTime);
        dest.writeInt(saleOrder);
        dest.writeString(stockState);
        dest.writeInt(pageId);
        dest.writeString(jumpLink);
        dest.writeString(hint);
        // Written as 1 or 0 because a boolean is stored here as an int.
        dest.writeInt(soldOut ? 1 : 0);
        dest.writeString(rawPrice);
    }
}

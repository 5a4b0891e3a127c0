/*
 * Holds one favourite row as a plain bean: the all-field constructor fills every column at once,
 * while the no-argument constructor and the setters let callers fill it piece by piece. No method
 * checks or converts a value.
 */
package com.garvenor.android.data.model;

/**
 * Entity of table FAVORITE, the favourites synced with the server. state is FavoriteDaoManager.STATE_ADD or
 * STATE_DELETED; updateSn 0 means the change is not yet reported; cid 0 marks a favourite known only by url.
 */
public class Favorite {

    /**
     * Boxed, so it may be null, unlike the primitive cid, which reads 0 when never set.
     */
    private Long id;
    private long cid;
    private String title;
    private String thumbUrl;
    private String author;
    private int ctype;
    private int state;
    /**
     * Starts at 0 on a new instance, so a favourite built with the no-argument constructor counts
     * as not yet reported until setUpdateSn is called.
     */
    private int updateSn;
    /**
     * Boxed like id, so an unset time is null rather than 0, and unboxing it into a long throws
     * while it is null.
     */
    private Long favoriteTime;
    private String url;

    public Favorite() {
    }

    /**
     * Arguments follow field order; ctype, state and updateSn are all int, so swapping two of them
     * still compiles and fills the wrong columns.
     */
    public Favorite(Long id, long cid, String title, String thumbUrl, String author, int ctype, int state, int updateSn, Long favoriteTime, String url) {
        this.id = id;
        this.cid = cid;
        this.title = title;
        this.thumbUrl = thumbUrl;
        this.author = author;
        this.ctype = ctype;
        this.state = state;
        this.updateSn = updateSn;
        this.favoriteTime = favoriteTime;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getUpdateSn() {
        return updateSn;
    }

    public void setUpdateSn(int updateSn) {
        this.updateSn = updateSn;
    }

    public Long getFavoriteTime() {
        return favoriteTime;
    }

    public void setFavoriteTime(Long favoriteTime) {
        this.favoriteTime = favoriteTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

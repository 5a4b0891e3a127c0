/*
 * FavoriteNew is a plain holder for one favorite record with an id, a user, the favorited object
 * and its type, content, a time and a status. Every field uses a boxed type, so null can stand for
 * a value never given, which the no-argument and id-only constructors leave for all other fields.
 * The full constructor assigns all seven fields in declaration order.
 */
package com.garvenor.android.data.model;

public class FavoriteNew {

    private Long id;
    private Integer uid;
    private Integer fav_obj;
    private String fav_type;
    private String content;
    private Long fav_time;
    private Integer status;

    public FavoriteNew() {
    }

    /**
     * Sets only id; every other field stays null until its setter is called.
     */
    public FavoriteNew(Long id) {
        this.id = id;
    }

    public FavoriteNew(Long id, Integer uid, Integer fav_obj, String fav_type,
                       String content, Long fav_time, Integer status) {
        this.id = id;
        this.uid = uid;
        this.fav_obj = fav_obj;
        this.fav_type = fav_type;
        this.content = content;
        this.fav_time = fav_time;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getUid() {
        return uid;
    }

    public void setUid(Integer uid) {
        this.uid = uid;
    }

    public Integer getFav_obj() {
        return fav_obj;
    }

    public void setFav_obj(Integer fav_obj) {
        this.fav_obj = fav_obj;
    }

    public String getFav_type() {
        return fav_type;
    }

    public void setFav_type(String fav_type) {
        this.fav_type = fav_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getFav_time() {
        return fav_time;
    }

    public void setFav_time(Long fav_time) {
        this.fav_time = fav_time;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

}

/*
 * Holds one CONTENT row and resolves its link to a ContentData row lazily, through the DaoSession
 * that greenDAO attaches with __setDaoSession. getContentData loads the target by contentDataId
 * and caches it together with the key it was loaded for, so changing contentDataId makes the next
 * call reload. copy overwrites the row values from another instance while keeping this one's
 * identity.
 */
package com.garvenor.android.data.model;

import com.garvenor.android.data.ContentDataDao;
import com.garvenor.android.data.DaoSession;

import de.greenrobot.dao.DaoException;

/**
 * Entity of table CONTENT (style, goods and player pages of the old home); its goods details are
 * the ContentData row named by contentDataId.
 */
public class Content {
    private Long id;
    private Long cid;
    private String title;
    private String url;
    private String vdate;
    private Integer ctype;
    private Integer cver;
    private Integer vid;
    private Long contentDataId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Holds the cached target and the key it was loaded for; a mismatch with contentDataId marks
     * the cache as stale.
     */
    private ContentData contentData;
    private Long contentData__resolvedKey;

    public Content() {
    }

    public Content(Long id, Long cid, String title, String url, String vdate, Integer ctype, Integer cver, Integer vid, Long contentDataId) {
        this.id = id;
        this.cid = cid;
        this.title = title;
        this.url = url;
        this.vdate = vdate;
        this.ctype = ctype;
        this.cver = cver;
        this.vid = vid;
        this.contentDataId = contentDataId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getVdate() {
        return vdate;
    }

    public void setVdate(String vdate) {
        this.vdate = vdate;
    }

    public Integer getCtype() {
        return ctype;
    }

    public void setCtype(Integer ctype) {
        this.ctype = ctype;
    }

    public Integer getCver() {
        return cver;
    }

    public void setCver(Integer cver) {
        this.cver = cver;
    }

    public Integer getVid() {
        return vid;
    }

    public void setVid(Integer vid) {
        this.vid = vid;
    }

    public Long getContentDataId() {
        return contentDataId;
    }

    public void setContentDataId(Long contentDataId) {
        this.contentDataId = contentDataId;
    }

    /** To-one relationship, resolved on first access. */
    public ContentData getContentData() {
        Long __key = this.contentDataId;
        // Only a missing or stale cache reaches the session. While contentDataId is null the
        // resolved key also stays null, so the lookup repeats on every call.
        if (contentData__resolvedKey == null || !contentData__resolvedKey.equals(__key)) {
            // A detached entity only fails when a reload is needed; an already cached target is
            // returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentDataDao targetDao = daoSession.getContentDataDao();
            ContentData contentDataNew = targetDao.load(__key);
            // The lock writes the target and its key as one step; the load itself runs outside the
            // lock.
            synchronized (this) {
                contentData = contentDataNew;
                contentData__resolvedKey = __key;
            }
        }
        return contentData;
    }

    /** Takes every column but the id from the other content. */
    public void copy(Content other) {
        // The session and the cached relation stay as they were. If contentDataId changes here,
        // the next getContentData sees the key mismatch and reloads.
        this.cid = other.cid;
        this.title = other.title;
        this.url = other.url;
        this.vdate = other.vdate;
        this.ctype = other.ctype;
        this.cver = other.cver;
        this.vid = other.vid;
        this.contentDataId = other.contentDataId;
    }
}

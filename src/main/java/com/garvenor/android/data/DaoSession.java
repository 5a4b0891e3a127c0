/*
 * Holds one greenDAO DAO per entity for a single database: the constructor clones each entity's
 * DaoConfig from the supplied map, gives the copy an identity scope of the requested type, builds
 * the DAO on it and registers it under its entity class. Registration lets the generic
 * AbstractDaoSession operations find the right DAO from an entity's class, while the typed getters
 * return the same DAO instances for the session's lifetime. clear() empties every identity scope
 * without touching stored rows.
 */
package com.garvenor.android.data;

import android.database.sqlite.SQLiteDatabase;

import com.garvenor.android.data.model.Content;
import com.garvenor.android.data.model.ContentData;
import com.garvenor.android.data.model.Favorite;
import com.garvenor.android.data.model.FavoriteNew;
import com.garvenor.android.data.model.KV;
import com.garvenor.android.data.model.Meta;
import com.garvenor.android.data.model.MetaGift;
import com.garvenor.android.data.model.MetaWorthBuy;
import com.garvenor.android.data.model.Notice;
import com.garvenor.android.data.model.WeekMeta;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the map's configs; each carries this session's identity scope, which
     * clear() empties.
     */
    private final DaoConfig metaGiftDaoConfig;
    private final DaoConfig metaWorthBuyDaoConfig;
    private final DaoConfig weekMetaDaoConfig;
    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig kVDaoConfig;
    private final DaoConfig noticeDaoConfig;
    private final DaoConfig metaDaoConfig;
    private final DaoConfig favoriteNewDaoConfig;
    private final DaoConfig contentDaoConfig;
    private final DaoConfig contentDataDaoConfig;

    private final MetaGiftDao metaGiftDao;
    private final MetaWorthBuyDao metaWorthBuyDao;
    private final WeekMetaDao weekMetaDao;
    private final FavoriteDao favoriteDao;
    private final KVDao kVDao;
    private final NoticeDao noticeDao;
    private final MetaDao metaDao;
    private final FavoriteNewDao favoriteNewDao;
    private final ContentDao contentDao;
    private final ContentDataDao contentDataDao;

    /**
     * daoConfigMap needs an entry for each of the ten DAO classes below, because a missing one
     * makes get return null and the clone call throw a NullPointerException; type picks the
     * identity-scope kind for every DAO alike.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the map's config untouched, so giving this copy an identity scope does
        // not alter what later sessions built from the same map start with.
        metaGiftDaoConfig = daoConfigMap.get(MetaGiftDao.class).clone();
        metaGiftDaoConfig.initIdentityScope(type);

        metaWorthBuyDaoConfig = daoConfigMap.get(MetaWorthBuyDao.class).clone();
        metaWorthBuyDaoConfig.initIdentityScope(type);

        weekMetaDaoConfig = daoConfigMap.get(WeekMetaDao.class).clone();
        weekMetaDaoConfig.initIdentityScope(type);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        kVDaoConfig = daoConfigMap.get(KVDao.class).clone();
        kVDaoConfig.initIdentityScope(type);

        noticeDaoConfig = daoConfigMap.get(NoticeDao.class).clone();
        noticeDaoConfig.initIdentityScope(type);

        metaDaoConfig = daoConfigMap.get(MetaDao.class).clone();
        metaDaoConfig.initIdentityScope(type);

        favoriteNewDaoConfig = daoConfigMap.get(FavoriteNewDao.class).clone();
        favoriteNewDaoConfig.initIdentityScope(type);

        contentDaoConfig = daoConfigMap.get(ContentDao.class).clone();
        contentDaoConfig.initIdentityScope(type);

        contentDataDaoConfig = daoConfigMap.get(ContentDataDao.class).clone();
        contentDataDaoConfig.initIdentityScope(type);

        // Each DAO gets its own config and a back-reference to this session, and is created only
        // after every config has its identity scope.
        metaGiftDao = new MetaGiftDao(metaGiftDaoConfig, this);
        metaWorthBuyDao = new MetaWorthBuyDao(metaWorthBuyDaoConfig, this);
        weekMetaDao = new WeekMetaDao(weekMetaDaoConfig, this);
        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        kVDao = new KVDao(kVDaoConfig, this);
        noticeDao = new NoticeDao(noticeDaoConfig, this);
        metaDao = new MetaDao(metaDaoConfig, this);
        favoriteNewDao = new FavoriteNewDao(favoriteNewDaoConfig, this);
        contentDao = new ContentDao(contentDaoConfig, this);
        contentDataDao = new ContentDataDao(contentDataDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic insert, update, delete and
        // load calls that take an entity or its class reach the matching DAO.
        registerDao(MetaGift.class, metaGiftDao);
        registerDao(MetaWorthBuy.class, metaWorthBuyDao);
        registerDao(WeekMeta.class, weekMetaDao);
        registerDao(Favorite.class, favoriteDao);
        registerDao(KV.class, kVDao);
        registerDao(Notice.class, noticeDao);
        registerDao(Meta.class, metaDao);
        registerDao(FavoriteNew.class, favoriteNewDao);
        registerDao(Content.class, contentDao);
        registerDao(ContentData.class, contentDataDao);
    }
    
    /**
     * Drops the cached entity instances for all ten DAOs; the database rows stay, and later loads
     * build fresh objects from the database.
     */
    public void clear() {
        metaGiftDaoConfig.getIdentityScope().clear();
        metaWorthBuyDaoConfig.getIdentityScope().clear();
        weekMetaDaoConfig.getIdentityScope().clear();
        favoriteDaoConfig.getIdentityScope().clear();
        kVDaoConfig.getIdentityScope().clear();
        noticeDaoConfig.getIdentityScope().clear();
        metaDaoConfig.getIdentityScope().clear();
        favoriteNewDaoConfig.getIdentityScope().clear();
        contentDaoConfig.getIdentityScope().clear();
        contentDataDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the instance built in the constructor, the same one on every call.
     */
    public MetaGiftDao getMetaGiftDao() {
        return metaGiftDao;
    }

    public MetaWorthBuyDao getMetaWorthBuyDao() {
        return metaWorthBuyDao;
    }

    public WeekMetaDao getWeekMetaDao() {
        return weekMetaDao;
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public KVDao getKVDao() {
        return kVDao;
    }

    public NoticeDao getNoticeDao() {
        return noticeDao;
    }

    public MetaDao getMetaDao() {
        return metaDao;
    }

    public FavoriteNewDao getFavoriteNewDao() {
        return favoriteNewDao;
    }

    public ContentDao getContentDao() {
        return contentDao;
    }

    public ContentDataDao getContentDataDao() {
        return contentDataDao;
    }

}

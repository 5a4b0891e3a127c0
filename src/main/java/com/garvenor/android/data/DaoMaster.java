/*
 * Defines the greenDAO schema at version 17. createAllTables creates the ten tables, and
 * OpenHelper runs it when a database file is new. The constructor registers the same ten DAO
 * classes, which fills the config map that newSession passes to each DaoSession. A DaoMaster wraps
 * one open SQLiteDatabase, and every session it creates shares that database.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 17): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /** The last step of DaoFactory.DBOpenHelper.onUpgrade is the one for 17. */
    public static final int SCHEMA_VERSION = 17;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MetaGiftDao.createTable(db, ifNotExists);
        MetaWorthBuyDao.createTable(db, ifNotExists);
        WeekMetaDao.createTable(db, ifNotExists);
        FavoriteDao.createTable(db, ifNotExists);
        KVDao.createTable(db, ifNotExists);
        NoticeDao.createTable(db, ifNotExists);
        MetaDao.createTable(db, ifNotExists);
        FavoriteNewDao.createTable(db, ifNotExists);
        ContentDao.createTable(db, ifNotExists);
        ContentDataDao.createTable(db, ifNotExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // Passing SCHEMA_VERSION makes SQLiteOpenHelper call onUpgrade when an existing file
            // has a lower version. onUpgrade is not implemented here, so each concrete subclass
            // must supply it.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a database that has no tables
            // yet.
            createAllTables(db, false);
        }
    }

    /**
     * Each registered class must match a table from createAllTables, or sessions will not offer a
     * DAO for that table.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MetaGiftDao.class);
        registerDaoClass(MetaWorthBuyDao.class);
        registerDaoClass(WeekMetaDao.class);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(KVDao.class);
        registerDaoClass(NoticeDao.class);
        registerDaoClass(MetaDao.class);
        registerDaoClass(FavoriteNewDao.class);
        registerDaoClass(ContentDao.class);
        registerDaoClass(ContentDataDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope keeps one object per key within the session, so loading the
        // same row twice returns the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}

/*
 * Maps KV entities to the SQLite table KV for greenDAO: two text columns, with KEY as the primary
 * key and VALUE nullable. The create and drop helpers build the table SQL, bindValues writes an
 * entity into a prepared statement, and the readers rebuild entities from a cursor whose columns
 * start at the given offset.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.KV;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "KV".
 */
public class KVDao extends AbstractDao<KV, String> {

    public static final String TABLENAME = "KV";

    /**
     * Properties of entity KV.<br/>
     * 可用于 QueryBuilder.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 must match the column order used in createTable and in the cursor
         * offsets below.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Value = new Property(1, String.class, "value", false, "VALUE");
    }

    public KVDao(DaoConfig config) {
        super(config);
    }    
    public KVDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建表，ifNotExists 为 true 时仅在表不存在时创建. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS 'KV' (...), so a repeat
        // call does nothing.
        db.execSQL("CREATE TABLE " + constraint + "'KV' (" + //
                "'KEY' TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "'VALUE' TEXT);"); // 1: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'KV'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, KV entity) {
        // Clearing first makes a null field bind as SQL NULL instead of keeping the value bound
        // for a previous entity; statement indexes start at 1, cursor offsets at 0.
        stmt.clearBindings();
 
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(2, value);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KV readEntity(Cursor cursor, int offset) {
        KV entity = new KV( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KV entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(KV entity, long rowId) {
        // The key is the text column, not the SQLite row id, so rowId is ignored and the entity
        // keeps its own key.
        return entity.getKey();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(KV entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets update() write changes to existing rows, which KVDaoManager.put
        // relies on.
        return true;
    }

}

/*
 * Maps FavoriteNew entities to the seven-column FAVORITE_NEW table, with _id as the Long key.
 * Every field is a nullable wrapper: bindValues binds only non-null values, and readEntity turns
 * NULL columns back into null. Four things must stay aligned: the Properties ordinals, the column
 * order in createTable, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal).
 * Unlike ContentDao, this DAO keeps no session and attaches nothing to loaded entities.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.FavoriteNew;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_NEW".
*/
public class FavoriteNewDao extends AbstractDao<FavoriteNew, Long> {

    public static final String TABLENAME = "FAVORITE_NEW";

    /**
     * Properties of entity FavoriteNew.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uid and Fav_obj are Integer properties in INTEGER columns: they are written with
         * bindLong and read back with getInt.
         */
        public final static Property Uid = new Property(1, Integer.class, "uid", false, "UID");
        public final static Property Fav_obj = new Property(2, Integer.class, "fav_obj", false, "FAV_OBJ");
        public final static Property Fav_type = new Property(3, String.class, "fav_type", false, "FAV_TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * Fav_time is a Long, the only wrapper besides the key that is read with getLong.
         */
        public final static Property Fav_time = new Property(5, Long.class, "fav_time", false, "FAV_TIME");
        public final static Property Status = new Property(6, Integer.class, "status", false, "STATUS");
    }


    public FavoriteNewDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteNewDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE_NEW' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'UID' INTEGER," + // 1: uid
                "'FAV_OBJ' INTEGER," + // 2: fav_obj
                "'FAV_TYPE' TEXT," + // 3: fav_type
                "'CONTENT' TEXT," + // 4: content
                "'FAV_TIME' INTEGER," + // 5: fav_time
                "'STATUS' INTEGER);"); // 6: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE_NEW'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FavoriteNew entity) {
        // The statement is reused, so bindings are cleared first. Otherwise any field that is null
        // on this entity would keep the value bound for the previous one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer fav_obj = entity.getFav_obj();
        if (fav_obj != null) {
            stmt.bindLong(3, fav_obj);
        }
 
        String fav_type = entity.getFav_type();
        if (fav_type != null) {
            stmt.bindString(4, fav_type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        Long fav_time = entity.getFav_time();
        if (fav_time != null) {
            // Example of the index rule: fav_time has ordinal 5, is bound at index 6 and is read
            // at offset + 5.
            stmt.bindLong(6, fav_time);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(7, status);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from the first of this DAO's seven columns inside a
        // wider joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavoriteNew readEntity(Cursor cursor, int offset) {
        // Builds a new object; each column is checked with isNull, so a row with every column but
        // _id empty gives an object with all other fields null.
        FavoriteNew entity = new FavoriteNew( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // fav_obj
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fav_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // fav_time
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // status
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavoriteNew entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, including the key, with
        // the cursor's values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFav_obj(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFav_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFav_time(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FavoriteNew entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so is SQLite's rowid; the rowid the insert returns
        // becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavoriteNew entity) {
        // Returns null for a null entity and for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write back into existing FavoriteNew objects after
        // insert and on refresh.
        return true;
    }

}

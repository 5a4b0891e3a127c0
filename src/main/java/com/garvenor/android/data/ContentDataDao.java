/*
 * Maps ContentData entities to the CONTENT_DATA table for greenDAO. It creates and drops the
 * table, binds an entity's fields to a statement and reads them back from a cursor. Column
 * positions 0 to 6 must match in four places: the Property ordinals, the CREATE TABLE column
 * order, the bind indices and the cursor offsets. The id column is the row key, and SQLite assigns
 * it after insert.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.ContentData;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONTENT_DATA".
*/
public class ContentDataDao extends AbstractDao<ContentData, Long> {

    /**
     * Raw queries in ContentDaoManager spell this table name out literally, so renaming it means
     * changing them too.
     */
    public static final String TABLENAME = "CONTENT_DATA";

    /**
     * Properties of entity ContentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position. Id maps to the "_id" primary key, and OrderNo
         * is the sort key for paged goods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property GoodType = new Property(1, Integer.class, "goodType", false, "GOOD_TYPE");
        public final static Property OrderNo = new Property(2, Integer.class, "orderNo", false, "ORDER_NO");
        public final static Property GoodHint = new Property(3, String.class, "goodHint", false, "GOOD_HINT");
        public final static Property GoodColor = new Property(4, Integer.class, "goodColor", false, "GOOD_COLOR");
        public final static Property ThumbUrl = new Property(5, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property PicUrl = new Property(6, String.class, "picUrl", false, "PIC_URL");
    };


    public ContentDataDao(DaoConfig config) {
        super(config);
    }
    
    public ContentDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTENT_DATA' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'GOOD_TYPE' INTEGER," + // 1: goodType
                "'ORDER_NO' INTEGER," + // 2: orderNo
                "'GOOD_HINT' TEXT," + // 3: goodHint
                "'GOOD_COLOR' INTEGER," + // 4: goodColor
                "'THUMB_URL' TEXT," + // 5: thumbUrl
                "'PIC_URL' TEXT);"); // 6: picUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, a missing table causes no error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTENT_DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContentData entity) {
        // Clearing first matters because the statement is reused: fields that are null are skipped
        // below, and this leaves them as NULL instead of the previous entity's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each index is the column position plus one. When
            // id stays unbound, SQLite picks the rowid for this INTEGER PRIMARY KEY column.
            stmt.bindLong(1, id);
        }
 
        Integer goodType = entity.getGoodType();
        if (goodType != null) {
            stmt.bindLong(2, goodType);
        }
 
        Integer orderNo = entity.getOrderNo();
        if (orderNo != null) {
            stmt.bindLong(3, orderNo);
        }
 
        String goodHint = entity.getGoodHint();
        if (goodHint != null) {
            stmt.bindString(4, goodHint);
        }
 
        Integer goodColor = entity.getGoodColor();
        if (goodColor != null) {
            stmt.bindLong(5, goodColor);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(6, thumbUrl);
        }
 
        String picUrl = entity.getPicUrl();
        if (picUrl != null) {
            stmt.bindString(7, picUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so joined queries can place
        // them after other columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ContentData readEntity(Cursor cursor, int offset) {
        // Each column is read null-safe into the constructor, whose argument order must match the
        // column order.
        ContentData entity = new ContentData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // goodType
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // orderNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // goodHint
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // goodColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // picUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContentData entity, int offset) {
        // Refills an existing instance in place from the same offsets, instead of creating a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGoodType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setOrderNo(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setGoodHint(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGoodColor(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setThumbUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ContentData entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity, so it has its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ContentData entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored rows of this entity.
        return true;
    }
    
}

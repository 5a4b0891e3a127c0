/*
 * Maps Notice entities to the NOTICE table for greenDAO. bindValues fills statements from an
 * entity, the readEntity forms and readKey rebuild entities from cursor rows, and
 * updateKeyAfterInsert stores the assigned row id. The begin and end times and the type are
 * primitives on NOT NULL columns, while the key and the three text columns may be null. Column
 * positions in Properties, createTable, bindValues and readEntity must stay in step.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.Notice;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "NOTICE".
*/
public class NoticeDao extends AbstractDao<Notice, Long> {

    public static final String TABLENAME = "NOTICE";

    /**
     * Properties of entity Notice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals give the cursor index (offset plus ordinal) and, plus one, the bind index, so
         * TargetUrl (5) is bound at 6.
         */
        public final static Property NoticeId = new Property(0, Long.class, "noticeId", true, "NOTICE_ID");
        public final static Property BeginTime = new Property(1, long.class, "beginTime", false, "BEGIN_TIME");
        public final static Property EndTime = new Property(2, long.class, "endTime", false, "END_TIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Digest = new Property(4, String.class, "digest", false, "DIGEST");
        public final static Property TargetUrl = new Property(5, String.class, "targetUrl", false, "TARGET_URL");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
    }


    public NoticeDao(DaoConfig config) {
        super(config);
    }
    
    public NoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NOTICE' (" + //
                "'NOTICE_ID' INTEGER PRIMARY KEY," + // 0: noticeId
                "'BEGIN_TIME' INTEGER NOT NULL," + // 1: beginTime
                "'END_TIME' INTEGER NOT NULL," + // 2: endTime
                "'CONTENT' TEXT," + // 3: content
                "'DIGEST' TEXT," + // 4: digest
                "'TARGET_URL' TEXT," + // 5: targetUrl
                "'TYPE' INTEGER NOT NULL);"); // 6: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NOTICE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notice entity) {
        // Clearing first keeps a null content, digest or targetUrl from inheriting the previous
        // entity's value on a reused statement.
        stmt.clearBindings();
 
        // When noticeId is null the key stays NULL and SQLite picks the row id, which
        // updateKeyAfterInsert writes back.
        Long noticeId = entity.getNoticeId();
        if (noticeId != null) {
            stmt.bindLong(1, noticeId);
        }
 
        // beginTime and endTime are always bound, since their columns are NOT NULL.
        stmt.bindLong(2, entity.getBeginTime());
 
        stmt.bindLong(3, entity.getEndTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(5, digest);
        }
 
        String targetUrl = entity.getTargetUrl();
        if (targetUrl != null) {
            stmt.bindString(6, targetUrl);
        }
 
        stmt.bindLong(7, entity.getType());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Notice readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. Only the key and the text columns are checked for NULL,
        // while the times and the type are read directly.
        Notice entity = new Notice( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // noticeId
            cursor.getLong(offset + 1), // beginTime
            cursor.getLong(offset + 2), // endTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // digest
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // targetUrl
            cursor.getInt(offset + 6) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notice entity, int offset) {
        // Refills an existing instance using the same index mapping as the constructor form.
        entity.setNoticeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBeginTime(cursor.getLong(offset + 1));
        entity.setEndTime(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDigest(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTargetUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notice entity, long rowId) {
        // NOTICE_ID is the INTEGER PRIMARY KEY, so the new row id is the notice id.
        entity.setNoticeId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Notice entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getNoticeId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO update stored notices.
        return true;
    }

}

/*
 * Maps WeekMeta entities, each a mon date and a background url under a numeric id, to the
 * WEEK_META table for greenDAO. bindValues writes an entity's three values into a statement,
 * readEntity and readKey rebuild entities from cursor rows, and updateKeyAfterInsert keeps the row
 * id SQLite assigned. All three columns are nullable.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.WeekMeta;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "WEEK_META".
*/
public class WeekMetaDao extends AbstractDao<WeekMeta, Long> {

    public static final String TABLENAME = "WEEK_META";

    /**
     * Properties of entity WeekMeta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id in SQL while the entity field is id, so raw SQL must refer
         * to it as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MonDate = new Property(1, String.class, "monDate", false, "MON_DATE");
        public final static Property BackgroundUrl = new Property(2, String.class, "backgroundUrl", false, "BACKGROUND_URL");
    }


    public WeekMetaDao(DaoConfig config) {
        super(config);
    }
    
    public WeekMetaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WEEK_META' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'MON_DATE' TEXT," + // 1: monDate
                "'BACKGROUND_URL' TEXT);"); // 2: backgroundUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WEEK_META'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, WeekMeta entity) {
        // Clearing keeps skipped null fields from carrying the previous entity's values on a
        // reused statement.
        stmt.clearBindings();
 
        // A null id leaves _id NULL so that SQLite assigns the row id, which updateKeyAfterInsert
        // stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String monDate = entity.getMonDate();
        if (monDate != null) {
            stmt.bindString(2, monDate);
        }
 
        String backgroundUrl = entity.getBackgroundUrl();
        if (backgroundUrl != null) {
            stmt.bindString(3, backgroundUrl);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from offset alone; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public WeekMeta readEntity(Cursor cursor, int offset) {
        // Every column is nullable, so each read checks isNull. Indexes are offset plus ordinal,
        // so monDate is read at offset + 1.
        WeekMeta entity = new WeekMeta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // monDate
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // backgroundUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, WeekMeta entity, int offset) {
        // Writes the same mapping into an existing instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMonDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBackgroundUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(WeekMeta entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so rowId is the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(WeekMeta entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}

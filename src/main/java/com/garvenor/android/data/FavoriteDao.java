/*
 * Maps Favorite entities to the FAVORITE table, with _id as the Long key. Four fields, cid, ctype,
 * state and updateSn, are primitives stored in NOT NULL columns. bindValues always binds them, and
 * readEntity reads them without a null check. The other fields are nullable and are left unbound
 * when null. alterTable adds the URL column to tables created before that column existed. URL is
 * also the last column in createTable, so both layouts keep it at cursor offset 9.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.Favorite;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE".
*/
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * long.class rather than Long.class marks cid as a primitive that cannot be null, matching
         * the NOT NULL CID column; ctype, state and updateSn follow the same rule with int.class.
         */
        public final static Property Cid = new Property(1, long.class, "cid", false, "CID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ThumbUrl = new Property(3, String.class, "thumbUrl", false, "THUMB_URL");
        public final static Property Author = new Property(4, String.class, "author", false, "AUTHOR");
        public final static Property Ctype = new Property(5, int.class, "ctype", false, "CTYPE");
        public final static Property State = new Property(6, int.class, "state", false, "STATE");
        public final static Property UpdateSn = new Property(7, int.class, "updateSn", false, "UPDATE_SN");
        public final static Property FavoriteTime = new Property(8, Long.class, "favoriteTime", false, "FAVORITE_TIME");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
    }


    public FavoriteDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FAVORITE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CID' INTEGER NOT NULL," + // 1: cid
                "'TITLE' TEXT," + // 2: title
                "'THUMB_URL' TEXT," + // 3: thumbUrl
                "'AUTHOR' TEXT," + // 4: author
                "'CTYPE' INTEGER NOT NULL," + // 5: ctype
                "'STATE' INTEGER NOT NULL," + // 6: state
                "'UPDATE_SN' INTEGER NOT NULL," + // 7: updateSn
                "'FAVORITE_TIME' INTEGER," + // 8: favoriteTime
                "'URL' TEXT);"); // 9: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FAVORITE'";
        db.execSQL(sql);
    }

    /** v4: favourites saved by url only (cid 0). */
    public static void alterTable(SQLiteDatabase db) {
        // Skipped when createAllTables made the table with the column during the same upgrade.
        try {
            // SQLite appends an added column at the end, after FAVORITE_TIME. That is where
            // ordinal 9, bind index 10 and cursor offset 9 expect URL, so upgraded tables read the
            // same way as new ones.
            db.execSQL("alter table FAVORITE add URL TEXT;");
        } catch (SQLiteException e) {
            // The exception is only printed, so the upgrade that calls this goes on to its
            // remaining steps.
            e.printStackTrace();
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Favorite entity) {
        // The statement is reused, so bindings must be cleared first; otherwise a null title,
        // thumbUrl, author, favoriteTime or url would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Bound without a null check because cid is a primitive. A favourite saved by url alone
        // still writes 0 here.
        stmt.bindLong(2, entity.getCid());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String thumbUrl = entity.getThumbUrl();
        if (thumbUrl != null) {
            stmt.bindString(4, thumbUrl);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(5, author);
        }
 
        // ctype, state and updateSn are bound the same way, so this DAO never sends NULL to their
        // NOT NULL columns.
        stmt.bindLong(6, entity.getCtype());
 
        stmt.bindLong(7, entity.getState());
 
        stmt.bindLong(8, entity.getUpdateSn());
 
        Long favoriteTime = entity.getFavoriteTime();
        if (favoriteTime != null) {
            stmt.bindLong(9, favoriteTime);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            // Bind index 10 is URL's ordinal 9 plus one.
            stmt.bindString(10, url);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from the first of this DAO's ten columns inside a wider
        // joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // Offsets 1, 5, 6 and 7 are read without isNull because those columns are NOT NULL and the
        // constructor takes primitives for them.
        Favorite entity = new Favorite( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // author
            cursor.getInt(offset + 5), // ctype
            cursor.getInt(offset + 6), // state
            cursor.getInt(offset + 7), // updateSn
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // favoriteTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Refreshes an existing object in place, so callers holding that object see the new
        // values, including the key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAuthor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCtype(cursor.getInt(offset + 5));
        entity.setState(cursor.getInt(offset + 6));
        entity.setUpdateSn(cursor.getInt(offset + 7));
        entity.setFavoriteTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so the insert's rowid is the key. For example, a null id
        // inserted after a row with _id 9 usually becomes 10.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Favorite entity) {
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
        // Returning true lets the base class write back into existing Favorite objects, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}

/*
 * Maps Content entities to rows of the CONTENT table for greenDAO, with _id as the Long key. Four
 * things share one nine-column order: the Properties ordinals, the column list in createTable, the
 * 1-based bind indexes in bindValues and the 0-based cursor offsets in readEntity. A column added
 * or moved must change all four together. Every field is a nullable wrapper: a null field is left
 * unbound, is stored as SQL NULL and is read back as null. Entities loaded through a session get
 * that session attached, so they can reach related rows.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.Content;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTENT".
*/
public class ContentDao extends AbstractDao<Content, Long> {

    public static final String TABLENAME = "CONTENT";

    /**
     * Properties of entity Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, Long.class, "cid", false, "CID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Vdate = new Property(4, String.class, "vdate", false, "VDATE");
        public final static Property Ctype = new Property(5, Integer.class, "ctype", false, "CTYPE");
        public final static Property Cver = new Property(6, Integer.class, "cver", false, "CVER");
        public final static Property Vid = new Property(7, Integer.class, "vid", false, "VID");
        /**
         * CONTENT_DATA_ID holds the id of a ContentData row as a plain INTEGER column; createTable
         * declares no foreign-key constraint for it.
         */
        public final static Property ContentDataId = new Property(8, Long.class, "contentDataId", false, "CONTENT_DATA_ID");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity passes that null on to the entity.
     */
    private DaoSession daoSession;


    public ContentDao(DaoConfig config) {
        super(config);
    }
    
    public ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists. With
        // false, creating a table that already exists throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONTENT' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'CID' INTEGER," + // 1: cid
                "'TITLE' TEXT," + // 2: title
                "'URL' TEXT," + // 3: url
                "'VDATE' TEXT," + // 4: vdate
                "'CTYPE' INTEGER," + // 5: ctype
                "'CVER' INTEGER," + // 6: cver
                "'VID' INTEGER," + // 7: vid
                "'CONTENT_DATA_ID' INTEGER);"); // 8: contentDataId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONTENT'";
        db.execSQL(sql);
    }

    /** Gives each loaded Content the session that resolves its ContentData. */
    @Override
    protected void attachEntity(Content entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Content entity) {
        // The statement is reused from row to row, so bindings must be cleared first. Without
        // this, a field that is null now would keep the value bound for the previous entity
        // instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(2, cid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String vdate = entity.getVdate();
        if (vdate != null) {
            stmt.bindString(5, vdate);
        }
 
        Integer ctype = entity.getCtype();
        if (ctype != null) {
            stmt.bindLong(6, ctype);
        }
 
        Integer cver = entity.getCver();
        if (cver != null) {
            stmt.bindLong(7, cver);
        }
 
        Integer vid = entity.getVid();
        if (vid != null) {
            stmt.bindLong(8, vid);
        }
 
        Long contentDataId = entity.getContentDataId();
        if (contentDataId != null) {
            // Bind index 9 is ordinal 8 plus one; every bind in this method uses that offset by
            // one from the Properties ordinals.
            stmt.bindLong(9, contentDataId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this DAO read its columns starting partway through a joined cursor row,
        // with _id always the first of the nine.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Content readEntity(Cursor cursor, int offset) {
        // Builds a new object from the columns at offset through offset+8. The three-argument
        // readEntity below fills an existing object from the same columns instead.
        Content entity = new Content( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vdate
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ctype
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // cver
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // vid
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // contentDataId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Content entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVdate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCtype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCver(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setVid(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setContentDataId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Content entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid, so the rowid
        // returned by the insert is the entity's key. For example, inserting with a null id into a
        // table whose highest _id is 4 sets the id to 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Content entity) {
        // Returns null for a null entity instead of throwing; it also returns null for an entity
        // that has not been inserted yet and has no id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class write back into existing Content objects, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }

}

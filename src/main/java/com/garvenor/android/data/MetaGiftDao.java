/*
 * Maps MetaGift entities to the 21-column META_GIFT table. The table is keyed by CID rather than
 * an _id column. All fields except isShow and isLike are nullable wrappers: bindValues skips them
 * when null, and readEntity maps NULL back to null. isShow and isLike are int fields in NOT NULL
 * columns, always bound and read without null checks. has_buylink is a Boolean stored as an
 * INTEGER 1 or 0. The Properties ordinals, the createTable column order, the bind indexes (ordinal
 * + 1) and the cursor offsets (offset + ordinal) follow one order, so any column change must touch
 * all four.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.MetaGift;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "META_GIFT".
*/
public class MetaGiftDao extends AbstractDao<MetaGift, Long> {

    public static final String TABLENAME = "META_GIFT";

    /**
     * Properties of entity MetaGift.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag makes Cid the primary-key property. greenDAO uses it for load, update and
         * delete by key, and updateKeyAfterInsert writes the new rowid into it.
         */
        public final static Property Cid = new Property(0, Long.class, "cid", true, "CID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Thumb_image_url = new Property(3, String.class, "thumb_image_url", false, "THUMB_IMAGE_URL");
        public final static Property Cover_image_url = new Property(4, String.class, "cover_image_url", false, "COVER_IMAGE_URL");
        public final static Property Ctype = new Property(5, Integer.class, "ctype", false, "CTYPE");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
        public final static Property Author = new Property(7, String.class, "author", false, "AUTHOR");
        public final static Property Latest_version = new Property(8, Long.class, "latest_version", false, "LATEST_VERSION");
        /**
         * A Boolean property stored in an INTEGER column. SQLite has no boolean type, so
         * bindValues writes 1 or 0, and readEntity treats any nonzero value as true.
         */
        public final static Property Has_buylink = new Property(9, Boolean.class, "has_buylink", false, "HAS_BUYLINK");
        public final static Property Buylink = new Property(10, String.class, "buylink", false, "BUYLINK");
        public final static Property Buylink_site = new Property(11, String.class, "buylink_site", false, "BUYLINK_SITE");
        public final static Property Pub_time = new Property(12, Long.class, "pub_time", false, "PUB_TIME");
        public final static Property Summary = new Property(13, String.class, "summary", false, "SUMMARY");
        public final static Property Read_count = new Property(14, Integer.class, "read_count", false, "READ_COUNT");
        public final static Property Nid = new Property(15, Integer.class, "nid", false, "NID");
        public final static Property Keywords = new Property(16, String.class, "keywords", false, "KEYWORDS");
        public final static Property Rendered_keywords = new Property(17, String.class, "rendered_keywords", false, "RENDERED_KEYWORDS");
        /**
         * Gift_id is the last nullable property; everything after it is a primitive.
         */
        public final static Property Gift_id = new Property(18, Integer.class, "gift_id", false, "GIFT_ID");
        /**
         * int.class rather than Integer.class: isShow and isLike cannot be null, which matches
         * their NOT NULL columns.
         */
        public final static Property IsShow = new Property(19, int.class, "isShow", false, "IS_SHOW");
        public final static Property IsLike = new Property(20, int.class, "isLike", false, "IS_LIKE");
    }


    public MetaGiftDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike ContentDao, this DAO keeps no reference to the session, and loaded entities get
     * nothing attached.
     */
    public MetaGiftDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists; with
        // false it throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CID is declared INTEGER PRIMARY KEY, which makes it SQLite's rowid. An insert with a
        // null cid gets a new rowid, and a plain insert with a cid that already exists violates
        // the primary key.
        db.execSQL("CREATE TABLE " + constraint + "'META_GIFT' (" + //
                "'CID' INTEGER PRIMARY KEY," + // 0: cid
                "'TITLE' TEXT," + // 1: title
                "'URL' TEXT," + // 2: url
                "'THUMB_IMAGE_URL' TEXT," + // 3: thumb_image_url
                "'COVER_IMAGE_URL' TEXT," + // 4: cover_image_url
                "'CTYPE' INTEGER," + // 5: ctype
                "'PRICE' TEXT," + // 6: price
                "'AUTHOR' TEXT," + // 7: author
                "'LATEST_VERSION' INTEGER," + // 8: latest_version
                "'HAS_BUYLINK' INTEGER," + // 9: has_buylink
                "'BUYLINK' TEXT," + // 10: buylink
                "'BUYLINK_SITE' TEXT," + // 11: buylink_site
                "'PUB_TIME' INTEGER," + // 12: pub_time
                "'SUMMARY' TEXT," + // 13: summary
                "'READ_COUNT' INTEGER," + // 14: read_count
                "'NID' INTEGER," + // 15: nid
                "'KEYWORDS' TEXT," + // 16: keywords
                "'RENDERED_KEYWORDS' TEXT," + // 17: rendered_keywords
                "'GIFT_ID' INTEGER," + // 18: gift_id
                "'IS_SHOW' INTEGER NOT NULL," + // 19: isShow
                "'IS_LIKE' INTEGER NOT NULL);"); // 20: isLike
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping deletes every stored row along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'META_GIFT'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MetaGift entity) {
        // The statement is reused across rows. Without clearing, any of the nineteen nullable
        // fields that is null now would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // A null cid leaves index 1 unbound, so SQLite picks the key and updateKeyAfterInsert
        // copies it back.
        Long cid = entity.getCid();
        if (cid != null) {
            stmt.bindLong(1, cid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String thumb_image_url = entity.getThumb_image_url();
        if (thumb_image_url != null) {
            stmt.bindString(4, thumb_image_url);
        }
 
        String cover_image_url = entity.getCover_image_url();
        if (cover_image_url != null) {
            stmt.bindString(5, cover_image_url);
        }
 
        Integer ctype = entity.getCtype();
        if (ctype != null) {
            stmt.bindLong(6, ctype);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(8, author);
        }
 
        Long latest_version = entity.getLatest_version();
        if (latest_version != null) {
            stmt.bindLong(9, latest_version);
        }
 
        Boolean has_buylink = entity.getHas_buylink();
        if (has_buylink != null) {
            // Three states survive the round trip: true binds 1, false binds 0, and null leaves
            // the column NULL.
            stmt.bindLong(10, has_buylink ? 1L: 0L);
        }
 
        String buylink = entity.getBuylink();
        if (buylink != null) {
            stmt.bindString(11, buylink);
        }
 
        String buylink_site = entity.getBuylink_site();
        if (buylink_site != null) {
            stmt.bindString(12, buylink_site);
        }
 
        Long pub_time = entity.getPub_time();
        if (pub_time != null) {
            stmt.bindLong(13, pub_time);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(14, summary);
        }
 
        Integer read_count = entity.getRead_count();
        if (read_count != null) {
            stmt.bindLong(15, read_count);
        }
 
        Integer nid = entity.getNid();
        if (nid != null) {
            stmt.bindLong(16, nid);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(17, keywords);
        }
 
        String rendered_keywords = entity.getRendered_keywords();
        if (rendered_keywords != null) {
            stmt.bindString(18, rendered_keywords);
        }
 
        Integer gift_id = entity.getGift_id();
        if (gift_id != null) {
            // Example of the index rule: gift_id has ordinal 18, is bound at index 19 and is read
            // at offset + 18.
            stmt.bindLong(19, gift_id);
        }
 
        // isShow and isLike are bound without a null check, so their NOT NULL columns always
        // receive a value from this DAO.
        stmt.bindLong(20, entity.getIsShow());
 
        // Index 21 is the last of the table's 21 columns; adding a column means adding a bind
        // after this one.
        stmt.bindLong(21, entity.getIsLike());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is read from the first of this DAO's columns, CID, which may sit partway through
        // a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MetaGift readEntity(Cursor cursor, int offset) {
        // Builds a new object from the columns at offset through offset+20. has_buylink is read
        // with getShort(...) != 0, so a stored 1 gives true, 0 gives false and NULL gives null.
        MetaGift entity = new MetaGift( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumb_image_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // cover_image_url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ctype
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // price
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // author
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // latest_version
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // has_buylink
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // buylink
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // buylink_site
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // pub_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // summary
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // read_count
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // nid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // keywords
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // rendered_keywords
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // gift_id
            cursor.getInt(offset + 19), // isShow
            cursor.getInt(offset + 20) // isLike
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MetaGift entity, int offset) {
        // Refreshes an existing object in place. Every field is overwritten, cid included, so
        // callers holding that object see the row as it is in the database.
        entity.setCid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumb_image_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCover_image_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCtype(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAuthor(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLatest_version(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Uses the same Boolean decoding as the constructor path: nonzero is true, NULL stays
        // null.
        entity.setHas_buylink(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setBuylink(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBuylink_site(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPub_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSummary(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRead_count(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setNid(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setKeywords(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setRendered_keywords(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGift_id(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        // Read without isNull because IS_SHOW and IS_LIKE are NOT NULL.
        entity.setIsShow(cursor.getInt(offset + 19));
        entity.setIsLike(cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MetaGift entity, long rowId) {
        // The insert's rowid is the CID value. For example, a null cid inserted into a table whose
        // largest CID is 120 usually becomes 121, and that value is stored back on the entity.
        entity.setCid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MetaGift entity) {
        if(entity != null) {
            // Returns cid as the key, or null for a null entity or for one inserted without a cid
            // and not yet written back.
            return entity.getCid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class set cid after insert and refresh existing MetaGift
        // objects in place.
        return true;
    }

}

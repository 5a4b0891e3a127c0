package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.Meta;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "META".
*/
public class MetaDao extends AbstractDao<Meta, Long> {

    public static final String TABLENAME = "META";

    /**
     * Properties of entity Meta.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the 0-based column position used by readEntity and readKey. bindValues
         * uses the same position plus 1, because SQLite bind indexes start at 1. For example,
         * ordinal 29 (TEST) is bound at index 30.
         */
        public final static Property Cid = new Property(0, Long.class, "cid", true, "CID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Title_color = new Property(2, String.class, "title_color", false, "TITLE_COLOR");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property Thumb_image_url = new Property(4, String.class, "thumb_image_url", false, "THUMB_IMAGE_URL");
        public final static Property Cover_image_url = new Property(5, String.class, "cover_image_url", false, "COVER_IMAGE_URL");
        public final static Property Ctype = new Property(6, Integer.class, "ctype", false, "CTYPE");
        public final static Property Price = new Property(7, String.class, "price", false, "PRICE");
        public final static Property Author = new Property(8, String.class, "author", false, "AUTHOR");
        public final static Property Latest_version = new Property(9, Long.class, "latest_version", false, "LATEST_VERSION");
        public final static Property Has_buylink = new Property(10, Boolean.class, "has_buylink", false, "HAS_BUYLINK");
        public final static Property Buylink = new Property(11, String.class, "buylink", false, "BUYLINK");
        public final static Property Pub_time = new Property(12, Long.class, "pub_time", false, "PUB_TIME");
        public final static Property Summary = new Property(13, String.class, "summary", false, "SUMMARY");
        public final static Property Buylink_site = new Property(14, String.class, "buylink_site", false, "BUYLINK_SITE");
        public final static Property Tag = new Property(15, String.class, "tag", false, "TAG");
        public final static Property Coverv3 = new Property(16, String.class, "coverv3", false, "COVERV3");
        /**
         * The Java name is "Banner" with a capital letter, to match the entity accessors getBanner
         * and setBanner. The column stays BANNER.
         */
        public final static Property Banner = new Property(17, String.class, "Banner", false, "BANNER");
        public final static Property Coupon = new Property(18, String.class, "coupon", false, "COUPON");
        public final static Property MultiUrl = new Property(19, String.class, "multiUrl", false, "MULTIURL");
        public final static Property Gtype = new Property(20, Integer.class, "gtype", false, "GTYPE");
        public final static Property Activities = new Property(21, String.class, "activities", false, "ACTIVITIES");
        public final static Property Extend_url = new Property(22, String.class, "extend_url", false, "EXTEND_URL");
        public final static Property Category = new Property(23, String.class, "category", false, "CATEGORY");
        public final static Property Cat = new Property(24, String.class, "cat", false, "CAT");
        public final static Property Pics = new Property(25, String.class, "pics", false, "PICS");
        public final static Property Type = new Property(26, Integer.class, "type", false, "TYPE");
        public final static Property Desc = new Property(27, String.class, "desc", false, "DESC");
        public final static Property Tid = new Property(28, Integer.class, "tid", false, "TID");
        public final static Property Test = new Property(29, String.class, "test", false, "TEST");
    }


    public MetaDao(DaoConfig config) {
        super(config);
    }
    
    public MetaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix is applied to the table and to every index, so
        // the whole method can be rerun on an existing schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties ordinals, the bind indexes in bindValues and
        // the cursor offsets in readEntity. Adding a column means updating all four places and
        // adding an alterTable step for existing databases.
        db.execSQL("CREATE TABLE " + constraint + "'META' (" + //
                "'CID' INTEGER PRIMARY KEY ," + // 0: cid
                "'TITLE' TEXT," + // 1: title
                "'TITLE_COLOR' TEXT," + // 2: title_color
                "'URL' TEXT," + // 3: url
                "'THUMB_IMAGE_URL' TEXT," + // 4: thumb_image_url
                "'COVER_IMAGE_URL' TEXT," + // 5: cover_image_url
                "'CTYPE' INTEGER," + // 6: ctype
                "'PRICE' TEXT," + // 7: price
                "'AUTHOR' TEXT," + // 8: author
                "'LATEST_VERSION' INTEGER," + // 9: latest_version
                "'HAS_BUYLINK' INTEGER," + // 10: has_buylink
                "'BUYLINK' TEXT," + // 11: buylink
                "'PUB_TIME' INTEGER," + // 12: pub_time
                "'SUMMARY' TEXT," + // 13: summary
                "'BUYLINK_SITE' TEXT," + // 14: buylink_site
                "'TAG' TEXT," + // 15: tag
                "'COVERV3' TEXT, " + // 16: coverv3
                "'BANNER' TEXT," + // 17: Banner
                "'COUPON' TEXT, " + // 18: coupon
                "'MULTIURL' TEXT," + // 19: multiUrl
                "'GTYPE' INTEGER, " + // 20: gtype
                "'ACTIVITIES' TEXT, " + // 21: activities
                "'EXTEND_URL' TEXT," + // 22: extend_url
                "'CATEGORY' TEXT, " + // 23: category
                "'CAT' TEXT," + // 24: cat
                "'PICS' TEXT, " + // 25: pics
                "'TYPE' INTEGER, " + // 26: type
                "'DESC' TEXT, " + // 27: desc
                "'TID' INTEGER, " + // 28: tid
                "'TEST' TEXT);"); // 29: test

        // Uses the same optional IF NOT EXISTS prefix as the table. alterTable_v10 creates the
        // CATEGORY and CTYPE indexes separately for tables that were upgraded rather than created.
        db.execSQL("CREATE INDEX " + constraint + "IDX_META_TITLE ON META (TITLE);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_META_CID ON META (CID);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_META_CATEGORY ON META (CATEGORY);");
        db.execSQL("CREATE INDEX " + constraint + "IDX_META_CTYPE ON META (CTYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'META'";
        db.execSQL(sql);
    }

    /**
     * Rebuilds META through a temporary copy. Unlike the alterTable_v* steps, this changes the
     * full schema to the current createTable definition.
     */
    public static void alterTable(SQLiteDatabase db){
        db.execSQL("ALTER TABLE META RENAME TO TEMP_META");
        // META no longer exists after the rename, so the IF EXISTS form is needed here or the drop
        // would throw.
        dropTable(db, true);
        // Called with ifNotExists false because the old META was renamed away. Its indexes moved
        // with it to TEMP_META under the same names, so they are dropped first to let the CREATE
        // INDEX statements in createTable run without IF NOT EXISTS.
        db.execSQL("DROP INDEX IF EXISTS IDX_META_TITLE");
        db.execSQL("DROP INDEX IF EXISTS IDX_META_CID");
        db.execSQL("DROP INDEX IF EXISTS IDX_META_CATEGORY");
        db.execSQL("DROP INDEX IF EXISTS IDX_META_CTYPE");
        createTable(db, false);
        // Each row of TEMP_META is padded with two empty strings to fill the two newest columns,
        // so this only works when TEMP_META has exactly two fewer columns than the table built by
        // createTable. With any other count, SQLite rejects the insert. Values are copied by
        // position, not by name.
        db.execSQL("INSERT INTO META SELECT *,'','' from TEMP_META");
        // TEMP_META is dropped only after the copy, so a failed insert leaves the old data in
        // place.
        db.execSQL("DROP TABLE TEMP_META");
    }

    public static void alterTable_v6(SQLiteDatabase db){
        // ALTER TABLE ADD appends at the end of the table. The alterTable_v* steps must run in
        // version order so that upgraded tables get the same column order as createTable.
        // readEntity reads by position, so a different order would put values into the wrong
        // fields.
        db.execSQL("alter table META add BUYLINK_SITE TEXT default '';");
    }

    public static void alterTable_v7(SQLiteDatabase db){
        db.execSQL("alter table META add TAG TEXT default '';");
        db.execSQL("alter table META add COVERV3 TEXT default '';");
        db.execSQL("alter table META add BANNER TEXT default '';");
    }

    public static void alterTable_v8(SQLiteDatabase db){
        db.execSQL("alter table META add COUPON TEXT default '';");
        db.execSQL("alter table META add MULTIURL TEXT default '';");
    }

    public static void alterTable_v9(SQLiteDatabase db){
        // Existing rows get the default value, here 0, rather than NULL. New rows inserted through
        // bindValues with a null field still store NULL, because the bound NULL overrides the
        // default.
        db.execSQL("alter table META add GTYPE INTEGER default 0;");
        db.execSQL("alter table META add ACTIVITIES TEXT default '';");
        db.execSQL("alter table META add EXTEND_URL TEXT default '';");
    }

    public static void alterTable_v10(SQLiteDatabase db){
        db.execSQL("alter table META add CATEGORY TEXT default '';");
        // IF NOT EXISTS keeps this safe to run on a table that already has these indexes.
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_META_CATEGORY ON META (CATEGORY);");
        db.execSQL("CREATE INDEX IF NOT EXISTS IDX_META_CTYPE ON META (CTYPE);");
    }

    public static void alterTable_v12(SQLiteDatabase db){
        db.execSQL("alter table META add CAT TEXT default '';");
        db.execSQL("alter table META add PICS TEXT default '';");
        // Rows that existed before this upgrade read back with type 1, not null.
        db.execSQL("alter table META add TYPE INTEGER default 1;");
    }

    public static void alterTable_v13(SQLiteDatabase db){
        db.execSQL("alter table META add DESC TEXT default '';");
        // Rows that existed before this upgrade read back with tid -1, not null.
        db.execSQL("alter table META add TID INTEGER default -1;");
        db.execSQL("alter table META add TEST TEXT default '';");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Meta entity) {
        // Clearing first leaves every skipped null field bound as NULL, instead of reusing a value
        // from the previous entity bound to this statement.
        stmt.clearBindings();
 
        Long cid = entity.getCid();
        if (cid != null) {
            // A null cid is left unbound, so SQLite assigns a new rowid on insert.
            stmt.bindLong(1, cid);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String title_color = entity.getTitle_color();
        if (title_color != null) {
            stmt.bindString(3, title_color);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
 
        String thumb_image_url = entity.getThumb_image_url();
        if (thumb_image_url != null) {
            stmt.bindString(5, thumb_image_url);
        }
 
        String cover_image_url = entity.getCover_image_url();
        if (cover_image_url != null) {
            stmt.bindString(6, cover_image_url);
        }
 
        Integer ctype = entity.getCtype();
        if (ctype != null) {
            stmt.bindLong(7, ctype);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(8, price);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(9, author);
        }
 
        Long latest_version = entity.getLatest_version();
        if (latest_version != null) {
            stmt.bindLong(10, latest_version);
        }
 
        Boolean has_buylink = entity.getHas_buylink();
        if (has_buylink != null) {
            // Booleans are stored as 1 or 0. readEntity turns any nonzero value back into true.
            stmt.bindLong(11, has_buylink ? 1L: 0L);
        }
 
        String buylink = entity.getBuylink();
        if (buylink != null) {
            stmt.bindString(12, buylink);
        }
 
        Long pub_time = entity.getPub_time();
        if (pub_time != null) {
            stmt.bindLong(13, pub_time);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(14, summary);
        }
 
        String buylink_site = entity.getBuylink_site();
        if (buylink_site != null) {
            stmt.bindString(15, buylink_site);
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(16, tag);
        }
 
        String coverv3 = entity.getCoverv3();
        if (coverv3 != null) {
            stmt.bindString(17, coverv3);
        }
 
        String Banner = entity.getBanner();
        if (Banner != null) {
            stmt.bindString(18, Banner);
        }
 
        String coupon = entity.getCoupon();
        if (coupon != null) {
            stmt.bindString(19, coupon);
        }
 
        String multiUrl = entity.getMultiUrl();
        if (multiUrl != null) {
            stmt.bindString(20, multiUrl);
        }
        Integer gtype = entity.getGtype();
        if(gtype != null){
            stmt.bindLong(21, gtype);
        }
        String activities = entity.getActivities();
        if (activities != null) {
            stmt.bindString(22, activities);
        }
        String extendUrl = entity.getExtend_url();
        if (extendUrl != null) {
            stmt.bindString(23, extendUrl);
        }
        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(24, category);
        }
        String cat = entity.getCat();
        if (cat != null) {
            stmt.bindString(25, cat);
        }
        String pics = entity.getPics();
        if(pics != null){
            stmt.bindString(26, pics);
        }
        Integer type = entity.getType();
        if(type != null){
            stmt.bindLong(27, type);
        }
        String desc = entity.getDesc();
        if(desc != null){
            stmt.bindString(28, desc);
        }
        Integer tid = entity.getTid();
        if(tid != null){
            stmt.bindLong(29, tid);
        }
        String test = entity.getTest();
        if(test != null){
            stmt.bindString(30, test);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is CID. A NULL key maps to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Meta readEntity(Cursor cursor, int offset) {
        // Arguments follow the Meta constructor's parameter order, which must match the column
        // order from createTable. A NULL column always becomes null rather than 0 or an empty
        // string.
        Meta entity = new Meta( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // cid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title_color
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // thumb_image_url
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cover_image_url
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ctype
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // price
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // author
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // latest_version
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // has_buylink
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // buylink
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // pub_time
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // summary
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // buylink_site
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), //tag
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), //cover v3
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17),
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19),
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20),
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21),
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22),
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23),
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24),
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25),
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26),
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27),
            cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28),
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29)
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Meta entity, int offset) {
        // Overwrites every field of the existing entity, including setting to null the fields
        // whose column is NULL.
        entity.setCid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle_color(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThumb_image_url(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCover_image_url(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCtype(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setPrice(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLatest_version(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setHas_buylink(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setBuylink(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPub_time(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setSummary(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBuylink_site(cursor.isNull(offset + 14)? null: cursor.getString(offset + 14));
        entity.setTag(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCoverv3(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBanner(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCoupon(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMultiUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setGtype(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setActivities(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setExtend_url(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCategory(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setCat(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setPics(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setType(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setDesc(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setTid(cursor.isNull(offset + 28) ? null : cursor.getInt(offset + 28));
        entity.setTest(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Meta entity, long rowId) {
        // After an insert, the entity's cid is always replaced by the rowid SQLite returned, even
        // when a cid was bound.
        entity.setCid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Meta entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getCid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the DAO update existing rows in place by their CID key.
        return true;
    }

}

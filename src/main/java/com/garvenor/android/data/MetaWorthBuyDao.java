/*
 * Maps MetaWorthBuy entities to rows of the META_WORTH_BUY SQLite table for greenDAO. createTable
 * and dropTable build or remove the table, the alterTable methods add the columns that newer
 * schema versions need to an existing table, and drapOldTable rebuilds the table from scratch.
 * greenDAO calls bindValues to fill an insert or update statement from an entity, readEntity and
 * readKey to turn cursor rows back into entities, and updateKeyAfterInsert to store the row id
 * that SQLite assigned. Every column index here follows the ordinals in Properties and the column
 * order in createTable, so all three must change together.
 */
package com.garvenor.android.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.garvenor.android.data.model.MetaWorthBuy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "META_WORTH_BUY".
*/
public class MetaWorthBuyDao extends AbstractDao<MetaWorthBuy, Long> {

    public static final String TABLENAME = "META_WORTH_BUY";

    /**
     * Properties of entity MetaWorthBuy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position: bindValues binds a column at its ordinal
         * plus one, and readEntity reads it at offset plus ordinal. For example, Platform (13) is
         * bound at 14 and read at offset + 13. The true flag marks the primary key.
         */
        public final static Property Entry_id = new Property(0, Long.class, "entry_id", true, "ENTRY_ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property Pic = new Property(3, String.class, "pic", false, "PIC");
        public final static Property Price = new Property(4, String.class, "price", false, "PRICE");
        public final static Property Summary = new Property(5, String.class, "summary", false, "SUMMARY");
        public final static Property Buylink_site = new Property(6, String.class, "buylink_site", false, "BUYLINK_SITE");
        public final static Property Coupon = new Property(7, String.class, "coupon", false, "COUPON");
        public final static Property Tags = new Property(8, String.class, "tags", false, "TAGS");
        /**
         * Primitive types here pair with NOT NULL columns, so these values are always written and
         * read without a null check.
         */
        public final static Property Pub_time = new Property(9, long.class, "pub_time", false, "PUB_TIME");
        public final static Property Flag = new Property(10, int.class, "flag", false, "FLAG");
        public final static Property Is_expire = new Property(11, int.class, "is_expire", false, "IS_EXPIRE");
        public final static Property Is_ec_goods = new Property(12, int.class, "is_ec_goods", false, "IS_EC_GOODS");
        public final static Property Platform = new Property(13, String.class, "platform", false, "PLATFORM");
    }


    public MetaWorthBuyDao(DaoConfig config) {
        super(config);
    }
    
    public MetaWorthBuyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left as it is, columns included, so a table
        // that predates the newer columns still lacks them until the alterTable methods run.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'META_WORTH_BUY' (" + //
                "'ENTRY_ID' INTEGER PRIMARY KEY," + // 0: entry_id
                "'TITLE' TEXT," + // 1: title
                "'URL' TEXT," + // 2: url
                "'PIC' TEXT," + // 3: pic
                "'PRICE' TEXT," + // 4: price
                "'SUMMARY' TEXT," + // 5: summary
                "'BUYLINK_SITE' TEXT," + // 6: buylink_site
                "'COUPON' TEXT," + // 7: coupon
                "'TAGS' TEXT," + // 8: tags
                "'PUB_TIME' INTEGER NOT NULL," + // 9: pub_time
                "'FLAG' INTEGER NOT NULL," + // 10: flag
                "'IS_EXPIRE' INTEGER NOT NULL," + // 11: is_expire
                "'IS_EC_GOODS' INTEGER NOT NULL," + // 12: is_ec_goods
                "'PLATFORM' TEXT);"); // 13: platform
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'META_WORTH_BUY'";
        db.execSQL(sql);
    }

    /** v16: expiry and own-mall flags. */
    public static void alterTableV16(SQLiteDatabase db) {
        // SQLite only accepts ADD COLUMN with NOT NULL when a non-null default is given; rows
        // already in the table read 0 in both new columns.
        addColumn(db, "alter table META_WORTH_BUY add IS_EXPIRE INTEGER NOT NULL default 0;");
        addColumn(db, "alter table META_WORTH_BUY add IS_EC_GOODS INTEGER NOT NULL default 0;");
    }

    /** v17: the shop platform, filtered by MetaWorthBuyDaoManager.getMetaByPlatforms. */
    public static void alterTableV17(SQLiteDatabase db) {
        // Rows already in the table take the declared default instead of NULL.
        addColumn(db, "alter table META_WORTH_BUY add PLATFORM TEXT default '';");
    }

    /**
     * A table made by createTable during the same upgrade already has the column, so a duplicate
     * column is skipped.
     */
    private static void addColumn(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /** Drops the table with whatever columns it had and creates it again with the current ones. */
    public void drapOldTable() {
        // Dropping first is what gives the new table the current column set, because createTable
        // with IF NOT EXISTS would otherwise keep the old table; every stored row is lost.
        dropTable(db, true);
        createTable(db, true);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, MetaWorthBuy entity) {
        // A reused statement keeps the values of the previous entity, so clearing makes each
        // skipped nullable field bind as NULL rather than the last entity's value.
        stmt.clearBindings();
 
        // A null entry_id leaves the key parameter NULL. Since ENTRY_ID is an INTEGER PRIMARY KEY,
        // SQLite then assigns the row id, which updateKeyAfterInsert copies back.
        Long entry_id = entity.getEntry_id();
        if (entry_id != null) {
            stmt.bindLong(1, entry_id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(5, price);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(6, summary);
        }
 
        String buylink_site = entity.getBuylink_site();
        if (buylink_site != null) {
            stmt.bindString(7, buylink_site);
        }
 
        String coupon = entity.getCoupon();
        if (coupon != null) {
            stmt.bindString(8, coupon);
        }
 
        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(9, tags);
        }
 
        // Parameters 10 to 13 are the NOT NULL columns, filled from primitive getters that cannot
        // return null.
        stmt.bindLong(10, entity.getPub_time());
 
        stmt.bindLong(11, entity.getFlag());
 
        stmt.bindLong(12, entity.getIs_expire());
 
        stmt.bindLong(13, entity.getIs_ec_goods());
 
        String platform = entity.getPlatform();
        if (platform != null) {
            stmt.bindString(14, platform);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row read at offset, so a row whose ENTRY_ID is NULL
        // yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MetaWorthBuy readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, one cursor index per ordinal. The nullable columns
        // check isNull so that a NULL column gives null, while the NOT NULL ordinals 9 to 12 are
        // read directly into primitives.
        MetaWorthBuy entity = new MetaWorthBuy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // entry_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // price
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // summary
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // buylink_site
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coupon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tags
            cursor.getLong(offset + 9), // pub_time
            cursor.getInt(offset + 10), // flag
            cursor.getInt(offset + 11), // is_expire
            cursor.getInt(offset + 12), // is_ec_goods
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // platform
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MetaWorthBuy entity, int offset) {
        // Overwrites every field of an existing instance from the row, using the same mapping as
        // the constructor form, so an instance already held can be refreshed without creating a
        // new object.
        entity.setEntry_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSummary(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuylink_site(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCoupon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTags(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPub_time(cursor.getLong(offset + 9));
        entity.setFlag(cursor.getInt(offset + 10));
        entity.setIs_expire(cursor.getInt(offset + 11));
        entity.setIs_ec_goods(cursor.getInt(offset + 12));
        entity.setPlatform(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(MetaWorthBuy entity, long rowId) {
        // rowId is the value SQLite gave the new row. It equals ENTRY_ID because that column is
        // the INTEGER PRIMARY KEY, so setting it gives the entity a key even when it was inserted
        // without one.
        entity.setEntry_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MetaWorthBuy entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getEntry_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update stored rows of this entity.
        return true;
    }

}

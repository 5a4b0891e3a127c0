/*
 * Hands out greenDAO DAOs over one lazily opened, process-wide session on garvenor_new.db, and
 * prepares that file beforehand by copying a bundled database from assets when a first-load flag
 * is set. Each getter runs checkInit, which opens the database through DBOpenHelper so that
 * onUpgrade migrates an older schema before any DAO is used. initDataBase should run before the
 * first getter: a getter opens the file and creates it if it is missing, after which initDataBase
 * no longer treats the database as new.
 */
package com.garvenor.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.garvenor.android.util.Persist;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DaoFactory {
    public final static String DB_NAME = "garvenor_new.db";

    /**
     * Static and shared by every caller; it stays null after a failed open, and checkInit retries
     * on the next call.
     */
    private static DaoSession daoSession;

    /**
     * Like most getters here, this dereferences daoSession without a null check, so a failed open
     * surfaces as a NullPointerException; only getMetaDao and getFavoriteNewDao return null
     * instead.
     */
    public static WeekMetaDao getWeekMetaDao(Context context) {
        checkInit(context);
        return daoSession.getWeekMetaDao();
    }

    public static MetaGiftDao getMetaGiftDao(Context context) {
        checkInit(context);
        return daoSession.getMetaGiftDao();
    }

    public static MetaWorthBuyDao getMetaWorthBuyDao(Context context) {
        checkInit(context);
        // The true argument makes this create-if-absent, so calling it on every lookup is harmless
        // and ensures the table exists before the DAO is returned.
        MetaWorthBuyDao.createTable(daoSession.getDatabase(), true);
        return daoSession.getMetaWorthBuyDao();
    }

    public static FavoriteDao getFavoriteDao(Context context) {
        checkInit(context);
        return daoSession.getFavoriteDao();
    }

    public static KVDao getKVDao(Context context) {
        checkInit(context);
        return daoSession.getKVDao();
    }

    public static NoticeDao getNoticeDao(Context context) {
        checkInit(context);
        return daoSession.getNoticeDao();
    }

    public static MetaDao getMetaDao(Context context) {
        checkInit(context);
        if (daoSession == null)
            return null;
        return daoSession.getMetaDao();
    }

    public static ContentDao getContentDao(Context context) {
        checkInit(context);
        return daoSession.getContentDao();
    }

    public static ContentDataDao getContentDataDao(Context context) {
        checkInit(context);
        return daoSession.getContentDataDao();
    }

    public static FavoriteNewDao getFavoriteNewDao(Context context) {
        checkInit(context);
        if (daoSession == null)
            return null;
        return daoSession.getFavoriteNewDao();
    }

    private static void checkInit(Context context) {
        if (daoSession == null) {
            try {
                // Uses the application context so the static session does not hold on to an
                // Activity; getWritableDatabase creates the file if it is absent and runs
                // onUpgrade when its version is older.
                DBOpenHelper helper = new DBOpenHelper(context.getApplicationContext(), DB_NAME, null);
                daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    // 数据库初始化( 需要首次加载时，从 assets 拷贝数据库 )
    public static void initDataBase(Context context) {
        boolean isNew = !context.getDatabasePath(DB_NAME).exists();
        // 如果数据库不存在
        if (isNew) {
            Persist.setFirstLoadMeta(true);
        }
        // 需要首次加载时，初始化数据库
        if (Persist.isFirstLoadMeta()) {
            try {
                // Streams the bundled database over the target file in 1024-byte chunks, after
                // creating the databases directory.
                InputStream is = context.getAssets().open(DB_NAME);
                File file = context.getDatabasePath(DB_NAME);
                file.getParentFile().mkdirs();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int count;
                while ((count = is.read(buf)) > 0) {
                    fos.write(buf, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy deletes the partial file so that the next open does not use a
                // truncated database.
                context.getDatabasePath(DB_NAME).delete();
            }
            // Runs whether or not the copy succeeded: it resets the update sequence to 0 and sets
            // isNew61v to false, and the first-load flag itself is not cleared here.
            Persist.setUpdateSn(0);
            Persist.set("isNew61v", false);
        }
    }

    /**
     * Returns true only when the file exists and opens read-write; otherwise it sets the
     * first-load flag so that a later initDataBase copies again from assets. Any exception on open
     * is logged and treated as a database that cannot be opened.
     */
    private static boolean checkDataBase(Context context) {
        boolean isChecked = false;
        if (!context.getDatabasePath(DB_NAME).exists()) {
            // 如果数据库不存在
            Persist.setFirstLoadMeta(true);
            return false;
        }
        String path = "/data/data/" + context.getPackageName() + "/databases/" + DB_NAME;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null,
                    SQLiteDatabase.OPEN_READWRITE);
        } catch (SQLiteCantOpenDatabaseException e) {
            // 如果打开有异常
            e.printStackTrace();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (db != null) {
            isChecked = true;
            db.close();
        } else {
            // 如果数据库无法打开
            Persist.setFirstLoadMeta(true);
        }
        return isChecked;
    }

    /**
     * Migrates step by step: each block runs when oldVersion is below its threshold, so an old
     * file passes through every later step in order. For example, oldVersion 11 runs both <12
     * blocks and then 13 through 17, while oldVersion 16 runs only the <17 step.
     */
    protected static class DBOpenHelper extends DaoMaster.OpenHelper {

        public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
            if (oldVersion < 2) {
                // With true, existing tables are kept and only missing ones are created.
                DaoMaster.createAllTables(database, true);
            }

            if (oldVersion < 4) {
                MetaDao.createTable(database, true);
                FavoriteDao.alterTable(database);
            }

            if (oldVersion < 5) {
                MetaDao.alterTable(database);
            }

            if (oldVersion < 6) {
                MetaDao.alterTable_v6(database);
            }

            if (oldVersion < 7) {
                MetaDao.alterTable_v7(database);
            }

            if (oldVersion < 8) {
                MetaDao.alterTable_v8(database);
            }

            if (oldVersion < 9) {
                MetaDao.alterTable_v9(database);
            }

            if (oldVersion < 10) {
                MetaDao.alterTable_v10(database);
            }
            // All tables are created first, where absent, so the v12 alteration that follows runs
            // against a table that exists.
            if (oldVersion < 12) {
                DaoMaster.createAllTables(database, true);
            }
            if (oldVersion < 12) {
                MetaDao.alterTable_v12(database);
            }
            if (oldVersion < 13) {
                MetaDao.alterTable_v13(database);
            }
            if (oldVersion < 14) {
                MetaWorthBuyDao.createTable(database, true);
            }
            if (oldVersion < 15) {
                FavoriteNewDao.createTable(database, true);
            }
            if (oldVersion < 16) {
                MetaWorthBuyDao.alterTableV16(database);
            }
            if (oldVersion < 17) {
                MetaWorthBuyDao.alterTableV17(database);
            }
        }
    }
}

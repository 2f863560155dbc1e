/*
 * Keeps one SQLite table of feed provider records, keyed by flattened component name, and converts
 * its rows to and from FeedProviderScanner.FeedProviderMeta objects. SQLiteOpenHelper calls
 * onCreate, onUpgrade or onDowngrade after comparing the stored version with DATABASE_VERSION.
 * queryProviders reads every row into new meta objects. The write methods store a list of metas
 * inside one transaction each, and differ in which columns they write and whether they try insert
 * or update first. Each data method catches and logs its own exceptions, so callers get an empty
 * or partial list, or a rolled-back write, instead of an error.
 */
package com.htc.feedframework;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.htc.feedframework.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * To manage the creation and updating of the sqlite database
 */
class FeedDatabaseHelper extends SQLiteOpenHelper {
    private static final String LOG_TAG = FeedDatabaseHelper.class.getSimpleName();

    private static final String DATABASE_NAME = "feedframework.db";

    /**
     * Passed to SQLiteOpenHelper, which calls onUpgrade with the stored version as oldVersion when
     * this is raised, so each raise needs a matching step in onUpgrade.
     */
    private static final int DATABASE_VERSION = 2;
    private static final int DATABASE_INITIAL_VERSION = 1;

    private static final String TABLE_PROVIDERS = "providers";

    private static final String COL_ID = "_id";
    /**
     * Holds ComponentName.flattenToString(); the UNIQUE ON CONFLICT IGNORE constraint makes it the
     * key that every write method matches with "component = ?".
     */
    private static final String COL_COMPONENT = "component";
    private static final String COL_ENABLED = "enabled";
    private static final String COL_SYSTEMAPP = "systemapp";
    /**
     * Missing from the version 1 table; upgradeToVersion2 adds it with the same default of 1 used
     * here.
     */
    private static final String COL_SHOWN = "shown";
    private static final String COL_LATESTSYNCID = "latestsyncid";
    private static final String COL_LATESTSYNCTIMESTAMP = "latestsynctimestamp";

    /**
     * Column order here does not matter because queryProviders looks up each index by name, but
     * every name must exist in the table or the lookup throws and the query returns an empty list.
     */
    private static final String[] COLS_PROJECTION = new String[] {
            COL_ID,
            COL_COMPONENT,
            COL_ENABLED,
            COL_SYSTEMAPP,
            COL_SHOWN,
            COL_LATESTSYNCID,
            COL_LATESTSYNCTIMESTAMP,
    };

    /**
     * Version 1 layout, the same as the current one without the shown column.
     */
    private static final String DATABASE_INITIAL_SCHEMA = "CREATE TABLE IF NOT EXISTS " + TABLE_PROVIDERS + " ( "
                + COL_ID + " INTEGER PRIMARY KEY,"
                + COL_COMPONENT + " TEXT UNIQUE ON CONFLICT IGNORE,"
                + COL_ENABLED + " INTEGER DEFAULT 1, "
                + COL_SYSTEMAPP + " INTEGER DEFAULT 0, "
                + COL_LATESTSYNCID + " INTEGER DEFAULT 0, "
                + COL_LATESTSYNCTIMESTAMP + " INTEGER DEFAULT 0 "
                + ");";

    /**
     * Used for fresh installs, downgrades and recovery from a failed upgrade, so it must equal the
     * initial schema plus every upgrade step for both paths to produce the same table.
     */
    private static final String DATABASE_CURRENT_SCHEMA = "CREATE TABLE IF NOT EXISTS " + TABLE_PROVIDERS + " ( "
                + COL_ID + " INTEGER PRIMARY KEY,"
                + COL_COMPONENT + " TEXT UNIQUE ON CONFLICT IGNORE,"
                + COL_ENABLED + " INTEGER DEFAULT 1, "
                + COL_SYSTEMAPP + " INTEGER DEFAULT 0, "
                + COL_SHOWN + " INTEGER DEFAULT 1, "    // added at current schema
                + COL_LATESTSYNCID + " INTEGER DEFAULT 0, "
                + COL_LATESTSYNCTIMESTAMP + " INTEGER DEFAULT 0 "
                + ");";

    FeedDatabaseHelper(Context context) {
        // SQLiteOpenHelper opens the file only on the first getReadableDatabase or
        // getWritableDatabase call, which is also when onCreate or onUpgrade runs.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private void create(SQLiteDatabase db, String sql) {
        Logger.i(LOG_TAG, "create table");
        db.execSQL(sql);
    }

    private void drop(SQLiteDatabase db, String table) {
        Logger.i(LOG_TAG, "drop table %s", table);
        db.execSQL("DROP TABLE IF EXISTS " + table);
    }

    private void upgradeToVersion2(SQLiteDatabase db) {
        Logger.i(LOG_TAG, "onUpgrade to version 2");
        // Existing rows receive shown = 1 from the column default, the same value a row inserted
        // under the current schema gets.
        db.execSQL("ALTER TABLE " + TABLE_PROVIDERS + " ADD COLUMN " + COL_SHOWN + " INTEGER DEFAULT 1;");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i(LOG_TAG, "Creating new FeedFramework database");
        create(db, DATABASE_CURRENT_SCHEMA);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A table written by a newer version may not match the columns read here, so it is dropped
        // and recreated empty, and all stored provider state is lost.
        Logger.w(LOG_TAG, "onDowngrade does not support, proceed to recreate database [%d,%d]", oldVersion, newVersion);
        drop(db, TABLE_PROVIDERS);
        create(db, DATABASE_CURRENT_SCHEMA);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            int version = oldVersion;
            // All steps share one transaction, so if a later step fails, the finally block ends
            // the transaction without success and the earlier steps roll back.
            db.beginTransaction();

            // upgrade step by step from the old version
            if (version == 1) {
                upgradeToVersion2(db);
                version = 2;
            }

            if (version != DATABASE_VERSION) {
                Logger.w(LOG_TAG, "onUpgrade with unknown version! [%d,%d]", version, DATABASE_VERSION);
                drop(db, TABLE_PROVIDERS);
                create(db, DATABASE_INITIAL_SCHEMA);
            }

            Logger.i(LOG_TAG, "onUpgrade from %d to %d completed", oldVersion, newVersion);
            // Reached only when every step succeeded; endTransaction in the finally block then
            // commits.
            db.setTransactionSuccessful();
        } catch (SQLiteException e) {
            // The drop and create below run in the transaction that is still open, and marking it
            // successful commits an empty current-schema table in place of the partly upgraded
            // one.
            Logger.w(LOG_TAG, e, "onUpgrade with SQLiteException! [%d,%d]", oldVersion, newVersion);

            // proceed to recreate default database
            try {
                drop(db, TABLE_PROVIDERS);
                create(db, DATABASE_CURRENT_SCHEMA);
                db.setTransactionSuccessful();
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "onUpgrade with Exception!");
            }
        } catch (Exception ex) {
            // Any other exception leaves the transaction unmarked, so endTransaction rolls back
            // and the table stays as it was before the upgrade.
            Logger.e(LOG_TAG, ex, "onUpgrade with Exception!");
        } finally {
            try {
                // The inTransaction check means endTransaction is called only when a transaction
                // is open, for example not when beginTransaction itself threw.
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "saveProviders.endTransaction with Exception!");
            }
        }
    }

    List<FeedProviderScanner.FeedProviderMeta> queryProviders() {
        final List<FeedProviderScanner.FeedProviderMeta> list = new ArrayList<FeedProviderScanner.FeedProviderMeta>();

        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            // Read access is enough here, and this first open may run onCreate or onUpgrade before
            // the query.
            db = getReadableDatabase();
            c = db.query(TABLE_PROVIDERS,
                         COLS_PROJECTION,
                         null, null, null, null, null);

            // Indexes are looked up once before the loop; a missing column throws
            // IllegalArgumentException, which is caught below with nothing yet added to the list.
            final int colId               = c.getColumnIndexOrThrow(COL_ID);
            final int colComponent        = c.getColumnIndexOrThrow(COL_COMPONENT);
            final int colEnabled          = c.getColumnIndexOrThrow(COL_ENABLED);
            final int colFilter           = c.getColumnIndexOrThrow(COL_SYSTEMAPP);
            final int colShown            = c.getColumnIndexOrThrow(COL_SHOWN);
            final int colLatestSyncId     = c.getColumnIndexOrThrow(COL_LATESTSYNCID);
            final int colLatestSyncTimeStampMilliSecond = c.getColumnIndexOrThrow(COL_LATESTSYNCTIMESTAMP);

            // Each row becomes a new meta, and the integer flags map to booleans with any nonzero
            // value as true, so enabled 1 gives true and 0 gives false.
            while (c.moveToNext()) {
                final FeedProviderScanner.FeedProviderMeta meta = new FeedProviderScanner.FeedProviderMeta();
                meta.m_nId        = c.getInt(colId);
                meta.m_bEnabled   = c.getInt(colEnabled) != 0;
                // Reverses the flattenToString used by the write methods, so a stored component
                // string becomes an equal ComponentName again.
                meta.m_ComponentName = ComponentName.unflattenFromString(c.getString(colComponent));
                meta.m_bSystemApp = c.getInt(colFilter) != 0;
                meta.m_bShown     = c.getInt(colShown) != 0;
                meta.m_lLatestSyncId        = c.getLong(colLatestSyncId);
                meta.m_lLatestSyncTimeStampMilliSecond = c.getLong(colLatestSyncTimeStampMilliSecond);
                list.add(meta);
            }
        } catch (IllegalArgumentException ex) {
            Logger.e(LOG_TAG, ex, "queryProviders with IllegalArgumentException!");
        } catch (SQLiteException ex) {
            Logger.e(LOG_TAG, ex, "queryProviders with SQLiteException!");
            try {
                // Closing on an SQLite error makes the next getReadableDatabase or
                // getWritableDatabase call open the database again instead of reusing this handle.
                db.close();
            } catch (Exception e) {
                Logger.e(LOG_TAG, ex, "queryProviders with Exception!");
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex, "queryProviders with Exception!");
        } finally {
            // The cursor is closed on every path, and c stays null when the query itself failed.
            if (c != null) {
                c.close();
            }
        }

        // Holds the rows read before any error, so a failure partway through gives a shorter list
        // instead of an exception.
        return list;
    }

    void removeProvider(FeedProviderScanner.FeedProviderMeta meta) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            // Matches on the flattened component, not m_nId, so the meta's id field plays no part
            // in which row is deleted.
            db.delete(TABLE_PROVIDERS, "component = ?", new String[] { meta.m_ComponentName.flattenToString() });
            db.setTransactionSuccessful();
        } catch (SQLiteException ex) {
            Logger.w(LOG_TAG, ex, "removeProvider with SQLiteException!");
            try {
                db.close();
            } catch (Exception e) {
                Logger.e(LOG_TAG, ex, "removeProvider with Exception!");
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex, "removeProvider with Exception!");
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "removeProvider.endTransaction with Exception!");
            }
        }
    }

    /**
     * Writes every column of each meta, trying insert first and falling back to update when no row
     * is added.
     */
    void saveProviders(List<FeedProviderScanner.FeedProviderMeta> list) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();
            for (FeedProviderScanner.FeedProviderMeta meta : list) {
                ContentValues values = new ContentValues();
                values.put(COL_COMPONENT, meta.m_ComponentName.flattenToString());
                values.put(COL_ENABLED  , meta.m_bEnabled ? 1 : 0);
                values.put(COL_SYSTEMAPP, meta.m_bSystemApp ? 1 : 0);
                values.put(COL_SHOWN    , meta.m_bShown ? 1 : 0);
                values.put(COL_LATESTSYNCID       , meta.m_lLatestSyncId);
                values.put(COL_LATESTSYNCTIMESTAMP, meta.m_lLatestSyncTimeStampMilliSecond);

                // A return of -1 is taken to mean no row was added, as when the component is
                // already stored and the column's conflict clause ignores the insert, so the
                // existing row is then updated with the same values.
                long ret = db.insert(TABLE_PROVIDERS, null, values);
                if (ret == -1) {
                    // the meta is exist, update it
                    db.update(TABLE_PROVIDERS, values, "component = ?", new String[] { meta.m_ComponentName.flattenToString() });
                }
            }
            // All metas in the list commit together; an exception on any of them skips this line,
            // so endTransaction rolls back the whole list.
            db.setTransactionSuccessful();
        }
        catch (SQLiteException ex) {
            Logger.w(LOG_TAG, ex, "saveProviders with SQLiteException!");
            try {
                db.close();
            } catch (Exception e) {
                Logger.e(LOG_TAG, ex, "saveProviders with Exception!");
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex, "saveProviders with Exception!");
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "saveProviders.endTransaction with Exception!");
            }
        }
    }

    /**
     * Upserts with update first. systemapp is not written, so an existing row keeps its flag and a
     * newly inserted row gets the default 0.
     */
    void updateProvider(List<FeedProviderScanner.FeedProviderMeta> list) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();

            for (FeedProviderScanner.FeedProviderMeta meta : list) {
                ContentValues values = new ContentValues();
                values.put(COL_COMPONENT, meta.m_ComponentName.flattenToString());
                values.put(COL_ENABLED  , meta.m_bEnabled ? 1 : 0);
                values.put(COL_SHOWN    , meta.m_bShown ? 1 : 0);
                values.put(COL_LATESTSYNCID       , meta.m_lLatestSyncId);
                values.put(COL_LATESTSYNCTIMESTAMP, meta.m_lLatestSyncTimeStampMilliSecond);

                // update returns the number of rows changed, which is 0 or 1 because component is
                // unique, and 0 means the provider is not stored yet.
                int ret = db.update(TABLE_PROVIDERS, values, "component = ?", new String[] { meta.m_ComponentName.flattenToString() });
                if (ret == 0) {
                    // the meta is not exist, insert it
                    db.insert(TABLE_PROVIDERS, null, values);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (SQLiteException ex) {
            Logger.w(LOG_TAG, ex, "updateProvider with SQLiteException!");
            try {
                db.close();
            } catch (Exception e) {
                Logger.e(LOG_TAG, ex, "updateProvider with Exception!");
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex, "updateProvider with Exception!");
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "updateProvider.endTransaction with Exception!");
            }
        }
    }

    /**
     * Writes only the enabled flag. When the component is new, the inserted row takes the defaults
     * for the other columns: shown 1, systemapp 0, and sync id and timestamp 0.
     */
    void updateProviderEnable(List<FeedProviderScanner.FeedProviderMeta> list) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();

            for (FeedProviderScanner.FeedProviderMeta meta : list) {
                ContentValues values = new ContentValues();
                String component = meta.m_ComponentName.flattenToString();
                values.put(COL_COMPONENT, component);
                values.put(COL_ENABLED  , meta.m_bEnabled ? 1 : 0);

                int ret = db.update(TABLE_PROVIDERS, values, "component = ?", new String[] { component });
                if (ret == 0) {
                    // the meta is not exist, insert it
                    db.insert(TABLE_PROVIDERS, null, values);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (SQLiteException ex) {
            Logger.w(LOG_TAG, ex, "updateProviderEnable with SQLiteException!");
            try {
                db.close();
            } catch (Exception e) {
                Logger.e(LOG_TAG, ex, "updateProviderEnable with Exception!");
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex, "updateProviderEnable with Exception!");
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "updateProviderEnable.endTransaction with Exception!");
            }
        }
    }

    /**
     * Writes only the latest sync id and timestamp. On update, enabled and shown keep their stored
     * values; on insert, both default to 1.
     */
    void updateProviderSavedState(List<FeedProviderScanner.FeedProviderMeta> list) {
        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            db.beginTransaction();

            for (FeedProviderScanner.FeedProviderMeta meta : list) {
                ContentValues values = new ContentValues();
                String component = meta.m_ComponentName.flattenToString();
                values.put(COL_COMPONENT, component);
                values.put(COL_LATESTSYNCID       , meta.m_lLatestSyncId);
                values.put(COL_LATESTSYNCTIMESTAMP, meta.m_lLatestSyncTimeStampMilliSecond);

                int ret = db.update(TABLE_PROVIDERS, values, "component = ?", new String[] { component });
                if (ret == 0) {
                    // the meta is not exist, insert it
                    db.insert(TABLE_PROVIDERS, null, values);
                }
            }
            db.setTransactionSuccessful();
        }
        catch (SQLiteException ex) {
            Logger.w(LOG_TAG, ex, "updateProviderSavedState with SQLiteException!");
            try {
                db.close();
            } catch (Exception e) {
                Logger.e(LOG_TAG, ex, "updateProviderSavedState with Exception!");
            }
        } catch (Exception ex) {
            Logger.e(LOG_TAG, ex, "updateProviderSavedState with Exception!");
        } finally {
            try {
                if (db != null && db.inTransaction()) {
                    db.endTransaction();
                }
            } catch (Exception ex) {
                Logger.e(LOG_TAG, ex, "updateProviderSavedState.endTransaction with Exception!");
            }
        }
    }
}

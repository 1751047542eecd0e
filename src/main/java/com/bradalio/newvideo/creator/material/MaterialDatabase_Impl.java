/*
 * Implements the Room database that holds sticker, GIF and music entities. createOpenHelper puts a
 * RoomOpenHelper, built around MaterialDatabaseDelegate, into the configured SQLite helper
 * factory. createInvalidationTracker watches the StickerEntity, GIFEntity and MusicEntity tables,
 * and clearAllTables empties the same three tables. Each DAO getter builds its implementation
 * lazily around this instance, while the static methods make protected RoomDatabase state (the
 * callback list, mDatabase and tracker setup) reachable from other packages.
 */
package com.bradalio.newvideo.creator.material;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.material.MaterialDatabaseDelegate;

import com.bradalio.newvideo.creator.material.bean.gif.GIFDao;
import com.bradalio.newvideo.creator.material.bean.gif.GIFDao_Impl;
import com.bradalio.newvideo.creator.material.bean.music.MusicDao;
import com.bradalio.newvideo.creator.material.bean.music.MusicDao_Impl;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerDao;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class MaterialDatabase_Impl extends MaterialDatabase {

    /**
     * Volatile so that a DAO published inside the synchronized block of its getter is seen fully
     * built by threads that read it on the unlocked fast path; each field stays null until its
     * getter is first called.
     */
    public volatile GIFDao _gIFDao;
    public volatile MusicDao _musicDao;
    public volatile StickerDao _stickerDao;

    // Accessors to the protected callback list, used by the open-helper delegate.
    public static List getDestructiveMigrationCallbacks(MaterialDatabase_Impl impl) {
        // Every one of these accessors returns the same mCallbacks list object, so a change made
        // through any of them is seen through all the others.
        return impl.mCallbacks;
    }

    public static List getDestructiveMigrationCallbackList(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getDestructiveMigrationCallbackItems(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbacks(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbackList(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getCreateCallbackItems(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbacks(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbackList(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    public static List getOpenCallbackItems(MaterialDatabase_Impl impl) {
        return impl.mCallbacks;
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean no shadow tables and no views are tracked; the three names are
        // the tables whose changes notify observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "StickerEntity", "GIFEntity", "MusicEntity");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper compares the two hash strings with the identity stored in an existing
        // database file and drives the schema callbacks through the delegate.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration,
                new MaterialDatabaseDelegate(this, 1),
                "2a5b6fc5f062b1c06a03f98f048322ac", "422d78954c5fd6a9b76925a9bc99e0aa");
        // The RoomOpenHelper is registered as the open callback, so its schema checks run when the
        // factory's helper first opens the database, not during this method.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        builder.name(configuration.name).callback(openHelper);
        return configuration.sqliteOpenHelperFactory.create(builder.build());
    }

    public static SupportSQLiteDatabase setDatabase(MaterialDatabase_Impl impl, SupportSQLiteDatabase database) {
        // Stores the opened connection in RoomDatabase's protected mDatabase and returns the same
        // object so the caller can keep using it.
        impl.mDatabase = database;
        return database;
    }

    public static void initInvalidationTracker(MaterialDatabase_Impl impl, SupportSQLiteDatabase database) {
        impl.internalInitInvalidationTracker(database);
    }

    @Override
    public void clearAllTables() {
        // The check throws before any row is touched when called on the main thread.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction: if any execSQL throws, endTransaction runs
            // without setTransactionSuccessful and every delete is rolled back.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `StickerEntity`");
            writableDatabase.execSQL("DELETE FROM `GIFEntity`");
            writableDatabase.execSQL("DELETE FROM `MusicEntity`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped when an outer
            // transaction opened by the caller is still active after endTransaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override
    public StickerDao stickerDao() {
        // Double-checked locking: the unlocked read returns a built DAO cheaply, and the second
        // null check inside the lock stops two threads that both saw null from creating two
        // instances; the GIF and music getters follow the same pattern.
        if (this._stickerDao != null) {
            return this._stickerDao;
        }
        synchronized (this) {
            if (this._stickerDao == null) {
                this._stickerDao = new StickerDao_Impl(this);
            }
            return this._stickerDao;
        }
    }

    @Override
    public GIFDao gifDao() {
        if (this._gIFDao != null) {
            return this._gIFDao;
        }
        synchronized (this) {
            if (this._gIFDao == null) {
                this._gIFDao = new GIFDao_Impl(this);
            }
            return this._gIFDao;
        }
    }

    @Override
    public MusicDao musicDao() {
        if (this._musicDao != null) {
            return this._musicDao;
        }
        synchronized (this) {
            if (this._musicDao == null) {
                this._musicDao = new MusicDao_Impl(this);
            }
            return this._musicDao;
        }
    }
}

/*
 * Concrete Room database. It builds the SQLite open helper with a RoomOpenHelper that wraps
 * DatabaseCallback, and it tracks the two tables for invalidation. It creates each DAO once, on
 * first use. Static accessors expose protected RoomDatabase members (the callback list, the
 * database field and tracker setup) to code outside the class.
 */
package com.quanevex.screen.recorder.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.database.DatabaseCallback;
import app.database.image.ImageDao;
import app.database.image.ImageDaoImpl;
import app.video.db.VideoDao;
import app.video.db.VideoDaoImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class DataBase_Impl extends DataBase {
  public volatile VideoDao _videoDao;

  public volatile ImageDao _imageDao;

  // 供 DatabaseCallback 访问回调列表
  public static List callbacksOnDropCheck(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  /**
   * Returns the same list as every other callbacksOn accessor; only the name differs.
   */
  public static List callbacksOnDropSize(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnDropItem(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnCreateCheck(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnCreateSize(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnCreateItem(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnOpenCheck(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnOpenSize(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  public static List callbacksOnOpenItem(DataBase_Impl impl) {
    return impl.mCallbacks;
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 3 must match the @Database version. RoomOpenHelper compares the two hash strings
    // with the identity stored in the file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new DatabaseCallback(this, 3), "5fccca59d113bd90e628ca4a79e72f96", "6f97b5b2e272a057ff3555ac6d6d4a88");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory in the configuration decides which helper implementation is created.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // The empty maps mean there are no shadow tables and no views, so only the two named tables
    // trigger invalidation.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "VideoItem","ImageItem");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Both deletes run in one transaction, so either both tables are cleared or neither is.
      _db.execSQL("DELETE FROM `VideoItem`");
      _db.execSQL("DELETE FROM `ImageItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint runs so VACUUM can reclaim space. VACUUM
      // cannot run inside a transaction, so it is skipped if the caller still holds an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  public static SupportSQLiteDatabase setDatabase(DataBase_Impl impl, SupportSQLiteDatabase database) {
    // Assigns Room's database field, which it normally sets internally when the database opens.
    impl.mDatabase = database;
    return database;
  }

  public static void initInvalidationTracker(DataBase_Impl impl, SupportSQLiteDatabase database) {
    impl.internalInitInvalidationTracker(database);
  }

  @Override
  public VideoDao videoDao() {
    // Double-checked locking on a volatile field. The fast path reads without the lock, and the
    // check under the lock ensures only one VideoDaoImpl is ever built.
    if (_videoDao != null) {
      return _videoDao;
    } else {
      synchronized(this) {
        if(_videoDao == null) {
          _videoDao = new VideoDaoImpl(this);
        }
        return _videoDao;
      }
    }
  }

  @Override
  public ImageDao imageDao() {
    // Same lazy, locked creation as videoDao, for the image DAO.
    if (_imageDao != null) {
      return _imageDao;
    } else {
      synchronized(this) {
        if(_imageDao == null) {
          _imageDao = new ImageDaoImpl(this);
        }
        return _imageDao;
      }
    }
  }
}

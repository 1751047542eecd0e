/*
 * Room open-helper delegate for a database of three tables, StickerEntity, GIFEntity and
 * MusicEntity, each keyed by a non-null text uid. The Room open helper calls createAllTables on a
 * fresh database, dropAllTables on a destructive migration, onOpen once a connection is ready, and
 * onValidateSchema to compare the tables on disk with the expected shape. The create, open and
 * destructive-migration callbacks registered on the MaterialDatabase_Impl instance are forwarded
 * in list order. The table definitions in createAllTables must stay identical to the TableInfo
 * built in onValidateSchema, or validation fails on every open.
 */
package app.material;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.bradalio.newvideo.creator.material.MaterialDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class MaterialDatabaseDelegate extends RoomOpenHelper.Delegate {
  /**
   * The database instance whose callback lists and connection every method here reads or sets.
   */
  public final MaterialDatabase_Impl database;

  public MaterialDatabaseDelegate(final MaterialDatabase_Impl _database, final int version) {
    // The version goes to the base class, which the open helper compares with the version stored
    // on disk to decide whether a migration is needed.
    super(version);
    this.database = _database;
  }

  @Override
  public void createAllTables(final SupportSQLiteDatabase _db) {
    // uid is the only NOT NULL column and the primary key; path, icon and name may be null.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `StickerEntity` (`path` TEXT, `icon` TEXT, `uid` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`uid`))");
    _db.execSQL("CREATE TABLE IF NOT EXISTS `GIFEntity` (`path` TEXT, `icon` TEXT, `uid` TEXT NOT NULL, `name` TEXT, PRIMARY KEY(`uid`))");
    // MusicEntity has the same four columns as the other tables plus a nullable netPath.
    _db.execSQL("CREATE TABLE IF NOT EXISTS `MusicEntity` (`path` TEXT, `icon` TEXT, `uid` TEXT NOT NULL, `name` TEXT, `netPath` TEXT, PRIMARY KEY(`uid`))");
    // room_master_table holds one row, id 42, with the schema identity hash that Room checks on
    // later opens; INSERT OR REPLACE keeps it a single row if creation runs again.
    _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
    _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2a5b6fc5f062b1c06a03f98f048322ac')");
  }

  @Override
  public void dropAllTables(final SupportSQLiteDatabase _db) {
    // Only the three entity tables are dropped; room_master_table is left in place.
    _db.execSQL("DROP TABLE IF EXISTS `StickerEntity`");
    _db.execSQL("DROP TABLE IF EXISTS `GIFEntity`");
    _db.execSQL("DROP TABLE IF EXISTS `MusicEntity`");
    // Each registered destructive-migration callback receives the same database handle, in list
    // order; the size is read once before the loop.
    if (MaterialDatabase_Impl.getDestructiveMigrationCallbacks(database) != null) {
      int _size = MaterialDatabase_Impl.getDestructiveMigrationCallbackList(database).size();
      for (int _i = 0; _i < _size; _i++) {
        ((RoomDatabase.Callback) MaterialDatabase_Impl.getDestructiveMigrationCallbackItems(database).get(_i)).onDestructiveMigration(_db);
      }
    }
  }

  @Override
  public void onCreate(final SupportSQLiteDatabase _db) {
    // Runs after the tables exist, passing the new database to each create callback in list order.
    if (MaterialDatabase_Impl.getCreateCallbacks(database) != null) {
      int _size = MaterialDatabase_Impl.getCreateCallbackList(database).size();
      for (int _i = 0; _i < _size; _i++) {
        ((RoomDatabase.Callback) MaterialDatabase_Impl.getCreateCallbackItems(database).get(_i)).onCreate(_db);
      }
    }
  }

  @Override
  public void onOpen(final SupportSQLiteDatabase _db) {
    // The connection is stored on the instance first, so the invalidation tracker and the open
    // callbacks that follow work against it.
    MaterialDatabase_Impl.setDatabase(database, _db);
    MaterialDatabase_Impl.initInvalidationTracker(database, _db);
    if (MaterialDatabase_Impl.getOpenCallbacks(database) != null) {
      int _size = MaterialDatabase_Impl.getOpenCallbackList(database).size();
      for (int _i = 0; _i < _size; _i++) {
        ((RoomDatabase.Callback) MaterialDatabase_Impl.getOpenCallbackItems(database).get(_i)).onOpen(_db);
      }
    }
  }

  @Override
  public void onPreMigrate(final SupportSQLiteDatabase _db) {
    // FTS sync triggers are removed before any migration runs; onPostMigrate adds nothing back.
    DBUtil.dropFtsSyncTriggers(_db);
  }

  @Override
  public void onPostMigrate(final SupportSQLiteDatabase _db) {
  }

  @Override
  public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
    // Each table is checked in turn (sticker, GIF, music): the expected columns are built, the
    // actual table is read with TableInfo.read, and the first mismatch returns a failure whose
    // message shows both descriptions. TableInfo.Column takes name, type, not-null flag,
    // primary-key position (0 means not in the key) and default value.
    final HashMap<String, TableInfo.Column> _columnsStickerEntity = new HashMap<String, TableInfo.Column>(4);
    _columnsStickerEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsStickerEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // uid is not null and sits at position 1 of the primary key, matching PRIMARY KEY(`uid`) in
    // createAllTables.
    _columnsStickerEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsStickerEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // No foreign keys or indices are expected for this table.
    final HashSet<TableInfo.ForeignKey> _foreignKeysStickerEntity = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesStickerEntity = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoStickerEntity = new TableInfo("StickerEntity", _columnsStickerEntity, _foreignKeysStickerEntity, _indicesStickerEntity);
    final TableInfo _existingStickerEntity = TableInfo.read(_db, "StickerEntity");
    if (! _infoStickerEntity.equals(_existingStickerEntity)) {
      return new RoomOpenHelper.ValidationResult(false, "StickerEntity(com.bradalio.newvideo.creator.material.bean.sticker.StickerEntity).\n"
              + " Expected:\n" + _infoStickerEntity + "\n"
              + " Found:\n" + _existingStickerEntity);
    }
    final HashMap<String, TableInfo.Column> _columnsGIFEntity = new HashMap<String, TableInfo.Column>(4);
    _columnsGIFEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsGIFEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsGIFEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsGIFEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysGIFEntity = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesGIFEntity = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoGIFEntity = new TableInfo("GIFEntity", _columnsGIFEntity, _foreignKeysGIFEntity, _indicesGIFEntity);
    final TableInfo _existingGIFEntity = TableInfo.read(_db, "GIFEntity");
    if (! _infoGIFEntity.equals(_existingGIFEntity)) {
      return new RoomOpenHelper.ValidationResult(false, "GIFEntity(com.bradalio.newvideo.creator.material.bean.gif.GIFEntity).\n"
              + " Expected:\n" + _infoGIFEntity + "\n"
              + " Found:\n" + _existingGIFEntity);
    }
    final HashMap<String, TableInfo.Column> _columnsMusicEntity = new HashMap<String, TableInfo.Column>(5);
    _columnsMusicEntity.put("path", new TableInfo.Column("path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMusicEntity.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMusicEntity.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
    _columnsMusicEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    // netPath is the fifth column, which is why this map is sized for 5 entries rather than 4.
    _columnsMusicEntity.put("netPath", new TableInfo.Column("netPath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
    final HashSet<TableInfo.ForeignKey> _foreignKeysMusicEntity = new HashSet<TableInfo.ForeignKey>(0);
    final HashSet<TableInfo.Index> _indicesMusicEntity = new HashSet<TableInfo.Index>(0);
    final TableInfo _infoMusicEntity = new TableInfo("MusicEntity", _columnsMusicEntity, _foreignKeysMusicEntity, _indicesMusicEntity);
    final TableInfo _existingMusicEntity = TableInfo.read(_db, "MusicEntity");
    if (! _infoMusicEntity.equals(_existingMusicEntity)) {
      return new RoomOpenHelper.ValidationResult(false, "MusicEntity(com.bradalio.newvideo.creator.material.bean.music.MusicEntity).\n"
              + " Expected:\n" + _infoMusicEntity + "\n"
              + " Found:\n" + _existingMusicEntity);
    }
    // Reached only when all three tables matched.
    return new RoomOpenHelper.ValidationResult(true, null);
  }
}

/*
 * Tells Room's open helper how to build, drop and check a schema of two tables, VideoItem and
 * ImageItem, and passes lifecycle events on to the callback lists held by the database object.
 * Room calls createAllTables on a new file and onOpen once a connection is ready, and checks the
 * live tables against onValidateSchema. The CREATE statements here, the expected column maps in
 * onValidateSchema and the two migration classes must all describe the same columns. If they
 * differ, validation fails and the database cannot be opened.
 */
package app.database;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.quanevex.screen.recorder.database.DataBase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class DatabaseCallback extends RoomOpenHelper.Delegate {

    /**
     * Kept so that each hook can reach the database's callback lists and its setup helpers.
     */
    public final DataBase_Impl db;

    public DatabaseCallback(DataBase_Impl db, int version) {
        super(version);
        this.db = db;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase _db) {
        // A new file gets the width and height columns directly, defaulting to 720, which is the
        // same shape VideoSizeMigration gives older files.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoItem` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NAME` TEXT, `PATH` TEXT, `CREATE_TIME` INTEGER NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `FROM_RECORDER` INTEGER NOT NULL, `VIDEO_WIDTH` INTEGER NOT NULL DEFAULT 720, `VIDEO_HEIGHT` INTEGER NOT NULL DEFAULT 720)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NAME` TEXT, `PATH` TEXT, `CREATE_TIME` INTEGER NOT NULL, `UPDATE_TIME` INTEGER NOT NULL, `FROM_RECORDER` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash under Room's fixed row id 42; Room compares it on open
        // to notice a schema change that has no migration.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5fccca59d113bd90e628ca4a79e72f96')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the two entity tables; Room's bookkeeping table is kept.
        _db.execSQL("DROP TABLE IF EXISTS `VideoItem`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageItem`");
        // Each callback loop reads the list size once and then fetches by index, so callbacks run
        // in list order; a null list skips notification entirely.
        if (DataBase_Impl.callbacksOnDropCheck(db) != null) {
            int _size = DataBase_Impl.callbacksOnDropSize(db).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) DataBase_Impl.callbacksOnDropItem(db).get(_i)).onDestructiveMigration(_db);
            }
        }
    }

    @Override
    public void onCreate(SupportSQLiteDatabase _db) {
        // Room runs this after the tables exist, so callbacks see the full schema.
        if (DataBase_Impl.callbacksOnCreateCheck(db) != null) {
            int _size = DataBase_Impl.callbacksOnCreateSize(db).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) DataBase_Impl.callbacksOnCreateItem(db).get(_i)).onCreate(_db);
            }
        }
    }

    @Override
    public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is attached and invalidation tracking starts before any user callback
        // runs, so a callback that queries or observes finds the database ready.
        DataBase_Impl.setDatabase(db, _db);
        DataBase_Impl.initInvalidationTracker(db, _db);

        if (DataBase_Impl.callbacksOnOpenCheck(db) != null) {
            int _size = DataBase_Impl.callbacksOnOpenSize(db).size();
            for (int _i = 0; _i < _size; _i++) {
                ((RoomDatabase.Callback) DataBase_Impl.callbacksOnOpenItem(db).get(_i)).onOpen(_db);
            }
        }
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Before migrations run, this removes any FTS sync triggers Room created; neither table
        // here is an FTS table.
        DBUtil.dropFtsSyncTriggers(db);
    }
    @Override
    public void onPostMigrate(SupportSQLiteDatabase _db) {
    }

    /**
     * Compares each table's live structure with the expected one and returns on the first
     * mismatch; VideoItem is checked first, so an ImageItem mismatch is reported only once
     * VideoItem matches.
     */
    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db
    ) {
        final HashMap<String, TableInfo.Column> _columnsVideoItem = new HashMap<>(8);
        // Column arguments are name, type affinity, not-null flag, primary key position (1 for ID,
        // 0 for the rest), default value text and origin marker.
        _columnsVideoItem.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsVideoItem.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsVideoItem.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, 1));
        _columnsVideoItem.put("CREATE_TIME", new TableInfo.Column("CREATE_TIME", "INTEGER", true, 0, null, 1));
        _columnsVideoItem.put("UPDATE_TIME", new TableInfo.Column("UPDATE_TIME", "INTEGER", true, 0, null, 1));
        _columnsVideoItem.put("FROM_RECORDER", new TableInfo.Column("FROM_RECORDER", "INTEGER", true, 0, null, 1));
        // The default is compared as text, so it must stay "720" to match the DEFAULT in the
        // CREATE and ALTER statements.
        _columnsVideoItem.put("VIDEO_WIDTH", new TableInfo.Column("VIDEO_WIDTH", "INTEGER", true, 0, "720", 1));
        _columnsVideoItem.put("VIDEO_HEIGHT", new TableInfo.Column("VIDEO_HEIGHT", "INTEGER", true, 0, "720", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoItem = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesVideoItem = new HashSet<>(0);
        final TableInfo _infoVideoItem = new TableInfo("VideoItem", _columnsVideoItem, _foreignKeysVideoItem, _indicesVideoItem);
        final TableInfo _existingVideoItem = TableInfo.read(_db, "VideoItem");
        if (!_infoVideoItem.equals(_existingVideoItem)) {
            // Room puts this expected-versus-found message into the exception it raises when
            // opening fails.
            return new RoomOpenHelper.ValidationResult(false, "VideoItem(com.quanevex.screen.recorder.database.video.VideoItem).\n"
                    + " Expected:\n" + _infoVideoItem + "\n"
                    + " Found:\n" + _existingVideoItem);
        }
        final HashMap<String, TableInfo.Column> _columnsImageItem = new HashMap<>(6);
        _columnsImageItem.put("ID", new TableInfo.Column("ID", "INTEGER", true, 1, null, 1));
        _columnsImageItem.put("NAME", new TableInfo.Column("NAME", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("PATH", new TableInfo.Column("PATH", "TEXT", false, 0, null, 1));
        _columnsImageItem.put("CREATE_TIME", new TableInfo.Column("CREATE_TIME", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("UPDATE_TIME", new TableInfo.Column("UPDATE_TIME", "INTEGER", true, 0, null, 1));
        _columnsImageItem.put("FROM_RECORDER", new TableInfo.Column("FROM_RECORDER", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImageItem = new HashSet<>(0);
        final HashSet<TableInfo.Index> _indicesImageItem = new HashSet<>(0);
        final TableInfo _infoImageItem = new TableInfo("ImageItem", _columnsImageItem, _foreignKeysImageItem, _indicesImageItem);
        final TableInfo _existingImageItem = TableInfo.read(_db, "ImageItem");
        if (!_infoImageItem.equals(_existingImageItem)) {
            return new RoomOpenHelper.ValidationResult(false, "ImageItem(com.quanevex.screen.recorder.database.image.ImageItem).\n"
                    + " Expected:\n" + _infoImageItem + "\n"
                    + " Found:\n" + _existingImageItem);
        }
        // Both tables matched, so no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}

/*
 * Room DAO implementation for ImageItem rows. It builds the insert and delete adapters that the
 * repository's background tasks use, offers an observable list of all images, and looks up one
 * image by file path. The list query goes through Room's invalidation tracker, so it runs again
 * whenever ImageItem changes. The path lookup blocks the calling thread, so it is run from
 * background work such as InsertImageTask.
 */
package app.database.image;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;

public final class ImageDaoImpl implements ImageDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<ImageItem> insertionAdapter;
    public final EntityDeletionOrUpdateAdapter<ImageItem> deletionOrUpdateAdapter;

    public ImageDaoImpl(RoomDatabase _db) {
        database = _db;
        insertionAdapter = new ImageInsertAdapter(this, database);
        deletionOrUpdateAdapter = new ImageDeleteAdapter(this, database);
        new ImageUpdateAdapter(this, database);
        new DeleteImageByIdStatement(this, database);
    }

    public LiveData<List<ImageItem>> getAllImages() {
        // Puts the most recently updated images first.
        final String _sql = "select * from ImageItem order by UPDATE_TIME desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ImageListQuery owns the acquired statement from here on; the LiveData runs it again each
        // time the ImageItem table is invalidated.
        return database.getInvalidationTracker().createLiveData(new String[]{"ImageItem"}, false, new ImageListQuery(this, _statement));
    }

    public ImageItem findByPath(String path)
    {
        // If several rows share a path, only the first row the cursor returns is used.
        final String _sql = "select * from ImageItem where PATH = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null path binds SQL NULL, and PATH = NULL never matches, so a null path always yields
        // a null result.
        if (path == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, path);
        }
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column indexes are resolved once before reading; a missing column throws instead of
            // filling the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
            final int _cursorIndexOfFromRecorder = CursorUtil.getColumnIndexOrThrow(_cursor, "FROM_RECORDER");
            final ImageItem _result;
            if(_cursor.moveToFirst()) {
                _result = new ImageItem();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.path = _cursor.getString(_cursorIndexOfPath);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFromRecorder);
                // SQLite stores the flag as an integer; any nonzero value reads as true.
                _result.fromRecorder = _tmp != 0;
            } else {
                // No matching row gives null rather than an exception.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed and the statement goes back to Room's pool even when reading
            // throws.
            _cursor.close();
            _statement.release();
        }
    }

}

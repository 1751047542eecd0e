/*
 * Provides the data access for the VideoItem table on one RoomDatabase. It builds three adapters
 * for insert, delete and update, which the background tasks run inside their own transactions. It
 * also offers a LiveData of all rows, newest update first, and a lookup by path. The database and
 * the three adapters are set once in the constructor and shared by every caller. findByPath runs
 * its query on the calling thread, and QueryVideoItemByPathTask calls it from a background task.
 */
package app.video.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.List;

public final class VideoDaoImpl implements VideoDao {
    /**
     * All adapters and queries of this object use this one database.
     */
    public final RoomDatabase database;

    public final EntityInsertionAdapter<VideoItem> insertionAdapter;

    public final EntityDeletionOrUpdateAdapter<VideoItem> deletionAdapter;

    public final EntityDeletionOrUpdateAdapter<VideoItem> updateAdapter;

    public VideoDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new VideoItemInsertionAdapter(this, database);
        this.deletionAdapter = new VideoItemDeletionAdapter(this, database);
        this.updateAdapter = new VideoItemUpdateAdapter(this, database);
        new VideoItemDeleteStatement(this, database);
    }

    public LiveData<List<VideoItem>> observeAllVideoItems() {
        // Rows are ordered by UPDATE_TIME, newest first; rows with equal UPDATE_TIME come in no
        // fixed order.
        String sql = "select * from VideoItem order by UPDATE_TIME desc";
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
        // Watching the "VideoItem" table means any write to it through this database runs the
        // callable again; false means the query does not run inside a transaction.
        return database.getInvalidationTracker().createLiveData(new String[] {"VideoItem"}, false, new AllVideoItemsCallable(this, query));
    }

    public VideoItem findByPath(String path) {
        String _sql = "select * from VideoItem where PATH = ?";
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null path binds SQL NULL, and "PATH = NULL" never matches in SQL, so a null path
        // always returns null.
        if (path == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, path);
        }
        database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
            int _cursorIndexOfFromRecorder = CursorUtil.getColumnIndexOrThrow(_cursor, "FROM_RECORDER");
            int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "VIDEO_WIDTH");
            int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "VIDEO_HEIGHT");
            VideoItem _result = null;
            // Only the first row is read. There is no ORDER BY, so if several rows share a path,
            // which one comes first is not fixed.
            if (_cursor.moveToFirst()) {
                _result = new VideoItem();
                _result.id = _cursor.getInt(_cursorIndexOfId);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.path = _cursor.getString(_cursorIndexOfPath);
                _result.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _result.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                _result.fromRecorder = _cursor.getInt(_cursorIndexOfFromRecorder) != 0;
                _result.videoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                _result.videoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
            }
            return _result;
        } finally {
            _cursor.close();
            // Both steps are in finally, so the cursor is closed and the statement goes back to
            // Room even when a column lookup throws.
            _statement.release();
        }
    }
}

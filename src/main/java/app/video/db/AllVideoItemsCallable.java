/*
 * Reads every row that a Room query returns and maps each one to a VideoItem, building the list
 * behind the LiveData from VideoDaoImpl.observeAllVideoItems. The callable holds the DAO, whose
 * database it queries, and a prepared query. call runs that query, finds the columns by name,
 * copies each row into a new item and closes the cursor. The query is released only in finalize,
 * so the same object can run call again each time the VideoItem table changes.
 */
package app.video.db;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AllVideoItemsCallable implements Callable {
    public final VideoDaoImpl dao;

    public final RoomSQLiteQuery query;

    public AllVideoItemsCallable(VideoDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public Object call() throws Exception {
        List<VideoItem> _result;
        Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            // Each column index is looked up by name once, before the loop, and a missing column
            // throws here, so a renamed column in VideoItem must be matched in these strings.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
            int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
            int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
            int _cursorIndexOfFromRecorder = CursorUtil.getColumnIndexOrThrow(_cursor, "FROM_RECORDER");
            int _cursorIndexOfVideoWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "VIDEO_WIDTH");
            int _cursorIndexOfVideoHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "VIDEO_HEIGHT");
            // The initial capacity is the row count, so the list never grows; an empty table gives
            // an empty list, never null.
            _result = new ArrayList<VideoItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                VideoItem _item = new VideoItem();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                // The boolean is stored as an integer, and any non-zero value reads as true.
                _item.fromRecorder = _cursor.getInt(_cursorIndexOfFromRecorder) != 0;
                _item.videoWidth = _cursor.getInt(_cursorIndexOfVideoWidth);
                _item.videoHeight = _cursor.getInt(_cursorIndexOfVideoHeight);
                _result.add(_item);
            }
        } finally {
            // The cursor is closed in finally, so it is closed even when a column lookup throws.
            _cursor.close();
        }
        return _result;
    }

    @Override
    public void finalize() {
        query.release();
    }
}

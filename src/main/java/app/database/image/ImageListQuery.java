/*
 * Callable that turns every row of a prepared image query into an ImageItem list. ImageDaoImpl
 * hands it to Room's invalidation tracker, which calls it again each time the ImageItem table
 * changes. It keeps the RoomSQLiteQuery it is given and reuses it on each call. The query is
 * released in finalize, when the callable is garbage-collected.
 */
package app.database.image;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ImageListQuery implements Callable<List<ImageItem>> {
    public final RoomSQLiteQuery query;
    public final ImageDaoImpl dao;
    public ImageListQuery(ImageDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public void finalize() {
        query.release();
    }

    @Override
    public List<ImageItem> call() throws Exception {
        // No copy of the cursor is made and no cancellation signal is passed; the cursor reads the
        // result directly.
        final Cursor _cursor = DBUtil.query(dao.database, query, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "NAME");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "PATH");
            final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "CREATE_TIME");
            final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "UPDATE_TIME");
            final int _cursorIndexOfFromRecorder = CursorUtil.getColumnIndexOrThrow(_cursor, "FROM_RECORDER");
            // The list is sized to the row count; an empty table gives an empty list, never null.
            final List<ImageItem> _result = new ArrayList<>(_cursor.getCount());
            // Starting before the first row, moveToNext visits every row once, in query order.
            while(_cursor.moveToNext()) {
                final ImageItem _item = new ImageItem();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.path = _cursor.getString(_cursorIndexOfPath);
                _item.createTime = _cursor.getLong(_cursorIndexOfCreateTime);
                _item.updateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFromRecorder);
                // Any nonzero stored value reads as true.
                _item.fromRecorder = _tmp != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed, so the query stays acquired for the next call.
            _cursor.close();
        }
    }
}

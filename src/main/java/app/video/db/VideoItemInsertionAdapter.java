/*
 * Binds all eight VideoItem fields to the INSERT placeholders, in the order of its column list,
 * for Room's insertion adapter.
 */
package app.video.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class VideoItemInsertionAdapter extends EntityInsertionAdapter<VideoItem> {
    public VideoItemInsertionAdapter(VideoDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        // Through nullif(?, 0), a bound 0 turns into NULL, so SQLite picks a new ID. For example,
        // id 0 gets the next generated ID, while id 5 is stored as row 5.
        stmt.bindLong(1, (long)value.id);
        // A null string is bound as SQL NULL, not as empty text.
        if (value.name == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.name);
        }
        if (value.path == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, value.path);
        }
        stmt.bindLong(4, value.createTime);
        stmt.bindLong(5, value.updateTime);
        // true is stored as 1 and false as 0, matching the "!= 0" read in the queries.
        stmt.bindLong(6, value.fromRecorder ? 1 : 0);
        stmt.bindLong(7, (long)value.videoWidth);
        stmt.bindLong(8, (long)value.videoHeight);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a conflicting ID fail the statement with an exception, which in the
        // insert task rolls back the whole batch.
        return "INSERT OR ABORT INTO `VideoItem` (`ID`,`NAME`,`PATH`,`CREATE_TIME`,`UPDATE_TIME`,`FROM_RECORDER`,`VIDEO_WIDTH`,`VIDEO_HEIGHT`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
    }
}

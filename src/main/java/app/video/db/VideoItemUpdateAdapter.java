/*
 * Rewrites every column of the row whose ID equals the item's id. bind fills nine parameters: the
 * eight columns in SET order, then the id again for the WHERE clause.
 */
package app.video.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class VideoItemUpdateAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    public VideoItemUpdateAdapter(VideoDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        // ID is set to the item's own id, the same value that WHERE matches, so the update never
        // changes the key.
        stmt.bindLong(1, (long)value.id);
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
        stmt.bindLong(6, value.fromRecorder ? 1 : 0);
        stmt.bindLong(7, (long)value.videoWidth);
        stmt.bindLong(8, (long)value.videoHeight);
        // Parameter 9 belongs to the WHERE clause; an id that matches no row updates nothing.
        stmt.bindLong(9, (long)value.id);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint failure throw, and in the update task this rolls back the
        // batch.
        return "UPDATE OR ABORT `VideoItem` SET `ID` = ?,`NAME` = ?,`PATH` = ?,`CREATE_TIME` = ?,`UPDATE_TIME` = ?,`FROM_RECORDER` = ?,`VIDEO_WIDTH` = ?,`VIDEO_HEIGHT` = ? WHERE `ID` = ?";
    }
}

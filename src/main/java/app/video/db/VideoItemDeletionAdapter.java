/*
 * Deletes VideoItem rows by primary key. bind fills only the one placeholder, with the id, so the
 * other fields of the item passed in have no effect.
 */
package app.video.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class VideoItemDeletionAdapter extends EntityDeletionOrUpdateAdapter<VideoItem> {
    public VideoItemDeletionAdapter(VideoDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, VideoItem value) {
        // The int id is widened to long, since SQLite integers are bound as long.
        stmt.bindLong(1, (long)value.id);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `VideoItem` WHERE `ID` = ?";
    }
}

/*
 * A shared Room statement that deletes the VideoItem row whose ID is bound to its single
 * parameter. The dao argument is not stored.
 */
package app.video.db;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class VideoItemDeleteStatement extends SharedSQLiteStatement {
    public VideoItemDeleteStatement(VideoDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "delete from VideoItem where ID = ?";
    }
}

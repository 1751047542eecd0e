/*
 * Migration that adds video width and height columns to VideoItem, filling existing rows with 720.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class VideoSizeMigration extends Migration {
    public VideoSizeMigration(int from, int to) {
        super(from, to);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // NOT NULL needs the DEFAULT so existing rows get a value; the default text must match
        // validation's "720".
        database.execSQL("ALTER TABLE  `VideoItem` ADD `VIDEO_WIDTH` INTEGER NOT NULL DEFAULT 720");
        database.execSQL("ALTER TABLE  `VideoItem` ADD `VIDEO_HEIGHT` INTEGER NOT NULL DEFAULT 720");
    }
}

/*
 * Migration that creates the ImageItem table for whichever version step the caller passes; IF NOT
 * EXISTS makes it harmless when the table is already there.
 */
package app.database;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class ImageItemMigration extends Migration {
    public ImageItemMigration(int from, int to) {
        super(from, to);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // These column definitions must match createAllTables and the ImageItem validation map
        // exactly, or the schema check fails after migrating.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageItem` (" +
                "`ID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + "`NAME` TEXT, "
                + "`PATH` TEXT, "
                + "`CREATE_TIME` INTEGER NOT NULL, "
                + "`UPDATE_TIME` INTEGER NOT NULL, "
                + "`FROM_RECORDER` INTEGER NOT NULL"
                +")");
    }
}

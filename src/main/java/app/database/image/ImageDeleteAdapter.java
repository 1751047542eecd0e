/*
 * Room adapter that deletes an ImageItem row by primary key.
 */
package app.database.image;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ImageDeleteAdapter extends EntityDeletionOrUpdateAdapter<ImageItem> {
    public ImageDeleteAdapter(ImageDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ImageItem value) {
        // Only the id is bound, so the item's other fields do not affect which row is deleted.
        statement.bindLong(1, value.id);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM `ImageItem` WHERE `ID` = ?";
    }
}

/*
 * Reusable statement that deletes one image row by ID; the caller binds the ID as parameter 1.
 */
package app.database.image;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public class DeleteImageByIdStatement extends SharedSQLiteStatement {
    public DeleteImageByIdStatement(ImageDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public String createQuery() {
        return "delete from ImageItem where ID = ?";
    }
}

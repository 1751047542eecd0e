/*
 * Room adapter that overwrites every column of an existing ImageItem row, matched by id.
 */
package app.database.image;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ImageUpdateAdapter extends EntityDeletionOrUpdateAdapter<ImageItem> {
    public ImageUpdateAdapter(ImageDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ImageItem value) {
        // Parameters 1 to 6 fill the SET list in column order and parameter 7 is the WHERE id, so
        // the id is written back unchanged.
        statement.bindLong(1, value.id);
        if (value.name == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, value.name);
        }
        if (value.path == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, value.path);
        }
        statement.bindLong(4, value.createTime);
        statement.bindLong(5, value.updateTime);
        // The flag is stored as 1 or 0.
        final int _tmp_fromRecorder = value.fromRecorder ? 1 : 0;
        statement.bindLong(6, _tmp_fromRecorder);
        statement.bindLong(7, value.id);
    }

    @Override
    public String createQuery() {
        // OR ABORT makes a constraint violation throw; an id with no row updates nothing and
        // raises no error.
        return "UPDATE OR ABORT `ImageItem` SET `ID` = ?,`NAME` = ?,`PATH` = ?,`CREATE_TIME` = ?,`UPDATE_TIME` = ?,`FROM_RECORDER` = ? WHERE `ID` = ?";
    }
}

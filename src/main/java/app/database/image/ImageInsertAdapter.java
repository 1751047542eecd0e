/*
 * Room adapter that writes one ImageItem's fields, in column order, into an insert statement.
 */
package app.database.image;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public class ImageInsertAdapter extends EntityInsertionAdapter<ImageItem> {
    public ImageInsertAdapter(ImageDaoImpl dao, RoomDatabase database) {
        super(database);
    }

    @Override
    public void bind(SupportSQLiteStatement statement, ImageItem value) {
        // The id is bound as it is; the query wraps it in nullif(?, 0), so id 0 becomes NULL and
        // SQLite assigns the next autoincrement value, while id 7 is inserted as 7.
        statement.bindLong(1, value.id);
        // Null strings are bound as SQL NULL, which the NAME and PATH columns allow.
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
        // The boolean is stored as 1 or 0.
        final int _tmp_fromRecorder = value.fromRecorder ? 1 : 0;
        statement.bindLong(6, _tmp_fromRecorder);
    }

    @Override
    public String createQuery() {
        // With OR ABORT, an id that already exists makes the insert throw instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `ImageItem` (`ID`,`NAME`,`PATH`,`CREATE_TIME`,`UPDATE_TIME`,`FROM_RECORDER`) VALUES (nullif(?, 0),?,?,?,?,?)";
    }
}

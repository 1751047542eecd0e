/*
 * A Room entity for one stored video: a generated integer ID, name, file path, two time values,
 * whether it came from the recorder, and width and height, plus a selection flag that lives only
 * in memory. Two items are equal when they have the same id.
 */
package app.video.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class VideoItem {

    /**
     * On insert, an id of 0 becomes NULL through nullif in VideoItemInsertionAdapter, and SQLite
     * then assigns a new id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "ID")
    public int id;

    @ColumnInfo(name = "NAME")
    public String name;

    @ColumnInfo(name = "PATH")
    public String path;

    @ColumnInfo(name = "CREATE_TIME")
    public long createTime;

    @ColumnInfo(name = "UPDATE_TIME")
    public long updateTime;

    @ColumnInfo(name = "FROM_RECORDER")
    public boolean fromRecorder;

    /**
     * The default of 720 applies only where SQL leaves the column out. The insert adapter always
     * binds this field, so a new item in Java is stored with 0 unless it is set.
     */
    @ColumnInfo(name = "VIDEO_WIDTH", defaultValue = "720")
    public int videoWidth;

    @ColumnInfo(name = "VIDEO_HEIGHT", defaultValue = "720")
    public int videoHeight;

    /**
     * Whether the item is selected in selection mode. Not a column, so every item read back has it
     * false.
     */
    @Ignore
    public boolean selected;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The check compares exact classes, so an object of a subclass is never equal to a
        // VideoItem.
        if (o == null || VideoItem.class != o.getClass()) {
            return false;
        }
        VideoItem that = (VideoItem) o;
        // Only id is compared, so two unsaved items, both with id 0, are equal even if their paths
        // differ.
        return this.id == that.id;
    }

    @Override
    public int hashCode() {
        // The hash is the id itself, which keeps it consistent with equals.
        return id;
    }
}

/*
 * Room entity for one stored image record, mapped to the six columns of the ImageItem table, plus
 * a selection flag held only in memory.
 */
package app.database.image;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class ImageItem {

    @ColumnInfo(name = "ID")
    @PrimaryKey(autoGenerate = true)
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
     * Not a column, so it is false on every object read from the database.
     */
    @Ignore
    public boolean selected;

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || ImageItem.class != obj.getClass()){
            return false;
        }
        // Equality and hash use only id, so two unsaved items (both id 0) are equal, and two
        // copies of one row with different names are equal too.
        return this.id == ((ImageItem)obj).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}

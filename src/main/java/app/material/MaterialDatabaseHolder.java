/*
 * Lazily builds a single process-wide holder for the Room database named appmaterial, with the
 * schema 1 to 2 migration added.
 */
package app.material;

import android.content.Context;

import androidx.room.Room;
import androidx.room.migration.Migration;

import com.bradalio.newvideo.creator.material.MaterialDatabase;

public class MaterialDatabaseHolder {

    public static MaterialDatabaseHolder instance;

    // Schema 1 -> 2 adds the music table
    public static Migration migration1To2 = new MusicTableMigration(1, 2);

    public MaterialDatabase database;

    /**
     * A null context leaves database null.
     */
    public MaterialDatabaseHolder(Context context) {
        if (database == null && context != null) {
            database = Room.databaseBuilder(context, MaterialDatabase.class, "appmaterial")
                    .addMigrations(migration1To2).build();
        }
    }

    /**
     * Double-checked locking creates the holder once. Later calls return that same holder and
     * ignore their context argument.
     */
    public static MaterialDatabaseHolder getInstance(Context context) {
        if (instance == null) {
            synchronized (MaterialDatabaseHolder.class) {
                if (instance == null) {
                    instance = new MaterialDatabaseHolder(context);
                }
            }
        }

        return instance;
    }

}

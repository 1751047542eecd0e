/*
 * A Room DAO interface with no methods; callers cast it to VideoDaoImpl to use its operations.
 */
package app.video.db;

import androidx.room.Dao;

@Dao
public interface VideoDao {
}

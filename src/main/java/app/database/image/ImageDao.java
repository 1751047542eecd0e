/*
 * Room DAO interface for images that declares no queries, so callers cast to ImageDaoImpl.
 */
package app.database.image;

import androidx.room.Dao;

@Dao
public interface ImageDao {

}

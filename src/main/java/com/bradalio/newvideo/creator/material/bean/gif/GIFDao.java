/*
 * Declares Room access to the GIFEntity table: read every row, insert or replace rows, and delete
 * the row whose uid matches the entity given.
 */
package com.bradalio.newvideo.creator.material.bean.gif;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GIFDao {
    @Query("SELECT * FROM GIFEntity")
    List<GIFEntity> getAll();

    /**
     * A second download of the same uid replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(GIFEntity... entities);

    @Delete
    void delete(GIFEntity entity);
}

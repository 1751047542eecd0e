/*
 * Declares Room access to the MusicEntity table: fetch every row, write one or more rows in a
 * call, and remove the row matching an entity's uid.
 */
package com.bradalio.newvideo.creator.material.bean.music;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface MusicDao {
    @Query("SELECT * FROM MusicEntity")
    List<MusicEntity> getAll();

    /**
     * A second download of the same uid replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(MusicEntity... entities);

    @Delete
    void delete(MusicEntity entity);
}

/*
 * Declares the sticker table's queries for Room, which generates the implementation: read every
 * row, insert rows with replacement on the uid key, and delete one row by uid.
 */
package com.bradalio.newvideo.creator.material.bean.sticker;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StickerDao {
    @Query("SELECT * FROM StickerEntity")
    List<StickerEntity> getAll();

    /**
     * A second download of the same uid replaces the row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(StickerEntity... entities);

    @Delete
    void delete(StickerEntity entity);
}

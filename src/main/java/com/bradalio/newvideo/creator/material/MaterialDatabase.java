/*
 * Room database definition with one table and DAO each for stickers, GIFs and music; Room
 * generates the implementation behind the abstract DAO getters. It is at version 1 with schema
 * export off, so changing an entity needs a version bump plus a migration or destructive fallback.
 */
package com.bradalio.newvideo.creator.material;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.bradalio.newvideo.creator.material.bean.gif.GIFDao;
import com.bradalio.newvideo.creator.material.bean.gif.GIFEntity;
import com.bradalio.newvideo.creator.material.bean.music.MusicDao;
import com.bradalio.newvideo.creator.material.bean.music.MusicEntity;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerDao;
import com.bradalio.newvideo.creator.material.bean.sticker.StickerEntity;

@Database(
        entities = { StickerEntity.class, GIFEntity.class, MusicEntity.class },
        version = 1,
        exportSchema = false
)
public abstract class MaterialDatabase extends RoomDatabase {
    public abstract StickerDao stickerDao();
    public abstract GIFDao gifDao();
    public abstract MusicDao musicDao();
}

package com.bradalio.newvideo.creator.material.bean.sticker;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One downloaded item: local path, icon URL, server id and name. Columns as in
 * MaterialDatabaseDelegate.
 */
@Entity
public class StickerEntity {
    public String path;

    public String icon;

    @PrimaryKey
    @NonNull
    public String uid;

    public String name;
}

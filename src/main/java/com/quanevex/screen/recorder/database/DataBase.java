/*
 * Room database holding the VideoItem and ImageItem tables at schema version 3, built lazily as a
 * single instance on the application context. On upgrade, Room chains the registered migrations,
 * so a version 1 file runs 1 to 2 and then 2 to 3.
 */
package com.quanevex.screen.recorder.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;

import app.database.ImageItemMigration;
import app.database.VideoSizeMigration;
import app.database.image.ImageDao;
import app.database.image.ImageItem;
import app.video.db.VideoDao;
import app.video.db.VideoItem;

import com.blankj.utilcode.util.Utils;

/**
 * description：数据库
 */
@Database(entities = {VideoItem.class, ImageItem.class}, exportSchema = false, version = 3)
public abstract class DataBase extends RoomDatabase {
    public static DataBase instance;

    public static Migration migration1To2 = new ImageItemMigration(1, 2);
    public static Migration migration2To3 = new VideoSizeMigration(2, 3);

    public static synchronized DataBase getInstance() {
        // The synchronized method ensures only one database is built, even when the first calls
        // come from several threads.
        if (instance == null) {
            instance = Room.databaseBuilder(Utils.getApp().getApplicationContext(), DataBase.class, "database.db")
                    .addMigrations(migration1To2, migration2To3)
                    .build();
        }
        return instance;
    }

    public abstract ImageDao imageDao();

    public abstract VideoDao videoDao();
}

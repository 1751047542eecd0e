package com.quanevex.screen.recorder.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import app.video.db.VideoDaoImpl;
import app.video.db.VideoItem;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private static VideoItem item(String path, long updateTime) {
        VideoItem item = new VideoItem();
        item.name = path.substring(path.lastIndexOf('/') + 1);
        item.path = path;
        item.createTime = updateTime;
        item.updateTime = updateTime;
        item.fromRecorder = true;
        return item;
    }

    @Test
    public void storesVideoItemsAndListsNewestFirst() throws Exception {
        VideoDaoImpl dao = (VideoDaoImpl) DataBase.getInstance().videoDao();
        Executors.newSingleThreadExecutor().submit(() -> {
            dao.insertionAdapter.insert(item("/sdcard/ScreenRecorder/Movies/old.mp4", 1000L));
            dao.insertionAdapter.insert(item("/sdcard/ScreenRecorder/Movies/new.mp4", 2000L));
        }).get(10, TimeUnit.SECONDS);

        LiveData<List<VideoItem>> live = dao.observeAllVideoItems();
        live.observeForever(list -> { });
        long deadline = System.currentTimeMillis() + 10000;
        while (live.getValue() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        List<VideoItem> list = live.getValue();
        assertEquals(2, list.size());
        assertEquals("new.mp4", list.get(0).name);
        assertEquals("old.mp4", list.get(1).name);

        VideoItem missing = Executors.newSingleThreadExecutor()
                .submit(() -> dao.findByPath("/nowhere.mp4")).get(10, TimeUnit.SECONDS);
        assertNull(missing);
    }
}

/*
 * Drives the path from a stored recording into the video editor. A VideoItem row for a real file
 * on disk is inserted through VideoItemRepository. MainActivity, opened on its edit page, starts
 * EditListVideoActivity, and a tap on that row's thumbnail starts VideoMainActivity. Each wait
 * goes through await, which runs the main looper between checks so that LiveData and list-differ
 * results posted there reach the asserts.
 */
package com.quanevex.screen.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.video.db.VideoItem;
import app.video.db.VideoItemRepository;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.quanevex.screen.recorder.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditListVideoActivityTest {

    /**
     * Polls for up to ten seconds. Between checks it idles the main looper and sleeps 10 ms. When
     * the time runs out it throws AssertionError instead of returning.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Finds the row by file name in the adapter differ's current list. The -1 it returns for a
     * missing row is what await treats as not shown yet.
     */
    private static int positionOf(EditListVideoActivity activity, String name) {
        List<VideoItem> rows = activity.adapter.differ.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).name.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void pickingARecordingOpensTheEditor() throws Exception {
        // The nanoTime suffix makes the name unique, so a row left by another test in the same
        // process cannot match. The file gets 1024 bytes, so it is not empty.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "e" + System.nanoTime() + ".mp4");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[1024]);
        }
        VideoItem item = new VideoItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.createTime = System.currentTimeMillis();
        item.updateTime = item.createTime;
        VideoItemRepository repository = VideoItemRepository.InstanceHolder.INSTANCE;
        // observeForever makes allVideoItems active, so its value gets updated for the await below
        // to read.
        repository.allVideoItems.observeForever(rows -> { });
        repository.insertVideoItems(item);
        await(() -> repository.allVideoItems.getValue() != null
                && repository.allVideoItems.getValue().stream().anyMatch(row -> row.name.equals(item.name)));

        // The to_page_edit action opens MainActivity on its Edit page, where the edit_recording
        // button is. Clearing earlier starts means the next started activity is the one the click
        // causes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent("to_page_edit")).setup().get();
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.edit_recording).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(EditListVideoActivity.class.getName(), list.getComponent().getClassName());
        EditListVideoActivity activity = Robolectric.buildActivity(EditListVideoActivity.class, list).setup().get();
        await(() -> positionOf(activity, item.name) >= 0);
        assertEquals(View.GONE, activity.findViewById(R.id.layout_empty).getVisibility());

        int position = positionOf(activity, item.name);
        RecyclerView grid = activity.findViewById(R.id.recycler_view_video);
        // Measures and lays out the grid at 1080 by 20000 pixels so the rows get view holders.
        // Without a layout pass, findViewHolderForAdapterPosition would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.video_thumb_v).performClick();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoMainActivity.class.getName(), editor.getComponent().getClassName());

        // The back button ends the list screen.
        activity.findViewById(R.id.image_view_setting_back).performClick();
        assertTrue(activity.isFinishing());
    }
}

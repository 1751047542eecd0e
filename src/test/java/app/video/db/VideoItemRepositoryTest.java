/*
 * Checks the video item database through the repository singleton and VideoListViewModel: insert,
 * newest-first listing, rename, lookup by path and delete. Changes arrive asynchronously, so each
 * step waits on the observed LiveData. The database outlives a single test, so each run uses a
 * unique directory and only counts its own rows.
 */
package app.video.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.quanevex.screen.recorder.viewmodel.VideoListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoItemRepositoryTest {

    private static VideoItem item(String path, long time) {
        VideoItem item = new VideoItem();
        // The name is the text after the last '/', so ".../old.mp4" gives "old.mp4"; a path
        // without '/' keeps its whole text.
        item.name = path.substring(path.lastIndexOf('/') + 1);
        item.path = path;
        item.createTime = time;
        item.updateTime = time;
        item.fromRecorder = true;
        return item;
    }

    /**
     * Polls the condition, idling the main looper so LiveData values and callbacks get delivered,
     * and throws after 10 seconds.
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

    /** The rows of this test only: the database outlives a single test. */
    private static List<VideoItem> rows(LiveData<List<VideoItem>> live, String dir) {
        List<VideoItem> rows = new ArrayList<>();
        if (live.getValue() != null) {
            for (VideoItem item : live.getValue()) {
                if (item.path.startsWith(dir)) {
                    rows.add(item);
                }
            }
        }
        return rows;
    }

    @Test
    public void storesListsNewestFirstRenamesAndDeletes() throws Exception {
        // nanoTime makes the directory unique, so rows left by earlier runs never match the prefix
        // filter.
        String dir = "/sdcard/ScreenRecorder/Movies/" + System.nanoTime() + "/";
        VideoItemRepository repository = VideoItemRepository.InstanceHolder.INSTANCE;
        VideoListViewModel viewModel = new VideoListViewModel();
        LiveData<List<VideoItem>> live = viewModel.getVideoList();
        // The empty observer keeps the LiveData active; LiveData only delivers values to getValue
        // while it has an active observer.
        live.observeForever(list -> { });

        // The item created at 2000 must come first, so the list is ordered by time, newest first.
        repository.insertVideoItems(item(dir + "old.mp4", 1000L), item(dir + "new.mp4", 2000L));
        await(() -> rows(live, dir).size() == 2);
        assertEquals("new.mp4", rows(live, dir).get(0).name);
        assertEquals("old.mp4", rows(live, dir).get(1).name);

        VideoItem renamed = rows(live, dir).get(1);
        renamed.name = "holiday.mp4";
        // Only the name changes; the path stays ".../old.mp4", which is why the lookup below still
        // finds the renamed row.
        viewModel.update(renamed);
        await(() -> "holiday.mp4".equals(rows(live, dir).get(1).name));

        VideoItem[] found = new VideoItem[1];
        repository.queryByPath(dir + "old.mp4", item -> found[0] = item);
        await(() -> found[0] != null);
        assertEquals("holiday.mp4", found[0].name);
        // The flag separates "called with null" from "not called yet", because found[0] alone is
        // null in both cases.
        boolean[] answered = new boolean[1];
        repository.queryByPath(dir + "none.mp4", item -> {
            found[0] = item;
            answered[0] = true;
        });
        await(() -> answered[0]);
        assertNull(found[0]);

        // Row 0 is the newest, new.mp4, so only the renamed one remains afterwards.
        viewModel.delete(rows(live, dir).get(0));
        await(() -> rows(live, dir).size() == 1);
        assertEquals("holiday.mp4", rows(live, dir).get(0).name);
        viewModel.delete(rows(live, dir).get(0));
        await(() -> rows(live, dir).isEmpty());
    }
}

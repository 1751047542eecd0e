/*
 * Runs ImageRepository against its real database through the shared singleton: inserts two
 * screenshots, waits until both the insert callbacks and the observed image-list LiveData have
 * them, checks newest-first order, then removes them one by one.
 */
package app.database.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.quanevex.screen.recorder.viewmodel.ImageListViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageRepositoryTest {

    private static ImageItem image(String path, long time) {
        ImageItem item = new ImageItem();
        // The name is the last path segment, so ".../first.png" gives "first.png".
        item.name = path.substring(path.lastIndexOf('/') + 1);
        item.path = path;
        item.createTime = time;
        item.updateTime = time;
        item.fromRecorder = true;
        return item;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s; each pass idles the main looper so posted LiveData updates are
        // delivered, then sleeps so background work can progress.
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
     * Keeps only rows under this run's directory, so rows that other runs or tests left in the
     * shared database do not disturb the counts or order.
     */
    private static List<ImageItem> rows(LiveData<List<ImageItem>> live, String dir) {
        List<ImageItem> rows = new ArrayList<>();
        if (live.getValue() != null) {
            for (ImageItem item : live.getValue()) {
                if (item.path.startsWith(dir)) {
                    rows.add(item);
                }
            }
        }
        return rows;
    }

    @Test
    public void storesScreenshotsNewestFirstAndRemovesThem() throws Exception {
        // nanoTime makes the directory unique per run.
        String dir = "/sdcard/ScreenRecorder/Pictures/" + System.nanoTime() + "/";
        ImageRepository repository = ImageRepository.RepositoryHolder.instance;
        LiveData<List<ImageItem>> live = new ImageListViewModel().getImageList();
        // An active observer is needed for the LiveData to receive values.
        live.observeForever(list -> { });

        List<ImageItem> stored = new ArrayList<>();
        repository.insertImage(stored::add, image(dir + "first.png", 1000L));
        await(() -> stored.size() == 1);
        repository.insertImage(stored::add, image(dir + "second.png", 2000L));
        await(() -> stored.size() == 2 && rows(live, dir).size() == 2);
        // the callback gets the row read back, with the id the database gave it
        assertEquals(dir + "first.png", stored.get(0).path);
        assertNotEquals(0, stored.get(0).id);
        // Newest first: createTime 2000 comes before 1000.
        assertEquals("second.png", rows(live, dir).get(0).name);
        assertEquals("first.png", rows(live, dir).get(1).name);

        repository.remove(stored.get(1));
        await(() -> rows(live, dir).size() == 1);
        assertEquals("first.png", rows(live, dir).get(0).name);
        repository.remove(stored.get(0));
        await(() -> rows(live, dir).isEmpty());
    }
}

/*
 * Drives the screenshot list, the image preview and the delete screen against the real image
 * repository. setUp writes two tagged files 100 days apart, inserts their rows, opens the main
 * screen, finds the ImageListFragment and waits until both rows reach the adapter's differ list.
 * The tests then read that list: date headers named "IMAGEGROUP", picture rows and a trailing
 * "HowToUse" row. Preview and delete screens get their image through static pendingImage fields
 * set before they are built. Removal is checked twice: on disk at once, and in the list through
 * await.
 */
package com.quanevex.screen.recorder.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.image.ImageItem;
import app.database.image.ImageRepository;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialogFragment;
import com.quanevex.screen.recorder.ui.activity.ImageDeleteActivity;
import com.quanevex.screen.recorder.ui.activity.ImagePreActivity;
import com.quanevex.screen.recorder.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageListFragmentTest {

    /**
     * 86,400,000 ms, so 100 * DAY + NOON and 200 * DAY + NOON are noon UTC on two days 100 days
     * apart, giving one header each.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    // noon UTC stays on the same date in every time zone from UTC-11 to UTC+11
    private static final long NOON = 12L * 60 * 60 * 1000;

    /**
     * A new directory per test, named with nanoTime, under the app's files directory.
     */
    private File dir;
    // the database outlives a test, so each test's rows get their own names
    private final String tag = "i" + System.nanoTime() + "-";
    private MainActivity main;
    private ImageListFragment fragment;

    /**
     * Polls the condition, idling the main looper between tries so repository callbacks and list
     * diffs posted there get delivered. It sleeps 10 ms per round so background threads can
     * progress, and fails with AssertionError after 10 s.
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
     * Writes 512 zero bytes so the row points at a real file, then inserts the tagged row. It
     * returns the item the repository hands to its callback, after waiting for that callback.
     */
    private ImageItem store(String name, long time) throws Exception {
        File file = new File(dir, tag + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[512]);
        }
        ImageItem item = new ImageItem();
        item.name = tag + name;
        item.path = file.getAbsolutePath();
        item.createTime = time;
        item.updateTime = time;
        item.fromRecorder = true;
        List<ImageItem> back = new ArrayList<>();
        ImageRepository.RepositoryHolder.instance.insertImage(back::add, item);
        await(() -> back.size() == 1);
        return back.get(0);
    }

    /**
     * Linear search of the adapter's current list by tagged name; -1 when absent, which the await
     * conditions use to see a row arrive or leave.
     */
    private int rowOf(String name) {
        List<ImageItem> rows = fragment.adapter.differ.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if ((tag + name).equals(rows.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks up from position to the nearest "IMAGEGROUP" row. It needs one at or above position,
     * since otherwise rows.get(-1) throws.
     */
    private static int headerAbove(List<ImageItem> rows, int position) {
        int i = position;
        while (!"IMAGEGROUP".equals(rows.get(i).name)) {
            i--;
        }
        return i;
    }

    @Before
    public void setUp() throws Exception {
        // the dialogs' repeat guard is static and would outlive a test
        BaseDialogFragment.lastTag = null;
        // FileProvider keeps the storage roots of the first test that used it; each test has new ones
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Pictures" + System.nanoTime());
        dir.mkdirs();
        // Rows are stored before the activity is built, so the fragment's first load can include
        // them.
        store("day1.png", 100 * DAY + NOON);
        store("day2.png", 200 * DAY + NOON);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageListFragment) {
                fragment = (ImageListFragment) f;
            }
        }
        // The list fills asynchronously, so setUp returns only once both rows are showing.
        await(() -> rowOf("day1.png") >= 0 && rowOf("day2.png") >= 0);
    }

    @Test
    public void screenshotsAreGroupedUnderDayHeadersAndOpenInThePreview() throws Exception {
        List<ImageItem> rows = fragment.adapter.differ.getCurrentList();
        int day2 = rowOf("day2.png");
        int day1 = rowOf("day1.png");
        // Newest first: the 200-day row sits above the 100-day row.
        assertTrue(day2 < day1);
        int header2 = headerAbove(rows, day2);
        int header1 = headerAbove(rows, day1);
        // Expected order is header2, day2, header1, day1, so each picture sits under its own day's
        // header.
        assertTrue(header2 < day2 && day2 < header1 && header1 < day1);
        // A header row carries its group's createTime.
        assertEquals(200 * DAY + NOON, rows.get(header2).createTime);
        assertEquals(100 * DAY + NOON, rows.get(header1).createTime);
        // headers and help rows span the whole row of the 3-column grid
        assertEquals(3, fragment.adapter.getItemLayoutType(header1));
        // A picture row takes one grid column.
        assertEquals(1, fragment.adapter.getItemLayoutType(day1));
        assertEquals("HowToUse", rows.get(rows.size() - 1).name);

        RecyclerView list = main.findViewById(R.id.image_list);
        // A 20000 px height makes every row, down to header1 and day1, get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        View header = list.findViewHolderForAdapterPosition(header1).itemView;
        // The header shows header1's day in short numeric form.
        assertEquals("4/11/70", ((TextView) header.findViewById(R.id.tv_head_date)).getText().toString());

        // The tapped item reaches the preview through the static pendingImage, not through the
        // intent.
        list.findViewHolderForAdapterPosition(day1).itemView.findViewById(R.id.img_thumb).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ImagePreActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(tag + "day1.png", ImagePreActivity.pendingImage.name);
    }

    @Test
    public void previewSharesWithShareAndDeletesWithDelete() throws Exception {
        // The preview reads its image from pendingImage during creation, so it is set before
        // build.
        ImagePreActivity.pendingImage = fragment.adapter.differ.getCurrentList().get(rowOf("day2.png"));
        ImagePreActivity preview = Robolectric.buildActivity(ImagePreActivity.class).setup().get();

        preview.findViewById(R.id.image_pre_share).performClick();
        // The chooser is started on the application, so it is read from the application's shadow.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Sharing leaves the file on disk and the preview open.
        assertTrue(new File(dir, tag + "day2.png").exists());
        assertFalse(preview.isFinishing());

        preview.findViewById(R.id.image_pre_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preview.dialog.dialog.isShowing());
        // Confirming in the dialog deletes the file and finishes the preview.
        preview.dialog.extraView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(dir, tag + "day2.png").exists());
        assertTrue(preview.isFinishing());
        // The file goes at once but the list update is asynchronous, hence await; the other row
        // must survive.
        await(() -> rowOf("day2.png") < 0);
        assertTrue(rowOf("day1.png") >= 0);
    }

    @Test
    public void deleteScreenRemovesTheHandedOverScreenshot() throws Exception {
        ImageItem item = fragment.adapter.differ.getCurrentList().get(rowOf("day1.png"));
        ImageDeleteActivity.pendingImage = item;
        ImageDeleteActivity screen = Robolectric.buildActivity(ImageDeleteActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog holds the very object that was handed over, not a copy.
        assertSame(item, screen.dialog.item);
        screen.dialog.extraView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(item.path).exists());
        assertTrue(screen.isFinishing());
        await(() -> rowOf("day1.png") < 0);
    }
}

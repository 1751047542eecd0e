/*
 * Drives the recorded-video list against the real video repository. setUp writes two tagged
 * 2048-byte files, inserts their rows in one call, opens the main screen, finds the
 * VideoListFragment and its RecyclerView, and waits for both rows. The tests then work through row
 * views from rowView: play, open, the row menu's rename and delete, and a file deleted behind the
 * list. Each action is checked on disk and in the adapter's differ list.
 */
package com.quanevex.screen.recorder.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.video.db.VideoItem;
import app.video.db.VideoItemRepository;

import com.quanevex.screen.recorder.R;
import com.quanevex.screen.recorder.base.BaseDialogFragment;
import com.quanevex.screen.recorder.adapter.VideoListAdapter;
import com.quanevex.screen.recorder.ui.activity.MainActivity;
import com.quanevex.screen.recorder.ui.activity.PlayActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    /**
     * Fresh per test, named with nanoTime, under the app's files directory.
     */
    private File dir;
    // the database outlives a test, so each test's rows get their own names
    private final String tag = "v" + System.nanoTime() + "-";
    private MainActivity main;
    private VideoListFragment fragment;
    private RecyclerView list;

    /**
     * Polls the condition, idling the main looper between tries so results posted there arrive. It
     * sleeps 10 ms each round and fails with AssertionError after 10 s.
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
     * Writes 2048 zero bytes so the row's file exists, then builds a tagged row without inserting
     * it; setUp inserts both together.
     */
    private VideoItem stored(String name, long time) throws Exception {
        File file = new File(dir, tag + name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        VideoItem item = new VideoItem();
        item.name = tag + name;
        item.path = file.getAbsolutePath();
        item.createTime = time;
        item.updateTime = time;
        item.fromRecorder = true;
        return item;
    }

    private int rowOf(String name) {
        List<VideoItem> rows = fragment.adapter.differ.getCurrentList();
        for (int i = 0; i < rows.size(); i++) {
            if ((tag + name).equals(rows.get(i).name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Waits for the row, lays the list out at 1080 by 5000 so its holder is bound, and looks the
     * position up after layout.
     */
    private View rowView(String name) throws InterruptedException {
        await(() -> rowOf(name) >= 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(rowOf(name)).itemView;
    }

    @Before
    public void setUp() throws Exception {
        // the dialogs' repeat guard is static and would outlive a test
        BaseDialogFragment.lastTag = null;
        dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Movies" + System.nanoTime());
        dir.mkdirs();
        // createTime 1000 and 2000 make second the newer row.
        VideoItemRepository.InstanceHolder.INSTANCE.insertVideoItems(stored("first.mp4", 1000L), stored("second.mp4", 2000L));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities(); // the first start's guide
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) {
                fragment = (VideoListFragment) f;
            }
        }
        list = main.findViewById(R.id.listview_videos);
        // Rows load asynchronously, so the tests start only once both are present.
        await(() -> rowOf("first.mp4") >= 0 && rowOf("second.mp4") >= 0);
    }

    @Test
    public void listsStoredVideosNewestFirstAndPlaysOne() throws Exception {
        // Newest first: second.mp4 sits above first.mp4.
        assertTrue(rowOf("second.mp4") < rowOf("first.mp4"));
        List<VideoItem> rows = fragment.adapter.differ.getCurrentList();
        assertEquals("HowToUse", rows.get(rows.size() - 1).name);

        View row = rowView("first.mp4");
        assertEquals(tag + "first.mp4", ((TextView) row.findViewById(R.id.video_item_name)).getText().toString());
        // 2048 bytes / 1024 = 2.00, shown with two decimals and a KB unit.
        assertEquals("Size: 2.00KB", ((TextView) row.findViewById(R.id.video_item_size)).getText().toString());

        row.findViewById(R.id.video_item_play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // The chosen video travels to PlayActivity in the "play_item" extra.
        assertTrue(play.hasExtra("play_item"));
    }

    @Test
    public void openHandsTheVideoToAViewerThroughTheFileProvider() throws Exception {
        rowView("first.mp4").findViewById(R.id.video_item_open).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The file is handed over as a content Uri with a read grant, not as a raw path.
        assertEquals("content", open.getData().getScheme());
        assertTrue((open.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void renameFromTheRowMenuRenamesFileAndRow() throws Exception {
        View more = rowView("first.mp4").findViewById(R.id.video_item_more);
        long now = SystemClock.uptimeMillis();
        // The row menu opens on ACTION_DOWN, so only a down event is dispatched, not a click.
        more.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        fragment.popupDialog.findView(R.id.id_rename_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The rename box starts with the current name.
        assertEquals(tag + "first.mp4", fragment.renameDialog.inputView.getText().toString());
        // an empty name is refused, not turned into the hidden file ".mp4"
        fragment.renameDialog.inputView.setText("");
        fragment.renameDialog.extraView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(dir, tag + "first.mp4").exists());
        // Typed without extension; ".mp4" is appended, so the file and row become tag +
        // "renamed.mp4".
        fragment.renameDialog.inputView.setText(tag + "renamed");
        fragment.renameDialog.extraView.performClick();

        await(() -> rowOf("renamed.mp4") >= 0);
        // The old row must be gone once the new one shows.
        assertEquals(-1, rowOf("first.mp4"));
        assertTrue(new File(dir, tag + "renamed.mp4").exists());
        assertFalse(new File(dir, tag + "first.mp4").exists());
    }

    @Test
    public void deleteFromTheRowMenuRemovesFileAndRow() throws Exception {
        View more = rowView("second.mp4").findViewById(R.id.video_item_more);
        long now = SystemClock.uptimeMillis();
        more.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        fragment.popupDialog.findView(R.id.id_delete_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms the delete message dialog; file and row removal are checked after.
        fragment.messageDialog.extraView.performClick();

        await(() -> rowOf("second.mp4") < 0);
        assertFalse(new File(dir, tag + "second.mp4").exists());
        assertTrue(rowOf("first.mp4") >= 0);
    }

    @Test
    public void aMissingFileIsDroppedFromTheList() throws Exception {
        View row = rowView("first.mp4");
        // The file is deleted behind the list, so play finds it missing.
        assertTrue(new File(dir, tag + "first.mp4").delete());
        row.findViewById(R.id.video_item_play).performClick();
        await(() -> rowOf("first.mp4") < 0);
        // The missing file drops the row and starts no player.
        assertTrue(shadowOf(main).getNextStartedActivity() == null);
    }
}

/*
 * Drives the materials shop, its sticker detail screen and the downloaded-materials screen through
 * Robolectric against a LocalMaterialServer that serves the material-server test resource folder.
 * The tests check that lists fill from the server, that downloads land on external storage and in
 * the Room database, and that applying or deleting a material reaches the editor over the default
 * EventBus. setUp points MaterialHttpClient at the server and nulls the static instances of the
 * client, database holder and download manager, and tearDown undoes the URL and stops the server.
 * Loading and downloads finish off the test thread, so the tests poll with waitFor, which keeps
 * running the main looper, and send Room queries through onWorker.
 */
package com.bradalio.newvideo.creator.material;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.material.MaterialDatabaseHolder;
import app.material.net.LocalMaterialServer;
import app.material.net.MaterialHttpClient;
import app.ui.support.download.MusicDownloadManager;
import app.video.editor.main.event.MusicEvent;
import app.video.editor.main.event.TextEvent;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.material.bean.music.MusicEntity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The materials shop against the local stand-in of the material server (test data in
 * src/test/resources/material-server).
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialActivityTest {
    /**
     * Started in setUp and stopped in tearDown; its url() is both the base the HTTP client is
     * pointed at and the prefix expected in a saved song's netPath.
     */
    private LocalMaterialServer server;
    /**
     * Registered on the default EventBus only for the span of one test, so events posted by the
     * shop land in its fields.
     */
    private final EditorSubscriber editor = new EditorSubscriber();

    /** Subscribes to the events the editor (VideoMainActivity) subscribes to. */
    public static class EditorSubscriber {
        /**
         * volatile because the default POSTING delivery writes these on whatever thread posts the
         * event, while the test thread reads them; each field keeps only the latest event of its
         * type and stays null until one arrives.
         */
        volatile TextEvent text;
        volatile MusicEvent music;

        @Subscribe
        public void onText(TextEvent event) {
            text = event;
        }

        @Subscribe
        public void onMusic(MusicEvent event) {
            music = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        // getResource finds the folder on the test classpath, and toURI turns that URL into a path
        // File can open.
        server = new LocalMaterialServer(new File(getClass().getResource("/material-server").toURI())).start();
        MaterialHttpClient.serverUrl = server.url();
        // Nulled so no instance left from an earlier test, bound to that test's server or
        // application, is carried into this one.
        MaterialHttpClient.instance = null;
        MaterialDatabaseHolder.instance = null;
        MusicDownloadManager.instance = null;
        // tearDown unregisters this subscriber first, so a later test's events never reach a
        // subscriber from a finished test.
        EventBus.getDefault().register(editor);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(editor);
        // Cleared before the server stops, so nothing reading serverUrl afterwards is given the
        // address of a stopped server.
        MaterialHttpClient.serverUrl = null;
        server.stop();
    }

    @Test
    public void stickerTabListsTheServersStickersAndDownloadedStickerShowsAndDeletes() throws Exception {
        // No material_page extra is passed here; the test expects the sticker list, and the
        // server's data yields a single pack named cat.
        MaterialActivity shop = Robolectric.buildActivity(MaterialActivity.class).setup().get();
        StickerFragment stickers = fragment(shop, StickerFragment.class);
        waitFor(() -> stickers.recyclerView.getChildCount() == 1);
        assertEquals("cat", text(stickers.recyclerView.getChildAt(0), R.id.sticker_g_name));

        stickers.recyclerView.getChildAt(0).performClick();
        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand.
        Intent detailIntent = shadowOf(shop).getNextStartedActivity();
        StickerDetail detail = Robolectric.buildActivity(StickerDetail.class, detailIntent).setup().get();
        TextView apply = detail.findViewById(R.id.sticker_d_doaop);
        // The button reads Download before the pack is saved and Apply afterwards, which is what
        // the wait below polls for.
        assertEquals("Download", apply.getText().toString());
        apply.performClick();
        // Pack files are expected under .picsjoin/<package>/sticker/<pack name> on external
        // storage.
        File pack = new File(Environment.getExternalStorageDirectory(), ".picsjoin/" + shop.getPackageName() + "/sticker/cat");
        waitFor(() -> "Apply".contentEquals(apply.getText()));
        assertTrue(new File(pack, "3.png").isFile());
        // The database row can appear after the files, so the row count is polled on its own, on a
        // worker thread.
        waitFor(() -> onWorker(() -> db().stickerDao().getAll().size()) == 1);

        // A second tap on Apply must finish both the detail screen and the shop.
        apply.performClick();
        idle();
        assertTrue(detail.isFinishing());
        assertTrue(shop.isFinishing());

        // material_setting opens MaterialDownloadedActivity, whose sticker history must list the
        // same pack.
        shop.findViewById(R.id.material_setting).performClick();
        MaterialDownloadedActivity downloaded = Robolectric.buildActivity(MaterialDownloadedActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        StickerFragmentHistory history = fragment(downloaded, StickerFragmentHistory.class);
        waitFor(() -> history.recyclerView.getChildCount() == 1);
        assertEquals("cat", text(history.recyclerView.getChildAt(0), R.id.downloaded_i_name));

        // Delete asks for confirmation; after yes, both the pack folder and its database row must
        // disappear.
        history.recyclerView.getChildAt(0).findViewById(R.id.downloaded_i_delete).performClick();
        confirmLatestDialog();
        waitFor(() -> !pack.exists() && onWorker(() -> db().stickerDao().getAll().isEmpty()));
    }

    @Test
    public void gifTabDownloadsAGifAndAPickedGifReachesTheEditor() throws Exception {
        // material_page 1 opens the GIF tab; each row is a group with a nested grid, so the wait
        // checks both the outer list and the first group's grid.
        MaterialActivity shop = Robolectric.buildActivity(MaterialActivity.class,
                new Intent().putExtra("material_page", 1)).setup().get();
        GIfFragment gifs = fragment(shop, GIfFragment.class);
        waitFor(() -> gifs.recyclerView.getChildCount() == 1
                && ((RecyclerView) gifs.recyclerView.getChildAt(0).findViewById(R.id.gif_list)).getChildCount() == 1);
        View group = gifs.recyclerView.getChildAt(0);
        assertEquals("Fun", text(group, R.id.gif_g_name));
        RecyclerView grid = group.findViewById(R.id.gif_list);

        // The first tap downloads dance.gif into .framecraft/<package>/gif; 43 is the expected
        // byte size of the served file, and the stored row must hold the file's absolute path.
        grid.getChildAt(0).performClick();
        File gif = new File(Environment.getExternalStorageDirectory(), ".framecraft/" + shop.getPackageName() + "/gif/dance.gif");
        waitFor(() -> gif.isFile() && onWorker(() -> db().gifDao().getAll().size()) == 1);
        assertEquals(43, gif.length());
        assertEquals(gif.getAbsolutePath(), onWorker(() -> db().gifDao().getAll().get(0).path));

        // Once the GIF is downloaded, a second tap picks it: the path arrives as a TextEvent's
        // text and the shop finishes.
        grid.getChildAt(0).performClick();
        idle();
        assertEquals(gif.getAbsolutePath(), editor.text.text);
        assertTrue(shop.isFinishing());
    }

    @Test
    public void musicTabDownloadsASongAndTheAppliedSongReachesTheEditor() throws Exception {
        // material_page 2 opens the music tab, which should show one category tab, Happy, and a
        // pager whose page is a list holding one song, Sunny, shown as 00:30.
        MaterialActivity shop = Robolectric.buildActivity(MaterialActivity.class,
                new Intent().putExtra("material_page", 2)).setup().get();
        MusicFragment music = fragment(shop, MusicFragment.class);
        waitFor(() -> music.tabLayout.getTabCount() == 1 && music.pager.getChildCount() == 1
                && ((RecyclerView) music.pager.getChildAt(0)).getChildCount() == 1);
        assertEquals("Happy", text(music.tabLayout.getTabAt(0).getCustomView(), R.id.music_g_name));
        View row = ((RecyclerView) music.pager.getChildAt(0)).getChildAt(0);
        assertEquals("Sunny", text(row, R.id.mtv_title));
        assertEquals("00:30", text(row, R.id.mtv_info));

        // Tapping the row downloads the song to .mediamaker/<package>/song/Sunny, a file name
        // without an extension, and records its server URL as netPath.
        row.performClick();
        File song = new File(Environment.getExternalStorageDirectory(), ".mediamaker/" + shop.getPackageName() + "/song/Sunny");
        waitFor(() -> song.isFile() && onWorker(() -> db().musicDao().getAll().size()) == 1);
        MusicEntity saved = onWorker(() -> db().musicDao().getAll().get(0));
        assertEquals(server.url() + "m/sunny.mp3", saved.netPath);
        // The row is looked up again, and the test waits for its apply button to become visible
        // before tapping it.
        View applyButton = ((RecyclerView) music.pager.getChildAt(0)).getChildAt(0).findViewById(R.id.ma_txt_apply);
        waitFor(() -> applyButton.getVisibility() == View.VISIBLE);

        // Applying must post a MusicEvent whose music has the local path and a 30000 ms duration,
        // matching the 00:30 shown in the row.
        applyButton.performClick();
        idle();
        assertEquals(song.getAbsolutePath(), editor.music.music.getPath());
        assertEquals(30000, editor.music.music.getDuration());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void deletingADownloadedSongRemovesItsRowAndTheFileTheShopReads() throws Exception {
        // Nothing is downloaded here: the file and its database row are created directly, at the
        // path the music tab downloads to.
        File song = new File(Environment.getExternalStorageDirectory(), ".mediamaker/"
                + RuntimeEnvironment.getApplication().getPackageName() + "/song/Sunny");
        song.getParentFile().mkdirs();
        assertTrue(song.createNewFile());
        MusicEntity entity = new MusicEntity();
        entity.uid = "mu001";
        entity.name = "Sunny";
        entity.path = song.getAbsolutePath();
        onWorker(() -> {
            db().musicDao().insertAll(entity);
            return null;
        });

        // The pager is moved to page 2 so the music history fragment is built; its recyclerView
        // can still be null while that happens, hence the null check in the wait.
        MaterialDownloadedActivity downloaded = Robolectric.buildActivity(MaterialDownloadedActivity.class).setup().get();
        ((ViewPager) downloaded.findViewById(R.id.material_downloaded_vp)).setCurrentItem(2);
        MusicFragmentHistory history = fragment(downloaded, MusicFragmentHistory.class);
        waitFor(() -> history.recyclerView != null && history.recyclerView.getChildCount() == 1);
        history.recyclerView.getChildAt(0).findViewById(R.id.downloaded_i_delete).performClick();
        confirmLatestDialog();

        // Deleting must post a MusicEvent carrying the deleted path and type 33; the test waits
        // for it before checking that the file and the row are gone.
        waitFor(() -> editor.music != null);
        assertFalse(song.exists());
        assertTrue(onWorker(() -> db().musicDao().getAll().isEmpty()));
        assertEquals(song.getAbsolutePath(), editor.music.path);
        assertEquals(33, editor.music.type);
    }

    @Test
    public void anEmptyServerAnswerShowsTheEmptyView() throws Exception {
        // With the client pointed at a path that has no data, the GIF list comes back empty, so
        // the fragment must show emptyView, hide the list and leave the shop open.
        MaterialHttpClient.serverUrl = server.url() + "missing/";
        MaterialActivity shop = Robolectric.buildActivity(MaterialActivity.class,
                new Intent().putExtra("material_page", 1)).setup().get();
        GIfFragment gifs = fragment(shop, GIfFragment.class);
        waitFor(() -> gifs.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gifs.recyclerView.getVisibility());
        assertFalse(shop.isFinishing());
    }

    private static MaterialDatabase db() {
        // Goes through MaterialDatabaseHolder's shared instance, which setUp nulls between tests.
        return MaterialDatabaseHolder.getInstance(RuntimeEnvironment.getApplication()).database;
    }

    /** Room refuses queries on the main thread, which is the test thread here. */
    private static <T> T onWorker(Callable<T> call) {
        try {
            // Each call runs on a new single-thread executor, and get() blocks until it ends; any
            // exception thrown inside is rethrown as an AssertionError, so the test fails.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void confirmLatestDialog() {
        // Fails if no dialog has been shown; otherwise it presses that dialog's yes button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.d_d_yes).performClick();
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // Up to 200 rounds, each idling the main looper for 20 ms, so about 4 s of looper time
        // before giving up; a fragment is only returned once its view exists.
        for (int i = 0; i < 200; i++) {
            List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (type.isInstance(f) && f.getView() != null) {
                    return type.cast(f);
                }
            }
            idle();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock on by 20 ms and runs whatever falls due, so
        // delayed posts run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper while the server, the executor and OkHttp work on other threads. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The limit is 15 s of wall-clock time; each pass runs due main-looper work, then sleeps
        // 10 ms so the other threads can progress.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(10);
        }
    }
}

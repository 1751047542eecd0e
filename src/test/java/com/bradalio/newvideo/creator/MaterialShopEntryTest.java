/*
 * Checks that tapping the open sticker or music lane of the editor opens MaterialActivity on the
 * matching page, and that what is picked there is added to that lane. A LocalMaterialServer serves
 * a test resource folder, and the client, material database and download manager singletons are
 * cleared so that they are rebuilt against it. The tests start the editor through
 * VideoMainActivityTest helpers, put one item on the lane with an EventBus event, click the lane,
 * build the shop from the started intent and poll its lists. Both the server and the downloads
 * work on other threads, so every step waits by running the main looper.
 */
package com.bradalio.newvideo.creator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.material.MaterialDatabaseHolder;
import app.material.net.LocalMaterialServer;
import app.material.net.MaterialHttpClient;
import app.ui.support.download.MusicDownloadManager;
import app.video.editor.main.event.MusicEvent;
import app.video.editor.main.event.TextEvent;
import app.video.editor.main.gif.GifStickerData;

import com.bradalio.newvideo.creator.material.GIfFragment;
import com.bradalio.newvideo.creator.material.MaterialActivity;
import com.bradalio.newvideo.creator.material.MusicFragment;
import com.bradalio.newvideo.creator.play.MusicMedia;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A tap on the open sticker / music lane of the editor opens the materials shop on the GIF / music
 * page, and what is picked there (stand-in material server) lands on that lane.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialShopEntryTest {
    private LocalMaterialServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalMaterialServer(new File(getClass().getResource("/material-server").toURI())).start();
        MaterialHttpClient.serverUrl = server.url();
        MaterialHttpClient.instance = null;
        // Nulling these singletons forces them to be created again, so no state from an earlier
        // test reaches this one.
        MaterialDatabaseHolder.instance = null;
        MusicDownloadManager.instance = null;
    }

    @After
    public void tearDown() {
        MaterialHttpClient.serverUrl = null;
        server.stop();
    }

    @Test
    public void openStickerLaneOpensTheGifPageWhosePickLandsOnTheLane() throws Exception {
        VideoMainActivity editor = VideoMainActivityTest.start(VideoMainActivityTest.image("a.png"));
        EventBus.getDefault().post(new TextEvent(VideoMainActivityTest.image("g.gif").getName()));
        // Idling delivers the event, so the sticker lane already holds one item before it is
        // clicked.
        idle();
        editor.stickerLayout.performClick();
        MaterialActivity shop = shop(editor, 1);

        GIfFragment gifs = fragment(shop, GIfFragment.class);
        waitFor(() -> gifs.recyclerView.getChildCount() == 1
                && ((RecyclerView) gifs.recyclerView.getChildAt(0).findViewById(R.id.gif_list)).getChildCount() == 1);
        RecyclerView grid = gifs.recyclerView.getChildAt(0).findViewById(R.id.gif_list);
        // The first click downloads the GIF, and the wait below lasts until the file exists at the
        // expected path.
        grid.getChildAt(0).performClick();
        File gif = new File(Environment.getExternalStorageDirectory(), ".framecraft/" + shop.getPackageName() + "/gif/dance.gif");
        waitFor(gif::isFile);
        // The second click, on a GIF that is now on disk, applies it to the lane.
        grid.getChildAt(0).performClick();
        idle();
        // One item from the event plus the pick gives two.
        assertEquals(2, editor.stickerLayout.getCount());
        assertEquals(gif.getAbsolutePath(), ((GifStickerData) editor.stickerLayout.allItems.get(1).clip.data).path);
    }

    @Test
    public void openMusicLaneOpensTheMusicPageWhoseAppliedSongLandsOnTheLane() throws Exception {
        VideoMainActivity editor = VideoMainActivityTest.start(VideoMainActivityTest.image("a.png"));
        MusicMedia first = new MusicMedia();
        first.setType(35);
        first.setDuration(2000);
        EventBus.getDefault().post(new MusicEvent(first));
        idle();
        assertEquals(View.VISIBLE, editor.musicLayout.getVisibility());
        assertTrue(editor.musicLayout.isOpen());
        assertEquals(1, editor.musicLayout.getCount());
        // The first song spans 2000 ms on the lane, which matches the duration set on it.
        assertEquals(2000, editor.musicLayout.allItems.get(0).position - editor.musicLayout.allItems.get(0).startTime);
        editor.musicLayout.performClick();
        MaterialActivity shop = shop(editor, 2);

        MusicFragment music = fragment(shop, MusicFragment.class);
        waitFor(() -> music.pager.getChildCount() == 1 && ((RecyclerView) music.pager.getChildAt(0)).getChildCount() == 1);
        ((RecyclerView) music.pager.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> ((RecyclerView) music.pager.getChildAt(0)).getChildAt(0)
                .findViewById(R.id.ma_txt_apply).getVisibility() == View.VISIBLE);
        ((RecyclerView) music.pager.getChildAt(0)).getChildAt(0).findViewById(R.id.ma_txt_apply).performClick();
        idle();
        assertEquals(2, editor.musicLayout.getCount());
        assertEquals(30000, editor.musicLayout.allItems.get(1).music.getDuration());
        // the player plays the path: the downloaded song
        assertTrue(new File(editor.musicLayout.allItems.get(1).music.getPath()).isFile());
    }

    private static MaterialActivity shop(VideoMainActivity editor, int page) {
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(MaterialActivity.class.getName(), intent.getComponent().getClassName());
        // A default of -1 makes the assertion fail when the page extra is missing; 1 opens the GIF
        // page and 2 the music page.
        assertEquals(page, intent.getIntExtra("material_page", -1));
        return Robolectric.buildActivity(MaterialActivity.class, intent).setup().get();
    }

    /**
     * Polls the shop's fragments until one of the wanted type has a view; when several match, the
     * last one wins.
     */
    private static <F extends Fragment> F fragment(MaterialActivity shop, Class<F> type) throws Exception {
        Fragment[] found = new Fragment[1];
        waitFor(() -> {
            for (Fragment f : shop.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Runs 20 ms of main looper time per call.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper while the stand-in server and the download threads work. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // The 15 second deadline allows time for network and download threads; when it passes an
        // AssertionError is thrown.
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

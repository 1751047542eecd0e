/*
 * Exercises MusicView in two modes: editing a timeline track, where the confirm button checks and
 * writes the trim window, volume and position, and a catalogue list taken from MusicStore, where
 * the first tap on a song downloads it and the next tap picks it. Edits logs each listener
 * callback as a short label, so the tests can assert the exact calls and their order.
 */
package com.bradalio.newvideo.creator.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.MusicTrackItem;
import app.material.net.LocalMaterialServer;
import app.music.MusicDownloader;
import app.music.MusicStore;
import app.ui.support.download.MusicDownloadManager;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.MusicMedia;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MusicViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The labels follow the code, not the method names: onShowChanged logs delete, onCancel logs
     * local and onDelete logs edited; tests compare the joined list, so order matters.
     */
    static class Edits implements MusicView.MusicViewListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onShowChanged(MusicTrackItem info) {
            calls.add("delete");
        }

        @Override
        public void onMediaPicked(MusicMedia media) {
            calls.add("pick");
        }

        @Override
        public void onCancel() {
            calls.add("local");
        }

        @Override
        public void onClose() {
            calls.add("close");
        }

        @Override
        public void onDelete() {
            calls.add("edited");
        }
    }

    @Test
    public void confirmKeepsAtLeastOneSecondAndWritesTheTrim() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        MusicMedia music = new MusicMedia();
        music.setPath("/sdcard/Music/rain.mp3");
        music.setDuration(10000);
        music.setTrimStart(3000);
        // The track spans 3000 to 13000 ms on the timeline, the full 10000 ms length of the song.
        MusicTrackItem track = new MusicTrackItem(music, 3000, 13000, 0, 1);
        MusicView view = new MusicView(activity);
        Edits edits = new Edits();
        view.setListener(edits);
        parent.addView(view);
        view.setShow(track);

        // Ratios are fractions of the 10000 ms song: 0.2 to 0.25 is 2000 to 2500 ms, only 500 ms,
        // so confirm shows the at-least-1s toast and the view stays attached.
        MusicView.setStartRatio(view, 0.2f);
        MusicView.setEndRatio(view, 0.25f);
        view.findViewById(R.id.music_e_sure).performClick();
        assertEquals("music duration is at lease 1s", ShadowToast.getTextOfLatestToast());
        assertSame(parent, view.getParent());

        // 0.2 to 0.8 gives 2000 to 8000 ms; the test expects the 0.5 current ratio to come out as
        // volume 0.5, the track position to read 9000, and close then edited before the view
        // detaches.
        MusicView.setEndRatio(view, 0.8f);
        MusicView.setCurrentRatio(view, 0.5f);
        view.findViewById(R.id.music_e_sure).performClick();
        assertEquals(2000, music.getStartTime());
        assertEquals(8000, music.getEffectiveEnd());
        assertEquals(0.5f, music.getVolume(), 0);
        assertEquals(9000, track.position);
        assertEquals("[close, edited]", edits.calls.toString());
        assertNull(view.getParent());
    }

    @Test
    public void confirmWithoutDraggingKeepsTheEarlierTrim() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MusicMedia music = new MusicMedia();
        music.setPath("/sdcard/Music/rain.mp3");
        music.setDuration(10000);
        // The song already carries a 2000 to 8000 ms trim; the view is never attached here, and
        // confirming without moving a handle must leave that trim as it was.
        music.setStartTime(2000);
        music.setTrimEnd(8000);
        MusicTrackItem track = new MusicTrackItem(music, 0, 6000, 0, 1);
        MusicView view = new MusicView(activity);
        view.setListener(new Edits());
        view.setShow(track);

        view.findViewById(R.id.music_e_sure).performClick();
        assertEquals(2000, music.getStartTime());
        assertEquals(8000, music.getEffectiveEnd());
    }

    @Test
    public void catalogueSongIsDownloadedOnFirstTapAndPickedOnTheNext() throws Exception {
        // The server serves the temporary folder, which holds a 2048-byte m/Sunny.mp3;
        // MusicStore's shared list is cleared first so that only this song is listed.
        File root = folder.getRoot();
        new File(root, "m").mkdirs();
        Files.write(new File(root, "m/Sunny.mp3").toPath(), new byte[2048]);
        LocalMaterialServer server = new LocalMaterialServer(root).start();
        MusicMedia song = new MusicMedia();
        song.setTitle("Sunny");
        song.setPath(server.url() + "m/Sunny.mp3");
        song.setType(33);
        MusicStore.getInstance().musicList.clear();
        MusicStore.getInstance().musicList.add(song);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        MusicView view = new MusicView(activity);
        Edits edits = new Edits();
        view.setListener(edits);
        parent.addView(view);
        // setShow(null) is used to open the catalogue list; row 0 is the MY MUSIC header, so the
        // song is at row 1.
        view.setShow(null);
        RecyclerView list = view.findViewById(R.id.music_l_r);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        assertEquals("MY MUSIC", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_txt)).getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_img).performClick();
        // The download is expected in MusicDownloader's musicDir, under the song title plus .mp3.
        File mp3 = new File(new MusicDownloader(activity).musicDir + "Sunny.mp3");
        // Polls up to 500 times, about 5 s, until the file exists and the download manager no
        // longer reports the URL as in progress; one more idle runs any last main-thread callback
        // before the server stops.
        for (int i = 0; i < 500 && (!mp3.exists() || MusicDownloadManager.getInstance().isDownloading(song.getPath())); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        assertEquals(2048, mp3.length());
        // The first tap only downloads, so no listener callback may have happened yet.
        assertTrue(edits.calls.isEmpty());

        // Laid out again so the row is rebound after the download; the second tap must log close
        // then pick and detach the view.
        list.layout(0, 0, 480, 300);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.music_img).performClick();
        assertEquals("[close, pick]", edits.calls.toString());
        assertNull(view.getParent());
    }
}

/*
 * Drives VideoPlaylistPlayer with one picture and one trimmed video, recording progress and media
 * changes through a callback, and checks the total length, the media type of each item, progress
 * during the picture and how a timeline seek maps into the video file.
 */
package app.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlaylistPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps the latest progress position and every media change, in order.
     */
    static class Recorder implements VideoPlaylistPlayer.PlaybackCallback {
        final List<BaseMedia> changes = new ArrayList<>();
        long position = -1;

        @Override
        public void onProgress(long currentPosition, long totalDuration) {
            position = currentPosition;
        }

        @Override
        public void onRenderRequested(boolean captureFrame) {
        }

        @Override
        public void onMediaChanged(BaseMedia currentMedia) {
            changes.add(currentMedia);
        }
    }

    @Test
    public void playsAnImageThenSeeksIntoTheTrimmedVideo() throws Exception {
        File picture = folder.newFile("a.jpg");
        File movie = folder.newFile("b.mp4");
        // The movie file gets four bytes, so it is not empty.
        Files.write(movie.toPath(), new byte[]{0, 0, 0, 0});
        ImageMedia image = new ImageMedia();
        image.setName(picture.getPath());
        image.setDuration(4000);
        VideoMedia video = new VideoMedia();
        video.setName(movie.getPath());
        video.setDuration(3000);
        video.setTrimStart(500);
        Recorder callback = new Recorder();
        VideoPlaylistPlayer player = new VideoPlaylistPlayer(callback);

        player.setPlaylist(Arrays.asList(image, video));
        // 4000 ms of picture plus 3000 - 500 = 2500 ms of trimmed video.
        assertEquals(6500, player.getTotalDuration());
        // Setting the playlist announces the first item at once.
        assertEquals(Arrays.asList((BaseMedia) image), callback.changes);
        // The picture reports media type 1; after the seek the video reports type 0.
        assertEquals(1, player.getMediaType());
        assertTrue(player.isReady());
        player.update();

        // The picture shows for its 4000 ms in 40 ms steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(player.isBusy());
        // After 400 ms of idling the reported position lies between 300 and 500 ms, which allows
        // for step timing.
        assertTrue(callback.position > 300 && callback.position < 500);

        // 5000 ms lies 1000 ms into the 2500 ms video, which starts 500 ms into its file.
        player.seekTo(5000);
        assertEquals(1, player.getCurrentIndex());
        assertSame(video, player.getCurrentMedia());
        assertSame(video, callback.changes.get(1));
        assertEquals(0, player.getMediaType());
        // The seek target is held as pending and also applied to the renderer's player, both at
        // file position 1500.
        assertEquals(1500, player.pendingSeekPosition);
        assertEquals(1500, player.mediaEntries.get(0).renderer.player.getCurrentPosition());

        player.pausePlayback();
        // Pausing leaves the player idle.
        assertFalse(player.isBusy());
        player.release();
    }
}

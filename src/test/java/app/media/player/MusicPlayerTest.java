/*
 * Checks that MusicPlayer opens a track's file and plays it only while the timeline position lies
 * inside the track's window, which runs from its trim start for its duration.
 */
package app.media.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import com.bradalio.newvideo.creator.play.MusicMedia;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {

    @Test
    public void playsTheTrackFileOnlyInsideItsTimelineWindow() {
        String file = "/sdcard/.mediahub/music/Sunny.mp3";
        // Registers a 3000 ms duration with no preparation delay for this path, so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MusicMedia music = new MusicMedia();
        music.setPath(file);
        music.setTitle("Sunny");
        music.setDuration(3000);
        // On the timeline from 1000 ms for the whole 3000 ms track.
        music.setTrimStart(1000);
        MusicPlayer player = new MusicPlayer();
        player.addMedia(music);
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer mediaPlayer = player.players.get(music);
        assertEquals(DataSource.toDataSource(file), shadowOf(mediaPlayer).getDataSource());

        player.resumeAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Timeline 0 is before the window starts at 1000 ms, so resuming does not start playback.
        assertFalse(mediaPlayer.isPlaying());

        player.onProgress(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        assertTrue(mediaPlayer.isPlaying());
        // Timeline 2000 is 2000 - 1000 = 1000 ms into the file.
        assertEquals(1000, mediaPlayer.getCurrentPosition());

        player.setCurrentMs(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
        // Timeline 4000 is the window's end, 1000 + 3000, so playback stops.
        assertFalse(mediaPlayer.isPlaying());
        player.releaseAll();
    }
}

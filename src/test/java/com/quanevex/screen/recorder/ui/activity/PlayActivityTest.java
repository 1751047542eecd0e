/*
 * Opens PlayActivity with a VideoMedia handed over as the play_item extra. It checks the player,
 * the seek bar scale, control visibility across pause and play, and the back button. Without the
 * extra the activity finishes right after setup.
 */
package com.quanevex.screen.recorder.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.bradalio.newvideo.creator.play.VideoMedia;
import com.quanevex.screen.recorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {

    /**
     * Builds a 1280 by 720 clip lasting 120000 ms. Its path is given through setName.
     */
    private static Intent playIntent() {
        VideoMedia media = new VideoMedia();
        media.setName("/sdcard/ScreenRecorder/Movies/clip.mp4");
        media.width = 1280;
        media.height = 720;
        media.duration = 120000;
        return new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class).putExtra("play_item", media);
    }

    @Test
    public void playsTheHandedOverVideoWithSeekBarAndBack() {
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, playIntent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PlayActivity.getPlayer(activity));
        assertEquals(1, activity.mediaList.size());

        // progress is reported on a 0..100 scale
        activity.onProgress(30000, 120000);
        // 30000 of 120000 ms is a quarter of the clip, so the bar shows 30000 * 100 / 120000 = 25.
        assertEquals(25, ((SeekBar) activity.findViewById(R.id.seek_bar)).getProgress());
        // Pausing hides the controls view, and onPlay shows it again.
        activity.onPlaybackPaused();
        assertEquals(View.GONE, activity.findViewById(R.id.controls_view).getVisibility());
        activity.onPlay();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.controls_view).getVisibility());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAVideoTheScreenCloses() {
        // An intent without play_item.
        Intent empty = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, empty).setup().get();
        assertTrue(activity.isFinishing());
    }
}

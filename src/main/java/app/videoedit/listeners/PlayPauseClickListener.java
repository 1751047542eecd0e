/*
 * Toggles playback on tap. When an active panel exists, that panel gets play or pause instead of
 * the main player.
 */
package app.videoedit.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class PlayPauseClickListener implements View.OnClickListener {

    public final VideoMainActivity activity;

    public PlayPauseClickListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The panel takes priority, so the main player is left untouched while a panel is active.
        if (VideoMainActivity.getActivePanel(activity) != null) {
            if (VideoMainActivity.getActivePanel(activity).isPlaying()) {
                VideoMainActivity.getActivePanel(activity).pause();
            } else {
                VideoMainActivity.getActivePanel(activity).start();
            }
        } else {
            // isBusy is treated as playing here: a busy player is paused, otherwise playback
            // starts.
            if (VideoMainActivity.getPlayer(activity).isBusy()) {
                VideoMainActivity.getPlayer(activity).pausePlayback();
            } else {
                VideoMainActivity.getPlayer(activity).startPlayback();
            }
        }
    }
}

/*
 * Click listener for the play activity's toggle control; it acts only through the player that the
 * activity exposes.
 */
package app.ui.listener;

import android.view.View;

import com.quanevex.screen.recorder.ui.activity.PlayActivity;

/**
 * Toggles between pause and playback.
 */
public class PlayToggleClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayToggleClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Without a player the tap does nothing; otherwise isPlaying decides between pausePlayback
        // and startPlayback.
        if (PlayActivity.getPlayer(activity) != null) {
            if (PlayActivity.getPlayer(activity).isPlaying()) {
                PlayActivity.getPlayer(activity).pausePlayback();
            } else {
                PlayActivity.getPlayer(activity).startPlayback();
            }
        }
    }
}

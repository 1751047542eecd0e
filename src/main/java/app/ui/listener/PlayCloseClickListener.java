/*
 * Closes the playback screen on tap by finishing the play activity.
 */
package app.ui.listener;

import android.view.View;

import com.quanevex.screen.recorder.ui.activity.PlayActivity;

public class PlayCloseClickListener implements View.OnClickListener {
    public final PlayActivity activity;

    public PlayCloseClickListener(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

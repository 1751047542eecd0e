/*
 * A click listener that ignores every tap; the activity passed to the constructor is not kept.
 */
package app.videoedit.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(VideoMainActivity activity) {
    }

    @Override
    public void onClick(View v) {

    }
}

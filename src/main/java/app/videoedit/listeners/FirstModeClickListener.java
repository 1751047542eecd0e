package app.videoedit.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class FirstModeClickListener implements View.OnClickListener {

	public final VideoMainActivity activity;

	public FirstModeClickListener(VideoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Switches to effect tab 1 and lays out the preview again, unless the music layout is
		// already showing.
		if (!VideoMainActivity.getMusicLayout(activity).isOpen()) {
			activity.setOpenTrack(1);
			VideoMainActivity.refreshLayout(activity);
		}
	}
}

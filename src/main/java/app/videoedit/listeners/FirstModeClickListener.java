package app.videoedit.listeners;

import android.content.Intent;
import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.material.MaterialActivity;

public class FirstModeClickListener implements View.OnClickListener {

	public final VideoMainActivity activity;

	public FirstModeClickListener(VideoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Switches to effect tab 1 and lays out the preview again, unless the music layout is
		// already showing; then a tap opens the shop's music page, whose pick comes back as a
		// MusicEvent and lands on this lane.
		if (!VideoMainActivity.getMusicLayout(activity).isOpen()) {
			activity.setOpenTrack(1);
			VideoMainActivity.refreshLayout(activity);
		} else {
			activity.startActivity(new Intent(activity, MaterialActivity.class).putExtra("material_page", 2));
		}
	}
}

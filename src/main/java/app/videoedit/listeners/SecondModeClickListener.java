/*
 * Switches the editor to track 2 and refreshes the layout on tap, but only while the text layout
 * is closed; a tap while it is open does nothing.
 */
package app.videoedit.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class SecondModeClickListener implements View.OnClickListener {

	public final VideoMainActivity activity;

	public SecondModeClickListener(VideoMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!VideoMainActivity.getTextLayout(activity).isOpen()) {
			activity.setOpenTrack(2);
			VideoMainActivity.refreshLayout(activity);
		}
	}
}

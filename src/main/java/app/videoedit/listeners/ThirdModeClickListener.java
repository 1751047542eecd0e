package app.videoedit.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;

public class ThirdModeClickListener implements View.OnClickListener {

    public final VideoMainActivity activity;

    public ThirdModeClickListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches to effect tab 3 and lays out the preview again, but only while the sticker view
        // is not showing.
        if (!VideoMainActivity.getStickerLayout(activity).isOpen()) {
            activity.setOpenTrack(3);
            VideoMainActivity.refreshLayout(activity);
        }
    }
}

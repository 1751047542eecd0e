package app.videoedit.listeners;

import android.content.Intent;
import android.view.View;

import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.material.MaterialActivity;

public class ThirdModeClickListener implements View.OnClickListener {

    public final VideoMainActivity activity;

    public ThirdModeClickListener(VideoMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Switches to effect tab 3 and lays out the preview again, but only while the sticker view
        // is not showing. A tap on the open sticker lane opens the shop's GIF page; a picked GIF
        // comes back as a TextEvent and lands on this lane.
        if (!VideoMainActivity.getStickerLayout(activity).isOpen()) {
            activity.setOpenTrack(3);
            VideoMainActivity.refreshLayout(activity);
        } else {
            activity.startActivity(new Intent(activity, MaterialActivity.class).putExtra("material_page", 1));
        }
    }
}

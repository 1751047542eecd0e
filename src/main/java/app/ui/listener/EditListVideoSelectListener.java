/*
 * Opens the video editor for a video picked in the edit list. The item is turned into a VideoMedia
 * and added to the list returned by MediaPickerActivity.resetResultMedia, and then
 * VideoMainActivity is started.
 */
package app.ui.listener;

import android.content.Intent;

import app.floatwindow.MediaUtils;
import app.video.db.VideoItem;

import com.quanevex.screen.recorder.adapter.EditListVideoAdapter;
import com.quanevex.screen.recorder.ui.activity.EditListVideoActivity;
import com.bradalio.newvideo.creator.VideoMainActivity;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.VideoMedia;

public class EditListVideoSelectListener implements EditListVideoAdapter.OnVideoClickListener {
    public final EditListVideoActivity activity;

    public EditListVideoSelectListener(EditListVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSelected(VideoItem item) {
        // A null item is ignored, and no activity is started.
        if (item == null) {
            return;
        }
        VideoMedia media = MediaUtils.createVideoMedia(activity, item);
        MediaPickerActivity.resetResultMedia().add(media);
        Intent intent = new Intent(activity, VideoMainActivity.class);
        activity.startActivity(intent);
    }
}

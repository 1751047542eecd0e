package app.video.edit.media.picker;

import app.video.edit.media.picker.scan.MediaFolderSet;

import com.bradalio.newvideo.creator.picker.MediaPickerActivity;

/**
 * Hands a finished scan to the picker on the UI thread.
 */
public class LoadListener {
    public final MediaPickerActivity activity;

    public LoadListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    public void onLoaded(MediaFolderSet folders) {
        activity.runOnUiThread(() -> MediaPickerActivity.applyFolders(activity, folders));
    }
}

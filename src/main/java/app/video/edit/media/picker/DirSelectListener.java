/*
 * Switches the picker to the chosen folder. It stores the folder as currentFolder, hides the
 * folder list, resets the arrow and title, and then refills the video, image and all grids in that
 * order.
 */
package app.video.edit.media.picker;

import android.view.View;

import app.video.edit.media.picker.scan.MediaFolder;

import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerDirAdapter;

/**
 * Shows the chosen folder: closes the folder list and refills the three grids.
 */
public class DirSelectListener implements MediaPickerDirAdapter.OnDirSelectedListener {
    public final MediaPickerActivity activity;

    public DirSelectListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDirSelected(MediaFolder dir) {
        activity.currentFolder = dir;
        activity.dirRecyclerView.setVisibility(View.INVISIBLE);
        MediaPickerActivity.getDownArrow(activity).setRotation(0);
        // For folders that MediaFolderSet builds, the name is a bucket name, the app's label or
        // "All".
        activity.topDirTextView.setText(dir.name);
        activity.showVideoList();
        activity.showImageList();
        activity.showAllList();
    }
}

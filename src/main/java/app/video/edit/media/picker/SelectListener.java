/*
 * Handles the selected strip. A click goes to handleItemChange just as grid clicks do. A removal
 * refreshes the selection state and then redraws all three grids.
 */
package app.video.edit.media.picker;

import app.video.edit.media.picker.scan.MediaItem;

import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerSelectAdapter;

/**
 * Actions in the selected strip: a removed item updates the counts and clears its grid mark.
 */
public class SelectListener implements MediaPickerSelectAdapter.OnSelectActionListener {
    public final MediaPickerActivity activity;

    public SelectListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MediaItem item) {
        MediaPickerActivity.handleItemChange(activity, item);
    }

    @Override
    public void onItemRemoved(MediaItem item) {
        // All three grids are redrawn because the removed item can appear in more than one of
        // them. The close button has already cleared its selected flag before this call.
        MediaPickerActivity.updateSelectState(activity);
        activity.imageAdapter.notifyDataSetChanged();
        activity.videoAdapter.notifyDataSetChanged();
        activity.allAdapter.notifyDataSetChanged();
    }
}

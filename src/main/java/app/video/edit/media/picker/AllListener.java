/*
 * Handles the all-media grid. A click passes the item to handleItemChange. A select toggles it
 * through toggleSelection and returns the new state to the calling adapter.
 */
package app.video.edit.media.picker;

import app.video.edit.media.picker.scan.MediaItem;

import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageAdapter;

/**
 * Taps in the all-media grid: toggles the item in the selection and redraws the other two grids.
 */
public class AllListener implements MediaPickerImageAdapter.OnImageActionListener {
    public final MediaPickerActivity activity;

    public AllListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MediaItem item) {
        MediaPickerActivity.handleItemChange(activity, item);
    }

    @Override
    public boolean onItemSelect(MediaItem item) {
        boolean selected = MediaPickerActivity.toggleSelection(activity, item);
        // The image and video grids are redrawn because every item of a folder's all list is also
        // in its images or videos list, so their marks may change too.
        activity.imageAdapter.notifyDataSetChanged();
        activity.videoAdapter.notifyDataSetChanged();
        return selected;
    }
}

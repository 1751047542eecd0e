/*
 * Handles the video grid. A click passes the item to handleItemChange. A select toggles it through
 * toggleSelection and returns the new state to the calling adapter.
 */
package app.video.edit.media.picker;

import app.video.edit.media.picker.scan.MediaItem;

import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageAdapter;

/**
 * Taps in the video grid: toggles the item in the selection and redraws the other two grids.
 */
public class VideoListener implements MediaPickerImageAdapter.OnImageActionListener {
    public final MediaPickerActivity activity;

    public VideoListener(MediaPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(MediaItem item) {
        MediaPickerActivity.handleItemChange(activity, item);
    }

    @Override
    public boolean onItemSelect(MediaItem item) {
        boolean selected = MediaPickerActivity.toggleSelection(activity, item);
        // The image and all grids are redrawn because the toggled video also sits in its folder's
        // all list, so its mark there must change.
        activity.imageAdapter.notifyDataSetChanged();
        activity.allAdapter.notifyDataSetChanged();
        return selected;
    }
}

/*
 * Forwards a click on a grid cell's button to the adapter's listener as an item click. The
 * holder's item is read at click time.
 */
package app.video.edit.core.media.scan;

import android.view.View;

import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageAdapter;

/**
 * The cut button of a grid cell reports the item to the adapter's listener.
 */
public class ImageCutListener implements View.OnClickListener {
    public final MediaPickerImageAdapter.ImageItemViewHolder holder;
    public final MediaPickerImageAdapter adapter;

    public ImageCutListener(MediaPickerImageAdapter.ImageItemViewHolder holder, MediaPickerImageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no listener is set or no item is bound yet.
        if (adapter.listener != null && holder.item != null) {
            adapter.listener.onItemClick(holder.item);
        }
    }
}

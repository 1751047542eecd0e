/*
 * Handles the close button of a selected-strip item. It clears the item's selected flag, has the
 * adapter drop the holder's item, and then reports the removal to the listener so other views can
 * refresh.
 */
package app.video.edit.core.media.scan;

import android.view.View;

import app.video.edit.media.picker.scan.MediaItem;

import com.bradalio.newvideo.creator.picker.utils.MediaPickerSelectAdapter;

/**
 * The close button of the selected strip drops that item from the selection.
 */
public class SelectCloseListener implements View.OnClickListener {
    public final MediaPickerSelectAdapter.SelectItemViewHolder holder;
    public final MediaPickerSelectAdapter adapter;

    public SelectCloseListener(MediaPickerSelectAdapter.SelectItemViewHolder holder, MediaPickerSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        MediaItem item = holder.item;
        // A holder with no bound item ignores the click.
        if (item == null) {
            return;
        }
        // The flag is cleared before the listener runs, so anything it redraws sees the item as
        // unselected.
        item.selected = false;
        adapter.removeHolderItem(holder);
        if (adapter.listener != null) {
            adapter.listener.onItemRemoved(item);
        }
    }
}

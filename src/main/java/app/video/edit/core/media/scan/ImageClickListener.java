/*
 * Click handler for one cover in the media picker grid. It asks the adapter's listener to toggle
 * the bound item and shows or hides the selection mask to match.
 */
package app.video.edit.core.media.scan;

import android.view.View;

import com.bradalio.newvideo.creator.picker.utils.MediaPickerImageAdapter;

/**
 * A tap on a grid cover toggles the item's selection and shows or hides its mask.
 */
public class ImageClickListener implements View.OnClickListener {
    public final MediaPickerImageAdapter.ImageItemViewHolder holder;
    public final MediaPickerImageAdapter adapter;

    public ImageClickListener(MediaPickerImageAdapter.ImageItemViewHolder holder, MediaPickerImageAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null && holder.item != null) {
            // The listener decides the new state. Its return value, not a local toggle, sets the
            // mask, so a refused selection leaves the mask hidden.
            boolean selected = adapter.listener.onItemSelect(holder.item);
            // INVISIBLE hides the mask but keeps its layout space, so the cell does not shift.
            holder.selectMaskView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}

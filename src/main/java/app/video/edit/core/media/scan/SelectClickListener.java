package app.video.edit.core.media.scan;

import android.view.View;

import com.bradalio.newvideo.creator.picker.utils.MediaPickerSelectAdapter;

/**
 * A tap on a cover in the selected strip reports the item to the adapter's listener.
 */
public class SelectClickListener implements View.OnClickListener {
    public final MediaPickerSelectAdapter.SelectItemViewHolder holder;
    public final MediaPickerSelectAdapter adapter;

    public SelectClickListener(MediaPickerSelectAdapter.SelectItemViewHolder holder, MediaPickerSelectAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null && holder.item != null) {
            adapter.listener.onItemClick(holder.item);
        }
    }
}

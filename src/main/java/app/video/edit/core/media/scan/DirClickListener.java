/*
 * Click handler for one folder row in the media picker. It passes the folder bound to that row's
 * holder to the adapter's folder listener.
 */
package app.video.edit.core.media.scan;

import android.view.View;

import com.bradalio.newvideo.creator.picker.utils.MediaPickerDirAdapter;

/**
 * A tap on a folder row hands that folder to the adapter's listener.
 */
public class DirClickListener implements View.OnClickListener {
    public final MediaPickerDirAdapter.DirItemViewHolder holder;
    public final MediaPickerDirAdapter adapter;

    public DirClickListener(MediaPickerDirAdapter.DirItemViewHolder holder, MediaPickerDirAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A row with no folder bound yet, or an adapter with no listener set, ignores the tap.
        if (adapter.dirListener != null && holder.dir != null) {
            adapter.dirListener.onDirSelected(holder.dir);
        }
    }
}

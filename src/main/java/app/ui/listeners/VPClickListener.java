/*
 * Click handler that passes the clicked media item and its position to the adapter's listener.
 */
package app.ui.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.adapter.VPAdapter;

public class VPClickListener implements View.OnClickListener {
    public final VPAdapter.VPViewHolder holder;

    public VPClickListener(VPAdapter.VPViewHolder holder, VPAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int pos = holder.getAdapterPosition();
        // Positions below 0 or past medias are dropped, as is any click while no listener is set.
        if (holder.adapter.listener != null && pos >= 0) {
            if (pos < holder.adapter.medias.size()) {
                holder.adapter.listener.onMediaClick(holder.adapter.medias.get(pos), pos);
            }
        }
    }
}

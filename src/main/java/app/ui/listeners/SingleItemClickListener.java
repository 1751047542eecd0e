/*
 * Click handler that moves the adapter's single selection to the clicked row and reports the new
 * position to its listener.
 */
package app.ui.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.adapter.SingleAdapter;

public class SingleItemClickListener implements View.OnClickListener {

    public final SingleAdapter.SingleAdapterHolder holder;

    public SingleItemClickListener(SingleAdapter.SingleAdapterHolder holder, SingleAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        int pos = holder.getAdapterPosition();
        // Clicking the row already selected does nothing, so the listener only hears actual
        // changes.
        if (pos >= 0 && pos < holder.adapter.items.size() &&
                pos != holder.adapter.selectedPosition) {
            int oldPos = holder.adapter.selectedPosition;
            // The index is stored before both notifies so the old row rebinds unselected and the
            // new one selected.
            holder.adapter.selectedPosition = pos;
            holder.adapter.notifyItemChanged(oldPos);
            holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onItemSelected(pos);
            }
        }
    }
}

package app.ui.listeners;

import android.view.View;

import com.bradalio.newvideo.creator.adapter.FilterAdapter;

public class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter.FilterViewHolder holder;

    public FilterClickListener(FilterAdapter.FilterViewHolder holder, FilterAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The range check drops a holder that is not bound to a position as well as any stale
        // index.
        int position = holder.getAdapterPosition();

        // Check if position is valid and different from current selection
        if (position != holder.adapter.selectedPosition && position >= 0 &&
                position < holder.adapter.filters.size()) {

            // Read before overwriting so both the previous and the new row are redrawn. Clicking
            // the selected filter does nothing and notifies no one.
            int oldPosition = holder.adapter.selectedPosition;
            // Update selection state
            holder.adapter.selectedPosition = position;
            // Refresh both old and new selection views
            holder.adapter.notifyItemChanged(oldPosition);
            holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);

            // Notify listeners about the selection
            if (holder.adapter.listener != null) {
                holder.adapter.listener.onFilterSelected(holder.adapter.filters.get(position));
            }
        }
    }
}

package com.bradalio.newvideo.creator.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bradalio.newvideo.creator.view.SingleView;

/**
 * Horizontal drag of the single-clip strip; a drag over another clip swaps the two. Drags are
 * started by the panel (a touch on the selected clip), not by long press. No swipe.
 */
public class SingleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public final SingleView singleView;

    public SingleItemTouchHelperCallback(SingleView singleView) {
        this.singleView = singleView;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        singleView.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}

/*
 * Enables drag-to-reorder for the selection list. A long press starts a drag in any of four
 * directions, swiping is off, and each move is passed to MediaPickerSelectAdapter.swapHolders. The
 * row is scaled up when the drag starts and scaled back when the interaction ends.
 */
package com.bradalio.newvideo.creator.picker.utils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SelectItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public MediaPickerSelectAdapter adapter;

    public SelectItemTouchHelperCallback(MediaPickerSelectAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
        super.onSelectedChanged(holder, actionState);
        // ItemTouchHelper reports the idle state with a null holder when a drag ends, so scaling
        // only in non-idle states keeps scaleUp away from a null holder.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            //scale
            adapter.scaleUp(holder);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);

        // The reset is skipped while a layout is being computed. Because swapHolders also resets
        // the scale, a row that moved at least once is already back at 1.0 by this point.
        if (!recyclerView.isComputingLayout()) {
            //restore scale
            adapter.scaleDown(viewHolder);
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN |
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.swapHolders(viewHolder, target);
        // Always returns true, so ItemTouchHelper treats every move as applied.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}

/*
 * Adds horizontal padding only at the two ends of a row of items. The first item gets edgeSpacing
 * on its left, and the last item gets edgeSpacing minus trimSpacing on its right. A single item
 * gets both, and all middle items get zero offsets.
 */
package com.bradalio.newvideo.creator.adapter;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VPItemDecoration extends RecyclerView.ItemDecoration {
    public int edgeSpacing;
    public int trimSpacing;

    public VPItemDecoration(int edgeSpacing, int trimSpacing) {
        this.edgeSpacing = edgeSpacing;
        this.trimSpacing = trimSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
        // -1 is RecyclerView's no-position value; returning here leaves outRect as it was passed
        // in.
        if (position == -1) return;
        if (parent.getAdapter() != null && parent.getAdapter().getItemCount() == 1) {
            // Example: edgeSpacing 500 and trimSpacing 40 give 500 px on the left and 460 px on
            // the right.
            outRect.set(edgeSpacing, 0, edgeSpacing - trimSpacing, 0);
            return;
        }
        if (position == 0) {
            outRect.set(edgeSpacing, 0, 0, 0);
        } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
            // When there is no adapter, this branch cannot match, so every non-first item gets
            // zero offsets.
            outRect.set(0, 0, edgeSpacing - trimSpacing, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }
}

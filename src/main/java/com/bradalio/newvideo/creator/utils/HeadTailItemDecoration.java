/*
 * Sets each item's left and right offsets so the first item is preceded by head, every other item
 * by middle, and the last item followed by tail; top and bottom stay zero.
 */
package com.bradalio.newvideo.creator.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list spacing: head before the first item, tail after the last, middle between items.
 */
public class HeadTailItemDecoration extends RecyclerView.ItemDecoration {
    public final int head;
    public final int tail;
    public final int middle;

    public HeadTailItemDecoration(int head, int tail, int middle) {
        this.head = head;
        this.tail = tail;
        this.middle = middle;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or not yet bound has no adapter position, so its offsets are left
        // as they are.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int last = state.getItemCount() - 1;
        // With head 16, middle 8 and tail 16 over three items, the offsets are left 16, left 8,
        // and left 8 with right 16; a single item gets both head and tail.
        outRect.set(position == 0 ? head : middle, 0, position == last ? tail : 0, 0);
    }
}

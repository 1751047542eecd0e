/*
 * Adds bottom spacing under the items of the last row of a grid that is taken to be three columns
 * wide, and gives every other item no bottom offset.
 */
package com.bradalio.newvideo.creator.picker.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MediaPickerImageDecoration extends RecyclerView.ItemDecoration {

    public int bottomSpacing;

    public MediaPickerImageDecoration(Context context, int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int index = parent.getChildLayoutPosition(view);

        //get item count
        int itemCount = parent.getAdapter().getItemCount();
        //the last line's item
        int startIndex = itemCount / 3 * 3;
        // Example: 7 items give startIndex 6, so only index 6 gets spacing. With 9 items
        // startIndex is 9, equal to the count, so the last row starts at 6 and indices 6 to 8 get
        // spacing.
        itemCount = startIndex == itemCount ? startIndex - 3 : startIndex;

        if (index >= itemCount) {
            outRect.bottom = bottomSpacing;
        } else {
            outRect.bottom = 0;
        }
    }
}

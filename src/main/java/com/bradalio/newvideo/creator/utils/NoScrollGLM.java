package com.bradalio.newvideo.creator.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A grid that does not scroll vertically itself, for grids nested in a scrolling list.
 */
public class NoScrollGLM extends GridLayoutManager {
    public NoScrollGLM(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}

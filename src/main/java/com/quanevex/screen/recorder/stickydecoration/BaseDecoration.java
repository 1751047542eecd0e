package com.quanevex.screen.recorder.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.sticky.StickyGestureListener;
import app.recorder.sticky.StickyGroupInfo;
import app.recorder.sticky.StickySpanSizeLookup;
import app.recorder.sticky.StickyTouchListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Group logic shared by the sticky header decorations: each group starts a new grid row, and the
 * items of a group's first row are pushed down by groupHeight to leave room for its header.
 */
public abstract class BaseDecoration extends RecyclerView.ItemDecoration {
    public int groupHeight = 120;
    public Map<Integer, StickyGroupInfo> stickyHeaderMap = new HashMap<>();
    public GestureDetector gestureDetector;

    public abstract String getGroupName(int position);

    /**
     * The list has no header rows, so adapter and data positions are the same.
     */
    public int getRealPosition(int position) {
        return position;
    }

    public boolean isFirstInGroup(int position) {
        if (position < 0) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        String groupName = getGroupName(position);
        return groupName != null && !TextUtils.equals(getGroupName(position - 1), groupName);
    }

    /**
     * The first visible child carries the header of its group.
     */
    public boolean isStickyHeader(int position, int childIndex) {
        return position >= 0 && childIndex == 0;
    }

    public int getFirstInGroupPosition(int position) {
        while (position > 0 && !isFirstInGroup(position)) {
            position--;
        }
        return position;
    }

    /**
     * True when the position is in its group's last row: the item one row further on is in another
     * group, or there is none.
     */
    public boolean isLastInGroup(RecyclerView recyclerView, int position) {
        if (position < 0) {
            return true;
        }
        int spanCount = getSpanCount(recyclerView);
        int next = position + spanCount - (position - getFirstInGroupPosition(position)) % spanCount;
        String nextName;
        try {
            nextName = getGroupName(next);
        } catch (IndexOutOfBoundsException e) {
            return true;
        }
        return !TextUtils.equals(getGroupName(position), nextName);
    }

    /**
     * No divider height is set anywhere in the app, so nothing is drawn between items.
     */
    public void drawDivider(Canvas canvas, RecyclerView recyclerView, View child, int position, int left, int right) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = getRealPosition(parent.getChildAdapterPosition(view));
        if (position >= 0 && position - getFirstInGroupPosition(position) < getSpanCount(parent)) {
            outRect.top = groupHeight;
        }
    }

    /**
     * Starts each group on a new row and routes touches on the headers to StickyGestureListener.
     */
    public void attach(RecyclerView recyclerView, GridLayoutManager manager) {
        manager.setSpanSizeLookup(new StickySpanSizeLookup(this, manager.getSpanCount()));
        gestureDetector = new GestureDetector(recyclerView.getContext(), new StickyGestureListener(this));
        recyclerView.setOnTouchListener(new StickyTouchListener(this));
    }

    private static int getSpanCount(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }
}

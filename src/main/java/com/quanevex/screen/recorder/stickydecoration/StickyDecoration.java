/*
 * Draws sticky group headers as a filled rectangle with the group name as text, and draws dividers
 * for other rows. Header placement follows the same rule as the bitmap-based decoration. The
 * paints, the text offset and the data source are public and are not set in this class, so callers
 * assign them before drawing.
 */
package com.quanevex.screen.recorder.stickydecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.recorder.sticky.listener.GroupListener;

public class StickyDecoration extends BaseDecoration {

    public Paint backgroundPaint;
    public TextPaint textPaint;
    public int textOffset;
    /**
     * Supplies group names; while it is null, headers draw only their background.
     */
    public GroupListener dataSource;


    @Override
    public String getGroupName(int position) {
        return dataSource != null ? dataSource.getGroupName(position) : null;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        final int itemCount = state.getItemCount();
        final int childCount = recyclerView.getChildCount();
        final int left = recyclerView.getPaddingLeft();
        final int right = recyclerView.getWidth() - recyclerView.getPaddingRight();

        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            int groupId = getRealPosition(position);
            //处理顶部组名,判断有没有组名结束
            if (isFirstInGroup(groupId) || isStickyHeader(groupId, i)) {
                int mHeight = this.groupHeight;
                int transY = Math.max(mHeight, child.getTop() + recyclerView.getPaddingTop());
                // The increment only tests whether a next item exists, so the adapter's last item
                // never pushes its header up.
                if (++position < itemCount) {
                    final int bottom = child.getBottom();
                    if (isLastInGroup(recyclerView, groupId) && bottom < transY) {
                        transY = bottom;
                    }
                }
                //组名
                String currentGroupName = getGroupName(getFirstInGroupPosition(groupId));
                //绘制背景
                canvas.drawRect(left, transY - this.groupHeight, right, transY, this.backgroundPaint);

                if (currentGroupName != null) {
                    final Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                    // Centres the text's full height in the header. With groupHeight 40, font top
                    // -30 and bottom 8, the text height is 38, so textY = transY - 1 - 8; at
                    // transY 40 that gives 31, with the glyphs spanning 1 to 39.
                    final float textY = transY - (this.groupHeight - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.bottom;
                    // A negative offset is flipped, so the text never starts left of the left
                    // padding.
                    textOffset = Math.abs(textOffset);
                    canvas.drawText(currentGroupName, left + textOffset, textY, textPaint);
                }
            } else {
                drawDivider(canvas, recyclerView, child, groupId, left, right);
            }
        }
    }

}

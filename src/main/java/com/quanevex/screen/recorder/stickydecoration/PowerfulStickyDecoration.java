/*
 * Draws floating group headers over a RecyclerView. It inflates a header layout for each group,
 * renders it to a bitmap and paints that bitmap at the header's sticky position, and draws a
 * divider for every other row. Inflated views and bitmaps are cached by the adapter position of
 * the group's first item. clearCaches empties both caches so that the next draw re-inflates and
 * re-renders each header.
 */
package com.quanevex.screen.recorder.stickydecoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.recorder.sticky.StickyPlaceholder;
import app.recorder.sticky.cache.LruObjectCache;
import app.recorder.sticky.listener.GroupListener;
import app.ui.adapter.StickyDataSource;

import com.quanevex.screen.recorder.R;

public class PowerfulStickyDecoration extends BaseDecoration {

    //采用LruCache缓存背景图片和itemView
    public LruObjectCache<Bitmap> mFloatBitmapCache = new LruObjectCache<>();
    /**
     * Holds inflated header views, keyed by the first adapter position of their group; a cached
     * view is reused as the source of its bitmap.
     */
    public LruObjectCache<View> mFloatItemViewCache = new LruObjectCache<>();
    /**
     * Created with default settings in the constructor and used only to fill the header background
     * rectangle.
     */
    public Paint mPaint;
    /**
     * Must be a StickyDataSource whenever a header is built, because it is cast to that type, and
     * any other GroupListener fails with a ClassCastException.
     */
    public GroupListener dataSource;

    // placeholder is accepted but not used
    public PowerfulStickyDecoration(GroupListener dataCallback, StickyPlaceholder placeholder) {
        this.dataSource = dataCallback;
        this.mPaint = new Paint();
    }

    /**
     * Needed when group names or boundaries change, because cached entries are never checked
     * against the current data.
     */
    public void clearCaches() {
        mFloatItemViewCache.cache.evictAll();
        mFloatBitmapCache.cache.evictAll();
    }

    @Override
    public String getGroupName(int position) {
        // Returns null when no data source is set.
        return this.dataSource != null ? this.dataSource.getGroupName(position) : null;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        super.onDrawOver(canvas, recyclerView, state);
        int itemCount = state.getItemCount();
        //paddingLeft的位置
        final int paddingLeft = recyclerView.getPaddingLeft();
        //右边界,RecyclerView的宽度-右边的Padding
        final int width = recyclerView.getWidth() - recyclerView.getPaddingRight();
        final int count = recyclerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            int groupId = getRealPosition(position);
            //绘制顶部组名背景
            if (isFirstInGroup(groupId) || isStickyHeader(groupId, i)) {
                int y = child.getBottom();
                int mHeight = this.groupHeight;
                // The header is pinned at least groupHeight down from the top. With groupHeight
                // 40, paddingTop 0 and child top -10, transY is max(40, -10) = 40, so the header
                // covers 0 to 40.
                int transY = Math.max(mHeight, child.getTop() + recyclerView.getPaddingTop());
                // The push-up is skipped for the adapter's last item. For the last row of a group
                // whose bottom is 25, transY becomes 25 and the header spans -15 to 25, so the
                // next group's header appears to push it off.
                if (position + 1 < itemCount && isLastInGroup(recyclerView, groupId)) {
                    if (y < transY) {
                        transY = y;
                    }
                }
                canvas.drawRect(paddingLeft, transY - this.groupHeight, width, transY, mPaint);
                int firstPosition = getFirstInGroupPosition(groupId);
                View groupView;
                if (mFloatItemViewCache.get(firstPosition) == null) {
                    if (dataSource != null) {
                        StickyDataSource listener = (StickyDataSource) dataSource;
                        groupView = LayoutInflater.from(listener.host.context).inflate(R.layout.item_sticky_group, null, false);
                        // Outside the current list's bounds, the header is still inflated and
                        // cached, but no text is set on it.
                        if (firstPosition > -1 && firstPosition < listener.host.differ.getCurrentList().size()) {
                            String groupName = listener.getGroupName(firstPosition);
                            ((TextView) groupView.findViewById(R.id.tv_sticky_group)).setText(groupName);
                        }
                    } else {
                        groupView = null;
                    }
                    if (groupView == null) {
                        // Skips both the header and the divider for this child.
                        continue;
                    }
                    // 测量并布局组视图,用于生成缓存图片
                    groupView.setDrawingCacheEnabled(true);
                    groupView.setLayoutParams(new ViewGroup.LayoutParams(width, this.groupHeight));
                    // Measuring and laying out at exactly width by groupHeight gives the drawing
                    // cache content of that size; the layout offset does not matter, because the
                    // bitmap is drawn at an explicit position.
                    groupView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(this.groupHeight, View.MeasureSpec.EXACTLY));
                    groupView.layout(paddingLeft, 0 - this.groupHeight, width, 0);
                    mFloatItemViewCache.put(firstPosition, groupView);
                } else {
                    groupView = mFloatItemViewCache.get(firstPosition);
                }
                Bitmap bitmap;
                if (mFloatBitmapCache.get(firstPosition) != null) {
                    bitmap = mFloatBitmapCache.get(firstPosition);
                } else {
                    Bitmap drawingCache = groupView.getDrawingCache();
                    if (drawingCache != null) {
                        bitmap = Bitmap.createBitmap(drawingCache);
                        mFloatBitmapCache.put(firstPosition, bitmap);
                    } else {
                        // With no drawing cache, only the background rectangle shows for this
                        // pass; the view is already cached, so a later pass tries again to make
                        // the bitmap.
                        bitmap = null;
                    }
                }
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, paddingLeft, transY - this.groupHeight, null);
                }
            } else {
                drawDivider(canvas, recyclerView, child, groupId, paddingLeft, width);
            }
        }
    }

}

/*
 * Base view that lays out timed track items in three horizontal rows and switches between a
 * compact closed height and a taller open height. Each item's scaleStart holds its left x and
 * scaleEnd holds its top y. addItem files an item into upperItems, lowerItems or zeroLineItems by
 * that top, while allItems keeps the full set that drawing, hit testing and scrolling walk.
 * placeItem tries rows 0, 1 and 2 in turn for a free gap and turns the chosen width back into an
 * end time. While open, touches are forwarded to a linked RecyclerView and hit-tested against
 * items to drive the overridable onItemDown, onTouchMove, onItemUp and onTouchCancel hooks.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.listener.ItemComparator;
import app.editor.listener.LongPressListener;
import app.editor.listener.TrackItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.VPAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class EffectLayout<T extends TrackItem> extends View {
    public RecyclerView recyclerView;

    public List<T> allItems = new ArrayList<>();  // 所有项目
    public List<T> upperItems = new ArrayList<>(); // 第一行项目
    public List<T> lowerItems = new ArrayList<>();  // 第二行项目
    public List<T> zeroLineItems = new ArrayList<>(); // 第三行项目

    public EffectInterface effectInterface;

    /**
     * Used to re-sort a row list after every addItem; tryPlaceInRow walks each row in this sorted
     * order.
     */
    public Comparator<T> positionComparator = new ItemComparator(this);
    public boolean open = false; // 是否打开
    public boolean touchActive = false; // 是否触摸激活
    public boolean needsInit = true; // 是否需要初始化
    public boolean openByDefault = false; // 默认是否打开

    /**
     * Replaced in init by the platform's scaled touch slop; a move counts as a drag only past this
     * distance on either axis.
     */
    public float touchSlop = 3.f;

    public EffectLayout(Context context) {
        super(context);
        init(context, null);
    }

    public EffectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EffectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs from every constructor: reads the open attribute, loads the touch slop, then calls
     * initView. initView runs before the subclass constructor body and its field initializers, so
     * it must not rely on them.
     */
    public final void init(Context context, AttributeSet attrs) {
        // A failure while reading the styled attributes is logged, and openByDefault then stays
        // false.
        try {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.EffectLayout);
            openByDefault = ta.getBoolean(R.styleable.EffectLayout_open, false);
            ta.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        initView(context);
        setOnLongClickListener(new LongPressListener(this));
    }

    public abstract void initView(Context context);

    /**
     * Recomputes every item's left edge from its start time plus offst, so the result is absolute:
     * calling it twice with 10 gives the same layout as calling it once.
     */
    public void setScrollOffset(float offst) {
        for (int i = 0; i < allItems.size(); i++) {
            TrackItem item = allItems.get(i);
            if (item != null) {
                item.scaleStart = VPAdapter.durationToPx(item.startTime) + offst;
            }
        }
        invalidate();
    }
    // 设置滚动偏移
    public void adjustScrollOffset(float deltaX) {
        // Shifts each left edge relative to its current value, so two calls with 10 move items 20
        // px in total.
        for (int i = 0; i < allItems.size(); i++) {
            TrackItem item = allItems.get(i);
            if (item != null) {
                item.scaleStart += deltaX;
            }
        }
        invalidate();
    }

    public boolean moved = false;  // 是否移动
    public float downX = 0;
    public float downY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event, including DOWN, goes to the RecyclerView first while isRecyclerEnabled
        // returns true, so the list scrolls along with this view.
        if (null != recyclerView && isRecyclerEnabled()) {
            recyclerView.dispatchTouchEvent(event); // 分发给 RecyclerView 处理
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                touchActive = false;
                downX = event.getX();
                downY = event.getY();
                // Items are hit-tested only while open. A hit box spans from scaleStart across the
                // item's duration in pixels, and from its top down by areaHeight. The loop keeps
                // the last match in allItems, and onItemDown receives null when nothing is hit.
                if (open && getContext() != null) {
                    float x = event.getX();
                    float y = event.getY();

                    float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
                    T darg = null;
                    for (T item : allItems) {
                        if (item.scaleStart <= x && x < item.scaleStart + VPAdapter.durationToPx(item.position - item.startTime)
                                && item.scaleEnd <= y && y < item.scaleEnd + areaHeight) {
                            darg = item;
                        }
                    }
                    onItemDown(darg, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = event.getX();
                float curY = event.getY();
                // A drag starts once the pointer leaves the slop square around the down point.
                // After that, moved stays true until the next DOWN, and onTouchMove fires for each
                // later move while open.
                if ((Math.abs(curX-downX) > touchSlop || Math.abs(curY-downY) > touchSlop)) {
                    moved = true;
                    if (open) {
                        onTouchMove(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // When forwarding is off but the list is still scrolling, the UP is passed on so
                // the list can finish its gesture.
                if (null != recyclerView && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                        && !isRecyclerEnabled()) {
                    recyclerView.dispatchTouchEvent(event);
                }
                touchActive = false;
                // After a drag, onItemUp gets null and the UP is consumed without reaching super,
                // so the view's own touch handling never sees it.
                if (moved) {
                    if (open) {onItemUp(null, event);} setPressed(false);
                    return true;
                }
                if (getContext() != null && open) {
                    float x = event.getX();
                    float y = event.getY();

                    float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
                    T darg = null;
                    for (T item : allItems) {
                        if (item.scaleStart <= x && x < item.scaleStart + VPAdapter.durationToPx(item.position - item.startTime)
                                && item.scaleEnd <= y && y < item.scaleEnd + areaHeight) {
                            darg = item;
                        }
                    }
                    // A tap on an item is consumed here; a tap on empty space falls through to
                    // super.
                    onItemUp(darg, event); if (darg != null) {setPressed(false);return true;}
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Same forwarding rule as for UP.
                if (null != recyclerView && recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE
                        && !isRecyclerEnabled()) {
                    recyclerView.dispatchTouchEvent(event);
                }
                touchActive = false;
                if (open) {onTouchCancel(event);}
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isOpen() {return open;}
    public int getCount() {return allItems.size();}
    public List<T> getItemsCopy() {return new ArrayList<>(allItems);}
    /**
     * Top of row 0: the content height minus one row's height in the current mode.
     */
    public float getMaxY() {
        return getContentHeight(getContext())
                - (open ? getContext().getResources().getDimension(R.dimen.effect_view_area_height)
                    : getContext().getResources().getDimension(R.dimen.effect_view_line_height));
    }

    /**
     * Subclasses return false to stop the forwarding at the start of dispatchTouchEvent.
     */
    public boolean isRecyclerEnabled(){return true;}
    public void onItemsChanged() {}

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // An exception from drawItem is logged and skips the remaining items for this frame,
            // rather than failing the whole draw pass.
            for (int i = 0; i < allItems.size(); i++) {
                T item = allItems.get(i);
                drawItem(canvas, item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public abstract void drawItem(Canvas canvas, T item);

    public void setBro(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setIEffectInterface(EffectInterface iEffectInterface) {
        this.effectInterface = iEffectInterface;
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // Only the first call applies openByDefault. The flag is cleared before setOpen, so
        // setOpen's own setLayoutParams call does not re-enter this branch.
        if (needsInit) {
            needsInit = false;
            setOpen(openByDefault);
        }
    }

    public void setOpen(boolean open) {
        if (this.open == open) {
            return; // 状态未变，不处理
        }
        // The flag changes before the params check, so with no layout params yet only the flag
        // flips and item tops stay as they were.
        this.open = open;
        ViewGroup.LayoutParams params = getLayoutParams();

        if (getContext() == null || params == null) return;

        final float lineHeight = getContext().getResources().getDimension(R.dimen.effect_view_line_height);
        final float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
        final float lineSpace = getContext().getResources().getDimension(R.dimen.effect_view_line_space);

        // Three rows plus two gaps. With lineHeight 10, areaHeight 30 and lineSpace 5, the open
        // height is 100 and the closed height is 40.
        float openHeight = 2 * lineSpace + 3 * areaHeight;
        float closeHeight = 2 * lineSpace + 3 * lineHeight;

        // Item tops are remapped against the old height's midpoint. With the sizes above, opening
        // sends a top above 20 to row 0 at 70, and any other nonzero top to row 1 at 35; a top of
        // 0 stays in the zero line.
        if (this.open) {
            params.height = (int)openHeight;
            for (T i: allItems) {
                if (i.scaleEnd != 0) {
                    if (i.scaleEnd > closeHeight / 2.0f) {
                        i.scaleEnd = openHeight - areaHeight;
                    } else {
                        i.scaleEnd = lineSpace + areaHeight;
                    }
                } else {
                    i.scaleEnd = 0;
                }
            }
        } else {
            // Closing uses the open midpoint of 50: tops above it move to 30 and other nonzero
            // tops to 15, with the same example sizes.
            params.height = (int)closeHeight;
            for (T i: allItems) {
                if (i.scaleEnd != 0) {
                    if (i.scaleEnd > openHeight / 2.0f) {
                        i.scaleEnd = closeHeight - lineHeight;
                    } else {
                        i.scaleEnd = lineSpace + lineHeight;
                    }
                } else {
                    i.scaleEnd = 0;
                }
            }
        }

        setLayoutParams(params);
        invalidate();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Hiding the view, whether GONE or INVISIBLE, also collapses it.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            setOpen(false);
        }
    }
    public void onItemDown(T item, MotionEvent event) {}
    public void onItemUp(T item, MotionEvent event) {}

    public void onTouchCancel(MotionEvent event) {}
    public void onTouchMove(MotionEvent event) {}
    /**
     * Removes the item from all four lists but does not invalidate, so the caller must trigger the
     * redraw.
     */
    public void removeItem(T item) {
        if (item != null) { allItems.remove(item);
            upperItems.remove(item);
            lowerItems.remove(item);
            zeroLineItems.remove(item);
        }
    }
    /**
     * In open mode the stored top is returned. In closed mode it returns the top the item would
     * take in the open layout, using the closed midpoint the way setOpen does when opening; with
     * the example sizes, a stored top of 30 gives 70.
     */
    public float getItemTop(T item) {
        Context context = getContext();
        if (item == null) return 0;

        if (open) return item.scaleEnd;

        if (context != null) {
            final float lineHeight = context.getResources().getDimension(R.dimen.effect_view_line_height);
            final float areaHeight = context.getResources().getDimension(R.dimen.effect_view_area_height);
            final float lineSpace = context.getResources().getDimension(R.dimen.effect_view_line_space);

            float openHeight = 2 * lineSpace + 3 * areaHeight;
            float closeHeight = 2 * lineSpace + 3 * lineHeight;
            {
                if (item.scaleEnd != 0) {
                    if (item.scaleEnd > closeHeight / 2.0f) {
                        return openHeight - areaHeight;
                    } else {
                        return lineSpace + areaHeight;
                    }
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }

    public void placeItem(T item, float x, float y) {
        if (item == null) return;

        Context context = getContext();
        if (context == null) return;

        // An empty track takes the item at once: scaleEnd -1 makes addItem put it in row 0, and
        // its left edge and position are left unchanged.
        if (allItems.size() == 0) {
            item.scaleEnd = -1.f;
            addItem(item);
            return;
        }

        // 依次尝试三行，放置成功后加入列表
        if (tryPlaceInRow(item, x, y, 0) || tryPlaceInRow(item, x, y, 1) || tryPlaceInRow(item, x, y, 2)) {
            // The first row that finds a gap sets the item's x, top and position; when no row
            // fits, the item is not added.
            addItem(item);
        }
    }

    /**
     * The y argument is used as the requested width in pixels, not as a coordinate; in the
     * open-ended cases, zero or less falls back to item.getWidth. A pixel width becomes an end
     * time as startTime + width / segmentWidth * 3000, so 150 px with segmentWidth 100 gives
     * startTime + 4500.
     */
    public final boolean tryPlaceInRow(T item, float x, float y, int row) {
        final float lineHeight = getContext().getResources().getDimension(R.dimen.effect_view_line_height);
        final float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
        final float lineSpace = getContext().getResources().getDimension(R.dimen.effect_view_line_space);

        List<T> targetRow;
        float rowY;

        // Row tops match getRowY: row 0 sits at the bottom of the content, row 1 one row plus a
        // gap down from the top, and row 2 at 0.
        switch (row) {
            case 0:
                targetRow = upperItems;
                rowY = getContentHeight(getContext()) - (open ? areaHeight : lineHeight);
                break;
            case 1:
                targetRow = lowerItems;
                rowY = (open ? areaHeight : lineHeight) + lineSpace;
                break;
            case 2:
                targetRow = zeroLineItems;
                rowY = 0;
                break;
            default:
                return false;
        }

        // End x of the previous item in the row; the start value of -1 lets the first gap begin
        // anywhere from 0.
        float previousEnd = -1;

        // An empty row accepts any x, with the width clamped to the view's right edge: x 900 and
        // width 200 in a 1000 px view gives 100.
        if (targetRow.size() == 0) {
            float actualWidth = (y <= 0) ? item.getWidth(getContext()) : y;
            if (actualWidth <= 0 || x + actualWidth > getWidth()) {
                actualWidth = getWidth() - x;
            }
            item.scaleStart = x;
            item.scaleEnd = rowY;
            item.setPosition((long)(item.startTime + (actualWidth / VPAdapter.segmentWidth) * 3000.0f));
            return true;
        }

        // The item fits before the first row item that starts right of x, provided x is not inside
        // the previous item; its width is then cut at that item's start.
        for (TrackItem rowItem : targetRow) {
            if (rowItem.scaleStart > x && x >= previousEnd) {
                // 放置
                float actualWidth = y;
                if (actualWidth <= 0 || x + actualWidth > rowItem.scaleStart) {
                    actualWidth = rowItem.scaleStart - x;
                }
                item.scaleStart = x;
                // The top is copied from the neighbouring item rather than taken from rowY.
                item.scaleEnd = rowItem.scaleEnd;
                item.setPosition((long)(item.startTime + (actualWidth / VPAdapter.segmentWidth) * 3000.0f));
                return true;
            }
            // Converts duration back to pixels with the inverse of the width formula above.
            previousEnd = rowItem.scaleStart +
                    (rowItem.position - rowItem.startTime) / 3000.0f * VPAdapter.segmentWidth;
        }

        // 检查是否在末尾放置
        if (getWidth() > x && x >= previousEnd) {
            // Past the last item, placement is allowed anywhere up to the view's right edge.
            float actualWidth = (y <= 0) ? item.getWidth(getContext()) : y;
            if (actualWidth <= 0 || x + actualWidth > getWidth()) {
                actualWidth = getWidth() - x;
            }
            item.scaleStart = x;
            item.scaleEnd = rowY;
            item.setPosition((long)(item.startTime + (actualWidth / VPAdapter.segmentWidth) * 3000.0f));
            return true;
        }

        // Reached when x falls inside an existing item or at or beyond the view width.
        return false;
    }

    /**
     * Null only triggers a redraw. A negative top is replaced by row 0's top. The item then joins
     * the zero line when its top is exactly 0, upperItems when its top is at least half the
     * content height, and lowerItems otherwise; that list is then re-sorted.
     */
    public void addItem(T item) {
        if (item == null) {
            invalidate();
            return;
        }

        allItems.add(item);

        // 计算行 Y 坐标
        if (item.scaleEnd < 0 && getContext() != null) {
            final float lineHeight = getContext().getResources().getDimension(R.dimen.effect_view_line_height);
            final float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);

            item.scaleEnd = getContentHeight(getContext()) - (open ? areaHeight : lineHeight);
        }

        // 加入排序列表
        if (item.scaleEnd == 0) {
            zeroLineItems.add(item);
            Collections.sort(zeroLineItems, positionComparator);
        } else if (item.scaleEnd >= getContentHeight(getContext()) / 2.0f) {
            upperItems.add(item);
            Collections.sort(upperItems, positionComparator);
        } else {
            lowerItems.add(item);
            Collections.sort(lowerItems, positionComparator);
        }

        invalidate();
    }

    /**
     * Maps y to a row using the same tops as getRowY. With the closed example sizes, 30 up to the
     * view height is row 0, 15 to 30 is row 1, 0 to 15 is row 2, and anything else is -1.
     */
    public int getRowAt(float y) {
        // 检查点击的是哪一行（bottom, middle, top）
        final float lineHeight = getContext().getResources().getDimension(R.dimen.effect_view_line_height);
        final float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
        final float lineSpace = getContext().getResources().getDimension(R.dimen.effect_view_line_space);

        if (y < getHeight() && y >= getContentHeight(getContext()) - (open ? areaHeight : lineHeight)) {
            return 0; // Upper item
        }
        if (y < getContentHeight(getContext()) - (open ? areaHeight : lineHeight)
                && y >= (open ? areaHeight : lineHeight) + lineSpace) {
            return 1; // Lower item
        }
        if (y < (open?areaHeight:lineHeight) + lineSpace && y >= 0) {
            return 2; // Zero line item
        }
        return -1; // 无效行
    }

    public float getRowY(int row) {
        // 获取不同行（top, middle, bottom）的 Y 坐标
        final float lineHeight = getContext().getResources().getDimension(R.dimen.effect_view_line_height);
        final float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
        final float lineSpace = getContext().getResources().getDimension(R.dimen.effect_view_line_space);

        if (row == 0) {
            return getContentHeight(getContext()) - (open ? areaHeight : lineHeight);
        } else if (row == 1) {
            return (open ? areaHeight : lineHeight) + lineSpace;
        } else if (row == 2) {
            return 0;
        }
        return -1;
    }

    /**
     * Height of the three rows and two gaps in the current mode, or 0 without a context; row
     * placement uses this rather than the laid-out height.
     */
    public float getContentHeight(Context context) {
        if (context == null) return 0;

        final float lineHeight = getContext().getResources().getDimension(R.dimen.effect_view_line_height);
        final float areaHeight = getContext().getResources().getDimension(R.dimen.effect_view_area_height);
        final float lineSpace = getContext().getResources().getDimension(R.dimen.effect_view_line_space);

        float openHeight = 2 * lineSpace + 3 * areaHeight;
        float closeHeight = 2 * lineSpace + 3 * lineHeight;

        return open ? openHeight : closeHeight;
    }

    public interface EffectInterface {
        float pixelToTime(float pixel);
        float timeToPixel(float time);
        float getTotalWidth();

    }

    /**
     * Counts items whose half-open span from startTime up to position contains time, so an item
     * ending exactly at time is not counted.
     */
    public int countItemsAt(long time) {
        int count = 0;
        for (T item : allItems) {
            if (time >= item.startTime && time < item.position) {
                count++;
            }
        }
        return count;
    }

}

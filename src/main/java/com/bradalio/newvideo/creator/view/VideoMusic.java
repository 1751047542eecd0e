/*
 * Shows music clips as bars on timeline rows and lets the user drag a clip to a new start time and
 * row. A press records the touched item as pending, along with the touch x. When the item set
 * changes while the view is open, onItemsChanged promotes the pending item to selected and
 * snapshots its geometry and times. onTouchMove then shifts the selection and records any overlap
 * in valid, and drawItem greys an invalid selection. On release, onItemUp either restores the
 * snapshot or moves the item into the list of its new row, and VideoMusicListener hears of taps,
 * moves and releases.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import app.util.base.android.helper.AppUtils;
import app.editor.listener.MusicTrackItem;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.play.MusicMedia;

import java.util.ArrayList;
import java.util.List;

public class VideoMusic extends EffectLayout<MusicTrackItem> {

    public Paint paint;
    public Drawable icon;
    public float lineHeight;
    public float areaHeight;
    public float padding;
    public float areaRadius;
    public float textSize;
    public boolean showDragHint = false;

    /**
     * Item being dragged; it is set only through onItemsChanged and cleared on every release.
     */
    public MusicTrackItem selected = null;
    /**
     * Item under the last press, waiting for onItemsChanged to make it the selection.
     */
    public MusicTrackItem pending = null;
    public VideoMusicListener listener;
    /**
     * Snapshot taken when a drag begins, where scaleStart is the item's x and scaleEnd its row
     * top; onTouchMove offsets from it and onItemUp restores it after an invalid drop.
     */
    public float savedScaleStart = -1;
    public float savedScaleEnd = -1;
    public float touchDownX = -1;
    public long savedStartTime = -1;
    public long savedPosition = -1;

    /**
     * False while the dragged item has a negative start time or overlaps another item in its row.
     */
    public boolean valid = true;

    public VideoMusic(Context context) {
        super(context);
    }

    public VideoMusic(Context context, @Nullable AttributeSet set) {
        super(context, set);
    }

    public VideoMusic(Context context, @Nullable AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }

    /**
     * Returns null, not an empty list, when there are no items, and skips items without music.
     * Each returned MusicMedia is changed in place: muted is set, and speed receives the value of
     * getItemTop for its item.
     */
    public List<MusicMedia> getMusics() {
        if (allItems.size() > 0) {
            List<MusicMedia> medias = new ArrayList<>();
            for (MusicTrackItem item : allItems) {
                if (item.music != null) {
                    item.music.muted = true;
                    item.music.speed = getItemTop(item);
                    medias.add(item.music);
                }
            }
            return medias;
        }
        return null;
    }

    @Override
    public boolean isRecyclerEnabled() {
        // Returns false while a touch is active (touchActive from EffectLayout).
        return !touchActive;
    }

    @Override
    public void onItemsChanged() {
        // Only the open view takes up a pending item; when closed, selected keeps its current
        // value.
        if (!isOpen()) return;

        selected = pending;
        if (selected != null) {
            // The snapshot must be taken before onTouchMove changes the item, since moves are
            // computed from it and onItemUp reverts to it.
            savedScaleStart = selected.scaleStart;
            savedScaleEnd = selected.scaleEnd;
            savedStartTime = selected.startTime;
            savedPosition = selected.position;

            if (listener != null) {
                listener.onMusicMoved();
            }

            showDragHint = false;
            // Stores a non-empty drag_hint value, so checkDragHint hides the hint from then on.
            AppUtils.putString(getContext(), "vlog", "drag_hint", "drag_hint");
        }
        invalidate();
    }

    public void checkDragHint() {
        try {
            String completed = AppUtils.getString(getContext(), "vlog", "drag_hint");
            // The hint shows only while the stored value is empty or absent; a failed read leaves
            // showDragHint unchanged.
            showDragHint = TextUtils.isEmpty(completed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setListener(VideoMusicListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(Context context) {
        if (paint == null) {
            paint = new Paint();
        }

        paint.setAntiAlias(true);
        paint.setDither(true);

        lineHeight = context.getResources().getDimension(R.dimen.effect_view_line_height);
        areaHeight = context.getResources().getDimension(R.dimen.effect_view_area_height);
        // padding and textSize are converted from dp so they scale with screen density.
        padding = AppUtils.dpToPx(context, 5.0F);
        textSize = AppUtils.dpToPx(context, 10.0F);
        areaRadius = context.getResources().getDimension(R.dimen.effect_view_area_radius);
        paint.setStrokeWidth(lineHeight);

        icon = context.getResources().getDrawable(R.mipmap.icon_music_f);
    }

    @Override
    public void drawItem(Canvas canvas, MusicTrackItem item) {
        if (item == null || canvas == null) {
            return;
        }

        // The colour is reset on each call, since drawing the title leaves the paint black.
        paint.setColor(0xFFFED03A);
        if (item == selected) {
            paint.setAlpha(128);
            // setColor replaces the alpha set just before, so an invalid selection draws grey at
            // alpha 0x88.
            if (!valid) {
                paint.setColor(0x88888888);
            }
        } else {
            paint.setAlpha(255);
        }

        // Bar length comes from the item's duration: each 3000 of position minus startTime spans
        // one VPAdapter.segmentWidth, so a difference of 4500 gives 1.5 segment widths. A zero or
        // negative duration draws nothing.
        float width = (item.position - item.startTime) / 3000f * VPAdapter.segmentWidth;
        if (width <= 0) {
            return;
        }
        if (!isOpen()) {
            // Closed view: a thin line centred in a strip of lineHeight below the row top.
            canvas.drawLine(item.scaleStart, item.scaleEnd + lineHeight / 2f,
                    item.scaleStart + width,
                    item.scaleEnd + lineHeight / 2f, paint);
        } else {
            RectF rectF = new RectF(item.scaleStart, item.scaleEnd,
                    item.scaleStart + width, item.scaleEnd + areaHeight);
            canvas.drawRoundRect(rectF, areaRadius, areaRadius, paint);

            float padding = this.padding;
            float left = rectF.left + padding;
            float top = rectF.top + padding;
            // The icon is a square whose side is the bar height minus padding on both sides, inset
            // by padding from the bar's top-left corner.
            float right = rectF.left + padding + rectF.height() - 2 * padding;
            float bottom = rectF.top + padding + rectF.height() - 2 * padding;

            Rect pictureRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            icon.setBounds(pictureRect);
            icon.draw(canvas);

            String title = null;
            if (item.music != null) {
                title = item.music.getTitle();
            }

            if (!TextUtils.isEmpty(title)) {
                paint.setColor(Color.BLACK);
                paint.setTextSize(textSize);
                // The title's baseline sits at the icon's bottom edge, one padding to its right.
                canvas.drawText(title,
                        pictureRect.right + this.padding,
                        pictureRect.bottom, paint);

                if (showDragHint) {
                    paint.setColor(Color.DKGRAY);
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(textSize);
                    // The title is measured so the hint starts after it, with one more padding
                    // between them.
                    float desiredWidth = Layout.getDesiredWidth(title, 0, title.length(), textPaint);
                    canvas.drawText("(Long Press To Drag)",
                            pictureRect.right + this.padding * 2 + desiredWidth,
                            pictureRect.bottom, paint);
                }
            }
        }
    }

    @Override
    public void onItemDown(MusicTrackItem item, MotionEvent event) {
        // The item is only recorded here; it becomes selected in onItemsChanged.
        pending = item;
        touchDownX = event.getX();
    }

    @Override
    public void onItemUp(MusicTrackItem item, MotionEvent event) {
        // With no drag under way, a release counts as a tap on the item.
        if (listener != null && item != null && selected == null) {
            listener.onMusicDown(item);
        }

        if (selected != null) {
            if (!valid) {
                // dropped on an invalid spot: restore the state from before the drag
                selected.scaleStart = savedScaleStart;
                selected.scaleEnd = savedScaleEnd;
                selected.startTime = savedStartTime;
                selected.music.setTrimStart(selected.startTime);
                selected.setPosition(savedPosition);
                valid = true;
            } else {
                // move the item to the list of the row it was dropped on
                int oriRow = getRowAt(savedScaleEnd);
                int row = getRowAt(selected.scaleEnd);
                if (oriRow != row) {
                    boolean removed = false;
                    Log.e("tag", "yaaaa");
                    if (oriRow == 0) {
                        removed = upperItems.remove(selected);
                    } else if (oriRow == 1) {
                        removed = lowerItems.remove(selected);
                    } else if (oriRow == 2) {
                        removed = zeroLineItems.remove(selected);
                    }
                    if (removed) {
                        Log.e("tag", "haaaa");
                        if (row == 0) {
                            upperItems.add(selected);
                        } else if (row == 1) {
                            lowerItems.add(selected);
                        } else if (row == 2) {
                            zeroLineItems.add(selected);
                        }
                    }
                }
            }

            if (listener != null) {
                listener.onMusicUp();
            }
        }

        // Every release ends the drag, so the next drag needs a new press and onItemsChanged.
        selected = null;
        invalidate();
    }

    @Override
    public void onTouchMove(MotionEvent event) {
        if (event == null || selected == null) return;
        // y is clamped to the content height and snapped to the top of the row under it; a
        // negative row top ends the move without changing the item.
        float y = event.getY();
        if (y < 0) {
            y = 0;
        }
        if (y > getContentHeight(getContext())) {
            y = getContentHeight(getContext());
        }

        int row = getRowAt(y);
        float top = getRowY(row);
        if (top < 0) return;
        selected.scaleEnd = top;

        // The offset is taken from the press position and applied to the snapshot rather than
        // accumulated, so repeated moves do not drift.
        float offset = event.getX() - touchDownX;
        selected.scaleStart = savedScaleStart + offset;
        // Duration is kept: startTime shifts by the pixel offset converted with pxToDuration, and
        // position follows it.
        long duration = selected.position - selected.startTime;
        selected.startTime = savedStartTime + VPAdapter.pxToDuration(offset);
        selected.music.setTrimStart(selected.startTime);
        selected.setPosition(selected.startTime + duration);
        List<MusicTrackItem> items;
        // Row 0 maps to upperItems, row 1 to lowerItems and any other row to zeroLineItems.
        if (row == 0) {
            items = upperItems;
        } else if (row == 1) {
            items = lowerItems;
        } else {
            items = zeroLineItems;
        }
        valid = selected.startTime >= 0;

        // the position is invalid when the item overlaps another one on the same row
        for (int i = 0; i < items.size(); i++) {
            MusicTrackItem it = items.get(i);
            if (it == selected) continue;

            // The four inclusive tests catch any overlap, including shared endpoints. With another
            // item at 1000 to 3000, a selection at 3000 to 5000 fails the first test, because 3000
            // lies within 1000 to 3000.
            if (selected.startTime >= it.startTime
                    && selected.startTime <= it.position) {
                valid = false;
                break;
            }

            if (it.startTime >= selected.startTime
                    && it.startTime <= selected.position) {
                valid = false;
                break;
            }

            if (selected.position >= it.startTime
                    && selected.position <= it.position) {
                valid = false;
                break;
            }

            if (it.position >= selected.startTime
                    && it.position <= selected.position) {
                valid = false;
                break;
            }
        }
        invalidate();

        if (listener != null) {
            listener.onMusicMoved();
        }
    }

    /**
     * onMusicDown fires for a tap without a drag, onMusicMoved when a drag starts and on each
     * move, and onMusicUp when a drag ends.
     */
    public interface VideoMusicListener {
        void onMusicDown(MusicTrackItem musicTrackItem);

        void onMusicUp();

        void onMusicMoved();
    }

}

/*
 * Editing panel that inflates the effect layout and shows clip thumbnails in a horizontal preview
 * list, next to a list of effect options. It mirrors the stored covers from CoverList into a
 * ColorCoverView. Selecting an option starts playback, opens a zero-width colored cover at the
 * current playback position, and stamps a copy of the effect with that start time. onEffectAction
 * pauses and closes both, and onPlaybackPosition closes an open effect when playback reaches the
 * end. dismiss detaches the panel, writes the covers back and reports startPosition.
 */
package com.bradalio.newvideo.creator.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import app.editor.listener.CancelClickListener;
import app.editor.listener.EffectScrollListener;
import app.editor.listener.EffectWidthUpdater;
import app.editor.listener.HideCoverTask;
import app.editor.listener.RedoClickListener;
import app.editor.listener.SeekTask;
import app.editor.listener.SureClickListener;
import app.editor.listener.UndoClickListener;
import app.effect.CoverList;
import app.effect.EffectHolder;
import app.media.player.VideoPlaylistPlayer;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.adapter.EffectOpAdapter;
import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.adapter.VPItemDecoration;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.utils.HeadTailItemDecoration;

import java.util.List;

public class EffectView extends FrameLayout implements EffectOpAdapter.OnEffectActionListener {

    /**
     * previewOffset serves both as the preview list's decoration offset and as the pixel offset
     * added when turning playback time into a cover start.
     */
    public int startPosition, previewOffset;
    /**
     * The cover still being extended; set by onEffectSelected and cleared by onEffectAction.
     */
    public ColorCoverView.Cover pendingCover;
    public RecyclerView previewList;
    public VideoPlaylistPlayer editor;
    public CoverList coverData;
    public ColorCoverView coverView;
    public EffectHolder timeline;
    public EffectViewListener listener;
    public MvSpecialEffectRes currentEffect;
    /**
     * Latch that makes the end-of-playback handling run once, until playback moves away from the
     * end again.
     */
    public boolean endReached = false;
    public View undoButton;
    public View redoButton;
    public Runnable hideCoverTask = new HideCoverTask(this);
    public Runnable seekTask = new SeekTask(this);

    /**
     * When the cover view exists, coverData must be non-null, since the view is cleared and then
     * filled from its covers; a null cover list just leaves the view empty.
     */
    public EffectView(@NonNull Context context, int offset, List<BaseMedia> previewClips,
                      VideoPlaylistPlayer videoEditor, int startPos, CoverList coverData, EffectHolder timeline) {
        super(context);
        this.startPosition = startPos;
        this.editor = videoEditor;
        this.previewOffset = offset;
        this.coverData = coverData;
        this.timeline = timeline;
        LayoutInflater.from(context).inflate(R.layout.layout_filterview, this, true);
        findViewById(R.id.effect_sure).setOnClickListener(new SureClickListener(this));
        findViewById(R.id.effect_cancel).setOnClickListener(new CancelClickListener(this));
        coverView = findViewById(R.id.effect_cover);
        previewList = findViewById(R.id.feffect_preview);
        previewList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        previewList.addItemDecoration(new VPItemDecoration(offset, (int)getResources().getDimension(R.dimen.preview_pointer_height)));
        previewList.setAdapter(new VPAdapter(previewClips));
        previewList.addOnScrollListener(new EffectScrollListener(this, videoEditor));
        previewList.post(new EffectWidthUpdater(this, videoEditor));
        RecyclerView effectList = findViewById(R.id.effect_list_v);
        effectList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        int padding = (int) AppUtils.dpToPx(getContext(), 12.0f);
        effectList.addItemDecoration(new HeadTailItemDecoration(padding, padding, padding));
        EffectOpAdapter effectOpAdapter = new EffectOpAdapter(getContext());
        effectOpAdapter.setListener(this);
        effectList.setAdapter(effectOpAdapter);
        if (null != coverView) {
            coverView.clearCovers();
            if (null != coverData.covers) {
                for (ColorCoverView.Cover cover : coverData.covers) {
                    coverView.addCover(cover);
                }
            }
        }
    }

    /**
     * These static helpers take the view as an argument and each read or write a single field or
     * call one method.
     */
    public static ColorCoverView.Cover getPendingCover(EffectView view) {
        return view.pendingCover;
    }

    public static VideoPlaylistPlayer getEditor(EffectView view) {
        return view.editor;
    }

    public static RecyclerView getPreviewList(EffectView view) {
        return view.previewList;
    }

    public static int getPreviewOffset(EffectView view) {
        return view.previewOffset;
    }

    public static ColorCoverView getCoverView(EffectView view) {
        return view.coverView;
    }

    public static Runnable getHideCoverTask(EffectView view) {
        return view.hideCoverTask;
    }

    public static Runnable getSeekTask(EffectView view) {
        return view.seekTask;
    }

    public static EffectHolder getTimeline(EffectView view) {
        return view.timeline;
    }

    public static EffectViewListener getListener(EffectView view) {
        return view.listener;
    }

    public static void refreshButtons(EffectView view) {
        view.updateButtonVisibility();
    }

    public static int getStartPosition(EffectView view) {
        return view.startPosition;
    }

    public void setListener(EffectViewListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the assigned value so callers can use it inside an expression.
     */
    public static int setStartPosition(EffectView view, int startPosition) {
        view.startPosition = startPosition;
        return startPosition;
    }

    /**
     * The undo and redo buttons live in the parent layout, so parent must contain both ids; a null
     * parent leaves them unset.
     */
    public void initUndoRedo(View parent) {
        if (parent == null) return;
        undoButton = parent.findViewById(R.id.effect_undo);
        redoButton = parent.findViewById(R.id.effect_redo);
        // Undo 按钮点击
        undoButton.setOnClickListener(new UndoClickListener(this));
        // Redo 按钮点击
        redoButton.setOnClickListener(new RedoClickListener(this));
        updateButtonVisibility();
    }
    /**
     * Undo shows while the cover view holds covers, and redo while it holds undone ones; without a
     * cover view, neither button changes.
     */
    public final void updateButtonVisibility() {
        if (coverView != null) {
            if (undoButton != null) {
                undoButton.setVisibility(coverView.hasCovers() ? View.VISIBLE : View.GONE);
            }
            if (redoButton != null) {
                redoButton.setVisibility(coverView.hasUndoneCovers() ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void dismiss() {
        if (this.getParent() instanceof ViewGroup) {
            ((ViewGroup)this.getParent()).removeView(this);
        }
        // Covers are copied back to the shared CoverList before the listener hears the final start
        // position.
        if (coverData != null) {
            coverData.addCovers(coverView.getCovers(), true);
        }
        if (listener != null) listener.onPositionChanged(startPosition);
    }

    /**
     * Scrolls relative to startPosition, so a minX equal to startPosition leaves the list where it
     * is.
     */
    public void scrollPreview(int minX) {
        if (null != previewList) {
            previewList.scrollBy(minX - startPosition,0);
        }
    }

    // EffectOpAdapter.OnEffectActionListener 接口实现
    @Override
    public void onEffectSelected(MvSpecialEffectRes effectData, int position) {
        if (editor == null || effectData == null) return;
        coverView.getCovers().size();
        if (!editor.isBusy()) {
            editor.startPlayback();
        }
        // 计算颜色（魔法色）
        int coverColor;
        // A negative position uses the accent color; otherwise the colors cycle, so position 5
        // with four magic colors takes index 1.
        if (position < 0) {
            coverColor = getResources().getColor(R.color.colorAccent);
        } else {
            int[] magicColors = getResources().getIntArray(R.array.magic_color);
            coverColor = magicColors[position % magicColors.length];
        }
        pendingCover = new ColorCoverView.Cover(coverColor);
        pendingCover.start = VPAdapter.durationToPx(editor.getCurrentPosition()) + previewOffset;
        // 对齐上一个覆盖区间
        if (coverView != null) {
            ColorCoverView.Cover last = coverView.getLastCover();
            if (last != null) {
                // A start up to 100 duration units after the last cover's end snaps onto that end,
                // so no thin gap remains; a start at or before that end is left alone.
                if (VPAdapter.pxToDuration(pendingCover.start - last.end) <= 100
                        && VPAdapter.pxToDuration(pendingCover.start - last.end) > 0) {
                    pendingCover.start = last.end;
                }
            }
            // The new cover begins with zero width.
            pendingCover.end = pendingCover.start;
            coverView.addCover(pendingCover);
            coverView.invalidate();
        }
        // hideCoverTask is posted here and removed in onEffectAction or when playback reaches the
        // end.
        post(hideCoverTask);
        // The listener receives the copy, stamped with the current playback time as its start.
        currentEffect = effectData.copy();
        currentEffect.setStartTime(editor.getCurrentPosition());
        if (listener != null) {
            listener.onEffectChanged(currentEffect);
        }
        updateButtonVisibility();
    }

    @Override
    public void onEffectAction() {
        if (editor != null) {
            editor.pausePlayback();
        }

        // 如果当前有 pendingCover 且时间没有标记结束，则直接结束它
        if (coverView != null && pendingCover != null
                && pendingCover.start == pendingCover.end) {
            // A cover that never grew is given 10 px so it does not stay at zero width.
            pendingCover.end = pendingCover.start + 10;
            coverView.invalidate();
        }

        removeCallbacks(hideCoverTask);
        pendingCover = null;

        if (currentEffect != null) {
            // The effect ends at the paused playback time and is then released, so a later action
            // does not end it again.
            currentEffect.setEndTime(editor.getCurrentPosition());
            currentEffect = null;
        }
    }

    public void onPlaybackPosition(int duration, int pos) {
        if (editor == null) return;

        final int totalDuration = (int) editor.getTotalDuration();
        // Playback counts as ended within 200 of the total: with a total of 10000, pos 9800
        // qualifies.
        boolean isEnd = (pos + 200 >= totalDuration);

        // 判断是否已到结尾
        if (!isEnd && endReached) {
            endReached = false;
        }

        // 播放结束时处理特效结束
        if (currentEffect != null && isEnd && !endReached) {
            // The open effect is closed at the total duration, the hide task is cancelled and
            // seekTask is posted, once per arrival at the end.
            currentEffect.setEndTime(totalDuration);
            currentEffect = null;

            removeCallbacks(hideCoverTask);
            post(seekTask);
            endReached = true;
        }
    }

    /**
     * Returns value unchanged.
     */
    public static int passThrough(EffectView view, int value) {
        return value;
    }

    public interface EffectViewListener {
        void onPositionChanged(int pos);

        void onEffectChanged(MvSpecialEffectRes effect);
    }
}

/*
 * Lets the user trim a video clip, cut out its middle or split it in two, or set how long an image
 * clip lasts, and hands the result back through ClipViewListener. When built with a media, the
 * view inflates its layout and shows one of two panels: the video panel with a range bar, eight
 * thumbnails and three tabs, or the image panel with a duration seek bar. loadPlayer must come
 * after setListener; it plays a full-length copy of the video, so every fraction stored here is a
 * share of the whole length. Range and seek callbacks store fractions for each mode: 0 keeps a
 * range, 1 drops a middle range, 2 splits at a point. onProgress keeps playback inside the chosen
 * parts, and confirmClip checks the one-second minimum, releases the view and writes the new trim
 * times.
 */
package com.bradalio.newvideo.creator.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.blankj.utilcode.util.SizeUtils;

import app.editor.listener.ClipConfirmClickListener;
import app.editor.listener.ClipDurationSeekListener;
import app.editor.listener.ClipLabelRunnable;
import app.editor.listener.ClipLeftHandleRunnable;
import app.editor.listener.ClipMediaClickListener;
import app.editor.listener.ClipMiddleHandleRunnable;
import app.editor.listener.ClipModeCenterClickListener;
import app.editor.listener.ClipModeEndClickListener;
import app.editor.listener.ClipModeStartClickListener;
import app.editor.listener.ClipRightHandleRunnable;
import app.editor.listener.Playable;
import app.media.player.VideoPlaylistPlayer;
import b.creator.app.ui.preview.MediaFrameTransform;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own range listener, player callback and Playable, so the range bar, the player and
 * outside playback controls all read and write the same fraction fields.
 */
public class ClipView extends FrameLayout implements ClipViewRange.RangeListener, VideoPlaylistPlayer.PlaybackCallback, Playable {
    /**
     * The clip being edited, which confirmClip writes new trim times into; it is null from the XML
     * constructors, so initViews then sets neither panel's visibility.
     */
    public BaseMedia media;

    /**
     * Labels refreshed by the range and progress callbacks; they stay null for image media, which
     * is why every write to them is null-checked.
     */
    public TextView startTimeText, totalTimeText, endTimeText;
    public TextView trimTab, cutTab, splitTab;
    public ClipViewRange rangeView;

    //from 0 to 2
    private void setstate(int tab) {
        //影响trimTab
        if (trimTab != null) {
            // Each of the three tabs is selected only when tab equals its index (trim 0, cut 1,
            // split 2), so a value outside 0 to 2 clears all three; tabs not yet found are
            // skipped.
            if (tab == 0) {
                trimTab.setSelected(true);
            } else {
                trimTab.setSelected(false);
            }
        }
        //影响cutTab
        if (cutTab != null) {
            if (tab == 1) {
                cutTab.setSelected(true);
            } else {
                cutTab.setSelected(false);
            }
        }
        //影响splitTab
        if (splitTab != null) {
            if (tab == 2) {
                splitTab.setSelected(true);
            } else {
                splitTab.setSelected(false);
            }
        }
    }

    //起始保留帧时间（百分比）
    public float rangeStart = 0f;
    //末尾保留帧时间（百分比）
    public float rangeEnd = 1f;

    /**
     * Trim fractions the media had when the view opened, e.g. trimStart 2000 and trimEnd 8000 of
     * length 10000 give 0.2 and 0.8; loadPlayer reapplies them in mode 0, while rangeStart and
     * rangeEnd track the live mode 0 range.
     */
    public float startFraction = 0f, endFraction = 1f;

    /**
     * Created by loadPlayer and set back to null by release; every playback method checks it, so
     * they do nothing before loading or after release.
     */
    public VideoPlaylistPlayer player;

    /**
     * Callbacks to the host: dragging state from the range bar, the confirmed or split result,
     * removal from the parent, and the newly built player.
     */
    public interface ClipViewListener {
        void onDraggingChanged(boolean dragging);

        void onClipConfirmed(BaseMedia clip);

        void onClipSplit(BaseMedia clip1, BaseMedia clip2);

        void onClipRemoved();

        void onPlayerReady(VideoPlaylistPlayer player);
    }

    public ClipViewListener listener;

    /**
     * Must be called before loadPlayer, which builds no player while the listener is null.
     */
    public void setListener(ClipViewListener listener) {
        this.listener = listener;
    }

    /**
     * media is stored before initViews runs because initViews chooses the video or image panel
     * from it.
     */
    public ClipView(@NonNull Context context, BaseMedia media) {
        super(context);
        this.media = media;
        initViews(context);
    }

    /**
     * These constructors leave media null, so initViews only inflates the layout and wires the
     * cancel and confirm buttons.
     */
    public ClipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ClipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as the attached root, then branches on the media type;
     * handleWidth is 30dp converted to pixels.
     */
    public final void initViews(Context context) {
        setClickable(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_clip_view, this, true);
        handleWidth = SizeUtils.dp2px(30);
        findViewById(R.id.clip_cancel).setOnClickListener(new ClipConfirmClickListener(this));
        findViewById(R.id.clip_sure).setOnClickListener(new ClipMediaClickListener(this));
        View videoPanel = findViewById(R.id.video_panel);
        View imagePanel = findViewById(R.id.image_panel);
        if (media instanceof VideoMedia) {
            videoPanel.setVisibility(View.VISIBLE);
            imagePanel.setVisibility(View.GONE);
            rangeView = findViewById(R.id.clip_range);
            VideoMedia videoMedia = (VideoMedia) media;

            // A trimEnd of -1 is replaced by the full length before any fraction is computed.
            if (videoMedia.getTrimEnd() == -1) {
                videoMedia.setTrimEnd(videoMedia.getLength());
            }
            long trimEnd = videoMedia.getTrimEnd();
            long trimStart = videoMedia.getTrimStart();

            // Example: trimStart 2000 and trimEnd 8000 of length 10000 give 0.2 and 0.8.
            float startFraction = (float) trimStart / videoMedia.getLength();
            float endFraction = (float) trimEnd / videoMedia.getLength();

            if (rangeView != null) {
                rangeView.setDefaultRange(startFraction, endFraction);
            }
            this.startFraction = startFraction;
            this.endFraction = endFraction;
            // The player is still null at this point, so this call only copies the fractions into
            // rangeStart and rangeEnd; loadPlayer fills the labels later.
            onRangeChanging(startFraction, endFraction);
            rangeView.setListener(this);
            // Starts the range bar in mode 0, matching the default of the mode field and the
            // selected tab 0 below.
            rangeView.setClipMode(0);
            ImageView imageOne = findViewById(R.id.s_i_1);
            ImageView imageTwo = findViewById(R.id.s_i_2);
            ImageView imageThree = findViewById(R.id.s_i_3);
            ImageView imageFour = findViewById(R.id.s_i_4);
            ImageView imageFive = findViewById(R.id.s_i_5);
            ImageView imageSix = findViewById(R.id.s_i_6);
            ImageView imageSeven = findViewById(R.id.s_i_7);
            ImageView imageEight = findViewById(R.id.s_i_8);
            // The strip width is the screen width less 40dp, shared evenly by eight thumbnails,
            // e.g. 1080px less 120px at 3x density gives 960 / 8 = 120px each.
            int width = context.getResources().getDisplayMetrics().widthPixels - SizeUtils.dp2px(40);
            int thumbCount = 8;
            // Thumbnails are taken from a copy trimmed to the full length, so the strip spans the
            // whole video whatever the current trim is.
            VideoMedia copy = (VideoMedia) media.copy();
            copy.setTrimStart(0);
            copy.setTrimEnd(copy.getLength());
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_load_d).error(R.mipmap.icon_load_d);
            // Each request asks for frame i of 8 at the per-thumbnail width; the same icon shows
            // while loading and on error.
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 0, thumbCount, width / thumbCount, -1)).apply(options).into(imageOne);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 1, thumbCount, width / thumbCount, -1)).apply(options).into(imageTwo);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 2, thumbCount, width / thumbCount, -1)).apply(options).into(imageThree);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 3, thumbCount, width / thumbCount, -1)).apply(options).into(imageFour);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 4, thumbCount, width / thumbCount, -1)).apply(options).into(imageFive);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 5, thumbCount, width / thumbCount, -1)).apply(options).into(imageSix);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 6, thumbCount, width / thumbCount, -1)).apply(options).into(imageSeven);
            Glide.with(context).asDrawable().load(new MediaFrameTransform(copy, 7, thumbCount, width / thumbCount, -1)).apply(options).into(imageEight);
            trimTab = findViewById(R.id.tv_trim);
            cutTab = findViewById(R.id.tv_cut);
            splitTab = findViewById(R.id.tv_split);
            setstate(0);
            indicator = findViewById(R.id.clip_idi);

            // post queues these runnables on the UI thread, so they run after construction, once
            // the tabs are attached, instead of right away.
            trimTab.post(new ClipLeftHandleRunnable(this));
            cutTab.post(new ClipMiddleHandleRunnable(this));
            splitTab.post(new ClipRightHandleRunnable(this));
            trimTab.setOnClickListener(new ClipModeStartClickListener(this));
            cutTab.setOnClickListener(new ClipModeCenterClickListener(this));
            splitTab.setOnClickListener(new ClipModeEndClickListener(this));

            startTimeText = findViewById(R.id.show_txt_1);
            totalTimeText = findViewById(R.id.show_txt_2);
            endTimeText = findViewById(R.id.show_txt_3);

        }
        if (media instanceof ImageMedia) {
            videoPanel.setVisibility(View.GONE);
            imagePanel.setVisibility(View.VISIBLE);
            TextView durationLabel = findViewById(R.id.c_n_i);
            SeekBar seekBar = findViewById(R.id.clip_seekbar);
            // Maps the duration onto the bar with 10000 as 100, e.g. a duration of 3000 gives
            // progress 30.
            seekBar.setProgress((int) (media.getDuration() / 10000f * 100f));
            // Posted so the label update runs after the seek bar is attached.
            seekBar.post(new ClipLabelRunnable(this, seekBar, durationLabel));
            seekBar.setOnSeekBarChangeListener(new ClipDurationSeekListener(this, durationLabel));
        }
    }

    //mode 当前模式
    public int mode = 0;

    /**
     * Slides under the tabs through animateIndicator; it stays null for image media, so no
     * animation runs.
     */
    public View indicator;

    /**
     * Stored through the static setters; inside this class, only the matching getters read them.
     */
    public int topPos, leftPos, widthPx;

    /**
     * Filled in initViews and exposed only through getHandleWidth.
     */
    public int handleWidth;

    /**
     * Does nothing without a listener or for image media. The player gets a full-length copy
     * rather than the trimmed media, so a player position divided by its total duration is a
     * fraction of the whole video, the same scale the range bar uses.
     */
    public void loadPlayer() {
        // 使用播放器(player)
        if (listener != null) {
            if (media instanceof VideoMedia) {
                player = new VideoPlaylistPlayer(this);
                listener.onPlayerReady(player);
                List<BaseMedia> medias = new ArrayList<>();
                VideoMedia videoMedia = (VideoMedia) media.copy();
                videoMedia.setTrimStart(0);
                videoMedia.setTrimEnd(videoMedia.getLength());
                medias.add(videoMedia);
                player.setPlaylist(medias);
                // In mode 0 this fills the three labels now that a duration exists, but it also
                // resets rangeStart and rangeEnd to the opening fractions.
                if (mode == 0) {
                    onRangeChanging(startFraction, endFraction);
                }
            }
        }
    }

    /**
     * Written and read only through setPendingTab and getPendingTab; it starts at 4.
     */
    public int pendingTab = 4;

    /**
     * The view detaches from its parent, tells the listener it is gone, then pauses and frees the
     * player; setting player to null makes the playback methods no-ops. confirmClip calls this
     * before writing trims, so onClipRemoved reaches the listener before onClipConfirmed or
     * onClipSplit.
     */
    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (listener != null) {
            listener.onClipRemoved();
        }
        if (player != null) {
            player.pausePlayback();
            player.release();
        }
        player = null;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isBusy();
    }

    @Override
    public void pause() {
        if (player != null && player.isBusy()) {
            player.pausePlayback();
        }
    }

    @Override
    public void start() {
        // Runs only when a player exists and is idle. In mode 0 playback restarts from rangeStart
        // if the position is before it, past rangeEnd, or within 0.01 of it, e.g. a range of 0.2
        // to 0.8 at position 0.795 seeks back to 0.2.
        if (player != null && !player.isBusy()) {
            if (mode == 0) {
                long currentPosition = player.getCurrentPosition();
                long totalDuration = player.getTotalDuration();
                float fraction = (float) currentPosition / totalDuration;
                if (Math.abs(fraction - rangeEnd) <= 0.01f || fraction >= rangeEnd) {
                    player.seekInternal((long) (rangeStart * player.getTotalDuration()));
                } else if (fraction < rangeStart) {
                    player.seekInternal((long) (rangeStart * player.getTotalDuration()));
                }
            }
            // In mode 1, a position inside the removed middle, from splitStart up to 0.01 before
            // splitEnd, rewinds to 0, e.g. a split of 0.25 to 0.75 at 0.5 restarts from the
            // beginning; mode 2 starts wherever it stands.
            if (mode == 1) {
                long currentPosition = player.getCurrentPosition();
                long totalDuration = player.getTotalDuration();
                float fraction = (float) currentPosition / totalDuration;
                if (fraction >= splitStart && splitEnd - fraction >= 0.01f) {
                    player.seekInternal(0);
                }
            }

            player.startPlayback();
        }
    }

    /**
     * Mode 1 removes the part between splitStart and splitEnd, which onRangeChanged updates; mode
     * 2 splits at splitPoint, which onProgressChanged updates. By default mode 1 cuts out the
     * middle half and mode 2 splits in the middle.
     */
    public float splitStart = 0.25f, splitEnd = 0.75f, splitPoint = 0.5f;

    @Override
    public void onRangeChanged(float start, float end) {
        splitStart = start;
        splitEnd = end;
        if (player == null) {
            return;
        }
        if (startTimeText != null) {
            startTimeText.setText(formatTime((long) (start * player.getTotalDuration())));
        }
        if (endTimeText != null) {
            endTimeText.setText(formatTime((long) (end * player.getTotalDuration())));
        }
        if (totalTimeText != null) {
            totalTimeText.setText(new StringBuilder("Total:").append(formatTime((long) ((1 - end + start) * player.getTotalDuration()))).toString());
        }
    }

    @Override
    public void onRangeChanging(float start, float end) {
        rangeStart = start;
        rangeEnd = end;
        if (player == null) {
            return;
        }
        if (startTimeText != null) {
            startTimeText.setText(formatTime((long) (start * player.getTotalDuration())));
        }
        if (endTimeText != null) {
            endTimeText.setText(formatTime((long) (end * player.getTotalDuration())));
        }
        if (totalTimeText != null) {
            totalTimeText.setText(new StringBuilder("Total:").append(formatTime((long) ((end - start) * player.getTotalDuration()))).toString());
        }
    }

    @Override
    public void onProgressChanged(float index) {
        splitPoint = index;
        if (player == null) {
            return;
        }
        if (startTimeText != null) {
            startTimeText.setText(formatTime(0));
        }
        if (endTimeText != null) {
            endTimeText.setText(formatTime(player.getTotalDuration()));
        }
        if (totalTimeText != null) {
            totalTimeText.setText(formatTime((int) (index * player.getTotalDuration())));
        }
    }

    /**
     * Formats milliseconds as minutes:seconds.tenths without zero padding, e.g. 75430 gives 1:15.4
     * and 65000 gives 1:5.0; tenths are cut off, not rounded.
     */
    public final String formatTime(long time) {
        return time / 60_000 + ":" + time % 60_000 / 1_000 + "." + time % 1_000 / 100;
    }

    @Override
    public void onSeek(float position, boolean confirmed) {
        if (player != null) {
            if (player.isBusy()) {
                player.pausePlayback();
            }
            if (confirmed) {
                player.seekTo((long) (position * player.getTotalDuration()));
            } else {
                player.seekInternal((long) (position * player.getTotalDuration()));
            }
        }
    }

    @Override
    public void onRenderRequested(boolean clean) {
        if (listener != null) {
            listener.onDraggingChanged(clean);
        }
    }

    @Override
    public void onProgress(long position, long total) {
        float fraction = (float) position / total;
        if (rangeView != null) {
            rangeView.seteekLinePosition(fraction);
        }
        // Mode 0 pauses at or past rangeEnd and jumps forward to rangeStart when the position is
        // earlier, so only the kept range plays.
        if (mode == 0) {
            if (fraction >= rangeEnd) {
                if (player != null) {
                    player.pausePlayback();
                }
            }
            if (fraction < rangeStart) {
                if (player != null) {
                    player.seekInternal((long) (rangeStart * player.getTotalDuration()));
                }
            }
        }
        // Mode 1 skips the removed middle by jumping to splitEnd as soon as the position enters
        // it; mode 2 plays straight through.
        if (mode == 1) {
            if (player != null && fraction >= splitStart && fraction < splitEnd) {
                player.seekInternal((long) (splitEnd * player.getTotalDuration()));
            }
        }
    }

    @Override
    public void onMediaChanged(BaseMedia media) {

    }

    public static void selectTab(ClipView clipView, int tab) {
        clipView.setstate(tab);
    }

    /**
     * Animates the indicator's x from where it is now to nextX over 150 ms; nothing moves when the
     * indicator is null.
     */
    public static void animateIndicator(ClipView clipView, float nextX) {
        View indicator = clipView.indicator;
        if (indicator != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "x", indicator.getX(), nextX);
            animator.setDuration(150);
            animator.start();
        }
    }

    /**
     * Applies the edit for the current mode. Each length check uses the player's full duration and
     * is skipped when no player exists; a failing check shows a toast and returns with the view
     * still attached.
     */
    public static void confirmClip(ClipView clipView) {
        if (clipView.mode == 0) {
            if (clipView.player != null) {
                long duration = clipView.player.getTotalDuration();
                // Mode 0 needs at least 1000 ms between rangeStart and rangeEnd, e.g. 0.45 to 0.5
                // of 10000 ms is 500 ms and is refused.
                if ((clipView.rangeEnd - clipView.rangeStart) * duration < 1_000) {
                    Toast.makeText(clipView.getContext(), "video duration is at least 1s", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            clipView.release();
            // Trims come from media.getLength, e.g. 0.2 and 0.8 of 10000 give 2000 and 8000; image
            // media is confirmed unchanged.
            if (clipView.media instanceof VideoMedia) {
                ((VideoMedia) clipView.media).setTrimStart((long) (clipView.media.getLength() * clipView.rangeStart));
                ((VideoMedia) clipView.media).setTrimEnd((long) (clipView.media.getLength() * clipView.rangeEnd));
            }
            if (clipView.listener != null) {
                clipView.listener.onClipConfirmed(clipView.media);
            }
        }
        //for split, start point is guaranteed >=1s
        if (clipView.mode == 1) {
            //镜头中间裁剪
            if (clipView.player != null) {
                // Mode 1 needs both kept pieces, before splitStart and after splitEnd, to reach
                // 1000 ms.
                if ((clipView.splitStart * clipView.player.getTotalDuration()) < 1_000) {
                    Toast.makeText(clipView.getContext(), "video duration is at least 1s", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((1 - clipView.splitEnd) * clipView.player.getTotalDuration() < 1_000) {
                    Toast.makeText(clipView.getContext(), "video duration is at least 1s", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            clipView.release();
            // The original becomes the head, 0 to splitStart, and a copy becomes the tail,
            // splitEnd to the end, e.g. 0.25 and 0.75 of 10000 give 0 to 2500 and 7500 to 10000;
            // image media is released with no callback.
            if (clipView.media instanceof VideoMedia) {
                ((VideoMedia) clipView.media).setTrimStart(0);
                ((VideoMedia) clipView.media).setTrimEnd((long) (clipView.media.getLength() * clipView.splitStart));
                VideoMedia clip2 = (VideoMedia) clipView.media.copy();
                clip2.setTrimStart((long) (clipView.media.getLength() * clipView.splitEnd));
                clip2.setTrimEnd(clip2.getLength());
                if (clipView.listener != null) {
                    clipView.listener.onClipSplit(clipView.media, clip2);
                }
            }
        }
        //for split, start point is guaranteed >=1s
        if (clipView.mode == 2) {
            if (clipView.player != null) {
                // Mode 2 needs both halves around splitPoint to reach 1000 ms.
                if ((clipView.splitPoint * clipView.player.getTotalDuration()) < 1_000) {
                    Toast.makeText(clipView.getContext(), "video duration is at least 1s", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ((1 - clipView.splitPoint) * clipView.player.getTotalDuration() < 1_000) {
                    Toast.makeText(clipView.getContext(), "video duration is at least 1s", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            clipView.release();
            // The original keeps 0 to the split point and the copy keeps the split point to the
            // end, e.g. 0.3 of 10000 gives 0 to 3000 and 3000 to 10000.
            if (clipView.media instanceof VideoMedia) {
                ((VideoMedia) clipView.media).setTrimStart(0);
                ((VideoMedia) clipView.media).setTrimEnd((long) (clipView.media.getLength() * clipView.splitPoint));
                VideoMedia clip2 = (VideoMedia) clipView.media.copy();
                clip2.setTrimStart((long) (clipView.media.getLength() * clipView.splitPoint));
                clip2.setTrimEnd(clip2.getLength());
                if (clipView.listener != null) {
                    clipView.listener.onClipSplit(clipView.media, clip2);
                }
            }
        }
    }

    /**
     * The static accessors below take the view as an argument; each setter returns the value it
     * just stored.
     */
    public static BaseMedia getMedia(ClipView clipView) {
        return clipView.media;
    }

    public static int setPendingTab(ClipView clipView, int mode) {
        clipView.pendingTab = mode;
        return clipView.pendingTab;
    }

    public static ClipViewRange getRangeView(ClipView clipView) {
        return clipView.rangeView;
    }

    public static float getStartFraction(ClipView clipView) {
        return clipView.startFraction;
    }

    public static float getEndFraction(ClipView clipView) {
        return clipView.endFraction;
    }

    public static int getPendingTab(ClipView clipView) {
        return clipView.pendingTab;
    }

    public static ClipViewListener getListener(ClipView clipView) {
        return clipView.listener;
    }

    public static int setLeftPos(ClipView clipView, int leftPos) {
        clipView.leftPos = leftPos;
        return clipView.leftPos;
    }

    public static int setTopPos(ClipView clipView, int topPos) {
        clipView.topPos = topPos;
        return clipView.topPos;
    }

    public static int setWidthPx(ClipView clipView, int widthPx) {
        clipView.widthPx = widthPx;
        return clipView.widthPx;
    }

    /**
     * Changing the mode neither moves the range bar nor refreshes labels; it only changes which
     * stored fractions start, onProgress and confirmClip read.
     */
    public static int setMode(ClipView clipView, int mode) {
        clipView.mode = mode;
        return clipView.mode;
    }

    public static int getLeftPos(ClipView clipView) {
        return clipView.leftPos;
    }

    public static View getIndicator(ClipView clipView) {
        return clipView.indicator;
    }

    public static int getHandleWidth(ClipView clipView) {
        return clipView.handleWidth;
    }

    public static int getTopPos(ClipView clipView) {
        return clipView.topPos;
    }

    public static int getWidthPx(ClipView clipView) {
        return clipView.widthPx;
    }

    public static int getMode(ClipView clipView) {
        return clipView.mode;
    }
}

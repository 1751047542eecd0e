/*
 * Plays an ordered list of video and image clips as one continuous timeline, keeping background
 * music in step. Clip durations add up to a shared millisecond timeline held in currentPosition
 * and currentIndex, and seeking maps a time back to a clip and an offset inside it. A window of at
 * most two MediaEntry objects holds the current clip's surface and a preloaded next one, and
 * updateEntries rebuilds that window whenever currentIndex changes. bindEntry and onFrameAvailable
 * queue runnables into taskQueue, which update drains. After startPlayback, two tasks posted on
 * the main-thread handler drive playback, and a PlaybackCallback hears about progress, clip
 * changes and render requests.
 */
package app.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import app.util.AppUtils;
import app.media.render.FrameMatrixProvider;
import app.media.render.PlaybackHost;
import app.media.render.ProgressListener;
import app.media.render.TextureSource;
import app.editor.listener.MusicTrackItem;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.util.Util;
import com.bradalio.newvideo.creator.VideoApplication;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.ImageMedia;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.play.VideoMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VideoPlaylistPlayer implements j.a.a.a.a.a, TextureSource, SurfaceTexture.OnFrameAvailableListener, PlaybackHost, ProgressListener, FrameMatrixProvider {
    /**
     * Position on the combined timeline in milliseconds. It is -1 before playback and after
     * internalRelease.
     */
    public long currentPosition = -1L;
    /**
     * Index into playlist of the clip being shown, or -1 when none is. switchNext increments it,
     * so -1 means the next switch starts at clip 0.
     */
    public int currentIndex = -1;
    public MusicPlayer musicPlayer;
    public PlayerListener playerListener;
    /**
     * The preload window. Entry 0 is the clip on screen and entry 1, when present, is the one
     * prepared next.
     */
    public List<MediaEntry> mediaEntries = new ArrayList();
    public List<BaseMedia> playlist = new ArrayList();
    public PlaybackCallback callback;
    /**
     * Sum of all clip durations. It stays -1 until a playlist with a positive total is set.
     */
    public long totalDuration = -1L;
    /**
     * progressTask and renderTask are posted together 40 ms after each startPlayback and removed
     * together by removeCallbacks.
     */
    public BaseTask progressTask = new VideoFrameRunnable(this);
    public BaseTask renderTask = new ImageFrameRunnable(this);
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Runnables queued by bindEntry and onFrameAvailable. They run only when update is called.
     */
    public LinkedList<Runnable> taskQueue = new LinkedList();
    /**
     * Lets the first switchNext after setPlaylist send onRenderRequested(false) once.
     */
    public boolean firstFrame = true;
    /**
     * Wall-clock time of the last accepted seekInternal, used to drop seeks less than 300 ms
     * apart. -1 lets the next seek through.
     */
    public long lastSeekTime = -1L;
    /**
     * pendingSeekIndex and pendingSeekPosition record a seek made by seekInternal. bindEntry then
     * skips its own rewind to the trim start for that clip. startPlayback clears both.
     */
    public int pendingSeekIndex = -1;
    public long pendingSeekPosition = -1L;

    public VideoPlaylistPlayer(PlaybackCallback callback) {
        this.callback = callback;
    }

    /**
     * Leaves totalDuration unchanged when the sum is zero, so an empty playlist keeps the previous
     * total, or -1 if none was set.
     */
    public final void calculateTotalDuration() {
        long total = 0L;

        BaseMedia media;
        for(Iterator iterator = this.playlist.iterator(); iterator.hasNext(); total += media.getDuration()) {
            media = (BaseMedia)iterator.next();
        }

        if (total > 0L) {
            this.totalDuration = total;
        }

    }

    /**
     * True when either task's cancelled flag is set. removeCallbacks clears both flags.
     */
    public boolean isBusy() {
        return this.progressTask.cancelled || this.renderTask.cancelled;
    }

    /**
     * Only the head entry's player is paused, because the preloaded entry is prepared with
     * playWhenReady false. Pending tasks are removed so progress stops advancing, and the music is
     * paused too.
     */
    public void pausePlayback() throws IllegalStateException {
        MediaEntry entry = null;
        if (this.mediaEntries.size() > 0) {
            entry = this.mediaEntries.get(0);
        }

        if (entry != null && entry.renderer != null && entry.renderer.player != null) {
            entry.renderer.player.setPlayWhenReady(false);
        }

        this.removeCallbacks();
        if (this.musicPlayer != null) {
            this.musicPlayer.pauseAll();
        }

        if (this.playerListener != null) {
            this.playerListener.onPlaybackPaused();
        }

    }

    /**
     * True while the head clip's player is set to play.
     */
    public boolean isPlaying() {
        MediaEntry entry = this.mediaEntries.size() > 0 ? this.mediaEntries.get(0) : null;
        return entry != null && entry.renderer != null && entry.renderer.player != null
                && entry.renderer.player.getPlayWhenReady();
    }

    /**
     * Unlike internalRelease, this also frees the music players. The playlist and totalDuration
     * are kept.
     */
    public void release() {
        this.internalRelease();
        if (this.musicPlayer != null) {
            this.musicPlayer.releaseAll();
        }

    }

    /**
     * Releases every entry's surface and player, then empties the list. The next updateEntries
     * therefore builds the window from scratch.
     */
    public final void releaseEntries(List<MediaEntry> entries) {
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            MediaEntry entry = (MediaEntry)iterator.next();
            if (entry.renderer != null) {
                entry.renderer.release();
            }
        }

        entries.clear();
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        this.taskQueue.add(new FrameAvailableRunnable(this, texture));
        PlayerSurface playerSurface = null;
        if (this.mediaEntries.size() > 0) {
            playerSurface = this.mediaEntries.get(0).renderer;
        }

        if (playerSurface != null) {
            if (texture.equals(playerSurface.surfaceTexture)) {
                playerSurface.ready = true;
                if (this.callback != null) {
                    this.callback.onRenderRequested(true);
                }

                AppUtils.log("Player", "onFrameAvailable playerRequestRender 1");
            } else {
                AppUtils.log("Player", "onFrameAvailable playerRequestRender 3");
            }
        } else {
            if (this.callback != null) {
                this.callback.onRenderRequested(true);
            }

            AppUtils.log("Player", "onFrameAvailable playerRequestRender 2");
        }

        this.onRenderReady();
    }

    public final void onRenderReady() {
    }

    @Override
    public int getMediaType() {
        if (this.currentIndex >= 0 && this.currentIndex < this.playlist.size()) {
            if (this.playlist.get(this.currentIndex) instanceof VideoMedia) {
                return 0;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public void update() {
        try {
            while (this.taskQueue != null && this.taskQueue.size() > 0) {
                this.taskQueue.poll().run();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the cancelled flags and takes both tasks off the main handler. Tasks already running
     * are not interrupted.
     */
    public final void removeCallbacks() {
        this.progressTask.cancelled = false;
        this.renderTask.cancelled = false;
        this.mainHandler.removeCallbacks(this.progressTask);
        this.mainHandler.removeCallbacks(this.renderTask);
    }

    /**
     * Creates one GL_TEXTURE_EXTERNAL_OES texture with linear filtering and edge clamping. The
     * GLES calls need a current GL context on the calling thread.
     */
    public final int createExternalTexture() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    /**
     * Returns the head entry's media, which after updateEntries matches playlist[currentIndex], or
     * null when the window is empty.
     */
    public BaseMedia getCurrentMedia() {
        if (this.mediaEntries != null && this.mediaEntries.size() > 0) {
            return this.mediaEntries.get(0).media;
        }
        return null;
    }

    public long getCurrentPosition() {
        return this.currentPosition;
    }

    public long getTotalDuration() {
        return this.totalDuration;
    }

    public final boolean isImageAt(int index) {
        if (index >= 0 && index < this.playlist.size()) {
            BaseMedia media = this.playlist.get(index);
            return media instanceof ImageMedia;
        } else {
            return false;
        }
    }

    public final boolean isVideoAt(int index) {
        if (index >= 0 && index < this.playlist.size()) {
            BaseMedia media = this.playlist.get(index);
            return media instanceof VideoMedia;
        } else {
            return false;
        }
    }

    /**
     * Resets the timeline to -1 and frees the window, but keeps the playlist. The music is paused
     * if playing and rewound, so the next start plays from the beginning.
     */
    public final void internalRelease() {
        this.currentPosition = -1L;
        this.currentIndex = -1;
        this.releaseEntries(this.mediaEntries);
        this.removeCallbacks();
        if (this.musicPlayer != null && this.musicPlayer.isAnyPlaying()) {
            this.musicPlayer.pauseAll();
        }

        if (this.musicPlayer != null) {
            this.musicPlayer.rewindAll();
        }

        AppUtils.log("Player", "internalRelease");
    }

    public void setPlaylist(List<BaseMedia> list) {
        this.internalRelease();
        this.firstFrame = true;
        // The list replaces the contents of playlist, since internalRelease does not clear it. When
        // startPlayback passes playlist itself, the copy is skipped so the clips are not doubled.
        if (list != null && this.playlist != list) {
            this.playlist.clear();
            this.playlist.addAll(list);
        }

        this.calculateTotalDuration();
        this.switchNext();
    }

    public void setTransport(PlayerListener listener) {
        this.playerListener = listener;
    }

    /**
     * Advances to the next clip. Past the last clip it pauses and releases, which sets
     * currentIndex back to -1 so a later startPlayback restarts at clip 0. Otherwise it notifies
     * the callback, slides the window forward and starts the new head.
     */
    public final void switchNext() {
        ++this.currentIndex;
        if (this.currentIndex >= this.playlist.size()) {
            this.pausePlayback();
            this.internalRelease();
            return;
        }

        AppUtils.log("Player", "switchNext:" + this.currentIndex);
        if (this.callback != null) {
            this.callback.onMediaChanged(this.playlist.get(this.currentIndex));
        }

        this.updateEntries(this.currentIndex, this.currentIndex + 1);
        if (this.firstFrame && this.callback != null) {
            this.callback.onRenderRequested(false);
            this.firstFrame = false;
        }

        this.startPlayback();
    }

    /**
     * Keeps a window of at most two entries: the clip at index first and the clip at nextIndex
     * second. Only entry 0 is paused, started, drawn and checked for readiness. Entries are matched
     * by MediaEntry.equals, which compares only media, so a media placed twice in the playlist
     * matches either slot.
     */
    public final void updateEntries(int index, int nextIndex) {
        // These two branches build the window only when it is empty. A one-clip list gets a single
        // entry, and a two-clip list gets both clips in order. Both return early, skipping the
        // window log below.
        if (this.playlist.size() == 1 && this.mediaEntries.size() == 0) {
            MediaEntry entry = new MediaEntry();
            entry.media = this.playlist.get(0);
            this.bindEntry(0, entry);
            this.mediaEntries.add(entry);
            AppUtils.log("Surface", "addMediaGLData only one:" + entry.media.getName());
            return;
        } else if (this.playlist.size() == 2 && this.mediaEntries.size() == 0) {
            MediaEntry entry = new MediaEntry();
            entry.media = this.playlist.get(0);
            this.bindEntry(0, entry);
            this.mediaEntries.add(entry);
            AppUtils.log("Surface", "addMediaGLData only two  1:" + entry.media.getName());
            MediaEntry nextEntry = new MediaEntry();
            nextEntry.media = this.playlist.get(1);
            this.bindEntry(1, nextEntry);
            this.mediaEntries.add(nextEntry);
            AppUtils.log("Surface", "addMediaGLData only two  2:" + nextEntry.media.getName());
            return;
        } else {
            if (index < 0 || index >= this.playlist.size()) {
                index = 0;
            }

            // Past the last clip, nextIndex wraps to 0, so the last clip preloads the first one.
            if (nextIndex < 0 || nextIndex >= this.playlist.size()) {
                nextIndex = 0;
            }

            MediaEntry currentEntry = new MediaEntry();
            currentEntry.media = this.playlist.get(index);
            MediaEntry nextEntry = new MediaEntry();
            nextEntry.media = this.playlist.get(nextIndex);
            // Case one: the current clip is already in the window. At position 1 it is a forward
            // step, so the old head is released, the former preload becomes head and the next clip
            // is bound behind it. At position 0 nothing changes.
            int indexCurrent = this.mediaEntries.indexOf(currentEntry);
            if (indexCurrent != -1) {
                if (indexCurrent != 0) {
                    this.removeEntry(0);
                    this.bindEntry(nextIndex, nextEntry);
                    this.mediaEntries.add(nextEntry);
                    AppUtils.log("Surface", "addMediaGLData:" + nextEntry.media.getName());
                }
            } else {
                // Case two: only the next clip is cached, which happens when stepping back. If it
                // sits at the head, the last entry is dropped, the current clip is bound in front,
                // and the cached clip is rewound to its trim start so it plays from the beginning
                // when reached.
                int indexNext = this.mediaEntries.indexOf(nextEntry);
                if (indexNext != -1) {
                    if (indexNext != this.mediaEntries.size() - 1) {
                        this.removeEntry(this.mediaEntries.size() - 1);
                        this.bindEntry(index, currentEntry);
                        this.mediaEntries.add(0, currentEntry);
                        AppUtils.log("Surface", "addMediaGLData:" + currentEntry.media.getName());
                        MediaEntry mediaEntry = this.mediaEntries.get(this.mediaEntries.size() - 1);
                        if (mediaEntry != null && mediaEntry.renderer != null && mediaEntry.renderer.player != null && mediaEntry.media instanceof VideoMedia) {
                            VideoMedia tempMedia = (VideoMedia)mediaEntry.media;
                            mediaEntry.renderer.player.seekTo(tempMedia.getTrimStart());
                        }
                    }
                } else if (this.mediaEntries.size() == 0) {
                    this.bindEntry(index, currentEntry);
                    this.mediaEntries.add(currentEntry);
                    AppUtils.log("Surface", "addMediaGLData:" + currentEntry.media.getName());
                    this.bindEntry(nextIndex, nextEntry);
                    this.mediaEntries.add(nextEntry);
                    AppUtils.log("Surface", "addMediaGLData:" + nextEntry.media.getName());
                } else if (this.mediaEntries.size() == 2) {
                    this.removeEntry(0);
                    this.bindEntry(index, currentEntry);
                    this.mediaEntries.add(currentEntry);
                    AppUtils.log("Surface", "addMediaGLData:" + currentEntry.media.getName());
                    this.removeEntry(0);
                    this.bindEntry(nextIndex, nextEntry);
                    this.mediaEntries.add(nextEntry);
                    AppUtils.log("Surface", "addMediaGLData:" + nextEntry.media.getName());
                }
            }

        }

        Iterator iterator = this.mediaEntries.iterator();

        while(iterator.hasNext()) {
            MediaEntry entry = (MediaEntry)iterator.next();
            if (entry.media != null) {
                AppUtils.log("Player Window", entry.media.getName());
            }
        }

    }

    /**
     * Sums durations of clips 0..index inclusive, giving the timeline time at which clip index
     * ends. With durations 3000 and 5000, index 0 gives 3000 and index 5 is clamped to 1 and gives
     * 8000. Index -1 gives 0.
     */
    public final long calculateDurationUpTo(int index) {
        final int lastIndex = Math.min(index, this.playlist.size() - 1);
        long duration = 0L;

        for(int i = 0; i <= lastIndex; ++i) {
            BaseMedia media = this.playlist.get(i);
            duration += media.getDuration();
        }

        AppUtils.log("Player", "calDuration index:" + lastIndex + "  duration:" + duration);
        return duration;
    }

    // moves to the next clip once the position reaches the end of the current one
    public boolean tickPlayback() {
        // Example: clip 0 lasts 3000 and currentPosition is 2970. Then 2970+40 = 3010 ≥ 3000, so
        // the position becomes 3010, progress and music are updated, switchNext runs and false is
        // returned. Below the clip end it returns true without changing currentPosition.
        VideoPlaylistPlayer player = this;
        long clipEnd = player.calculateDurationUpTo(player.currentIndex);
        boolean shouldContinue = true;
        long nextPosition = player.currentPosition + 40L;
        if (nextPosition >= clipEnd) {
            player.currentPosition = nextPosition;
            shouldContinue = false;
            if (player.callback != null) {
                player.callback.onProgress(player.currentPosition, player.totalDuration);
            }

            if (player.musicPlayer != null) {
                player.musicPlayer.setCurrentMs(player.currentPosition);
            }

            player.switchNext();
        }

        return shouldContinue;
    }

    @Override
    public boolean isReady() {
        MediaEntry mediaEntry = null;
        if (this.mediaEntries.size() > 0) {
            mediaEntry = this.mediaEntries.get(0);
        }

        return mediaEntry != null && mediaEntry.renderer.ready;
    }

    /**
     * Static forms of instance methods, taking the player as an explicit argument.
     */
    public static long calDuration(VideoPlaylistPlayer player, int index) {
        return player.calculateDurationUpTo(index);
    }

    public static boolean isVideoAt(VideoPlaylistPlayer player, int index) {
        return player.isVideoAt(index);
    }

    public static boolean isImageAt(VideoPlaylistPlayer player, int index) {
        return player.isImageAt(index);
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }

    public void notifyRender() {
        this.onRenderReady();
    }

    public List<MediaEntry> getMediaEntries() {
        return this.mediaEntries;
    }

    public Handler getMainHandler() {
        return this.mainHandler;
    }

    public BaseTask getRenderTask() {
        return this.renderTask;
    }

    public BaseTask getProgressTask() {
        return this.progressTask;
    }

    public static long getCurrentPosition(VideoPlaylistPlayer player) {
        return player.currentPosition;
    }

    public MusicPlayer getMusicPlayer() {
        return this.musicPlayer;
    }

    public PlaybackCallback getCallback() {
        return this.callback;
    }

    public static long getTotalDuration(VideoPlaylistPlayer player) {
        return player.totalDuration;
    }

    public int getExternalTexture() {
        return this.createExternalTexture();
    }

    /**
     * Returns the value it stores, so callers can assign and use it in one expression.
     */
    public long setCurrentPosition(long time) {
        this.currentPosition = time;
        return time;
    }

    /**
     * Seeks 40 ms into the clip, not to its exact start. With durations 3000 and 5000, index 1
     * seeks to 3000+40 = 3040. seekTo clears lastSeekTime first, so this seek is never dropped by
     * the 300 ms throttle.
     */
    public void seekToIndex(int index) {
        if (index >= 0 && index < this.playlist.size()) {
            long seekTime = index != 0 ? 40L + this.calculateDurationUpTo(index - 1) : 40L;
            this.seekTo(seekTime);
            if (this.callback != null) {
                this.callback.onProgress(this.currentPosition, this.totalDuration);
            }

        }
    }

    /**
     * Swaps the two slots using the old value returned by set. Duration and total are unchanged
     * because the same clips remain.
     */
    public void swapMedia(int fromIndex, int toIndex) {
        if (fromIndex >= 0 && toIndex >= 0 && fromIndex < this.playlist.size() && toIndex < this.playlist.size()) {
            BaseMedia media = this.playlist.set(fromIndex, this.playlist.get(toIndex));
            this.playlist.set(toIndex, media);
            // The cached players were bound to the old slot order, so they are dropped before
            // seeking to toIndex, where the media from fromIndex now sits.
            this.releaseEntries(this.mediaEntries);
            this.seekToIndex(toIndex);
            if (this.callback != null) {
                this.callback.onProgress(this.currentPosition, this.totalDuration);
            }

        }
    }

    /**
     * Image clips get a surface that is ready at once and no player. A ThumbnailRunnable is queued
     * to fill it. Video clips get their own ExoPlayer reading the file whose path is the media's
     * name.
     */
    public final void bindEntry(int index, MediaEntry entry) {
        if (index >= 0 && index < this.playlist.size() && entry != null) {
            if (!this.isVideoAt(index)) {
                VideoPlaylistPlayer.PlayerSurface imageSurface = new VideoPlaylistPlayer.PlayerSurface();
                imageSurface.ready = true;
                entry.renderer = imageSurface;
                this.taskQueue.add(new ThumbnailRunnable(this, entry));
            } else {
                try {
                    VideoPlaylistPlayer.PlayerSurface surface = new VideoPlaylistPlayer.PlayerSurface();
                    surface.ready = false;
                    entry.renderer = surface;
                    ExoTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
                    Context context = VideoApplication.appContext;
                    DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
                    DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(context);
                    DefaultLoadControl loadControl = new DefaultLoadControl();
                    // Util.getCurrentOrMainLooper ties the player to the calling thread's looper
                    // when it has one. PlayerSurface.release later posts to the same looper.
                    Looper looper = Util.getCurrentOrMainLooper();
                    BandwidthMeter sharedBandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(context);
                    surface.player = new SimpleExoPlayer.Builder(context, renderersFactory).setTrackSelector(trackSelector)
                            .setLoadControl(loadControl).setBandwidthMeter(sharedBandwidthMeter).setLooper(looper).build();
                    String userAgent = Util.getUserAgent(VideoApplication.appContext, "videoplus");
                    DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(VideoApplication.appContext, userAgent);
                    DefaultLoadErrorHandlingPolicy loadErrorPolicy = new DefaultLoadErrorHandlingPolicy();
                    File videoFile = new File(this.playlist.get(index).getName());
                    Uri videoUri = Uri.fromFile(videoFile);
                    DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
                    MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                            .setLoadErrorHandlingPolicy(loadErrorPolicy)
                            .setContinueLoadingCheckIntervalBytes(1048576)
                            .createMediaSource(MediaItem.fromUri(videoUri));
                    // Prepared but not playing, so a preloaded next clip buffers silently until
                    // startPlayback sets playWhenReady on the head.
                    surface.player.setPlayWhenReady(false);
                    surface.player.setMediaSource(videoSource);
                    surface.player.prepare();
                    BaseMedia media = null;
                    if (index >= 0 && index < this.playlist.size()) {
                        media = this.playlist.get(index);
                    }

                    if (media instanceof VideoMedia) {
                        long videoStart = ((VideoMedia)media).getTrimStart();
                        // If seekInternal already moved this clip past its trim start, rewinding
                        // would undo that seek. The pending seek is then consumed instead, and
                        // lastSeekTime is reset so the next seek is not throttled.
                        if (this.pendingSeekIndex == index && this.pendingSeekPosition > videoStart) {
                            AppUtils.log("seekTo", index + " SeekTo no start");
                            this.pendingSeekIndex = -1;
                            this.lastSeekTime = -1L;
                        } else {
                            entry.renderer.player.seekTo(videoStart);
                            AppUtils.log("seekTo", index + " SeekTo start:" + ((VideoMedia)media).getTrimStart());
                        }
                    }

                    // Queued so the surface and texture hookup runs when update drains the queue,
                    // after the player is prepared here.
                    this.taskQueue.add(new SurfaceSetupRunnable(this, entry));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Removes the entry from the window and frees its player and surfaces. An index outside the
     * window is ignored.
     */
    public final void removeEntry(int index) {
        if (index >= 0 && index < this.mediaEntries.size()) {
            MediaEntry entry = this.mediaEntries.remove(index);
            if (entry != null && entry.media != null && entry.renderer != null) {
                AppUtils.log("Surface", "release:" + entry.media.getName());
                entry.renderer.release();
            }

        }
    }

    /**
     * Returns false without touching anything when no music player exists or the item carries no
     * music.
     */
    public boolean removeMedia(MusicTrackItem item) {
        return this.musicPlayer != null && item.music != null ? this.musicPlayer.removeMedia(item.music) : false;
    }

    public void startPlayback() throws IllegalStateException {
        // Nothing has been started yet, so the whole playlist is reloaded. setPlaylist ends in
        // switchNext, which moves to clip 0 and calls back into startPlayback through the else
        // branch.
        if (this.currentIndex == -1 && this.playlist.size() > 0) {
            this.setPlaylist(this.playlist);
        } else {
            MediaEntry mediaEntry = null;
            if (this.mediaEntries.size() > 0) {
                mediaEntry = this.mediaEntries.get(0);
            }

            if (mediaEntry != null && mediaEntry.renderer != null && mediaEntry.renderer.player != null) {
                if (mediaEntry.media instanceof VideoMedia) {
                    float volume = ((VideoMedia)mediaEntry.media).getVolume();
                    // apply the clip volume to the player and notify its audio listeners
                    mediaEntry.renderer.player.setVolume(volume);
                }

                mediaEntry.renderer.player.setPlayWhenReady(true);
            }

            // Both tasks are posted once, 40 ms after start. The 40 ms matches the step
            // tickPlayback adds to currentPosition.
            this.mainHandler.postDelayed(this.progressTask, 40L);
            this.mainHandler.postDelayed(this.renderTask, 40L);
            // Playback has begun, so any seek recorded for bindEntry no longer applies.
            this.pendingSeekIndex = -1;
            this.pendingSeekPosition = -1L;
            if (this.musicPlayer != null) {
                this.musicPlayer.resumeAll();
            }

            if (this.playerListener != null) {
                this.playerListener.onPlay();
            }

        }
    }

    /**
     * Creates the music player on first use and adds each track to it. Null is ignored.
     */
    public void setMusic(MusicMedia music) {
        if (music != null) {
            if (this.musicPlayer == null) {
                this.musicPlayer = new MusicPlayer();
            }

            this.musicPlayer.addMedia(music);
        }
    }

    @Override
    public int getTextureId() {
        MediaEntry entry = null;
        if (this.mediaEntries.size() > 0) {
            entry = this.mediaEntries.get(0);
        }

        return entry != null && entry.renderer != null ? entry.renderer.textureId : -1;
    }

    public int indexOfMedia(BaseMedia media) {
        return media == null ? -1 : this.playlist.indexOf(media);
    }

    /**
     * The new media goes in at index+1. The cache is dropped because slot positions shift. The
     * seek lands 2 ms into the clip at index, the one the new media follows. With durations 3000
     * and 5000, index 1 seeks to 3002, and index 0 seeks to 0.
     */
    public void insertMediaAfter(BaseMedia media, int index) {
        if (media != null) {
            if (index >= 0 && index < this.playlist.size()) {
                if (this.mediaEntries != null) {
                    this.releaseEntries(this.mediaEntries);
                    this.playlist.add(index + 1, media);
                    this.calculateTotalDuration();
                    long seekTime = index == 0 ? 0L : this.calculateDurationUpTo(index - 1) + 2L;
                    this.seekInternal(seekTime);
                    if (this.callback != null) {
                        this.callback.onProgress(this.currentPosition, this.totalDuration);
                    }

                }
            }
        }
    }

    /**
     * Removes the first playlist element equal to media. Then the window is dropped, the total is
     * recomputed and the timeline returns to 0. If nothing matched, nothing changes.
     */
    public void removeMedia(BaseMedia media) {
        if (media != null) {
            if (this.playlist.remove(media)) {
                this.releaseEntries(this.mediaEntries);
                this.calculateTotalDuration();
                this.seekInternal(0L);
                if (this.callback != null) {
                    this.callback.onProgress(this.currentPosition, this.totalDuration);
                }

            }
        }
    }

    /**
     * Seeks 2 ms past the start of the clip, or to 0 for the first one. It goes through
     * seekInternal without clearing lastSeekTime, so it is dropped if it comes within 300 ms of
     * the previous seek.
     */
    public void seekToMedia(BaseMedia media) {
        if (media != null) {
            int index = this.playlist.indexOf(media);
            if (index >= 0) {
                this.calculateTotalDuration();
                long seekTime = index == 0 ? 0L : this.calculateDurationUpTo(index - 1) + 2L;
                this.seekInternal(seekTime);
                if (this.callback != null) {
                    this.callback.onProgress(this.currentPosition, this.totalDuration);
                }

            }
        }
    }

    public void seekTo(long position) {
        this.lastSeekTime = -1L;
        this.seekInternal(position);
    }

    /**
     * A time beyond totalDuration wraps to 0. Accepted seeks set currentIndex and currentPosition,
     * rebuild the window and move the head video's player to the matching offset.
     */
    public void seekInternal(long time) throws IllegalStateException {
        long totalDuration = this.totalDuration;
        if (time > totalDuration) {
            time = 0L;
        }

        long currTime = System.currentTimeMillis();
        if (currTime - this.lastSeekTime < 300L) {
            return;
        }

        this.lastSeekTime = currTime;
        int index = 0;
        long duration = 0L;

        // Finds the first clip whose end passes time. For durations 3000 and 5000 with time 4000,
        // the loop ends with index 1 and duration 8000. A time equal to the full total leaves
        // index at playlist.size(), so only the music is moved.
        for(Iterator iterator = this.playlist.iterator(); iterator.hasNext(); ++index) {
            BaseMedia media = (BaseMedia)iterator.next();
            duration += media.getDuration();
            if (duration > time) {
                break;
            }
        }

        AppUtils.log("Seek", "seekTo index:" + index);
        if (index >= 0 && index < this.playlist.size()) {
            if (index != this.currentIndex && this.callback != null) {
                this.callback.onMediaChanged(this.playlist.get(index));
            }

            this.currentIndex = index;
            this.currentPosition = time;
            this.updateEntries(this.currentIndex, this.currentIndex + 1);
            if (this.callback != null) {
                this.callback.onRenderRequested(false);
            }

            BaseMedia media = this.playlist.get(index);
            if (media instanceof VideoMedia) {
                MediaEntry entry = null;
                if (this.mediaEntries.size() > 0) {
                    entry = this.mediaEntries.get(0);
                }

                if (entry != null && entry.renderer != null && entry.renderer.player != null) {
                    // Offset inside the clip plus its trim start. With the numbers above, 5000 -
                    // (8000-4000) = 1000, plus trimStart.
                    long seekPosition = media.getDuration() - (duration - time) + ((VideoMedia)media).getTrimStart();
                    entry.renderer.player.seekTo(seekPosition);
                    // Recorded so a bindEntry for this clip that runs later does not rewind it to
                    // the trim start.
                    this.pendingSeekIndex = index;
                    this.pendingSeekPosition = seekPosition;
                    AppUtils.log("Seek", "seekTo video:" + media.getName() + "  seekTo:" + seekPosition);
                }
            } else {
                if (this.callback != null) {
                    this.callback.onRenderRequested(true);
                }
                AppUtils.log("Seek", "seekTo Image:" + media.getName());
            }
        }

        // Music follows the requested time even when the seek matched no clip.
        if (this.musicPlayer != null) {
            this.musicPlayer.onProgress(time);
        }

    }

    @Override
    public float[] getTextureCoords() {
        // Returns null when no clip is current.
        return this.currentIndex >= 0 && this.currentIndex < this.playlist.size() ? this.playlist.get(this.currentIndex).getTextureCoords() : null;
    }

    @Override
    public float[] getMatrix() {
        // A copy is returned, so callers can change it without altering the media's crop points.
        return this.currentIndex >= 0 && this.currentIndex < this.playlist.size() ? this.playlist.get(this.currentIndex).getCropPoints().clone() : null;
    }

    @Override
    public float[] getVertexCoords(int textureWidth, int textureHeight) {
        if (this.currentIndex >= 0 && this.currentIndex < this.playlist.size() && textureWidth > 0 && textureHeight > 0) {
            float mediaRatio = this.playlist.get(this.currentIndex).getAspectRatio();
            int drawWidth = textureWidth;
            int drawHeight = textureHeight;
            if (mediaRatio > (float)textureWidth / (float)textureHeight) {
                drawHeight = (int)((float)textureWidth / mediaRatio);
            } else {
                drawWidth = (int)((float)textureHeight * mediaRatio);
            }

            float scaleX = (float)(textureWidth - drawWidth) / (float)textureWidth;
            float scaleY = (float)(textureHeight - drawHeight) / (float)textureHeight;
            // Four x,y corners in normalized device coordinates, ordered bottom-left,
            // bottom-right, top-left, top-right, for drawing as a triangle strip.
            return new float[]{-1.0F + scaleX, -1.0F + scaleY, 1.0F - scaleX, -1.0F + scaleY, -1.0F + scaleX, 1.0F - scaleY, 1.0F - scaleX, 1.0F - scaleY};
        } else {
            return null;
        }
    }

    @Override
    public void setOnBufferingUpdateListener(j.a.a.a.a.a.a_2 listener) {
    }

    @Override
    public void setOnCompletionListener(j.a.a.a.a.a.b_2 listener) {
    }

    @Override
    public void setOnInfoListener(j.a.a.a.a.a.d_2 listener) {
    }

    @Override
    public void setOnPreparedListener(j.a.a.a.a.a.e_2 listener) {
    }

    @Override
    public void setOnVideoSizeChangedListener(j.a.a.a.a.a.h_2 listener) {
    }

    @Override
    public void setOnTimedTextListener(j.a.a.a.a.a.g_2 listener) {
    }

    @Override
    public void setOnErrorListener(j.a.a.a.a.a.c_2 listener) {
    }

    @Override
    public void setOnSeekCompleteListener(j.a.a.a.a.a.f_2 listener) {
    }

    /**
     * Per-entry render target: an ExoPlayer for video clips, the Surface and SurfaceTexture it
     * draws into, and the GL texture id. ready says a frame can be drawn from it.
     */
    class PlayerSurface {
        public SurfaceTexture surfaceTexture;
        public Surface surface;
        public SimpleExoPlayer player;
        public int textureId = -1;
        public boolean ready = false;

        public PlayerSurface() {
        }

        public void release() {
            // ExoPlayer may be released only on the thread whose looper it was built with.
            new Handler(this.player != null ? this.player.getApplicationLooper() : Looper.getMainLooper()).post(new RecorderReleaser(this));
            if (this.surface != null) {
                this.surface.release();
            }

            this.surface = null;
            if (this.surfaceTexture != null) {
                this.surfaceTexture.release();
            }

            this.surfaceTexture = null;
            this.ready = false;
        }
    }

    /**
     * Pairs one playlist media with its render target. Equality and hash use only media, so
     * indexOf finds an entry by clip regardless of its player.
     */
    class MediaEntry {
        public VideoPlaylistPlayer.PlayerSurface renderer;
        public BaseMedia media;

        public MediaEntry() {
        }

        @Override
        public boolean equals(Object o) {
            boolean match = o instanceof MediaEntry ? ((MediaEntry)o).media.equals(this.media) : false;
            AppUtils.log("Player", "MediaGLDataEntity equals:" + match + "  path:" + this.media.getName());
            return match;
        }

        @Override
        public int hashCode() {
            return this.media.hashCode();
        }
    }

    /**
     * Receives player events. onProgress gets timeline milliseconds, onMediaChanged is called
     * before a new clip is shown, and onRenderRequested passes true or false depending on whether
     * a frame is ready to draw.
     */
    public interface PlaybackCallback {
        void onProgress(long currentPosition, long totalDuration);

        void onRenderRequested(boolean captureFrame);

        void onMediaChanged(BaseMedia currentMedia);
    }
}

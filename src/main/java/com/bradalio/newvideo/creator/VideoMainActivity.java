/*
 * Runs the video editing screen: it takes clips from the media picker or from a saved draft, plays
 * them through a playlist player drawn on a GL surface, and keeps a scrolling preview strip and
 * four timeline tracks (effect, music, text, sticker) in step with the play position. Tool buttons
 * open panels such as trim, music, crop, effect, filter, text and per-clip editing. Each panel is
 * added under the tool bar, the preview panel is hidden, and a close callback clears the panel
 * field, shows the preview again and rebinds the player to the renderer. The screen then either
 * builds a SaverParam for export or saves it as a Base64 draft file. Timeline pixels come from
 * play positions as position / 3000 * VPAdapter.segmentWidth, shifted by halfScreenWidth and
 * scrollOffset so that the current time sits at the screen centre.
 */
package com.bradalio.newvideo.creator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.lib.base.utils.AppUtils;
import app.videoedit.listeners.ActivityExitCallback;
import app.videoedit.listeners.BottomViewAddRunnable;
import app.videoedit.listeners.ExitClickListener;
import app.videoedit.listeners.FirstModeClickListener;
import app.videoedit.listeners.MediaActionRunnable;
import app.videoedit.listeners.NoOpClickListener;
import app.videoedit.listeners.PlayMediaAtRunnable;
import app.videoedit.listeners.PlayMediaRunnable;
import app.videoedit.listeners.PlayPauseClickListener;
import app.videoedit.listeners.PreviewLayoutRunnable;
import app.videoedit.listeners.QualityPickerClickListener;
import app.videoedit.listeners.ScrollOffsetRunnable;
import app.videoedit.listeners.ScrollToOffsetRunnable;
import app.videoedit.listeners.SecondModeClickListener;
import app.videoedit.listeners.SecondaryViewAddRunnable;
import app.videoedit.listeners.SetRangeRunnable;
import app.videoedit.listeners.ThirdModeClickListener;
import app.videoedit.listeners.TimelineScrollListener;
import app.videoedit.listeners.TipsViewAddRunnable;
import app.videoedit.listeners.ViewAttachListener;
import app.draft.ui.DraftConfirmDialog;
import app.draft.ui.DraftLoadTypeToken;
import app.draft.ui.DraftSaveTypeToken;
import app.effect.CoverList;
import app.effect.EffectHolder;
import app.ui.crop.CropApplyTask;
import app.video.editor.main.event.MusicEvent;
import app.video.editor.main.event.PathEvent;
import app.video.editor.main.event.TextEvent;
import app.video.editor.main.gif.GifStickerData;
import app.music.MusicDownloader;
import app.music.MusicStore;
import app.media.player.PlayerListener;
import app.media.player.VideoPlaylistPlayer;
import app.video.editor.main.render.GlRenderer;
import app.video.editor.main.res.ImageRes;
import app.video.editor.main.res.StickerSource;
import app.video.editor.main.sticker.font.FontItem;
import app.video.editor.main.sticker.font.FontList;
import app.video.editor.main.sticker.model.data.StickerData;
import app.video.editor.main.sticker.model.export.StickerItem;
import app.video.editor.main.sticker.text.MainPresenter;
import app.video.editor.main.sticker.text.TextSticker;
import app.video.editor.main.support.ImageThumbLoader;
import app.ui.support.StickerController;
import app.video.editor.main.support.StickerStore;
import app.video.editor.main.support.VideoThumbLoader;
import app.video.editor.main.support.media.MediaRes;
import app.editor.listener.MusicTrackItem;
import app.editor.listener.OverlayTrackItem;
import app.editor.listener.Playable;
import app.editor.listener.TextTrackItem;
import b.creator.app.ui.preview.MediaFrameTransform;
import lib.videoedit.app.main.filter.FilterItem;
import lib.videoedit.app.main.thumbnail.FilterThumbnail;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.bradalio.newvideo.creator.adapter.MainFuncAdapter;
import com.bradalio.newvideo.creator.adapter.VPAdapter;
import com.bradalio.newvideo.creator.adapter.VPItemDecoration;
import com.bradalio.newvideo.creator.crop.CropView;
import com.bradalio.newvideo.creator.draft.DraftActivity;
import com.bradalio.newvideo.creator.draft.TextDrawSaver;
import com.bradalio.newvideo.creator.element.MvSpecialEffectRes;
import com.bradalio.newvideo.creator.element.MvVideoImage;
import com.bradalio.newvideo.creator.element.VideoGif;
import com.bradalio.newvideo.creator.gif.MvGifStickerCanvasView;
import com.bradalio.newvideo.creator.lib.text.MvInstaTextView3;
import com.bradalio.newvideo.creator.lib.text.MvTextDrawer;
import com.bradalio.newvideo.creator.music.MusicLocal;
import com.bradalio.newvideo.creator.music.MusicView;
import com.bradalio.newvideo.creator.picker.MediaPickerActivity;
import com.bradalio.newvideo.creator.play.BaseMedia;
import com.bradalio.newvideo.creator.play.MusicMedia;
import com.bradalio.newvideo.creator.save.SaverParam;
import com.bradalio.newvideo.creator.save.ShareActivity;
import com.bradalio.newvideo.creator.utils.base.BaseActivity;
import com.bradalio.newvideo.creator.utils.base.MvBaseRes;
import com.bradalio.newvideo.creator.view.BgView;
import com.bradalio.newvideo.creator.view.ClipView;
import com.bradalio.newvideo.creator.view.EffectLayout;
import com.bradalio.newvideo.creator.view.EffectView;
import com.bradalio.newvideo.creator.view.FilterView;
import com.bradalio.newvideo.creator.view.RecordView;
import com.bradalio.newvideo.creator.view.SingleEdit;
import com.bradalio.newvideo.creator.view.SingleView;
import com.bradalio.newvideo.creator.view.VideoEffect;
import com.bradalio.newvideo.creator.view.VideoMusic;
import com.bradalio.newvideo.creator.view.VideoSticker;
import com.bradalio.newvideo.creator.view.VideoTxt;
import com.bradalio.newvideo.creator.view.VolumeView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频编辑页面
 */
public class VideoMainActivity extends BaseActivity implements VideoPlaylistPlayer.PlaybackCallback, MvInstaTextView3.TextCallback, MainFuncAdapter.OnFuncClickListener, EffectLayout.EffectInterface, CropView.CropListener, BgView.BgListener, ClipView.ClipViewListener, SingleView.SingleListener, VPAdapter.OnMediaClickListener, VolumeView.VolumeListener, MusicView.MusicViewListener, MusicLocal.MusicLocalListener, VideoMusic.VideoMusicListener, PlayerListener, FilterView.FilterListener, EffectView.EffectViewListener {
    /**
     * Root constraint layout that every tool panel is added to, just below the main function bar.
     */
    public ConstraintLayout indicatorLayout;
    public TextView currentTimeView, totalTimeView;
    public GLSurfaceView glSurfaceView;
    public VideoEffect effectLayout;
    public VideoMusic musicLayout;
    public VideoTxt textLayout;
    public VideoSticker stickerLayout;
    public VideoPlaylistPlayer player;
    public RecyclerView previewList;
    public CropView cropView;
    public BgView bgView;
    public ClipView clipView;
    public SingleView singleView;
    public VolumeView volumeView;
    public MusicView musicView;
    public MusicLocal musicLocal;
    public FilterView filterView;
    public EffectView effectView;
    public RecordView recordView;
    /**
     * Clips in timeline order; the preview adapter, the player playlist, the export and the panels
     * all read this same list.
     */
    public ArrayList<BaseMedia> mediaList;
    /**
     * Shared sticker store holding a StickerSource for each text (type 2) and gif (type 3)
     * sticker; export looks up each exported item in it.
     */
    public StickerStore stickerData;
    /**
     * Width divided by height of the output frame; it sizes the preview and picks which export
     * side is fixed, and falls back to 1 when no valid value exists.
     */
    public float aspectRatio = 1f;
    public ConstraintLayout previewPanel;
    public MvInstaTextView3 instaTextView;
    public ViewGroup glParent;
    public StickerController stickerControl;
    public GlRenderer glPlayerHelper;
    /**
     * Screen x of the centre playhead, so a track offset of halfScreenWidth puts time zero under
     * it.
     */
    public int halfScreenWidth;
    public EffectHolder specialEffects;
    /**
     * Panel that currently owns editing; each close callback clears it only when it is still that
     * panel's type.
     */
    public Playable activePanel;
    public View effectOpPanel;
    public FrameLayout fullToolLayout;
    public SaverParam draftParam;
    public CoverList coverStore;
    public View playButton;
    /**
     * Set while a draft is being rebuilt; the first idle progress callback pauses playback and
     * clears it.
     */
    public boolean restoring = false;
    /**
     * Chooses between sending the export parameters to the share screen (true) and writing them
     * out as a draft file (false).
     */
    public boolean shareMode = true;
    /**
     * Extra music appended to the track music list at export time, only when the music track holds
     * items.
     */
    public MusicMedia extraMusic;
    /**
     * Set when export releases the player for the share screen; onResume then re-sends the music
     * and restarts playback.
     */
    public boolean needsRefresh = false;
    /**
     * Makes sure the share analytics event is logged at most once per activity instance.
     */
    public boolean shareRated = false;

    /**
     * Static accessors that read or call into the given activity instance, so helper listeners and
     * runnables can reach its views and state.
     */
    public static ConstraintLayout getIndicatorLayout(VideoMainActivity activity) {
        return activity.indicatorLayout;
    }

    public static VideoSticker getStickerLayout(VideoMainActivity activity) {
        return activity.stickerLayout;
    }

    public static void refreshLayout(VideoMainActivity activity) {
        activity.scheduleLayoutRefresh();
    }

    /**
     * Sum of the heights of all visible track layouts.
     */
    public static int getTracksHeight(VideoMainActivity activity) {
        int height = 0;
        if (activity.effectLayout != null && activity.effectLayout.getVisibility() == View.VISIBLE) {
            height = (int) (activity.effectLayout.getContentHeight(activity) + 0);
        }
        if (activity.musicLayout != null && activity.musicLayout.getVisibility() == View.VISIBLE) {
            height = (int) (activity.musicLayout.getContentHeight(activity) + height);
        }
        if (activity.textLayout != null && activity.textLayout.getVisibility() == View.VISIBLE) {
            height = (int) (activity.textLayout.getContentHeight(activity) + height);
        }
        // The sticker track is added last inside the return; a hidden or null layout adds nothing.
        return activity.stickerLayout != null && activity.stickerLayout.getVisibility() == View.VISIBLE ? (int) (activity.stickerLayout.getContentHeight(activity) + height) : height;
    }

    public static float getAspectRatio(VideoMainActivity activity) {
        return activity.aspectRatio;
    }

    public static ViewGroup getGlParent(VideoMainActivity activity) {
        return activity.glParent;
    }

    public static GLSurfaceView getGlSurfaceView(VideoMainActivity activity) {
        return activity.glSurfaceView;
    }

    public static RecyclerView getPreviewList(VideoMainActivity activity) {
        return activity.previewList;
    }

    public static FrameLayout getFullToolLayout(VideoMainActivity activity) {
        return activity.fullToolLayout;
    }

    public static CropView getCropView(VideoMainActivity activity) {
        return activity.cropView;
    }

    /**
     * Closes at most one attached panel and reports whether one was closed.
     */
    public static boolean dismissPanel(VideoMainActivity activity) {
        return activity.closeTopPanel();
    }

    public static MusicLocal getMusicLocal(VideoMainActivity activity) {
        return activity.musicLocal;
    }

    public static Playable getActivePanel(VideoMainActivity activity) {
        return activity.activePanel;
    }

    public static VideoPlaylistPlayer getPlayer(VideoMainActivity activity) {
        return activity.player;
    }

    public static int getScrollOffset(VideoMainActivity activity) {
        return activity.scrollOffset;
    }

    public static TextView getCurrentTimeView(VideoMainActivity activity) {
        return activity.currentTimeView;
    }

    public static VideoEffect getEffectLayout(VideoMainActivity activity) {
        return activity.effectLayout;
    }

    public static VideoMusic getMusicLayout(VideoMainActivity activity) {
        return activity.musicLayout;
    }

    public static VideoTxt getTextLayout(VideoMainActivity activity) {
        return activity.textLayout;
    }

    public static void requestExport(VideoMainActivity activity, int width) {
        activity.exportProject(width);
    }

    /**
     * Stores the new timeline scroll offset in pixels and returns the same value.
     */
    public static int setScrollOffset(VideoMainActivity activity, int offset) {
        activity.scrollOffset = offset;
        return offset;
    }

    // returns the given flag unchanged
    public static boolean updateFlag(VideoMainActivity activity, boolean flag) {
        return flag;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_activity_main);
        indicatorLayout = findViewById(R.id.b_indi);
        fullToolLayout = findViewById(R.id.video_full_tool);
        if (indicatorLayout != null) {
            // The attach listener on the indicator layout is added before any panel setup.
            indicatorLayout.addOnAttachStateChangeListener(new ViewAttachListener(this));
        }
        try {
            // EventBus registration only happens when initEditor returns without throwing, since
            // both share one try block.
            initEditor();
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Draft restore has its own try block, so a failure there does not undo the editor
            // setup above.
            restoreDraft();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.logEvent(VideoMainActivity.this, "CommonRate", "Edit2Share", "edit");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(player!=null){
            player.release();
        }
        EventBus.getDefault().unregister(this);
        AppUtils.logDebug("onDestroy", "Main onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (closeTopPanel()) {
                    return true;
                }
                new DraftConfirmDialog(new ActivityExitCallback(this), this).show();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TextEvent textEvent) {
        if (null != textEvent) {
            if (!TextUtils.isEmpty(textEvent.text)) {
                addGifItem(textEvent.text, null);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicMsg(MusicEvent event) {
        if (null == event || null == event.music) {
            return;
        }
        onMediaPicked(event.music);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PathEvent textEvent) {
        if (null != textEvent) {
            int index = textEvent.index;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pausePlayback();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            if (player != null && musicLayout != null && musicLayout.getCount() > 0) {
                for (MusicTrackItem item : musicLayout.getItemsCopy()) {
                    player.setMusic(item.music);
                }
            }
            if (player != null) {
                player.startPlayback();
            }
        }
        MobclickAgent.onResume(this);

    }

    /**
     * Checks panels in a fixed order (crop, background, clip, single, volume, music, local music,
     * filter, effect, record) and closes only the first one still attached to a parent, clearing
     * its field. A panel object that is no longer attached is skipped and keeps its field. Returns
     * false when nothing was open.
     */
    public final boolean closeTopPanel() {
        if (cropView != null && cropView.getParent() != null) {
            cropView.dismiss();
            cropView = null;
            return true;
        }
        if (bgView != null && bgView.getParent() != null) {
            bgView.dismiss();
            bgView = null;
            return true;
        }
        if (clipView != null && clipView.getParent() != null) {
            clipView.release();
            clipView = null;
            return true;
        }
        if (singleView != null && singleView.getParent() != null) {
            singleView.dismiss();
            singleView = null;
            return true;
        }
        if (volumeView != null && volumeView.getParent() != null) {
            volumeView.release();
            volumeView = null;
            return true;
        }
        if (musicView != null && musicView.getParent() != null) {
            musicView.release();
            musicView = null;
            return true;
        }
        if (musicLocal != null && musicLocal.getParent() != null) {
            musicLocal.release();
            musicLocal = null;
            return true;
        }
        if (filterView != null && filterView.getParent() != null) {
            filterView.release();
            filterView = null;
            return true;
        }
        if (effectView != null && effectView.getParent() != null) {
            effectView.dismiss();
            effectView = null;
            return true;
        }
        if (recordView != null && recordView.getParent() != null) {
            recordView.dismiss();
            recordView = null;
            return true;
        }
        return false;
    }

    /**
     * Builds a SaverParam from the current project and either opens the share screen with it or
     * stores it as a draft and finishes. width fixes the shorter output side: with aspectRatio
     * above 1 it becomes the height, otherwise the width. Nothing is exported when the output
     * folder cannot be created.
     */
    public final void exportProject(int width) {
        Intent intent = new Intent(VideoMainActivity.this, ShareActivity.class);
        SaverParam param = new SaverParam();
        boolean mkdirs = true;
        // Output folder named after the app under external storage; mkdirs stays true when the
        // folder already exists.
        File dirFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString(R.string.app_name));
        try {
            if (!dirFile.exists()) {
                mkdirs = dirFile.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mkdirs) {
            if (player!=null) {
                // Total duration is taken from the player when there is one; otherwise the default
                // value stays.
                param.duration = player.getTotalDuration();
            }
            // The file name is the current time in milliseconds plus ".mp4", so repeated exports
            // do not overwrite each other.
            param.name = dirFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";
            param.medias = mediaList;
            // Effects and covers are copied into new lists, and only when they are non-empty;
            // otherwise those fields keep their defaults.
            if (specialEffects != null && specialEffects.effects != null && specialEffects.effects.size() > 0) {
                param.specialEffects = new ArrayList<>();
                param.specialEffects.addAll(specialEffects.effects);
            }
            if (coverStore != null && coverStore.covers != null && coverStore.covers.size() > 0) {
                param.covers = new ArrayList<>();
                param.covers.addAll(coverStore.covers);
            }
            // Landscape: the given width becomes the height and the long side is scaled. For
            // example width 720 with aspectRatio 1.777 gives 1279, which is odd and becomes 1280.
            if (aspectRatio > 1) {
                param.height = width;
                param.width = (int) (width * aspectRatio);
                // Output dimensions are kept even by adding one to an odd result.
                if (param.width % 2 != 0) {
                    param.width += 1;
                }
            } else {
                param.width = width;
                param.height = (int) (width / aspectRatio);
                if (param.height % 2 != 0) {
                    param.height += 1;
                }
            }

            // Music goes into the param only when the music track has items; extraMusic is added
            // to the list returned by getMusics, which is the same list object as param.musicList
            // when that field was set.
            List<MusicMedia> list = null;
            if (musicLayout != null && musicLayout.getCount() > 0) {
                list = musicLayout.getMusics();
                if (list != null && list.size() > 0) {
                    param.musicList = list;
                }
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (extraMusic != null) {
                    list.add(extraMusic);
                }
            }

            // Stickers are rendered to image files in a hidden tmp folder under the app's name,
            // and only when the sticker controller holds at least one sticker.
            if (stickerControl != null && stickerControl.getCount() > 0) {
                String outputRoot = String.format("%s/.%s/tmp", Environment.getExternalStorageDirectory().toString(), getResources().getString(R.string.app_name));
                File parentFile = new File(outputRoot);
                try {
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }else{
                        parentFile.delete();
                        parentFile.mkdirs();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                }

                // Export uses the on-screen preview size as the sticker coordinate space; it
                // starts from the screen width and that width divided by aspectRatio.
                int sw = getResources().getDisplayMetrics().widthPixels;
                int sh = (int) (sw / aspectRatio);
                if (glSurfaceView != null && glSurfaceView.getLayoutParams() != null) {
                    sw = glSurfaceView.getWidth();
                    sh = glSurfaceView.getHeight();
                }
                // Before layout the surface can report zero size, so the screen-width estimate is
                // used again in that case.
                if (sw <= 0 || sh <= 0) {
                    sw = getResources().getDisplayMetrics().widthPixels;
                    sh = (int) (sw / aspectRatio);
                }
                List<StickerItem> items = null;
                if (stickerControl != null && stickerControl.getCanvasView() != null) {
                    // The canvas writes each sticker to outputRoot and returns items with a path,
                    // geometry and optionally a bitmap; param.width is passed as the output width.
                    items = stickerControl.getCanvasView().exportStickers(getApplicationContext(), outputRoot, "video_sticker", sw, sh, param.width, null);
                }
                if (items != null) {
                    param.imageList = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        StickerItem item = items.get(i);
                        if (item == null) {
                            continue;
                        }
                        // Items whose file was not written are dropped, and their bitmap is
                        // recycled so it does not stay in memory.
                        if (!new File(item.path).exists()) {
                            if (item.bitmap != null) {
                                Bitmap bitmap = item.bitmap;
                                item.bitmap = null;
                                if (!bitmap.isRecycled()) {
                                    bitmap.recycle();
                                }
                            }
                            continue;
                        }
                        // Items with no matching source in the store are skipped without being
                        // exported.
                        StickerSource stickerSource = stickerData.findSource(item.data);
                        if (null == stickerSource) {
                            continue;
                        }
                        // Type 3 sources are gif stickers; they go to gifList with the gif path
                        // and timing instead of a rendered image.
                        if (stickerSource.type == 3) {
                            if (param.gifList == null) {
                                param.gifList = new ArrayList<>();
                            }
                            VideoGif videoImage = new VideoGif();
                            videoImage.path = ((GifStickerData) stickerSource.data).path;
                            videoImage.sourceType = ((GifStickerData) stickerSource.data).sourceType;
                            videoImage.startTime = stickerSource.startTime;
                            videoImage.endTime = stickerSource.endTime;
                            float w = stickerSource.data.getWidth();
                            float h = stickerSource.data.getHeight();
                            // Four corners of the sticker in its own space, as x,y pairs: (0,h),
                            // (w,h), (0,0), (w,0), then mapped through the sticker matrix into
                            // view pixels.
                            float[] hg = {0, h, w, h, 0, 0, w, 0};
                            stickerSource.data.matrix.mapPoints(hg);
                            videoImage.texCoords = item.texCoords;
                            videoImage.cropPoints = item.cropPoints;
                            videoImage.vertices = item.vertices;
                            if (glSurfaceView != null) {
                                videoImage.viewWidth = glSurfaceView.getWidth();
                                videoImage.viewHeight = glSurfaceView.getHeight();
                            }
                            if (stickerLayout != null) {
                                // For gif stickers offsetX is filled from the sticker track's item
                                // top for this id.
                                videoImage.offsetX = stickerLayout.getItemTopById(item.data.id);
                            }
                            if (glSurfaceView != null) {
                                // map the corner points from view pixels to normalized device coordinates
                                for (int p = 0; p < hg.length; p++) {
                                    hg[p] = (hg[p] / glSurfaceView.getWidth()) * 2 - 1;
                                    p += 1;
                                    hg[p] = -((hg[p] / glSurfaceView.getHeight()) * 2 - 1);
                                }
                            }
                            videoImage.points = hg;
                            param.gifList.add(videoImage);
                            continue;
                        }

                        // Any other source type becomes an image overlay at the exported item's
                        // position and size, with the same time range as its source.
                        MvVideoImage videoImage = new MvVideoImage();
                        videoImage.path = item.path;
                        videoImage.x = 0;
                        videoImage.y = 0;
                        videoImage.startTime = stickerSource.startTime;
                        videoImage.endTime = stickerSource.endTime;
                        videoImage.x += item.x;
                        videoImage.y += item.y;
                        videoImage.width = item.width;
                        videoImage.height = item.height;
                        videoImage.texCoords = item.texCoords;
                        videoImage.cropPoints = item.cropPoints;
                        videoImage.vertices = item.vertices;
                        if (glSurfaceView != null) {
                            videoImage.viewWidth = glSurfaceView.getWidth();
                            videoImage.viewHeight = glSurfaceView.getHeight();
                        }
                        // Text stickers also carry their draw data so a draft can rebuild the
                        // editable text, and their offsetX comes from the text track instead of
                        // the sticker track.
                        if (stickerSource.data instanceof TextSticker) {
                            videoImage.textDrawSaver = new TextDrawSaver(((TextSticker) stickerSource.data).drawData);
                            if (textLayout != null) {
                                videoImage.offsetX = textLayout.getScaleByIndex(item.data.id);
                            }
                        } else {
                            if (stickerLayout != null) {
                                videoImage.offsetX = stickerLayout.getItemTopById(item.data.id);
                            }
                        }
                        param.imageList.add(videoImage);
                        // Once the overlay entry is built only the file path is needed, so the
                        // item's bitmap is recycled.
                        if (item.bitmap != null) {
                            Bitmap bitmap = item.bitmap;
                            item.bitmap = null;
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }
                        }
                    }
                }
            }
            BufferedWriter writer = null;
            // Share path: the player is released so the share screen can use the decoder, and
            // needsRefresh makes onResume restart playback on return.
            if (shareMode) {
                intent.putExtra("param", param);
                if (player != null) {
                    needsRefresh = true;
                    player.release();
                    System.gc();
                }
                if (!shareRated) {
                    shareRated = true;
                    AppUtils.logEvent(VideoMainActivity.this, "CommonRate", "Edit2Share", "share");
                }
                startActivity(intent);
            } else {
                // Draft path: the param is wrapped in an entity named "draft_" plus the current
                // time.
                DraftActivity.DraftEntity entity = new DraftActivity.DraftEntity(param, "draft_" + System.currentTimeMillis(), System.currentTimeMillis());
                String name = entity.getName();
                if (!TextUtils.isEmpty(name)) {
                    boolean making = false;
                    try {
                        // Drafts live in a "draft" folder under a folder named after the package;
                        // making is true only if that folder exists as a directory or was just
                        // created.
                        File pathFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + File.separator + "draft");
                        if (!pathFile.exists()) {
                            making = pathFile.mkdirs();
                        } else {
                            making = pathFile.isDirectory();
                        }
                    } catch (Exception ex) {
                    }

                    if (making) {
                        try {
                            // The entity is written to a Parcel, the bytes are Base64 encoded and
                            // the text is stored in a file named after the draft; the Parcel is
                            // recycled after marshalling.
                            Parcel parcel = Parcel.obtain();
                            parcel.setDataPosition(0);
                            entity.writeToParcel(parcel, 0);
                            byte[] data = parcel.marshall();
                            parcel.recycle();
                            String back = Base64.encodeToString(data, Base64.DEFAULT);
                            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getPackageName() + File.separator + "draft" + File.separator + name))));
                            writer.write(back);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The writer is closed in finally so a failed write does not leave the
                            // stream open.
                            try {
                                if (writer != null) {
                                    writer.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // The list of draft names is kept as JSON in a preference; an empty
                        // preference starts a new list, and the new name is appended and written
                        // back.
                        try {
                            String draftNamesJson = AppUtils.getPreference(this, "draft_file", "draft_file");
                            List<String> names = new ArrayList<>();
                            if (!TextUtils.isEmpty(draftNamesJson)) {
                                names = new Gson().fromJson(draftNamesJson, new DraftSaveTypeToken().getType());
                            }
                            names.add(name);
                            draftNamesJson = new Gson().toJson(names, (new DraftLoadTypeToken().getType()));
                            AppUtils.setPreference(this, "draft_file", "draft_file", draftNamesJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // shareMode goes back to true and the screen finishes after a draft save, whether
                // or not the write succeeded.
                shareMode = true;
                finish();
            }
        }

    }

    /**
     * Rebuilds tracks from draftParam in a fixed order: music, then text stickers, then gifs, then
     * special effects, then covers. restoring stays true until playback reports progress.
     */
    public final void restoreDraft() {
        if (draftParam != null) {
            restoring = true;
            if (draftParam.musicList != null) {
                for (MusicMedia media : draftParam.musicList) {
                    // Each saved music entry goes through the normal pick path, which puts it on
                    // the music track.
                    onMediaPicked(media);
                }
            }

            if (draftParam.imageList != null) {
                for (MvVideoImage videoImage : draftParam.imageList) {
                    if (null != videoImage.textDrawSaver) {
                        // Saved text is rebuilt from its draw data and geometry and added with the
                        // saved timing through addStickerItem.
                        MvTextDrawer drawer = videoImage.textDrawSaver.createDrawer(this);
                        StickerData sticker = null;
                        if (instaTextView != null) {
                            sticker = instaTextView.buildSticker(drawer, videoImage.vertices, videoImage.cropPoints, videoImage.texCoords);
                        }
                        if (sticker != null) {
                            addStickerItem(sticker, videoImage);
                        }

                    } else {
                        MediaRes info = new ImageRes();
                        info.path = videoImage.path;
                        info.locationType = MvBaseRes.LocationType.CACHE;
                        float[] cropPoints = videoImage.cropPoints;
                        float[] vertices = videoImage.vertices;
                        float[] texCoords = videoImage.texCoords;
                    }
                }

            }
            // Saved gifs are re-created from their path with the saved view size, geometry and
            // time range.
            if (draftParam.gifList != null) {
                for (VideoGif videoImage : draftParam.gifList) {
                    addGifItem(videoImage.path, videoImage);
                }
            }
            if (draftParam.specialEffects != null) {
                if (specialEffects == null) {
                    specialEffects = new EffectHolder();
                }
                // The restored effect list replaces the holder's list; passing null to
                // onEffectChanged pushes it to the renderer without adding a new effect.
                specialEffects.effects = draftParam.specialEffects;
                onEffectChanged((MvSpecialEffectRes) null);
            }
            if (draftParam.covers != null) {
                if (coverStore == null) {
                    coverStore = new CoverList();
                }
                // Covers are added to the cover list with the true flag.
                coverStore.addCovers(draftParam.covers, true);
            }
        }
    }

    /**
     * Sets up loaders, chooses the media source, creates the player and renderer, and wires the
     * tracks, preview strip and sticker views. When no media comes from either source the screen
     * shows a toast and finishes.
     */
    public final void initEditor() {

        try {
            // Custom Glide loaders are prepended so MediaFrameTransform and FilterThumbnail models
            // decode to Bitmap through these factories before any default loader.
            Glide.get(this).getRegistry().prepend(MediaFrameTransform.class, Bitmap.class, new VideoThumbLoader.Factory(getApplicationContext()));
            Glide.get(this).getRegistry().prepend(FilterThumbnail.class, Bitmap.class, new ImageThumbLoader.Factory(getApplicationContext()));
            MusicStore.getInstance().load(getApplicationContext());
            loadFonts();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Picker results are static; they are copied and then cleared and set to null so the same
        // selection is not taken again by a later editor.
        if (MediaPickerActivity.resultMedia != null && MediaPickerActivity.resultMedia.size() > 0) {
            mediaList = new ArrayList<>();
            mediaList.addAll(MediaPickerActivity.resultMedia);
            MediaPickerActivity.resultMedia.clear();
            MediaPickerActivity.resultMedia = null;
        } else {
            // Without picker results, a draft passed in the intent under "draft" supplies the
            // clips.
            draftParam = getIntent().getParcelableExtra("draft");
            if (draftParam != null) {
                mediaList = new ArrayList<>();
                if (draftParam.medias != null) {
                    mediaList.addAll(draftParam.medias);
                }
            } else {
                Toast.makeText(VideoMainActivity.this, "please select Video or Image", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        MainPresenter presenter = new MainPresenter(this);
        // segmentWidth is static with -1 meaning not yet computed; it is 1.5 times the preview
        // height plus the pointer height, for example 1.5 * 100 + 10 = 160 px.
        if (VPAdapter.segmentWidth == -1) {
            VPAdapter.pointerHeight = (int) getResources().getDimension(R.dimen.preview_pointer_height);
            VPAdapter.segmentWidth = (int) (getResources().getDimension(R.dimen.preview_height) * 1.5f) + VPAdapter.pointerHeight;
        }
        // Half the screen width is the x of the centre playhead used by all time-to-pixel
        // conversions.
        halfScreenWidth = getResources().getDisplayMetrics().widthPixels / 2;
        playButton = findViewById(R.id.play_bth_home);
        effectOpPanel = findViewById(R.id.effect_op_p);
        try {

            if (mediaList != null && mediaList.size() != 0) {
                glSurfaceView = findViewById(R.id.video_surface);
                glParent = findViewById(R.id.gl_parent);
                // The renderer and player are created only when there is media; bindPlayer must
                // run before setPlaylist so the renderer already has its sources.
                glPlayerHelper = new GlRenderer(glSurfaceView);
                player = new VideoPlaylistPlayer(this);
                bindPlayer(player);
                if (draftParam != null) {
                    // A draft's stored output size fixes the aspect ratio; otherwise the first
                    // clip's crop ratio is used, and a non-positive result falls back to 1.
                    aspectRatio = draftParam.width / (float) draftParam.height;
                } else {
                    aspectRatio = mediaList.get(0).getCropAspectRatio();
                }
                if (aspectRatio <= 0) {
                    aspectRatio = 1;
                }
                scheduleLayoutRefresh();
                player.setPlaylist(mediaList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        previewPanel = findViewById(R.id.preview_p);
        findViewById(R.id.save_btn).setOnClickListener(new QualityPickerClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(new ExitClickListener(this));
        try {
            if (glSurfaceView != null) {
                glSurfaceView.setOnClickListener(new PlayPauseClickListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        RecyclerView homeMainFunc = findViewById(R.id.home_main_func);
        homeMainFunc.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        homeMainFunc.setAdapter(new MainFuncAdapter(this));
        previewList = findViewById(R.id.vp_rv);
        currentTimeView = findViewById(R.id.main_current_ms);
        totalTimeView = findViewById(R.id.main_total_ms);
        effectLayout = findViewById(R.id.id_effectLayout);
        // The effect track is sized to its own content height before being shown.
        ViewGroup.LayoutParams layoutParams = effectLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = (int) effectLayout.getContentHeight(this);
            effectLayout.setLayoutParams(layoutParams);
        }
        // Each track is linked to the preview list with setBro, and the music, text and sticker
        // tracks get this activity as their listener.
        effectLayout.setBro(previewList);
        musicLayout = findViewById(R.id.musicLayout);
        musicLayout.setBro(previewList);
        musicLayout.setListener(this);
        textLayout = findViewById(R.id.txtLayout);
        textLayout.setBro(previewList);
        textLayout.setIEffectInterface(this);
        stickerLayout = findViewById(R.id.stickerLayout);
        stickerLayout.setBro(previewList);
        stickerLayout.setIEffectInterface(this);
        effectLayout.setOnClickListener(new NoOpClickListener(this));
        // Tapping the music, text or sticker track goes to a different click listener for each
        // track.
        musicLayout.setOnClickListener(new FirstModeClickListener(this));
        textLayout.setOnClickListener(new SecondModeClickListener(this));
        stickerLayout.setOnClickListener(new ThirdModeClickListener(this));
        // Track widths follow the total duration; this only acts when the player was created
        // above.
        updateTimelinePosition();
        previewList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        previewList.addItemDecoration(new VPItemDecoration(halfScreenWidth, (int) getResources().getDimension(R.dimen.preview_pointer_height)));
        previewList.setAdapter(new VPAdapter(mediaList).setOnMediaClickListener(this));
        previewList.addOnScrollListener(new TimelineScrollListener(this));

        MvGifStickerCanvasView canvasView = findViewById(R.id.sticker_canvas);
        stickerControl = new StickerController(canvasView);
        // The sticker store is a shared static instance, so its sources, extra sources and cache
        // are cleared before this editor uses it.
        StickerStore store = StickerStore.Holder.instance;
        if (store.sources != null) {
            store.sources.clear();
        }
        if (store.extraSources != null) {
            store.extraSources.clear();
        }
        store.cache.clear();
        stickerData = store;
        stickerControl.setStore(stickerData);

        instaTextView = findViewById(R.id.insta_text_view);
        instaTextView.getShowTextView().setStickerCanvasView(canvasView);
        // The text view shows on the same sticker canvas and is attached to the same controller,
        // so text and gif stickers share one selection.
        stickerControl.attachView(instaTextView.getShowTextView());
        if (textLayout != null) {
            textLayout.setStickerConrol(stickerControl);
        }
        if (stickerLayout != null) {
            stickerLayout.setStickerConrol(stickerControl);
        }
        instaTextView.setFinishAddTextCall(this);
    }

    /**
     * Builds the typeface list for the text editor from every font that yields a typeface,
     * skipping those returning null. Any exception leaves the previous static font list unchanged.
     */
    public final void loadFonts() {
        List<Typeface> list = new LinkedList<>();
        try {
            FontList fontList = new FontList(this);
            for (int i = 0, len = fontList.fonts.size(); i < len; i++) {
                FontItem item = fontList.getFont(i);
                if (item.getTypeface(getApplicationContext()) != null) {
                    list.add(item.getTypeface(getApplicationContext()));
                }
            }
            MvInstaTextView3.fonts = list;
        } catch (Exception e) {
        }
    }


    /**
     * Sets every track to the timeline length plus one screen width, so both the start and the end
     * of the timeline can scroll to the centre playhead. For example 1200 px of duration on a 1080
     * px screen gives 2280 px.
     */
    public final void updateTimelinePosition() {
        if (player != null) {
            if (player.getTotalDuration() >= 0) {
                int wid = (int) (VPAdapter.durationToPx(player.getTotalDuration()) + getResources().getDisplayMetrics().widthPixels);
                setViewWidth(wid, effectLayout);
                setViewWidth(wid, musicLayout);
                setViewWidth(wid, textLayout);
                setViewWidth(wid, stickerLayout);
            }
        }
    }

    /**
     * Layout changes are posted to the indicator layout so PreviewLayoutRunnable runs after the
     * current layout pass; the layout is looked up again if the field is still null.
     */
    public final void scheduleLayoutRefresh() {

        if (indicatorLayout == null) {
            indicatorLayout = findViewById(R.id.b_indi);
        }
        indicatorLayout.post(new PreviewLayoutRunnable(this));
    }

    /**
     * Changes only the width in the existing layout params; a view without layout params is left
     * alone.
     */
    public final void setViewWidth(final int wid, final View view) {
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = wid;
                view.setLayoutParams(layoutParams);
                view.invalidate();
            }
        }
    }

    /**
     * The same player is the renderer's player, frame listener, image source and video source, and
     * this activity is its transport; panels that closed call this again.
     */
    public final void bindPlayer(VideoPlaylistPlayer playerIn) {
        playerIn.setTransport(this);
        glPlayerHelper.player = playerIn;
        glPlayerHelper.addFrameListener(playerIn);
        glPlayerHelper.imageSource = playerIn;
        glPlayerHelper.videoSource = playerIn;
    }

    @Override
    public void onDelete() {
        if (musicLayout != null) {
            musicLayout.invalidate();
        }
        if (player != null) {
            player.seekInternal(player.getCurrentPosition());
        }
    }

    @Override
    public void onFilterClosed() {
        filterView = null;
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        bindPlayer(player);
        // activePanel is cleared only when it is still a FilterView, so a different panel opened
        // in between is kept.
        if (activePanel instanceof FilterView) {
            activePanel = null;
        }
    }

    @Override
    public void onPlaybackPaused() {
        if (playButton != null) {
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMusicUp() {
        if (player != null) {
            player.seekInternal(player.getCurrentPosition());
        }
    }

    @Override
    public void onBgViewClosed() {
        bgView = null;
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
    }

    @Override
    public float getTotalWidth() {
        if (textLayout.getVisibility() == View.VISIBLE && textLayout.getCount() <= 0) {
            textLayout.setVisibility(View.GONE);
            scheduleLayoutRefresh();
        }
        if (musicLayout.getVisibility() == View.VISIBLE && musicLayout.getCount() <= 0) {
            musicLayout.setVisibility(View.GONE);
            scheduleLayoutRefresh();
        }
        if (stickerLayout.getVisibility() == View.VISIBLE && stickerLayout.getCount() <= 0) {
            stickerLayout.setVisibility(View.GONE);
            scheduleLayoutRefresh();
        }
        return 0;
    }

    @Override
    public void onEditShown() {
        if (clipView != null && clipView.getParent() != null) {
            return;
        }
        if (player != null) {
            if (player.isBusy()) {
                player.pausePlayback();
            }
            BaseMedia media = player.getCurrentMedia();
            if (media == null && mediaList.size() > 0) {
                media = mediaList.get(mediaList.size() - 1);
            }
            if (media == null) {
                Toast.makeText(VideoMainActivity.this, "Please select a Media", Toast.LENGTH_SHORT).show();
                return;
            }
            clipView = new ClipView(this, media);
            activePanel = clipView;
            clipView.setListener(this);
            clipView.loadPlayer();
            clipView.setId(View.generateViewId());
            // The constraint set is cloned from the layout, the new view's id is tied to the
            // parent bottom and the function bar bottom, and only then is the view added, so the
            // constraints are in place when it lays out.
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(indicatorLayout);
            constraintSet.connect(clipView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(clipView.getId(), ConstraintSet.TOP, R.id.home_main_func, ConstraintSet.BOTTOM);
            constraintSet.applyTo(indicatorLayout);
            indicatorLayout.addView(clipView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            if (previewPanel != null) {
                previewPanel.setVisibility(View.GONE);
            }
            scheduleLayoutRefresh();
        }

    }

    @Override
    public void onEditHidden() {
        if (player == null) {
            return;
        }
        BaseMedia media = player.getCurrentMedia();
        if (media == null) {
            return;
        }
        media.flip();
        if (!player.isBusy()) {
            if (glSurfaceView != null) {
                glSurfaceView.requestRender();
            }
        }
    }

    @Override
    public void onFuncStarted() {
        if (player != null && player.isBusy()) {
            player.pausePlayback();
        }
        if (cropView != null) {
            return;
        }
        if (player != null) {
            BaseMedia media = player.getCurrentMedia();
            if (media == null && mediaList.size() > 0) {
                media = mediaList.get(mediaList.size() - 1);
            }
            if (media == null) {
                Toast.makeText(VideoMainActivity.this, "Please select a Media", Toast.LENGTH_SHORT).show();
                return;
            }
            // The GL surface is hidden while cropping, and onBGLayoutCancel shows it again.
            glSurfaceView.setVisibility(View.GONE);
            cropView = new CropView(this);
            cropView.setListener(this);
            if (fullToolLayout != null) {
                // The crop view is added in a posted runnable on the full tool layout; its media
                // list holds only the chosen clip.
                fullToolLayout.post(new BottomViewAddRunnable(this));
            }

            List<BaseMedia> list = new ArrayList<>();
            list.add(media);
            cropView.setMedias(list);
        }
    }

    @Override
    public float pixelToTime(float x) {
        // Timeline pixel to on-screen x, the inverse of timeToPixel. With halfScreenWidth 540 and
        // scrollOffset 300, timeline x 300 lands at 540, under the playhead.
        return halfScreenWidth + x - scrollOffset;
    }

    @Override
    public void onBGLayoutCancel() {
        cropView = null;
        glSurfaceView.setVisibility(View.VISIBLE);

    }

    @Override
    public void onMusicMoved() {
        if (player != null && player.isBusy()) {
            player.pausePlayback();
        }
    }

    @Override
    public void onFuncEnded() {
        if (player == null) {
            return;
        }
        BaseMedia media = player.getCurrentMedia();
        if (media == null) {
            return;
        }
        if (media.isFlipped()) {
            media.setRotation(media.getRotation() + 270);
        } else {
            media.setRotation(media.getRotation() + 90);
        }
        if (!player.isBusy()) {
            if (glSurfaceView != null) {
                glSurfaceView.requestRender();
            }
        }
    }

    @Override
    public void onSingleViewDismissed() {
        singleView = null;
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        bindPlayer(player);
        if (activePanel instanceof SingleView) {
            activePanel = null;
        }
    }

    @Override
    public void onPlay() {
        if (playButton != null) {
            playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Horizontal scroll of the timeline in pixels; resetTrackScroll sets it to 0 and
     * setScrollOffset writes it.
     */
    public int scrollOffset = 0;

    @Override
    public float timeToPixel(float x) {
        // On-screen x to timeline pixel. pixelToTime(timeToPixel(x)) == x for a given scrollOffset.
        return x + scrollOffset - halfScreenWidth;
    }

    @Override
    public void onCancel() {
        if (musicLocal != null && musicLocal.getParent() != null) {
            return;
        }
        if (player != null) {
            if (player.isBusy()) {
                player.pausePlayback();
            }
            musicLocal = new MusicLocal(this, this);
            musicLocal.setListener(this);
            if (fullToolLayout != null) {
                fullToolLayout.post(new SecondaryViewAddRunnable(this));
            }

        }
    }

    @Override
    public void onClipConfirmed(BaseMedia media) {
        if (previewList == null || player == null) {
            return;
        }
        previewList.scrollToPosition(0);
        resetTrackScroll((float) scrollOffset);
        previewList.setAdapter(new VPAdapter(mediaList).setOnMediaClickListener(this));
        previewList.post(new PlayMediaRunnable(this, media));
        updateTimelinePosition();
    }

    @Override
    public void onMediaSwapped(BaseMedia media, BaseMedia copy) {
        onClipSplit(media, copy);
    }

    @Override
    public void onDismissed() {
        musicLocal = null;
    }

    /**
     * Shows the preview again and posts a scroll to the given clip index so it runs after the
     * layout refresh.
     */
    public void onPanelFinished(int currentIndex) {
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        previewList.post(new ScrollOffsetRunnable(this, currentIndex));
    }

    /**
     * Sets scrollOffset to 0 and places each track at offset halfScreenWidth, so time zero lines
     * up with the centre playhead (540 on a 1080 px screen). The argument is not read.
     */
    public final void resetTrackScroll(float delta) {
        scrollOffset = 0;
        if (effectLayout != null) {
            effectLayout.setScrollOffset(halfScreenWidth - scrollOffset);
        }
        if (musicLayout != null) {
            musicLayout.setScrollOffset(halfScreenWidth - scrollOffset);
        }
        if (textLayout != null) {
            textLayout.setScrollOffset(halfScreenWidth - scrollOffset);
        }
        if (stickerLayout != null) {
            stickerLayout.setScrollOffset(halfScreenWidth - scrollOffset);
        }
    }

    @Override
    public void onDraggingChanged(boolean isPlay) {
        onRenderRequested(isPlay);
    }

    @Override
    public void onMusicDown(MusicTrackItem trackItem) {
        openMusicView(trackItem);
    }

    @Override
    public void onClosed() {
        volumeView = null;
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        bindPlayer(player);
        if (activePanel instanceof VolumeView) {
            activePanel = null;
        }
    }

    @Override
    public void onFilterSelected(FilterItem item) {
        if (item != null && glPlayerHelper != null) {
            glPlayerHelper.setFilterType(item.filterType);
            if (player != null && !player.isBusy()) {
                if (glSurfaceView != null) {
                    glSurfaceView.requestRender();
                }
            }
            AppUtils.logEvent(VideoMainActivity.this, "MainFunc", "FILTER", item.name);
        }

    }

    @Override
    public void onPositionChanged(int currentIndex) {
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        previewList.post(new ScrollToOffsetRunnable(this, currentIndex));
        if (effectOpPanel != null) {
            effectOpPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEffectChanged(MvSpecialEffectRes effect) {
        if (effect != null) {
            specialEffects.addEffect(effect);
            AppUtils.logEvent(VideoMainActivity.this, "MainFunc", "EFFECT", effect.getName());
        }

        if (glPlayerHelper != null) {
            glPlayerHelper.setEffects(specialEffects);
        }
    }

    @Override
    public void onTextFinished(StickerData bitmap) {
        if (bitmap != null) {
            addStickerItem(bitmap, null);
        }
    }

    /**
     * Registers a text sticker as a type 2 source, selects and shows it, and places it on the text
     * track. With saved draft data the item keeps its saved start, end and offsetX; otherwise it
     * runs from the current position to the total duration with offset -1.
     */
    public final void addStickerItem(StickerData sticker, MvVideoImage videoImage) {
        StickerSource source = new StickerSource();
        source.id = sticker.id;
        source.type = 2;
        source.data = sticker;
        stickerData.addSource(source);
        if (stickerControl != null) {
            stickerControl.selectSticker(sticker);
            Bitmap bitmap = sticker.getBitmap();
            if (bitmap != null) {
                stickerControl.showBitmap(bitmap);
            }
        }
        if (player != null && textLayout != null) {
            if (textLayout.getVisibility() == View.GONE) {
                textLayout.setVisibility(View.VISIBLE);
            }
            if (!textLayout.isOpen()) {
                // Opening the text track closes the music and sticker tracks through setOpenTrack.
                setOpenTrack(2);
                scheduleLayoutRefresh();
            }
            if (videoImage != null) {
                float startTime = videoImage.startTime;
                long endTime = (long) videoImage.endTime;
                // Screen x of the item start: for example halfScreenWidth 540, start 6000,
                // segmentWidth 300 and scrollOffset 600 give 540 + 600 - 600 = 540, under the
                // playhead.
                float px = halfScreenWidth + (startTime) / 3000.0F * VPAdapter.segmentWidth - scrollOffset;
                TextTrackItem trackItem = new TextTrackItem(source, (long) startTime, endTime, px, videoImage.offsetX);
                textLayout.addItem(trackItem);
            } else {
                long currentTime = player.getCurrentPosition();
                long totalDuration = player.getTotalDuration();
                float px = halfScreenWidth + player.getCurrentPosition() / 3000.0F * VPAdapter.segmentWidth - scrollOffset;
                TextTrackItem trackItem = new TextTrackItem(source, currentTime, totalDuration, px, -1);
                long dm = trackItem.position - trackItem.startTime;
                // A new item is placed through placeItem with the pixel length of position minus
                // startTime instead of being appended with addItem.
                textLayout.placeItem(trackItem, trackItem.scaleStart, VPAdapter.durationToPx(dm));
            }
        }
    }

    @Override
    public void onTextUpdated(StickerData updatedSticker) {
        if (stickerData != null && updatedSticker != null) {
            stickerData.removeSource(updatedSticker.id);
            if (stickerControl != null) {
                stickerControl.clearSelection();
                Bitmap bitmap = updatedSticker.getBitmap();
                if (bitmap != null) {
                    stickerControl.showBitmap(bitmap);
                }
                stickerControl.selectSticker(updatedSticker);
            }
        }
    }

    @Override
    public void onFuncClick(MainFuncAdapter.MAINFUNC func) {
        switch (func.ordinal()) {
            case 0:
                onEditShown();
                reportMainFunc("trim");
                break;
            case 1:
                openMusicView(null);
                reportMainFunc("music");
                break;
            case 2:
                onFuncStarted();
                reportMainFunc("crop");
                break;
            case 3: {
                // The effect panel opens only when none is attached and a player exists; the cover
                // list and effect holder are created first because the panel is given them
                // together with the player, clips and current scroll.
                if ((effectView == null || effectView.getParent() == null) && player != null) {
                    if (player.isBusy()) {
                        player.pausePlayback();
                    }
                    if (coverStore == null) {
                        coverStore = new CoverList();
                    }
                    if (specialEffects == null) {
                        specialEffects = new EffectHolder();
                    }
                    effectView = new EffectView(this, halfScreenWidth, mediaList, player, scrollOffset, coverStore, specialEffects);
                    effectView.setListener(this);
                    effectView.setId(View.generateViewId());
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(indicatorLayout);
                    constraintSet.connect(effectView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraintSet.connect(effectView.getId(), ConstraintSet.TOP, R.id.home_main_func, ConstraintSet.BOTTOM);
                    constraintSet.applyTo(indicatorLayout);
                    indicatorLayout.addView(effectView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                    if (previewPanel != null) {
                        previewPanel.setVisibility(View.GONE);
                    }
                    scheduleLayoutRefresh();
                    // The undo/redo bar is shown and handed to the effect panel; onPositionChanged
                    // hides it again.
                    if (effectOpPanel != null) {
                        effectOpPanel.setVisibility(View.VISIBLE);
                        effectView.initUndoRedo(effectOpPanel);
                    }
                    // A preference marks whether the effect tip was shown; the first time it is
                    // empty, so it is set and the tip view is posted.
                    if (TextUtils.isEmpty(AppUtils.getPreference(VideoMainActivity.this, "new_ff_sp", "effect"))) {
                        AppUtils.setPreference(VideoMainActivity.this, "new_ff_sp", "effect", "effect");
                        if (fullToolLayout != null) {
                            fullToolLayout.post(new TipsViewAddRunnable(this));
                        }
                    }
                }
                reportMainFunc("effect");
                break;
            }
            case 4: {
                if ((filterView == null || filterView.getParent() == null) && player != null) {
                    if (player.isBusy()) {
                        player.pausePlayback();
                    }
                    // The filter panel receives the player's current clip, which can be null.
                    BaseMedia media = player.getCurrentMedia();
                    filterView = new FilterView(this, media);
                    filterView.setListener(this);
                    activePanel = filterView;
                    filterView.preparePlayer();
                    filterView.setId(View.generateViewId());
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(indicatorLayout);
                    constraintSet.connect(filterView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    constraintSet.connect(filterView.getId(), ConstraintSet.TOP, R.id.home_main_func, ConstraintSet.BOTTOM);
                    constraintSet.applyTo(indicatorLayout);
                    indicatorLayout.addView(filterView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
                    if (previewPanel != null) {
                        previewPanel.setVisibility(View.GONE);
                    }
                    scheduleLayoutRefresh();
                }
                reportMainFunc("filter");
                break;
            }
            case 5:
                if (player != null && player.isBusy()) {
                    player.pausePlayback();
                }
                // Text is refused at a position where the text track already has 3 or more items.
                if (player != null && textLayout != null && textLayout.countItemsAt(player.getCurrentPosition()) >= 3) {
                    Toast.makeText(VideoMainActivity.this, "can not add item in this position", Toast.LENGTH_SHORT).show();
                } else if (instaTextView != null) {
                    // The editor opens only when fonts are loaded; otherwise fonts are loaded now
                    // and the editor does not open on this tap.
                    if (MvInstaTextView3.fonts != null && MvInstaTextView3.fonts.size() > 0) {
                        instaTextView.openEditor();
                    } else {
                        loadFonts();
                    }
                } else {
                    loadFonts();
                }

                reportMainFunc("text");
                break;
        }
    }

    /**
     * Analytics calls are wrapped so a logging failure cannot break the tool action.
     */
    public void reportMainFunc(String key) {
        try {
            AppUtils.logEvent(VideoMainActivity.this, "MainFunc", "MainFunc", key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMediaClick(BaseMedia media, int index) {
        if (singleView != null && singleView.getParent() != null) {
            return;
        }
        if (player != null) {
            if (player.isBusy()) {
                player.pausePlayback();
            }
            player.seekToIndex(index);
            singleView = new SingleView(this, (SingleEdit) findViewById(R.id.single_edit));
            activePanel = singleView;
            singleView.setListener(this);
            singleView.setMedia(mediaList, index);
            singleView.setId(View.generateViewId());
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(indicatorLayout);
            constraintSet.connect(singleView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(singleView.getId(), ConstraintSet.TOP, R.id.home_main_func, ConstraintSet.BOTTOM);
            constraintSet.applyTo(indicatorLayout);
            indicatorLayout.addView(singleView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            if (previewPanel != null) {
                previewPanel.setVisibility(View.GONE);
            }
            scheduleLayoutRefresh();
        }
    }

    @Override
    public void onShowChanged(MusicTrackItem trackItem) {
        if (player == null) {
            return;
        }
        if (player.removeMedia(trackItem)) {
            if (musicLayout != null) {
                musicLayout.removeItem(trackItem);
                musicLayout.invalidate();
                getTotalWidth();
            }
        }
    }

    @Override
    public void onRatioChanged(float value) {
        if (value == -1) {
            if (player != null && player.getCurrentMedia() != null) {
                aspectRatio = player.getCurrentMedia().getCropAspectRatio();
            } else {
                aspectRatio = 1;
            }
        } else {
            aspectRatio = value;
        }
        try {
            AppUtils.logEvent(VideoMainActivity.this, "MainFunc", "SCALE", value == -1 ? "ori" : "w:h = " + value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduleLayoutRefresh();
    }

    /**
     * Applies the confirmed crop (normalized source rectangle) to the clip the crop panel showed;
     * the project takes the cropped shape.
     */
    @Override
    public void onCropConfirmed(RectF cropArea) {
        // The player's current clip is preferred; the last clip in mediaList is used when there is
        // none, and with an empty list nothing changes.
        BaseMedia media = player == null ? null : player.getCurrentMedia();
        if (media == null && mediaList.size() > 0) {
            media = mediaList.get(mediaList.size() - 1);
        }
        if (media == null) {
            return;
        }
        media.applyCrop(cropArea);
        // The project's aspect ratio follows the cropped clip, then the layout refresh is posted
        // and a frame is redrawn.
        aspectRatio = media.getCropAspectRatio();
        scheduleLayoutRefresh();
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
    }

    @Override
    public void onBgSelected(float value) {
        onRatioChanged(value);
    }

    @Override
    public void onMusicSelected(MusicMedia media) {
        onMediaPicked(media);
    }

    @Override
    public void onClipRemoved() {
        clipView = null;
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        bindPlayer(player);
        if (activePanel instanceof ClipView) {
            activePanel = null;
        }
    }

    @Override
    public void onPlayerReady(VideoPlaylistPlayer player) {
        if (player != null) {
            bindPlayer(player);
        }
    }

    @Override
    public void onClipSplit(BaseMedia source, BaseMedia src) {
        if (source == null || src == null || previewList == null || player == null) {
            return;
        }
        int index = mediaList.indexOf(source);
        int offset = player.indexOfMedia(source);
        if (index < 0 || offset < 0) {
            return;
        }
        mediaList.add(index + 1, src);
        previewList.scrollToPosition(0);
        resetTrackScroll((float) scrollOffset);
        previewList.setAdapter(new VPAdapter(mediaList).setOnMediaClickListener(this));
        previewList.post(new PlayMediaAtRunnable(this, src, offset));
        updateTimelinePosition();
    }

    @Override
    public void onPageSelected(int currentIndex) {
        if (player != null) {
            player.seekToIndex(currentIndex);
        }
    }

    @Override
    public void onMediaChanged(BaseMedia media) {
        if (media != null && glPlayerHelper != null) {
            glPlayerHelper.setFilterType(media.getFilterType());
        }
    }

    @Override
    public void onClose() {
        musicView = null;
        if (previewPanel != null) {
            previewPanel.setVisibility(View.VISIBLE);
        }
        scheduleLayoutRefresh();
        bindPlayer(player);
        if (activePanel instanceof MusicView) {
            activePanel = null;
        }
    }

    @Override
    public void onItemMoved(int source, int target) {
        if (source < 0 || target < 0 || source >= mediaList.size() || target >= mediaList.size() || player == null) {
            return;
        }
        BaseMedia tempMedia = mediaList.set(source, mediaList.get(target));
        mediaList.set(target, tempMedia);
        previewList.scrollToPosition(0);
        resetTrackScroll((float) scrollOffset);
        previewList.setAdapter(new VPAdapter(mediaList).setOnMediaClickListener(this));
        previewList.post(new SetRangeRunnable(this, source, target));
    }

    @Override
    public void onMediaSelected(BaseMedia media) {
        if (media == null) {
            return;
        }
        if (mediaList.size() == 1) {
            Toast.makeText(VideoMainActivity.this, "can not delete media any more", Toast.LENGTH_SHORT).show();
            return;
        }
        int index = mediaList.indexOf(media);
        int offset = player.indexOfMedia(media);
        if (index < 0 || offset < 0) {
            return;
        }
        mediaList.remove(media);
        previewList.scrollToPosition(0);
        resetTrackScroll((float) scrollOffset);
        previewList.setAdapter(new VPAdapter(mediaList).setOnMediaClickListener(this));
        previewList.post(new MediaActionRunnable(this, media));
        updateTimelinePosition();
    }

    @Override
    public void onMediaPicked(MusicMedia media) {
        if (player == null || musicLayout == null || media == null) {
            return;
        }
        if (player.isBusy()) {
            player.pausePlayback();
        }
        if (musicLayout.getVisibility() == View.GONE) {
            musicLayout.setVisibility(View.VISIBLE);
        }
        if (!musicLayout.isOpen()) {
            setOpenTrack(1);
            scheduleLayoutRefresh();
            musicLayout.setOpen(true);
        }
        // Changes are made on the object returned by copy(), not on the picked media passed in.
        MusicMedia musicMedia = media.copy();
        if (!musicMedia.muted) {
            musicMedia.setTrimStart(player.getCurrentPosition());
        }
        // For any type other than 35, the path is set to the download directory + title + ".mp3".
        if (musicMedia.getType() != 35) {
            MusicDownloader downloader = new MusicDownloader(this);
            musicMedia.setPath(downloader.musicDir + musicMedia.getTitle() + ".mp3");
        }
        player.setMusic(musicMedia);
        // The track item spans from the trim start to the trim start plus the trimmed length.
        long streamStart = musicMedia.getTrimStart();
        long streamEnd = musicMedia.getTrimmedLength() + musicMedia.getTrimStart();
        float px = halfScreenWidth + musicMedia.getTrimStart() / 3000.0F * VPAdapter.segmentWidth - scrollOffset;
        // Speed is passed only for muted media; -1 is passed otherwise.
        float speed = musicMedia.muted ? musicMedia.speed : -1;
        MusicTrackItem item = new MusicTrackItem(musicMedia, streamStart, streamEnd, px, speed);
        if (musicMedia.muted) {
            musicLayout.addItem(item);
        } else {
            long dm = item.position - item.startTime;
            musicLayout.placeItem(item, item.scaleStart, VPAdapter.durationToPx(dm));
        }
    }

    @Override
    public void onProgress(long position, long totalDuration) {
        AppUtils.logDebug("Player", "currentMs:" + position + "  totalMs:" + totalDuration);
        if (previewList != null && (previewList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE)) {
            // Target offset from time: position 4500 with segmentWidth 300 gives 450 px, and with
            // scrollOffset 300 the strip scrolls by 150. A negative target stops the update.
            int wid = (int) (position / 3000.0F * VPAdapter.segmentWidth);
            AppUtils.logDebug("Tag", wid + "    " + scrollOffset);
            if (wid < 0) {
                return;
            }
            previewList.scrollBy(wid - scrollOffset, 0);
            if (effectView != null) {
                effectView.scrollPreview(wid);
            }
            if (recordView != null) {
                recordView.scrollToPosition(wid);
            }
            if (currentTimeView != null) {
                currentTimeView.setText(AppUtils.formatTime(position));
            }
            if (totalTimeView != null) {
                totalTimeView.setText(AppUtils.formatTime(totalDuration));
            }
            if (effectView != null) {
                effectView.onPlaybackPosition((int) totalDuration, (int) position);
            }
            if (specialEffects != null && specialEffects.renderer != null) {
                specialEffects.renderer.updateRange((int) totalDuration, (int) position);
            }
            // During a draft restore the first idle progress update pauses playback, so the
            // restored project opens paused.
            if (restoring && draftParam != null) {
                if (player != null) {
                    player.pausePlayback();
                }
                restoring = false;
            }
        } else {
            if (previewList != null) {
                AppUtils.logDebug("Player", "uptaateTime erroe scroll state:" + previewList.getScrollState());
            }
        }
    }

    @Override
    public void onRenderRequested(boolean draw) {
        if (glPlayerHelper != null) {
            // CropApplyTask receives the inverse of draw. Sticker time is then synced to the play
            // position in milliseconds.
            glPlayerHelper.pendingTasks.add(new CropApplyTask(glPlayerHelper, !draw));
        }
        if (glSurfaceView != null) {
            glSurfaceView.requestRender();
        }
        // Only the gif canvas view has its time set; both the canvas and the controller get the
        // current position.
        if (stickerControl != null && stickerControl.getCanvasView() instanceof MvGifStickerCanvasView) {
            stickerControl.getCanvasView().setTime((int) player.getCurrentPosition());
            stickerControl.setTime((int) player.getCurrentPosition());
        }
        AppUtils.logDebug("Player", "playerRequestRender " + " draw?" + draw);
    }

    /**
     * Closes the music, text and sticker tracks, then opens one: 1 music, 2 text, 3 sticker. Any
     * other value leaves all three closed.
     */
    public void setOpenTrack(int mode) {
        if (musicLayout != null) {
            musicLayout.setOpen(false);
        }
        if (textLayout != null) {
            textLayout.setOpen(false);
        }
        if (stickerLayout != null) {
            stickerLayout.setOpen(false);
        }
        if (mode == 1) {
            if (musicLayout != null) {
                musicLayout.setOpen(true);
            }
        } else if (mode == 2) {
            if (textLayout != null) {
                textLayout.setOpen(true);
            }
        } else if (mode == 3) {
            if (stickerLayout != null) {
                stickerLayout.setOpen(true);
            }
        }

    }

    /**
     * Opens the music panel; a null item means adding new music and is refused where 3 or more
     * music items overlap the current position, while editing an existing item skips that check.
     */
    public final void openMusicView(MusicTrackItem musicTrackItem) {
        if (musicView != null && musicView.getParent() != null) {
            return;
        }
        if (player != null) {
            if (player.isBusy()) {
                player.pausePlayback();
            }
            if (musicTrackItem == null && musicLayout != null && musicLayout.countItemsAt(player.getCurrentPosition()) >= 3) {
                Toast.makeText(VideoMainActivity.this, "can not add item in this position", Toast.LENGTH_SHORT).show();
                return;
            }
            musicView = new MusicView(this);
            activePanel = musicView;
            musicView.setListener(this);
            musicView.setShow(musicTrackItem);
            musicView.setId(View.generateViewId());
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(indicatorLayout);
            constraintSet.connect(musicView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            constraintSet.connect(musicView.getId(), ConstraintSet.TOP, R.id.home_main_func, ConstraintSet.BOTTOM);
            constraintSet.applyTo(indicatorLayout);
            indicatorLayout.addView(musicView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT));
            if (previewPanel != null) {
                previewPanel.setVisibility(View.GONE);
            }
            scheduleLayoutRefresh();
        }
    }

    /**
     * Creates a gif sticker of kind 1 either with the saved view size and geometry from a draft or
     * sized to the GL surface. Stickers that fail to create, have an id of 0 or less, or have no
     * store are dropped. The sticker is registered as type 3 and placed on the sticker track the
     * same way text items are placed.
     */
    public final void addGifItem(String src, VideoGif videoGif) {
        StickerData gifSticker;
        if (videoGif != null) {
            gifSticker = stickerControl.createSticker(this, 1, src, (int) videoGif.viewWidth, (int) videoGif.viewHeight, videoGif.vertices, videoGif.cropPoints, videoGif.texCoords);
        } else {
            gifSticker = stickerControl.createSticker(this, 1, src, glSurfaceView.getWidth(), glSurfaceView.getHeight());
        }
        if (gifSticker == null) {
            return;
        }
        if (stickerData == null || gifSticker.id <= 0) {
            return;
        }
        StickerSource source = new StickerSource();
        source.id = gifSticker.id;
        source.data = gifSticker;
        source.type = 3;
        stickerData.addSource(source);
        stickerControl.selectSticker(gifSticker);
        if (player != null && textLayout != null) {
            if (stickerLayout.getVisibility() == View.GONE) {
                stickerLayout.setVisibility(View.VISIBLE);
            }
            if (!stickerLayout.isOpen()) {
                setOpenTrack(3);
                scheduleLayoutRefresh();
            }
            if (videoGif != null) {
                long startTime = (long) videoGif.startTime;
                long endTime = (long) videoGif.endTime;
                float px = halfScreenWidth + (startTime) / 3000.0F * VPAdapter.segmentWidth - scrollOffset;
                OverlayTrackItem trackItem = new OverlayTrackItem(source, startTime, endTime, px, videoGif.offsetX);
                stickerLayout.addItem(trackItem);
            } else {
                long currentTime = player.getCurrentPosition();
                long totalDuration = player.getTotalDuration();
                float px = halfScreenWidth + player.getCurrentPosition() / 3000.0F * VPAdapter.segmentWidth - scrollOffset;
                OverlayTrackItem trackItem = new OverlayTrackItem(source, currentTime, totalDuration, px, -1);
                long dm = trackItem.position - trackItem.startTime;
                stickerLayout.placeItem(trackItem, trackItem.scaleStart, VPAdapter.durationToPx(dm));
            }
        }
        // Adding a sticker closes whichever panel is open on top, if any.
        closeTopPanel();
    }
}

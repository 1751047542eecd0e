/*
 * Builds the crop panel from layout_crop_view and wires a GLSurfaceView to a VideoRenderer, a
 * CropOverlayView, a horizontal ratio list fed by CropAdapter, and the cancel and confirm buttons.
 * setMedias records the first media's aspect and posts a CropLoadTask; fitFrame sizes the preview
 * frame to that aspect whenever the view's size changes. Ratio choices go to the overlay first and
 * then to the CropListener. A render request from the player queues a CropApplyTask on the
 * renderer before it asks the surface to draw. hide detaches the view, stops and releases the
 * player, and tells the listener.
 */
package com.bradalio.newvideo.creator.crop;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.player.VideoPlaylistPlayer;
import app.ui.crop.CropApplyTask;
import app.ui.crop.CropCancelListener;
import app.ui.crop.CropConfirmListener;
import app.ui.crop.CropLoadTask;
import app.ui.crop.VideoRenderer;

import com.bradalio.newvideo.creator.R;
import com.bradalio.newvideo.creator.play.BaseMedia;

import java.util.List;

/**
 * Crop panel: the clip in its own preview with a crop frame over it, the list of frame ratios,
 * cancel and confirm.
 */
public class CropView extends FrameLayout implements VideoPlaylistPlayer.PlaybackCallback, CropAdapter.OnRatioChangeListener {
    /**
     * Receives each ratio choice (-1 meaning free) and the close from hide; onCropConfirmed takes
     * a crop area as a RectF.
     */
    public interface CropListener {
        void onCropConfirmed(RectF cropArea);

        void onRatioChanged(float ratio);

        void onBGLayoutCancel();
    }

    public CropListener listener;
    public VideoPlaylistPlayer player;
    public final GLSurfaceView surfaceView;
    public final VideoRenderer renderer;
    public final CropOverlayView cropOverlay;
    public final CropAdapter cropAdapter;
    public final RecyclerView recyclerView;
    public final View frame;
    /**
     * Width/height of the media from setMedias; it stays 0 until then, and fitFrame then does
     * nothing.
     */
    public float aspect;

    public CropView(@NonNull Context context) {
        super(context);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_crop_view, this, true);
        frame = findViewById(R.id.crop_frame);
        surfaceView = findViewById(R.id.crop_surface);
        renderer = new VideoRenderer(surfaceView);
        cropOverlay = findViewById(R.id.crop_overlay);
        recyclerView = findViewById(R.id.crop_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        cropAdapter = new CropAdapter().setListener(this);
        recyclerView.setAdapter(cropAdapter);
        findViewById(R.id.crop_cancel).setOnClickListener(new CropCancelListener(this));
        findViewById(R.id.crop_sure).setOnClickListener(new CropConfirmListener(this));
    }

    public void setListener(CropListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the first media in a frame of its shape.
     */
    public void setMedias(List<BaseMedia> medias) {
        // Only the first media is read here, so an empty list throws. The whole list goes to the
        // load task, which is posted to run on the UI thread's queue after this call returns.
        BaseMedia media = medias.get(0);
        aspect = media.getAspectRatio();
        post(new CropLoadTask(this, medias, media.getWidth(), media.getHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred so that fitFrame runs after this layout callback returns rather than changing
        // layout params inside it.
        post(new Runnable() {
            @Override
            public void run() {
                fitFrame();
            }
        });
    }

    /**
     * The largest frame of the media's shape that fits the preview area.
     */
    public void fitFrame() {
        // The frame's parent is the area the frame has to fit in.
        View area = (View) frame.getParent();
        if (aspect <= 0 || area.getWidth() <= 0 || area.getHeight() <= 0) {
            return;
        }
        ViewGroup.LayoutParams lp = frame.getLayoutParams();
        lp.width = area.getWidth();
        // In a 1080x1200 area a 16:9 clip gives 1080x607; a 9:16 clip would need a height of 1920,
        // so it becomes 1200 high and 675 wide.
        lp.height = (int) (area.getWidth() / aspect);
        if (lp.height > area.getHeight()) {
            lp.height = area.getHeight();
            lp.width = (int) (lp.height * aspect);
        }
        frame.setLayoutParams(lp);
    }

    /**
     * Closes the panel: stops its player and gives the editor its preview back.
     */
    public void hide() {
        // The view is detached first, then the player is stopped and released. Because player is
        // set to null, a second hide skips the player, but the listener is still told each time.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (player != null) {
            player.pausePlayback();
            player.release();
            player = null;
        }
        if (listener != null) {
            listener.onBGLayoutCancel();
        }
    }

    public void dismiss() {
        hide();
    }

    @Override
    public void onRatioChanged(float ratio) {
        // -1 from the adapter unlocks the overlay; any other value is a width/height ratio that
        // the overlay locks and re-centres.
        if (ratio == -1) {
            cropOverlay.setFree(true);
        } else {
            cropOverlay.setRatio(ratio);
        }
        if (listener != null) {
            listener.onRatioChanged(ratio);
        }
    }

    @Override
    public void onProgress(long position, long total) {
    }

    @Override
    public void onRenderRequested(boolean draw) {
        // The task is queued on the renderer before requestRender, so the frame that follows can
        // pick it up; the task receives the inverse of draw.
        renderer.pendingTasks.add(new CropApplyTask(renderer, !draw));
        surfaceView.requestRender();
    }

    @Override
    public void onMediaChanged(BaseMedia media) {
    }

    /**
     * Returns the player it was given, so a caller can assign it and use it in one expression.
     */
    public static VideoPlaylistPlayer setPlayer(CropView view, VideoPlaylistPlayer player) {
        view.player = player;
        return player;
    }

    public static VideoPlaylistPlayer getPlayer(CropView view) {
        return view.player;
    }

    public static VideoRenderer getRenderer(CropView view) {
        return view.renderer;
    }

    public static CropOverlayView getCropOverlay(CropView view) {
        return view.cropOverlay;
    }

    public static CropAdapter getCropAdapter(CropView view) {
        return view.cropAdapter;
    }

    public static RecyclerView getRecyclerView(CropView view) {
        return view.recyclerView;
    }

    public static CropListener getCropListener(CropView view) {
        return view.listener;
    }
}

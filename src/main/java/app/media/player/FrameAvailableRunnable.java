/*
 * Pulls the newest frame from the SurfaceTexture into its GL texture with updateTexImage when run.
 * A null texture is skipped, and any exception is logged rather than thrown; the call is logged
 * either way.
 */
package app.media.player;

import android.graphics.SurfaceTexture;

import app.util.AppUtils;

public class FrameAvailableRunnable implements Runnable {

    public final SurfaceTexture texture;

    public FrameAvailableRunnable(VideoPlaylistPlayer owner, SurfaceTexture texture) {
        this.texture = texture;
    }

    @Override
    public void run() {
        try {
            if (texture != null) {
                texture.updateTexImage();
            }
        } catch (Exception e) {
            AppUtils.log("Player", "onFrameAvailable Error:" + e.getMessage());
        }

        AppUtils.log("Player", "onFrameAvailable");
    }
}

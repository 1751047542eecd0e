/*
 * Gives a playlist entry's ExoPlayer a new output Surface backed by a SurfaceTexture on the
 * owner's external texture id. The owner is set as the frame listener, so each frame the player
 * writes is reported back to it.
 */
package app.media.player;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.google.android.exoplayer2.SimpleExoPlayer;
import app.util.AppUtils;

public class SurfaceSetupRunnable implements Runnable {

    public final VideoPlaylistPlayer owner;
    public final VideoPlaylistPlayer.MediaEntry holder;

    public SurfaceSetupRunnable(VideoPlaylistPlayer owner, VideoPlaylistPlayer.MediaEntry holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.renderer.textureId = owner.getExternalTexture();
        holder.renderer.surfaceTexture = new SurfaceTexture(holder.renderer.textureId);

        // The listener is registered before the surface reaches the player, so the owner hears
        // about the first frame written.
        holder.renderer.surfaceTexture.setOnFrameAvailableListener(owner);
        holder.renderer.surface = new Surface(holder.renderer.surfaceTexture);
        // Attach the new surface to the player
        SimpleExoPlayer player = holder.renderer.player;
        Surface surface = holder.renderer.surface;
        player.setVideoSurface(surface);
        AppUtils.log("Player", "nextPlayer setSurface");
    }
}

package app.media.player;

import com.bradalio.newvideo.creator.VideoApplication;

import app.util.AppUtils;

/**
 * Replaces renderer.textureId with a texture built from the image decoded under holder.media's
 * name.
 */
public class ThumbnailRunnable implements Runnable {

    public final VideoPlaylistPlayer.MediaEntry holder;

    public ThumbnailRunnable(VideoPlaylistPlayer owner, VideoPlaylistPlayer.MediaEntry holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.renderer.textureId = AppUtils.createTexture(
                AppUtils.decodeImage(VideoApplication.appContext, holder.media.getName()), -1, true);
    }
}

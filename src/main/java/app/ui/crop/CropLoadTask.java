/*
 * Sets up playback in a crop view and syncs its overlay and ratio list with the first item's
 * stored crop rectangle. A new VideoPlaylistPlayer is made and wired into the view's renderer as
 * video source, frame listener and image source before the playlist is loaded.
 */
package app.ui.crop;

import android.graphics.RectF;

import app.media.player.VideoPlaylistPlayer;

import com.bradalio.newvideo.creator.crop.CropView;
import com.bradalio.newvideo.creator.play.BaseMedia;

import java.util.List;

public class CropLoadTask implements Runnable {
    public final CropView cropView;
    public final List items;
    public final int ratioWidth;
    public final int ratioHeight;

    public CropLoadTask(CropView cropView, List items, int ratioWidth, int ratioHeight) {
        this.cropView = cropView;
        this.items = items;
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
    }

    @Override
    public void run() {
        CropView crop = cropView;

        CropView.setPlayer(crop, new VideoPlaylistPlayer(cropView));
        CropView.getRenderer(crop).videoSource = CropView.getPlayer(crop);
        CropView.getRenderer(crop).addFrameListener(CropView.getPlayer(crop));
        CropView.getRenderer(crop).imageSource = CropView.getPlayer(crop);
        CropView.getPlayer(crop).setPlaylist(items);

        // The items list must not be empty; get(0) throws otherwise.
        RectF cropArea = ((BaseMedia) items.get(0)).getCropRect();

        if (CropView.getCropOverlay(crop) != null) {
            CropView.getCropOverlay(crop).setCropArea(cropArea);
        }

        if (CropView.getCropAdapter(crop) != null) {
            // Scales the crop area by ratioWidth and ratioHeight, e.g. width 0.5 and height 1 with
            // 1920 by 1080 gives 960/1080 ≈ 0.889.
            float ratio = (cropArea.width() * ratioWidth) /
                    (cropArea.height() * ratioHeight);
            int pos = CropView.getCropAdapter(crop).selectByRatio(ratio);
            // Position 0 is the original-ratio entry, so the overlay is set free; any other match
            // locks the overlay to that ratio.
            if (pos == 0) {
                if (CropView.getCropOverlay(crop) != null) {
                    CropView.getCropOverlay(crop).setFree(true);
                }
            } else {
                if (CropView.getCropOverlay(crop) != null) {
                    CropView.getCropOverlay(crop).setFree(false);
                }
            }

            if (CropView.getRecyclerView(crop) != null) {
                CropView.getRecyclerView(crop).scrollToPosition(pos);
            }
        }
    }
}

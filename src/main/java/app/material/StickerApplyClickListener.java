package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.StickerDetail;

import app.events.PathEvent;
import app.ui.support.download.MusicDownloadManager;

import f.b.a.d_2;

/**
 * Apply button: downloads the sticker if needed, otherwise posts its path and closes.
 */
public class StickerApplyClickListener implements View.OnClickListener {

    public final StickerDetail detail;

    public StickerApplyClickListener(StickerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (!detail.isDownloaded(StickerDetail.getSticker(detail))) {
            // A new download starts only when none is running for this zip URL.
            if (!MusicDownloadManager.getInstance().isDownloading(StickerDetail.getSticker(detail).getZIPPath())) {
                // Temp, zip and final paths all derive from the same getLocalPath value.
                MusicDownloadManager.getInstance()
                        .download(true, detail, StickerDetail.getSticker(detail).getZIPPath(), detail.getLocalPath(StickerDetail.getSticker(detail)) + ".tmp", detail.getLocalPath(StickerDetail.getSticker(detail)) + ".zip", detail.getLocalPath(StickerDetail.getSticker(detail)), new StickerDownloadListener(this));
            }
        } else {
            // The event carries code 17 and the local sticker path.
            d_2.a().a(new PathEvent(detail.getLocalPath(StickerDetail.getSticker(detail)), 17));
            detail.finish();
        }
    }

}

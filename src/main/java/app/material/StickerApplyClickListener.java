/*
 * Apply handler on the sticker detail screen. A sticker not yet on disk starts its zip download,
 * while one already downloaded is sent out as a PathEvent and the screen closes.
 */
package app.material;

import android.view.View;

import com.bradalio.newvideo.creator.material.StickerDetail;

import app.video.editor.main.event.PathEvent;
import app.ui.support.download.MusicDownloadManager;

import org.greenrobot.eventbus.EventBus;

public class StickerApplyClickListener implements View.OnClickListener {

    public final StickerDetail detail;

    public StickerApplyClickListener(StickerDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        if (!detail.isDownloaded(StickerDetail.getSticker(detail))) {
            // A tap while the zip URL is already downloading does nothing, so repeated taps don't
            // start duplicate downloads.
            if (!MusicDownloadManager.getInstance().isDownloading(StickerDetail.getSticker(detail).getZIPPath())) {
                // Temp, zip and final paths all derive from the same getPath value.
                MusicDownloadManager.getInstance()
                        .download(true, detail, StickerDetail.getSticker(detail).getZIPPath(), detail.getPath(StickerDetail.getSticker(detail)) + ".tmp", detail.getPath(StickerDetail.getSticker(detail)) + ".zip", detail.getPath(StickerDetail.getSticker(detail)), new StickerDownloadListener(this));
            }
        } else {
            // The PathEvent carries the sticker's local path with code 17 and is posted before
            // finish.
            EventBus.getDefault().post(new PathEvent(detail.getPath(StickerDetail.getSticker(detail)), 17));
            detail.finish();
        }
    }

}
